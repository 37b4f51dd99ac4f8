/*
 * Provides the time-selection step of a card setup flow: a date field and a time field, inflated
 * from a layout and sized to the screen width less 40dp. Tapping the date opens a date picker
 * bounded by minDate and maxDate. Confirming a date rebuilds the time choices from
 * checkCallHourPeriod when the date equals checkDate, otherwise from call_hour_period. Tapping the
 * time needs a date and a built list, then offers that list. After each choice checkValues reports
 * 0 or 1 to nextListener, and getValues returns the date text and the chosen time key.
 */
package com.solnotro.aifanyu.view.cardSet;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import basicinfo.R;
import basicinfo.utils.BaseUtils;
import basicinfo.utils.ScreenUtils;

import com.solnotro.aifanyu.impl.SetCardNextStateListener;
import com.solnotro.aifanyu.model.HourModel;
import com.solnotro.aifanyu.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 第三步骤  时间选择
 */
public final class CardSetThirdView extends LinearLayout {
    /**
     * Receives 0 from checkValues while either field is empty and 1 once both are filled; a null
     * listener just skips reporting.
     */
    private SetCardNextStateListener nextListener;
    private TextView selectDate;
    private TextView selectTime;
    /**
     * Holds the key (getK) of the chosen HourModel, not a list position; an empty string means no
     * time is chosen, and it is sent as "hour_period".
     */
    private String selectIndex = "";
    /**
     * Both bounds are strings converted by TimeUtils.convertTimeToLong; an empty string leaves
     * that side of the picker unbounded.
     */
    private String maxDate = "";
    private String minDate = "";
    /**
     * The one date whose time choices come from checkCallHourPeriod instead of call_hour_period.
     */
    private String checkDate = "";
    private String selCallHourPeriod = "";
    private ArrayList<HourModel> call_hour_period = new ArrayList<>();
    private ArrayList<HourModel> checkCallHourPeriod;
    /**
     * The list last applied by setSelectTime; dialog positions index into it to recover the chosen
     * key.
     */
    private ArrayList<HourModel> hourList;

    public ArrayList<HourModel> getCheckCallHourPeriod() {
        return checkCallHourPeriod;
    }

    public void setCheckCallHourPeriod(ArrayList<HourModel> checkCallHourPeriod) {
        this.checkCallHourPeriod = checkCallHourPeriod;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public ArrayList<HourModel> getCall_hour_period() {
        return call_hour_period;
    }

    public void setCall_hour_period(ArrayList<HourModel> call_hour_period) {
        this.call_hour_period = call_hour_period;
    }

    public String getSelCallHourPeriod() {
        return selCallHourPeriod;
    }

    public void setSelCallHourPeriod(String selCallHourPeriod) {
        this.selCallHourPeriod = selCallHourPeriod;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    public String getMinDate() {
        return minDate;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    public TextView getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(TextView selectDate) {
        this.selectDate = selectDate;
    }

    public TextView getSelectTime() {
        return selectTime;
    }

    public void setSelectTime(TextView selectTime) {
        this.selectTime = selectTime;
    }

    public SetCardNextStateListener getNextListener() {
        return nextListener;
    }

    public void setNextListener(SetCardNextStateListener nextListener) {
        this.nextListener = nextListener;
    }

    public CardSetThirdView(Context context) {
        this(context, null, 0);
    }

    public CardSetThirdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSetThirdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The child views are built once here, so the layout and click listeners exist before any
        // setter is called.
        addView();
    }

    private void addView() {
        View mView = View.inflate(getContext(), R.layout.inflate_set_card3, null);

        selectDate = mView != null ? mView.findViewById(R.id.select_date) : null;

        // For example, a 1080px-wide screen at density 3 gives 1080 - 120 = 960px for each field.
        int width = ScreenUtils.screenWidth() - ScreenUtils.dip2px(40f);
        if (selectDate != null && selectDate.getLayoutParams() != null) {
            selectDate.getLayoutParams().width = width;
        }

        if (selectDate != null) {
            selectDate.requestLayout();
        }

        selectTime = mView != null ? mView.findViewById(R.id.select_time) : null;

        if (selectTime != null && selectTime.getLayoutParams() != null) {
            selectTime.getLayoutParams().width = width;
        }

        if (selectTime != null) {
            selectTime.requestLayout();
        }


        if (selectDate != null) {
            selectDate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickDate();
                }
            });
        }

        if (selectTime != null) {
            selectTime.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The time list depends on the date, so without a date the dialog is refused
                    // with a toast.
                    if (!TextUtils.isEmpty(String.valueOf(selectDate != null ? selectDate.getText() : null))) {
                        showSelectTimeDialog();
                    } else {
                        BaseUtils.showToast(getContext(), "请先选择接听日期");
                    }
                }
            });
        }
        // With a null parent at inflate time, the root's layout_ attributes from XML are dropped
        // and this view's defaults apply.
        addView(mView);
    }

    /**
     * Reads both fields' current text, so it must run after any change to them to keep the
     * listener's state in step.
     */
    private void checkValues() {
        String time = String.valueOf(selectTime != null ? selectTime.getText() : null);
        String date = String.valueOf(selectDate != null ? selectDate.getText() : null);

        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            if (nextListener != null) {
                nextListener.setNext(0);
            }
        } else {
            if (nextListener != null) {
                nextListener.setNext(1);
            }
        }
    }

    /**
     * 显示日期选择器
     */
    private void pickDate() {
        Calendar cal = Calendar.getInstance();
        int mYear = cal.get(Calendar.YEAR);
        int mMonth = cal.get(Calendar.MONTH);
        int mDay = cal.get(Calendar.DAY_OF_MONTH);


        // No date-set listener is passed; the positive button set below reads the picker directly
        // instead.
        final DatePickerDialog dialog = new DatePickerDialog(getContext(), null, mYear, mMonth, mDay);

        if (!TextUtils.isEmpty(maxDate)) {
            dialog.getDatePicker().setMaxDate(TimeUtils.convertTimeToLong(maxDate));
        }

        if (!TextUtils.isEmpty(minDate)) {
            dialog.getDatePicker().setMinDate(TimeUtils.convertTimeToLong(minDate));
        }

        // Conflicting bounds show an error toast and no picker, leaving the date field unchanged.
        if (dialog.getDatePicker().getMaxDate() < dialog.getDatePicker().getMinDate()) {
            BaseUtils.showToast(getContext(), getResources().getString(R.string.communication_error));
            return;
        }

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.com_ok),
                new DatePickerDialog.OnClickListener() {
                    public void onClick(DialogInterface dialogs, int which) {
                        DatePicker datePicker = dialog.getDatePicker();
                        int mYear = datePicker.getYear();
                        // DatePicker months start at 0, so month index 2 becomes 3 and is padded
                        // to "03"; day 5 becomes "05", giving a yyyy-MM-dd text.
                        int mMonth = datePicker.getMonth() + 1;
                        int mDay = datePicker.getDayOfMonth();

                        String dateMonth = mMonth < 10 ? "0" + mMonth : String.valueOf(mMonth);
                        String dateDay = mDay < 10 ? "0" + mDay : String.valueOf(mDay);
                        if (selectDate != null) {
                            selectDate.setText(mYear + "-" + dateMonth + "-" + dateDay);
                        }

                        if (selectDate != null) {
                            selectDate.setTextColor(getResources().getColor(R.color.text_dark_color));
                        }
                        // Only a tap on selectDate opens this picker, so selectDate is non-null
                        // here and the throwing branch is not reached in this flow.
                        Boolean isCheckDate;
                        if (selectDate != null) {
                            isCheckDate = selectDate.getText().equals(checkDate);
                        } else {
                            isCheckDate = null;
                        }
                        if (isCheckDate == null) {
                            throw new NullPointerException();
                        }
                        if (isCheckDate) {
                            // The time chosen so far is re-applied to the new list, so the shown
                            // time is kept only if its key exists in that list.
                            setSelectTime(checkCallHourPeriod, selectIndex);
                        } else {
                            setSelectTime(call_hour_period, selectIndex);
                        }
                        // Re-evaluated because the date is now set but the time may have been
                        // cleared by setSelectTime.
                        checkValues();
                    }
                });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel),
                new DatePickerDialog.OnClickListener() {
                    // Cancelling leaves the date, the time and the list untouched.
                    public void onClick(DialogInterface dialog, int which) { }
                });

        dialog.show();
    }

    /**
     * Display strings (getV) for the time dialog, in list order; rebuilt on each non-empty
     * setSelectTime call.
     */
    private ArrayList<String> values;

    /**
     * Public so a caller can seed the time choices and preselect a key before any date is picked;
     * the date picker also calls it after each confirmed date.
     */
    public void setSelectTime(ArrayList<HourModel> hourModels, String id) {
        // A null or empty list returns early without clearing anything, so the previous list, text
        // and selection stay in place.
        if (hourModels == null || hourModels.isEmpty()) {
            return;
        }

        hourList = hourModels;
        values = new ArrayList<>();
        // A time not found in the new list is cleared, so no stale choice is shown or sent.
        selectIndex = "";
        if (selectTime != null) {
            selectTime.setText("");
        }
        for (HourModel hourModel : hourModels) {
            String value = hourModel.getV();
            // Entries with a null getV are left out of the shown list but stay in hourList.
            if (value != null) {
                values.add(value);
            }
            // TextUtils.equals matches two nulls as well, so a null id matches an entry whose key
            // is null.
            if (TextUtils.equals(hourModel.getK(), id)) {
                if (selectTime != null) {
                    selectTime.setText(hourModel.getV());
                }
                selectIndex = hourModel.getK();
                if (selectTime != null) {
                    selectTime.setTextColor(getResources().getColor(R.color.text_dark_color));
                }
            }
        }
    }

    /**
     * 显示时间选择器
     */
    private void showSelectTimeDialog() {
        // Without a list built by setSelectTime the tap does nothing, not even a toast.
        boolean isEmpty = values == null || values.isEmpty();

        if (isEmpty) {
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());

        dialog.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, values),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogs, int which) {
                        if (selectTime != null) {
                            assert values != null;
                            selectTime.setText(values.get(which));
                        }
                        // The tapped position is looked up in hourList to store the entry's key
                        // rather than its text.
                        selectIndex = hourList == null || hourList.get(which) == null ? null : hourList.get(which).getK();
                        if (selectTime != null) {
                            selectTime.setTextColor(getResources().getColor(R.color.text_dark_color));
                        }
                        checkValues();
                    }
                });

        dialog.show();
    }

    /**
     * 是否展示日期
     */
    public void showSelectData(boolean isShow) {
        // With false the date field becomes a fixed, disabled label showing maxDate; with true
        // nothing changes except the re-check below.
        if (!isShow) {
            if (selectDate != null) {
                selectDate.setBackgroundColor(Color.TRANSPARENT);
            }
            if (selectDate != null) {
                selectDate.setEnabled(false);
            }
            if (selectDate != null) {
                selectDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_card_set, 0, 0, 0);
            }
            if (selectDate != null) {
                selectDate.setText(maxDate);
            }
            if (selectDate != null) {
                selectDate.setTextColor(getResources().getColor(R.color.text_dark_color));
            }
        }
        // Runs in both cases so the listener sees the state after the date text may have been set
        // to maxDate.
        checkValues();
    }

    /**
     * Builds a new map on each call: "call_date" holds the date text as shown and "hour_period"
     * the chosen key, empty when no time is set.
     */
    public HashMap<String, String> getValues() {
        HashMap<String, String> data = new HashMap<>();

        data.put("call_date", String.valueOf(selectDate != null ? selectDate.getText() : null));
        data.put("hour_period", selectIndex);

        return data;
    }
}
