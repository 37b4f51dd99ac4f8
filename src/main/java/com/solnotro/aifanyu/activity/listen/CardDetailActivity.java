/*
 * Drives a three-step screen that sets up a card for an order: it loads the card settings, shows
 * the first step, asks the server for the chosen package's details to choose between the second
 * and third steps, and finally posts the values of every step together. All steps live in one
 * layout, and the current step is read from which of the three custom views is visible, so the
 * back and next buttons branch on visibility. Server replies reach onRequestAPISuccess and
 * onRequestAPIFailure and are dispatched by URL. The loaded card info, package list and timeslot
 * are kept in fields that later steps read, and one shared listener lets each step enable or
 * disable the next button.
 */
package com.solnotro.aifanyu.activity.listen;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import basicinfo.model.ResultModel;
import basicinfo.utils.BaseUtils;
import basicinfo.utils.SharedPreferencesUtils;
import basicinfo.view.RoundedImageView;

import com.bumptech.glide.Glide;

import com.google.gson.JsonElement;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.impl.SetCardNextStateListener;
import com.solnotro.aifanyu.model.CallBean;
import com.solnotro.aifanyu.model.CallHourPeriodExtends;
import com.solnotro.aifanyu.model.CardSetInfo;
import com.solnotro.aifanyu.model.CardStarModel;
import com.solnotro.aifanyu.model.DateRangeModel;
import com.solnotro.aifanyu.model.HourModel;
import com.solnotro.aifanyu.model.PkgListModel;
import com.solnotro.aifanyu.model.PkgsModel;
import com.solnotro.aifanyu.model.TimeslotBean;
import com.solnotro.aifanyu.model.ValueBean;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.Constant;
import com.solnotro.aifanyu.view.cardSet.CardSetFirstView;
import com.solnotro.aifanyu.view.cardSet.CardSetSecondView;
import com.solnotro.aifanyu.view.cardSet.CardSetThirdView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class CardDetailActivity extends BaseActivity
{
    /**
     * Card settings parsed from the AI_CARD_INFO reply; null until that reply arrives, and every
     * later step reads its value, star and flags from here.
     */
    public CardSetInfo cardSetInfo;
    /**
     * Package list parsed from the AI_CARD_PKG_INFO reply; whether it is non-empty decides if the
     * second step is shown, both going forward and when backing out of the third step.
     */
    public ArrayList<PkgListModel> pkgList;
    /**
     * Order id taken from the launching intent; sent as "id" with the card info request and again
     * with the final settings post.
     */
    public String orderId;
    /**
     * Copied out of the card value by makeFirstView and read by showThirdView, so the first step
     * must be built before the third step is shown.
     */
    public TimeslotBean timeSlotBean;
    /**
     * One listener shared by all three step views; it is built in the constructor so it exists
     * before setEvent hands it to them.
     */
    public final SetCardNextStateListener nextStateListener;

    /**
     * Fills the first step from cardSetInfo (relay flag, package choices, call target and mobile)
     * and stores the timeslot for the third step; it is called only after cardSetInfo was parsed
     * as non-null.
     */
    private final void makeFirstView()
    {
        ((Button)findViewById(com.solnotro.aifanyu.R.id.set_to_next)).setText(com.solnotro.aifanyu.R.string.next_step);
        ValueBean value;
        if(cardSetInfo != null) {
            value = cardSetInfo.getValue();
        } else {
            value = null;
        }

        CallBean call;
        if(value != null) {
            call = value.getCall();
        } else {
            call = null;
        }

        if(value != null) {
            timeSlotBean = value.getTimeslot();
        } else {
            timeSlotBean = null;
        }

        CardSetFirstView alarmView = (CardSetFirstView)findViewById(com.solnotro.aifanyu.R.id.card_detail_first);
        Integer onlySendMyself;
        if(cardSetInfo != null) {
            onlySendMyself = cardSetInfo.getOnly_send_myself();
        } else {
            onlySendMyself = null;
        }

        // The only-send-myself flag must be present; an absent value throws NullPointerException
        // here, before any view is filled.
        if(onlySendMyself == null) {
            throw new NullPointerException();
        }

        alarmView.setAlarmClock(onlySendMyself);
        CardSetFirstView pickView = (CardSetFirstView)findViewById(com.solnotro.aifanyu.R.id.card_detail_first);
        pickView.setPickValues(cardSetInfo != null ? cardSetInfo.getPkgs() : null);
        CardSetFirstView callView = (CardSetFirstView)findViewById(com.solnotro.aifanyu.R.id.card_detail_first);
        Integer callWhich;
        // to_friend arrives as a string and is parsed to a number, e.g. "1" becomes 1; a value
        // that is not an integer makes Integer.parseInt throw NumberFormatException.
        if(call != null) {
            String toFriend = call.getTo_friend();
            if(toFriend != null) {
                callWhich = Integer.valueOf(Integer.parseInt(toFriend));
            } else {
                callWhich = null;
            }
        } else {
            callWhich = null;
        }

        callView.setCallWhich(callWhich, call != null ? call.getPkg_id() : null);
        // The mobile is handed to the first view unless it equals the empty string.
        String mobile = call != null ? call.getMobile() : null;
        if(!TextUtils.equals(mobile, "")) {
            ((CardSetFirstView)findViewById(com.solnotro.aifanyu.R.id.card_detail_first)).setMobile(call != null ? call.getMobile() : null);
        }

    }

    /**
     * Shows the text stored under "ai_card_notice" in shared preferences as a dialog with one
     * button; nothing is shown when that text is null or empty.
     */
    private final void showNoticeDialog()
    {
        String notice = SharedPreferencesUtils.getUtils().getString("ai_card_notice");
        if(!TextUtils.isEmpty(notice)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setTitle(com.solnotro.aifanyu.R.string.card_notice_title);
            builder.setMessage(notice);
            builder.setPositiveButton(com.solnotro.aifanyu.R.string.sure, null);
            builder.show();
        }

    }

    /**
     * Fills the header with the star's name, product name and cover; with no star both texts are
     * set to null and Glide is given a null source, always with the shared options from
     * CommonUtils.
     */
    private final void showProductInfo()
    {
        CardStarModel star;
        if(cardSetInfo != null) {
            star = cardSetInfo.getStar();
        } else {
            star = null;
        }

        TextView textView = (TextView)this.findViewById(com.solnotro.aifanyu.R.id.card_detail_title);
        textView.setText(star != null ? star.getName() : null);
        textView = (TextView)this.findViewById(com.solnotro.aifanyu.R.id.card_detail_subtitle);
        textView.setText(star != null ? star.getProduct_name() : null);
        String cover;
        if(star != null) {
            cover = star.getCover();
        } else {
            cover = null;
        }

        Glide.with(this.getContext()).load(cover).apply(CommonUtils.getOptions()).into((RoundedImageView)this.findViewById(com.solnotro.aifanyu.R.id.card_set_cover));
    }

    /**
     * Reveals the second step and hands it the stored vars map and the package list; pkgList must
     * be non-null, otherwise NullPointerException is thrown after the view is already visible.
     */
    private final void showSecondView()
    {
        ((Button)findViewById(com.solnotro.aifanyu.R.id.set_to_next)).setText(com.solnotro.aifanyu.R.string.next_step);
        CardSetSecondView secondView = (CardSetSecondView)this.findViewById(com.solnotro.aifanyu.R.id.card_set_second);
        secondView.setVisibility(View.VISIBLE);
        ValueBean value;
        Map<String, String> vars;
        if(cardSetInfo != null && (value = cardSetInfo.getValue()) != null) {
            vars = value.getVars();
        } else {
            vars = null;
        }

        ((CardSetSecondView)findViewById(com.solnotro.aifanyu.R.id.card_set_second)).setRecordMap(vars);
        CardSetSecondView valuesView = (CardSetSecondView)findViewById(com.solnotro.aifanyu.R.id.card_set_second);
        ArrayList<PkgListModel> packages = this.pkgList;
        if(packages != null) {
            valuesView.setValues(packages);
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Switches to the last step: the next button becomes the finish button and starts disabled
     * until the third view reports state 1 through nextStateListener. The second view is hidden
     * and the third is shown. The hour-period and date pickers are then seeded from timeSlotBean.
     */
    private final void showThirdView()
    {
        ((Button)findViewById(com.solnotro.aifanyu.R.id.set_to_next)).setText(com.solnotro.aifanyu.R.string.card_set_finish);
        Button nextButton = (Button)findViewById(com.solnotro.aifanyu.R.id.set_to_next);
        nextButton.setEnabled(false);
        CardSetSecondView secondView = (CardSetSecondView)findViewById(com.solnotro.aifanyu.R.id.card_set_second);
        secondView.setVisibility(View.GONE);
        CardSetThirdView thirdView = (CardSetThirdView)findViewById(com.solnotro.aifanyu.R.id.card_set_third);
        thirdView.setVisibility(View.VISIBLE);
        boolean noCallHourPeriod;
        ArrayList<HourModel> callHourPeriod;
        CardSetThirdView view;
        CallHourPeriodExtends periodExtends;
        TimeslotBean timeslot;
        DateRangeModel dateRange;
        if(this.timeSlotBean != null) {
            callHourPeriod = this.timeSlotBean.getCall_hour_period();
        } else {
            callHourPeriod = null;
        }

        // Hour periods are set up only when the list has at least one entry; an empty or missing
        // list leaves that part of the third view untouched.
        noCallHourPeriod = callHourPeriod == null || callHourPeriod.isEmpty();
        if(!noCallHourPeriod) {
            view = (CardSetThirdView)findViewById(com.solnotro.aifanyu.R.id.card_set_third);
            timeslot = this.timeSlotBean;
            if(timeslot != null) {
                periodExtends = timeslot.getCall_hour_period_extends();
            } else {
                periodExtends = null;
            }

            view.setCheckDate(periodExtends != null ? periodExtends.getDay() : null);
            view = (CardSetThirdView)findViewById(com.solnotro.aifanyu.R.id.card_set_third);
            timeslot = this.timeSlotBean;
            if(timeslot != null) {
                periodExtends = timeslot.getCall_hour_period_extends();
            } else {
                periodExtends = null;
            }

            view.setCheckCallHourPeriod(periodExtends != null ? periodExtends.getCall_hour_period() : null);
            view = (CardSetThirdView)findViewById(com.solnotro.aifanyu.R.id.card_set_third);
            timeslot = this.timeSlotBean;
            String selCallHourPeriod;
            if(timeslot != null) {
                selCallHourPeriod = timeslot.getSel_call_hour_period();
            } else {
                selCallHourPeriod = null;
            }

            // Inside this branch a selected hour period and the period list are both required; if
            // either is missing, NullPointerException is thrown after the setters already called
            // have taken effect.
            if(selCallHourPeriod != null) {
                view.setSelCallHourPeriod(selCallHourPeriod);
                view = (CardSetThirdView)findViewById(com.solnotro.aifanyu.R.id.card_set_third);
                timeslot = this.timeSlotBean;
                if(timeslot != null) {
                    callHourPeriod = timeslot.getCall_hour_period();
                } else {
                    callHourPeriod = null;
                }

                if(callHourPeriod != null) {
                    view.setCall_hour_period(callHourPeriod);
                    view = (CardSetThirdView)findViewById(com.solnotro.aifanyu.R.id.card_set_third);
                    timeslot = this.timeSlotBean;
                    if(timeslot != null) {
                        callHourPeriod = timeslot.getCall_hour_period();
                    } else {
                        callHourPeriod = null;
                    }

                    timeslot = this.timeSlotBean;
                    if(timeslot != null) {
                        selCallHourPeriod = timeslot.getSel_call_hour_period();
                    } else {
                        selCallHourPeriod = null;
                    }

                    view.setSelectTime(callHourPeriod, selCallHourPeriod);
                } else {
                    throw new NullPointerException();
                }
            } else {
                throw new NullPointerException();
            }
        }

        String callType;
        if(this.timeSlotBean != null) {
            callType = this.timeSlotBean.getCall_type();
        } else {
            callType = null;
        }

        // call type "1" lets the user pick a date inside the allowed range
        if(TextUtils.equals(callType, "1")) {
            ((CardSetThirdView)findViewById(com.solnotro.aifanyu.R.id.card_set_third)).showSelectData(true);
            view = (CardSetThirdView)findViewById(com.solnotro.aifanyu.R.id.card_set_third);
            timeslot = this.timeSlotBean;
            if(timeslot != null) {
                dateRange = timeslot.getCall_date_range();
            } else {
                dateRange = null;
            }

            // Both limits come from call_date_range, end as the max and begin as the min, and the
            // earlier chosen date is written into the select-date text when that view exists.
            view.setMaxDate(dateRange != null ? dateRange.getEnd() : null);
            view = (CardSetThirdView)findViewById(com.solnotro.aifanyu.R.id.card_set_third);
            timeslot = this.timeSlotBean;
            if(timeslot != null) {
                dateRange = timeslot.getCall_date_range();
            } else {
                dateRange = null;
            }

            view.setMinDate(dateRange != null ? dateRange.getBegin() : null);
            TextView selectDate = ((CardSetThirdView)findViewById(com.solnotro.aifanyu.R.id.card_set_third)).getSelectDate();
            if(selectDate != null) {
                timeslot = this.timeSlotBean;
                selectDate.setText(timeslot != null ? timeslot.getSel_call_date() : null);
            }
        } else {
            // Any other call type, including null, passes the fixed call date as the max date and
            // hides the date picker.
            CardSetThirdView fixedDateView = (CardSetThirdView)findViewById(com.solnotro.aifanyu.R.id.card_set_third);
            timeslot = this.timeSlotBean;
            fixedDateView.setMaxDate(timeslot != null ? timeslot.getCall_date_fix() : null);
            ((CardSetThirdView)findViewById(com.solnotro.aifanyu.R.id.card_set_third)).showSelectData(false);
        }

    }

    /**
     * Builds the settings request from the order id plus the values of all three steps, merged in
     * step order, so a key returned by a later step overwrites the same key from an earlier step
     * or the id. The reply comes back in onRequestAPISuccess under AI_CARD_SETTING.
     */
    private final void toSendMessage()
    {
        HashMap params = new HashMap();
        params.put("id", this.orderId);
        HashMap<String, String> firstValues = ((CardSetFirstView)findViewById(com.solnotro.aifanyu.R.id.card_detail_first)).getValues();
        if(firstValues != null) {
            params.putAll(firstValues);
        }

        HashMap<String, String> secondValues = ((CardSetSecondView)findViewById(com.solnotro.aifanyu.R.id.card_set_second)).getValue();
        if(secondValues != null) {
            params.putAll(secondValues);
        }

        HashMap<String, String> thirdValues = ((CardSetThirdView)findViewById(com.solnotro.aifanyu.R.id.card_set_third)).getValues();
        if(thirdValues != null) {
            params.putAll(thirdValues);
        }

        this.postValue(APIS.INSTANCE.getAI_CARD_SETTING(), params);
    }

    /**
     * Reads the order id from the intent and requests the card info; with a null or empty id
     * nothing is requested and the screen stays unfilled.
     */
    @Override
    public void initData() {
        this.orderId = this.getIntent().getStringExtra(Constant.INSTANCE.getSTRING());
        if(!TextUtils.isEmpty(this.orderId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", this.orderId);
            this.getValue(APIS.INSTANCE.getAI_CARD_INFO(), params);
        }

    }

    /**
     * Any failed request shows the server's error and leaves the screen open.
     */
    @Override
    public void onRequestAPIFailure(String url, ResultModel model) {
        super.onRequestAPIFailure(url, model);
        this.showErrorMessage(model);
        // The first view was hidden for the package request; it comes back so the user can retry.
        if(TextUtils.equals(url, APIS.INSTANCE.getAI_CARD_PKG_INFO())) {
            findViewById(com.solnotro.aifanyu.R.id.card_detail_first).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches by URL: the settings post closes the screen with a toast, card info builds the
     * first step, package info picks the second or third step, and a word-filter reply with result
     * 1 moves past the second step.
     */
    @Override
    public void onRequestAPISuccess(String url, ResultModel model) {
        super.onRequestAPISuccess(url, model);
        if(TextUtils.equals(url, APIS.INSTANCE.getAI_CARD_SETTING())) {
            BaseUtils.showToast(this.getContext(), com.solnotro.aifanyu.R.string.set_success);
            this.finish();
        } else {
            JsonElement data;
            if(TextUtils.equals(url, APIS.INSTANCE.getAI_CARD_INFO())) {
                if(model != null) {
                    data = model.getData();
                } else {
                    data = null;
                }

                // Without card data the screen cannot be built, so the error is shown and the
                // activity closes; if Gson yields null, the activity closes without a message.
                if(data == null) {
                    this.showErrorMessage(model);
                    this.finish();
                } else {
                    this.cardSetInfo = this.getGson().fromJson(model.getData(), CardSetInfo.class);
                    if(this.cardSetInfo == null) {
                        this.finish();
                    } else {
                        this.showNoticeDialog();
                        this.showProductInfo();
                        // Must follow the card info parse, because it stores timeSlotBean, which
                        // showThirdView needs later.
                        this.makeFirstView();
                    }
                }
            } else if(TextUtils.equals(url, APIS.INSTANCE.getAI_CARD_PKG_INFO())) {
                if(model != null) {
                    data = model.getData();
                } else {
                    data = null;
                }

                // A reply without data goes straight to the third step and leaves pkgList
                // unchanged.
                if(data == null) {
                    this.showThirdView();
                } else {
                    this.pkgList = this.getGson().fromJson(model.getData(), new PkgListTypeToken().getType());
                    Button nextButton = (Button)this.findViewById(com.solnotro.aifanyu.R.id.set_to_next);
                    // Disabled before either step appears, so the new step must report state 1
                    // before the user can move on.
                    nextButton.setEnabled(false);
                    Collection<PkgListModel> packages = this.pkgList;
                    // A null or empty list has no packages to fill in, so the second step is
                    // skipped; e.g. a reply of [] opens the third view.
                    if(packages == null || packages.isEmpty()) {
                        this.showThirdView();
                    } else {
                        this.showSecondView();
                    }
                }
            } else if(TextUtils.equals(url, APIS.INSTANCE.getAI_CARD_WORD_FILTER()) && model != null && model.getResult() == 1) {
                // no_select_calltime picks the route: 0 opens the third step, 1 posts the settings
                // at once, and any other value, or a missing cardSetInfo, does nothing.
                if(this.cardSetInfo == null || this.cardSetInfo.getNo_select_calltime() != 0) {
                    if(this.cardSetInfo != null && this.cardSetInfo.getNo_select_calltime() == 1) {
                        this.toSendMessage();
                    }
                } else {
                    this.showThirdView();
                }
            }
        }

    }

    /**
     * Wires the back button, the next or finish button and the shared state listener; both buttons
     * find the current step from visibility, with back checking the third view first and next
     * checking the first view first.
     */
    @Override
    public void setEvent() {
        ((ImageView)this.findViewById(com.solnotro.aifanyu.R.id.card_detail_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CardSetThirdView thirdView = (CardSetThirdView)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.card_set_third);
                // Back from the third step returns to the second step and calls checkValue on it
                // when packages were loaded, otherwise it returns to the first step.
                if(thirdView.getVisibility() == View.VISIBLE) {
                    thirdView = (CardSetThirdView)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.card_set_third);
                    thirdView.setVisibility(View.GONE);
                    Collection<PkgListModel> packages = CardDetailActivity.this.pkgList;
                    boolean noPackages = packages == null || packages.isEmpty();
                    if(!noPackages) {
                        CardSetSecondView secondView = (CardSetSecondView)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.card_set_second);
                        secondView.setVisibility(View.VISIBLE);
                        ((CardSetSecondView)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.card_set_second)).checkValue();
                    } else {
                        CardSetFirstView firstView = (CardSetFirstView)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.card_detail_first);
                        firstView.setVisibility(View.VISIBLE);
                    }
                } else {
                    CardSetFirstView firstView = (CardSetFirstView)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.card_detail_first);
                    // Back from the first step closes the screen, and from the second step it
                    // returns to the first and calls checkState; with no step visible, as while
                    // the package request is pending, back does nothing.
                    if(firstView.getVisibility() == View.VISIBLE) {
                        CardDetailActivity.this.finish();
                    } else {
                        CardSetSecondView secondView = (CardSetSecondView)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.card_set_second);
                        if(secondView.getVisibility() == View.VISIBLE) {
                            secondView = (CardSetSecondView)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.card_set_second);
                            secondView.setVisibility(View.GONE);
                            CardSetFirstView previousView = (CardSetFirstView)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.card_detail_first);
                            previousView.setVisibility(View.VISIBLE);
                            ((CardSetFirstView)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.card_detail_first)).checkState();
                        }
                    }
                }

            }
        });
        ((Button)this.findViewById(com.solnotro.aifanyu.R.id.set_to_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CardSetFirstView firstView = (CardSetFirstView)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.card_detail_first);
                HashMap params;
                PkgsModel selected;
                // The first view is hidden before the package request returns; the success handler
                // then shows the second or third view, the failure handler the first again.
                if(firstView.getVisibility() == View.VISIBLE) {
                    // A package must be chosen; without one a toast asks for it and the first step
                    // stays on screen.
                    selected = ((CardSetFirstView)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.card_detail_first)).getSelected();
                    if(selected != null) {
                        firstView = (CardSetFirstView)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.card_detail_first);
                        firstView.setVisibility(View.GONE);
                        params = new HashMap();
                        selected = ((CardSetFirstView)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.card_detail_first)).getSelected();
                        // The selected package's getI value is sent as "id" in the package info
                        // request.
                        params.put("id", selected != null ? selected.getI() : null);
                        CardDetailActivity.this.getValue(APIS.INSTANCE.getAI_CARD_PKG_INFO(), params);
                    } else {
                        BaseUtils.showToast(CardDetailActivity.this.getContext(), com.solnotro.aifanyu.R.string.select_package);
                    }
                } else {
                    CardSetSecondView secondView = (CardSetSecondView)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.card_set_second);
                    if(secondView.getVisibility() == View.VISIBLE) {
                        // all entered texts, each prefixed with a space, are sent to the word filter
                        String words = "";
                        for(EditText input : ((CardSetSecondView)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.card_set_second)).getInputViews()) {
                            // With inputs "a" and "b" the loop builds " a b", and that string is
                            // sent as "word".
                            words = words + " " + input.getText().toString();
                        }

                        params = new HashMap();
                        params.put("word", words);
                        CardDetailActivity.this.getValue(APIS.INSTANCE.getAI_CARD_WORD_FILTER(), params);
                    } else {
                        CardSetThirdView thirdView = (CardSetThirdView)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.card_set_third);
                        // On the third step the button acts as finish and posts the collected
                        // values of all three steps.
                        if(thirdView.getVisibility() == View.VISIBLE) {
                            CardDetailActivity.this.toSendMessage();
                        }
                    }
                }

            }
        });
        ((CardSetFirstView)this.findViewById(com.solnotro.aifanyu.R.id.card_detail_first)).setNextListener(this.nextStateListener);
        ((CardSetSecondView)this.findViewById(com.solnotro.aifanyu.R.id.card_set_second)).setNextListener(this.nextStateListener);
        ((CardSetThirdView)this.findViewById(com.solnotro.aifanyu.R.id.card_set_third)).setNextListener(this.nextStateListener);
    }

    @Override
    public int getLayoutId() {
        return com.solnotro.aifanyu.R.layout.activity_card_detail;
    }

    public CardDetailActivity() {
        // the next button is enabled only while the current step reports state 1
        this.nextStateListener = new SetCardNextStateListener() {
            @Override
            public final void setNext(int state) {
                Button nextButton = (Button)CardDetailActivity.this.findViewById(com.solnotro.aifanyu.R.id.set_to_next);
                // Any other state, e.g. 0 or 2, disables the button.
                nextButton.setEnabled(state == 1);
            }
        };
    }
}
