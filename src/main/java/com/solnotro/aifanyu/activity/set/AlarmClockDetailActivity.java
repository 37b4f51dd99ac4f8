/*
 * Edits one alarm clock, either a new one or an existing one whose fields arrive as intent extras,
 * and then saves or deletes it. The activity keeps one AlarmClockEntity that every handler reads
 * and changes. initData fills it and the views first. setEvent wires rows that open sub-screens
 * for the repeat days, the sound and the remarks, and onActivityResult copies their answers back
 * into the entity and the labels. The title bar's right button checks the entity, reads the time
 * picker, persists the entity and reports to the server, while the delete dialog removes the
 * entity.
 */
package com.solnotro.aifanyu.activity.set;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import basicinfo.model.UserModel;
import basicinfo.utils.BaseUtils;
import basicinfo.view.CommonTitle;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.dialog.AlarmClockDeleteDialog;
import com.solnotro.aifanyu.greendao.AlarmClockEntity;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.AlarmClockDaoUtils;
import com.solnotro.aifanyu.utils.CommonUtils;

import kotlin.text.StringsKt;

import java.util.HashMap;

/**
 * The request codes below are also the result codes that onActivityResult expects, and the string
 * fields are the extra keys used in both directions.
 */
public final class AlarmClockDetailActivity extends BaseActivity {
    /**
     * Static accessors for the public static fields, so callers can reach the codes and keys
     * through Companion.
     */
    public static final Companion Companion = new Companion();
    public static int SET_DAY_CODE = 1004;
    public static String SET_DAY_TEXT = "SET_DAY_TEXT";
    public static int SET_SOUND_CODE = 1005;
    public static String SET_SOUND_ID = "SET_SOUND_ID";
    public static String SET_SOUND_NAME = "SET_SOUND_NAME";
    public static String SET_SOUND_URL = "SET_SOUND_URL";
    public static String SET_IMAGE = "SET_IMAGE";
    public static String IS_UPDATE = "IS_UPDATE";
    public static int SET_REMARKS_CODE = 1006;
    public static String SET_REMARKS_TEXT = "SET_REMARKS_TEXT";
    /**
     * Name of the screen that opened this one, read from the "from" extra; the save handler checks
     * it for "MySoundActivity" or "AlarmClockActivity".
     */
    public String from;
    /**
     * Set only when the delete row is tapped, so it stays null until then; the dialog's button
     * handler does nothing while it is null.
     */
    public AlarmClockDeleteDialog deleteDialog;
    /**
     * Defaults to true, so a missing extra opens the screen in create mode; it also picks the
     * "type" value sent on save.
     */
    public boolean isNewAlarmClock = true;
    /**
     * Created when the activity is built, so initData fills an existing object rather than making
     * a new one.
     */
    public AlarmClockEntity alarmClock = new AlarmClockEntity();
    /**
     * Fetched once, when the activity object is built; if it is null, a new alarm gets no uid, day
     * or remarks defaults.
     */
    public final UserModel userModel = CommonUtils.getUserModel();
    public final CommonTitle.TitleBarClickListener titleClickListener = new CommonTitle.TitleBarClickListener() {
        // Leaving through the back button gives up all edits: the entity is never saved, and the
        // caller gets RESULT_CANCELED.
        @Override
        public void leftClick() {
            super.leftClick();
            AlarmClockDetailActivity.this.setResult(RESULT_CANCELED);
            AlarmClockDetailActivity.this.finish();
        }

        // Saves the alarm. It stops at the first failed check, then fills hour and minute from the
        // picker, persists, reports and closes.
        @Override
        @RequiresApi(23)
        public void rightClick() {
            super.rightClick();
            AlarmClockEntity alarmClockEntity = AlarmClockDetailActivity.this.getAlarmClock();
            // Kotlin's StringsKt.equals with ignoreCase false treats null and "" as unequal, so
            // only an exactly empty day stops the save here; the same holds for the sound name and
            // remarks checks below.
            if (StringsKt.equals(alarmClockEntity != null ? alarmClockEntity.getDay() : null, "", false)) {
                BaseUtils.showToast(AlarmClockDetailActivity.this.getActivity(), "\u8bf7\u9009\u62e9\u91cd\u590d\u5468\u671f");
                return;
            }
            AlarmClockEntity alarmClockEntity2 = AlarmClockDetailActivity.this.getAlarmClock();
            if (StringsKt.equals(alarmClockEntity2 != null ? alarmClockEntity2.getSoundName() : null, "", false)) {
                BaseUtils.showToast(AlarmClockDetailActivity.this.getActivity(), "\u8bf7\u9009\u62e9\u94c3\u58f0");
                return;
            }
            AlarmClockEntity alarmClockEntity3 = AlarmClockDetailActivity.this.getAlarmClock();
            if (StringsKt.equals(alarmClockEntity3 != null ? alarmClockEntity3.getRemarks() : null, "", false)) {
                BaseUtils.showToast(AlarmClockDetailActivity.this.getActivity(), "\u8bf7\u586b\u5199\u5907\u6ce8");
                return;
            }
            // The newer getHour/getMinute accessors are used only above API 23, and the older
            // getCurrentHour/getCurrentMinute below that. The picker is read at save time, so any
            // value set in initData is replaced by what the user sees.
            if (Build.VERSION.SDK_INT > 23) {
                AlarmClockEntity alarmClockEntity4 = AlarmClockDetailActivity.this.getAlarmClock();
                if (alarmClockEntity4 != null) {
                    TimePicker tp = (TimePicker) AlarmClockDetailActivity.this.findViewById(R.id.tp);
                    alarmClockEntity4.setHour(tp.getHour());
                }
                AlarmClockEntity alarmClockEntity5 = AlarmClockDetailActivity.this.getAlarmClock();
                if (alarmClockEntity5 != null) {
                    TimePicker tp2 = (TimePicker) AlarmClockDetailActivity.this.findViewById(R.id.tp);
                    alarmClockEntity5.setMinute(tp2.getMinute());
                }
            } else {
                AlarmClockEntity alarmClockEntity6 = AlarmClockDetailActivity.this.getAlarmClock();
                if (alarmClockEntity6 != null) {
                    TimePicker tp3 = (TimePicker) AlarmClockDetailActivity.this.findViewById(R.id.tp);
                    Integer currentHour = tp3.getCurrentHour();
                    alarmClockEntity6.setHour(currentHour);
                }
                AlarmClockEntity alarmClockEntity7 = AlarmClockDetailActivity.this.getAlarmClock();
                if (alarmClockEntity7 != null) {
                    TimePicker tp4 = (TimePicker) AlarmClockDetailActivity.this.findViewById(R.id.tp);
                    Integer currentMinute = tp4.getCurrentMinute();
                    alarmClockEntity7.setMinute(currentMinute);
                }
            }
            // Each saved alarm is switched on, even if it was off when edit mode loaded it.
            AlarmClockEntity alarmClockEntity8 = AlarmClockDetailActivity.this.getAlarmClock();
            if (alarmClockEntity8 != null) {
                alarmClockEntity8.setOnOff(true);
            }
            // The same entity goes to saveData and then to refreshData, in that order, before the
            // screen reports anything.
            AlarmClockDaoUtils.saveData(AlarmClockDetailActivity.this.getActivity(), AlarmClockDetailActivity.this.getAlarmClock());
            AlarmClockDaoUtils.refreshData(AlarmClockDetailActivity.this.getActivity(), AlarmClockDetailActivity.this.getAlarmClock());
            // Report the save back depending on which screen opened this one
            String from = AlarmClockDetailActivity.this.getFrom();
            // From MySoundActivity the user only sees a toast and no result is set. From
            // AlarmClockActivity the save result code is returned. Any other origin gets neither.
            if ("MySoundActivity".equals(from)) {
                BaseUtils.showToast(AlarmClockDetailActivity.this.getActivity(), AlarmClockDetailActivity.this.getResources().getString(R.string.alarm_clock_set_success));
            } else if ("AlarmClockActivity".equals(from)) {
                AlarmClockDetailActivity.this.setResult(AlarmClockActivity.Companion.getDETAIL_CLOCK_CODE_SAVE());
            }
            // Parameters for the server call: the selected sound id and whether this was a create
            // or an update.
            HashMap<String, String> map = new HashMap<>();
            AlarmClockEntity alarmClockEntity9 = AlarmClockDetailActivity.this.getAlarmClock();
            // String.valueOf on the boxed id gives, for example, "12" for sound id 12, and the
            // text "null" if the entity were null.
            map.put("alarm_id", String.valueOf(alarmClockEntity9 != null ? Integer.valueOf(alarmClockEntity9.getSoundID()) : null));
            // "0" marks a newly created alarm and "1" an edited one, following isNewAlarmClock as
            // set in initData.
            if (AlarmClockDetailActivity.this.isNewAlarmClock()) {
                map.put("type", "0");
            } else {
                map.put("type", "1");
            }
            // The request goes out before finish, which closes the screen right away.
            AlarmClockDetailActivity.this.getValue(APIS.INSTANCE.getADD_ALARM_CLOCK(), map);
            AlarmClockDetailActivity.this.finish();
        }
    };

    /**
     * Click handler given to the delete dialog for its cancel and delete buttons; the ids are
     * matched against the dialog's views.
     */
    public final class ViewClickListener implements View.OnClickListener {

        public ViewClickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Closes the dialog only
                case R.id.tv_cancel:
                    if (AlarmClockDetailActivity.this.getDeleteDialog() != null) {
                        AlarmClockDeleteDialog deleteDialog = AlarmClockDetailActivity.this.getDeleteDialog();
                        deleteDialog.dismiss();
                        return;
                    }
                    return;
                // Deletes the alarm clock and closes the screen
                case R.id.tv_delete:
                    if (AlarmClockDetailActivity.this.getDeleteDialog() != null) {
                        AlarmClockDeleteDialog deleteDialog2 = AlarmClockDetailActivity.this.getDeleteDialog();
                        deleteDialog2.dismiss();
                        AlarmClockDaoUtils.deleteData(AlarmClockDetailActivity.this.getActivity(), AlarmClockDetailActivity.this.getAlarmClock());
                        AlarmClockDetailActivity.this.setResult(AlarmClockActivity.Companion.getDETAIL_CLOCK_CODE_DELETE());
                        AlarmClockDetailActivity.this.finish();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public final AlarmClockEntity getAlarmClock() {
        return this.alarmClock;
    }

    public final AlarmClockDeleteDialog getDeleteDialog() {
        return this.deleteDialog;
    }

    public final String getFrom() {
        return this.from;
    }

    public final boolean isNewAlarmClock() {
        return this.isNewAlarmClock;
    }

    public final void setAlarmClock(AlarmClockEntity alarmClockEntity) {
        this.alarmClock = alarmClockEntity;
    }

    public final void setDeleteDialog(AlarmClockDeleteDialog alarmClockDeleteDialog) {
        this.deleteDialog = alarmClockDeleteDialog;
    }

    public final void setFrom(String from) {
        this.from = from;
    }

    public final void setNewAlarmClock(boolean isNewAlarmClock) {
        this.isNewAlarmClock = isNewAlarmClock;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_clock_detail;
    }

    // Shows a full week as "every day", Monday to Friday as "working day"
    // and Saturday plus Sunday as "weekend"; other selections stay as they are.
    private final String setDayText(String s) {
        // The first block gives the result for when all five of the first group of characters are
        // present. If both of the pair are also present, the result is every_day. If neither of
        // the pair is present, it is working_day. Otherwise the input is kept. The second block
        // then overrides that result whenever both of the pair are present. For example, a string
        // holding only the pair and none of the five becomes weekend. A string with the pair and
        // just one of the five comes back unchanged.
        String string;
        if (StringsKt.contains(s, "\u4e00", false)
                && StringsKt.contains(s, "\u4e8c", false)
                && StringsKt.contains(s, "\u4e09", false)
                && StringsKt.contains(s, "\u56db", false)
                && StringsKt.contains(s, "\u4e94", false)) {
            if (StringsKt.contains(s, "\u516d", false)
                    && StringsKt.contains(s, "\u65e5", false)) {
                string = getResources().getString(R.string.every_day);
            } else if (!StringsKt.contains(s, "\u516d", false)
                    && !StringsKt.contains(s, "\u65e5", false)) {
                string = getResources().getString(R.string.working_day);
            } else {
                string = s;
            }
        } else {
            string = s;
        }
        // When the pair is not both present, the result from the first block (string) is returned.
        // A string with all five and no pair therefore still becomes working_day.
        if (StringsKt.contains(s, "\u516d", false)
                && StringsKt.contains(s, "\u65e5", false)) {
            if (StringsKt.contains(s, "\u4e00", false)
                    && StringsKt.contains(s, "\u4e8c", false)
                    && StringsKt.contains(s, "\u4e09", false)
                    && StringsKt.contains(s, "\u56db", false)
                    && StringsKt.contains(s, "\u4e94", false)) {
                s = getResources().getString(R.string.every_day);
            } else if (!StringsKt.contains(s, "\u4e00", false)
                    && !StringsKt.contains(s, "\u4e8c", false)
                    && !StringsKt.contains(s, "\u4e09", false)
                    && !StringsKt.contains(s, "\u56db", false)
                    && !StringsKt.contains(s, "\u4e94", false)) {
                s = getResources().getString(R.string.weekend);
            }
        } else {
            s = string;
        }
        return s;
    }

    /**
     * Runs the setup in one of two ways, chosen by the IS_NEW_CLOCK extra. Create mode only sets
     * defaults. Edit mode rebuilds the entity from extras and shows it in the picker and labels.
     */
    @Override
    @RequiresApi(23)
    public void initData() {
        this.isNewAlarmClock = getIntent().getBooleanExtra(AlarmClockActivity.Companion.getIS_NEW_CLOCK(), true);
        this.from = getIntent().getStringExtra("from");
        if (this.isNewAlarmClock) {
            LinearLayout ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
            // A new alarm has nothing to delete, so the delete row is hidden. It
            // is shown again in edit mode.
            ll_delete.setVisibility(View.GONE);
            // Defaults for a new alarm: the user's uid, the only_once day text and the default
            // remarks. Sound and time stay unset until the user picks them.
            if (this.userModel != null) {
                if (this.alarmClock != null) {
                    this.alarmClock.setUid(this.userModel.getUid());
                }
                if (this.alarmClock != null) {
                    this.alarmClock.setDay(getResources().getString(R.string.only_once));
                }
                if (this.alarmClock != null) {
                    this.alarmClock.setRemarks(getResources().getString(R.string.alarm_clock_default_remarks));
                }
            }
        } else {
            // Each field comes from its own extra, using the AlarmClockActivity keys. Missing
            // numeric extras become 0 and a missing on/off becomes false, and a missing string
            // extra yields null.
            if (this.alarmClock != null) {
                this.alarmClock.setId(getIntent().getLongExtra(AlarmClockActivity.Companion.getALARM_CLOCK_ENTITY_ID(), 0L));
            }
            if (this.alarmClock != null) {
                this.alarmClock.setUid(getIntent().getIntExtra(AlarmClockActivity.Companion.getALARM_CLOCK_ENTITY_UID(), 0));
            }
            if (this.alarmClock != null) {
                this.alarmClock.setImage(getIntent().getStringExtra(AlarmClockActivity.Companion.getALARM_CLOCK_ENTITY_ICON()));
            }
            if (this.alarmClock != null) {
                this.alarmClock.setHour(getIntent().getIntExtra(AlarmClockActivity.Companion.getALARM_CLOCK_ENTITY_HOUR(), 0));
            }
            if (this.alarmClock != null) {
                this.alarmClock.setMinute(getIntent().getIntExtra(AlarmClockActivity.Companion.getALARM_CLOCK_ENTITY_MINUTE(), 0));
            }
            if (this.alarmClock != null) {
                this.alarmClock.setOnOff(getIntent().getBooleanExtra(AlarmClockActivity.Companion.getALARM_CLOCK_ENTITY_ON_OFF(), false));
            }
            if (this.alarmClock != null) {
                this.alarmClock.setDay(getIntent().getStringExtra(AlarmClockActivity.Companion.getALARM_CLOCK_ENTITY_DAY()));
            }
            if (this.alarmClock != null) {
                this.alarmClock.setSoundID(getIntent().getIntExtra(AlarmClockActivity.Companion.getALARM_CLOCK_ENTITY_SOUND_ID(), 0));
            }
            if (this.alarmClock != null) {
                this.alarmClock.setSoundName(getIntent().getStringExtra(AlarmClockActivity.Companion.getALARM_CLOCK_ENTITY_SOUND_NAME()));
            }
            if (this.alarmClock != null) {
                this.alarmClock.setSoundUrl(getIntent().getStringExtra(AlarmClockActivity.Companion.getALARM_CLOCK_ENTITY_SOUND_URL()));
            }
            if (this.alarmClock != null) {
                this.alarmClock.setRemarks(getIntent().getStringExtra(AlarmClockActivity.Companion.getALARM_CLOCK_ENTITY_REMARKS()));
            }
            // The picker is set to the stored time so that saving without changes keeps it. Hour
            // and minute are in 24-hour form, which fits the setIs24HourView call below.
            if (Build.VERSION.SDK_INT > 23) {
                TimePicker tp = (TimePicker) findViewById(R.id.tp);
                tp.setHour(this.alarmClock.getHour());
                TimePicker tp2 = (TimePicker) findViewById(R.id.tp);
                tp2.setMinute(this.alarmClock.getMinute());
            } else {
                TimePicker tp3 = (TimePicker) findViewById(R.id.tp);
                tp3.setCurrentHour(Integer.valueOf(this.alarmClock.getHour()));
                TimePicker tp4 = (TimePicker) findViewById(R.id.tp);
                tp4.setCurrentMinute(Integer.valueOf(this.alarmClock.getMinute()));
            }
            // An empty stored day, sound name or remarks is replaced by its default before
            // display. The entity itself is updated too, so those defaults get saved and pass the
            // empty checks in rightClick.
            if (StringsKt.equals(this.alarmClock != null ? this.alarmClock.getDay() : null, "", false)) {
                if (this.alarmClock != null) {
                    this.alarmClock.setDay(getResources().getString(R.string.only_once));
                }
            }
            // In edit mode the raw day string is shown as is. Only onActivityResult passes it
            // through setDayText first.
            TextView tv_day = (TextView) findViewById(R.id.tv_day);
            tv_day.setText(this.alarmClock != null ? this.alarmClock.getDay() : null);
            if (StringsKt.equals(this.alarmClock != null ? this.alarmClock.getSoundName() : null, "", false)) {
                if (this.alarmClock != null) {
                    this.alarmClock.setSoundName(getResources().getString(R.string.default_sound));
                }
            }
            TextView tv_sound = (TextView) findViewById(R.id.tv_sound);
            tv_sound.setText(this.alarmClock != null ? this.alarmClock.getSoundName() : null);
            if (StringsKt.equals(this.alarmClock != null ? this.alarmClock.getRemarks() : null, "", false)) {
                if (this.alarmClock != null) {
                    this.alarmClock.setRemarks(getResources().getString(R.string.alarm_clock_default_remarks));
                }
            }
            TextView tv_remarks = (TextView) findViewById(R.id.tv_remarks);
            tv_remarks.setText(this.alarmClock != null ? this.alarmClock.getRemarks() : null);
            // The delete row appears only in edit mode, because create mode hides it above.
            LinearLayout ll_delete2 = (LinearLayout) findViewById(R.id.ll_delete);
            ll_delete2.setVisibility(View.VISIBLE);
        }
        // Block focus on the picker's inner fields so no keyboard opens
        TimePicker tp5 = (TimePicker) findViewById(R.id.tp);
        tp5.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        TimePicker tp6 = (TimePicker) findViewById(R.id.tp);
        // This applies in both modes, so the picker never shows AM/PM.
        tp6.setIs24HourView(true);
    }

    /**
     * A sub-screen's answer is applied only when its result code equals the request code it was
     * launched with. Any other result, such as a cancel, leaves the entity and labels as they
     * were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String str = null;
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == SET_DAY_CODE) {
            if (resultCode == SET_DAY_CODE) {
                String stringExtra = intent != null ? intent.getStringExtra(SET_DAY_TEXT) : null;
                // An empty day choice falls back to only_once, so the entity never keeps an empty
                // day from this path.
                if (StringsKt.equals(stringExtra, "", false)) {
                    Context context = getContext();
                    stringExtra = context.getResources().getString(R.string.only_once);
                }
                TextView tv_day = (TextView) findViewById(R.id.tv_day);
                // The label shows the shortened form from setDayText, but the entity keeps the
                // full string. This lets the day screen get the real selection back through
                // SET_DAY_TEXT.
                tv_day.setText(setDayText(stringExtra));
                if (this.alarmClock != null) {
                    this.alarmClock.setDay(stringExtra);
                }
            }
        } else if (requestCode == SET_SOUND_CODE) {
            if (resultCode == SET_SOUND_CODE) {
                // The extra defaults to true, so a result without IS_UPDATE still updates the
                // sound. Only an explicit false keeps the current sound. Here the intent is used
                // without a null check.
                if (intent.getBooleanExtra(IS_UPDATE, true)) {
                    if (this.alarmClock != null) {
                        // The id, name, URL and image are copied together, so they all describe
                        // the sound picked last.
                        this.alarmClock.setSoundID(intent.getIntExtra(SET_SOUND_ID, 0));
                    }
                    if (this.alarmClock != null) {
                        this.alarmClock.setSoundName(intent.getStringExtra(SET_SOUND_NAME));
                    }
                    if (this.alarmClock != null) {
                        this.alarmClock.setSoundUrl(intent.getStringExtra(SET_SOUND_URL));
                    }
                    if (this.alarmClock != null) {
                        this.alarmClock.setImage(intent.getStringExtra(SET_IMAGE));
                    }
                    TextView tv_sound = (TextView) findViewById(R.id.tv_sound);
                    tv_sound.setText(this.alarmClock != null ? this.alarmClock.getSoundName() : null);
                }
            }
        } else if (requestCode == SET_REMARKS_CODE && resultCode == SET_REMARKS_CODE) {
            String stringExtra2 = intent != null ? intent.getStringExtra(SET_REMARKS_TEXT) : null;
            // Empty remarks become the default text, and the label and the entity get the same
            // value.
            if (StringsKt.equals(stringExtra2, "", false)) {
                str = getResources().getString(R.string.alarm_clock_default_remarks);
            } else {
                str = stringExtra2;
            }
            TextView tv_remarks = (TextView) findViewById(R.id.tv_remarks);
            tv_remarks.setText(str);
            if (this.alarmClock != null) {
                this.alarmClock.setRemarks(str);
            }
        }
    }

    /**
     * Wires the title bar and four rows. Day, sound and remarks each open a sub-screen with the
     * current value under the same key the result later uses. The delete row shows a confirmation
     * dialog.
     */
    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.ct_alarm_clock_detail_title)).setTitleBarClickListener(this.titleClickListener);
        ((LinearLayout) findViewById(R.id.ll_day)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(AlarmClockDetailActivity.this.getContext(), AlarmClockSetDayActivity.class);
                String setDayText = AlarmClockDetailActivity.Companion.getSET_DAY_TEXT();
                AlarmClockEntity alarmClockEntity = AlarmClockDetailActivity.this.getAlarmClock();
                intent.putExtra(setDayText, alarmClockEntity != null ? alarmClockEntity.getDay() : null);
                AlarmClockDetailActivity.this.startActivityForResult(intent, AlarmClockDetailActivity.Companion.getSET_DAY_CODE());
            }
        });
        ((LinearLayout) findViewById(R.id.ll_sound)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(AlarmClockDetailActivity.this.getContext(), AlarmClockSetSoundActivity.class);
                String setSoundId = AlarmClockDetailActivity.Companion.getSET_SOUND_ID();
                AlarmClockEntity alarmClockEntity = AlarmClockDetailActivity.this.getAlarmClock();
                // The sound id goes out boxed as an Integer, or as null if the entity were null.
                intent.putExtra(setSoundId, alarmClockEntity != null ? Integer.valueOf(alarmClockEntity.getSoundID()) : null);
                AlarmClockDetailActivity.this.startActivityForResult(intent, AlarmClockDetailActivity.Companion.getSET_SOUND_CODE());
            }
        });
        ((LinearLayout) findViewById(R.id.ll_remarks)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(AlarmClockDetailActivity.this.getContext(), AlarmClockSetRemarksActivity.class);
                String setRemarksText = AlarmClockDetailActivity.Companion.getSET_REMARKS_TEXT();
                AlarmClockEntity alarmClockEntity = AlarmClockDetailActivity.this.getAlarmClock();
                intent.putExtra(setRemarksText, alarmClockEntity != null ? alarmClockEntity.getRemarks() : null);
                AlarmClockDetailActivity.this.startActivityForResult(intent, AlarmClockDetailActivity.Companion.getSET_REMARKS_CODE());
            }
        });
        ((LinearLayout) findViewById(R.id.ll_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each tap creates a new dialog and replaces the field, so ViewClickListener
                // always acts on the dialog shown last.
                AlarmClockDetailActivity.this.setDeleteDialog(new AlarmClockDeleteDialog());
                AlarmClockDeleteDialog deleteDialog = AlarmClockDetailActivity.this.getDeleteDialog();
                deleteDialog.setClickListener(new AlarmClockDetailActivity.ViewClickListener());
                FragmentTransaction ft = AlarmClockDetailActivity.this.getSupportFragmentManager().beginTransaction();
                AlarmClockDeleteDialog deleteDialog2 = AlarmClockDetailActivity.this.getDeleteDialog();
                // The dialog is added as a fragment with the tag "alarmClockDelete".
                // commitAllowingStateLoss lets the commit go through even after the activity state
                // is saved, but the dialog may be lost if that state is later restored.
                ft.add(deleteDialog2, "alarmClockDelete").commitAllowingStateLoss();
            }
        });
    }

    /**
     * Each getter reads the static field when called. The fields are public and not final, so a
     * reassigned value shows through these accessors too.
     */
    public static final class Companion {
        public Companion() {
        }

        public final int getSET_DAY_CODE() {
            return AlarmClockDetailActivity.SET_DAY_CODE;
        }

        public final String getSET_DAY_TEXT() {
            return AlarmClockDetailActivity.SET_DAY_TEXT;
        }

        public final int getSET_SOUND_CODE() {
            return AlarmClockDetailActivity.SET_SOUND_CODE;
        }

        public final String getSET_SOUND_ID() {
            return AlarmClockDetailActivity.SET_SOUND_ID;
        }

        public final String getSET_SOUND_NAME() {
            return AlarmClockDetailActivity.SET_SOUND_NAME;
        }

        public final String getSET_SOUND_URL() {
            return AlarmClockDetailActivity.SET_SOUND_URL;
        }

        public final String getSET_IMAGE() {
            return AlarmClockDetailActivity.SET_IMAGE;
        }

        public final String getIS_UPDATE() {
            return AlarmClockDetailActivity.IS_UPDATE;
        }

        public final String getSET_REMARKS_TEXT() {
            return AlarmClockDetailActivity.SET_REMARKS_TEXT;
        }

        public final int getSET_REMARKS_CODE() {
            return AlarmClockDetailActivity.SET_REMARKS_CODE;
        }
    }
}
