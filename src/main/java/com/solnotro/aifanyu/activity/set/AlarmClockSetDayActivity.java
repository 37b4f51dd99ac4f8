/*
 * Builds a seven-row day picker for an alarm and returns the chosen days as text. initData reads
 * the incoming day text into dayList, one AlarmClockDayBean per day from Sunday to Saturday, and
 * gives that list to the adapter shown in a vertical RecyclerView. Pressing the title's left
 * button turns the current selections back into text with saveSelectDays. It then returns that
 * text to the calling screen under the same extra key, with the day result code.
 */
package com.solnotro.aifanyu.activity.set;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import basicinfo.view.CommonTitle;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.adapter.AlarmClockSetDayAdapter;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.model.AlarmClockDayBean;

import java.util.ArrayList;

public final class AlarmClockSetDayActivity extends BaseActivity {

    /**
     * initData fills this with seven entries, Sunday first, and saveSelectDays walks it in that
     * order, so the order here is the order of the returned text.
     */
    public ArrayList<AlarmClockDayBean> dayList = new ArrayList<>();
    public AlarmClockSetDayAdapter adapter = new AlarmClockSetDayAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_clock_set_day;

    }

    @Override
    public void initData() {
        // Each day is matched by substring search on this text, so the separator does not matter:
        // " 星期一 星期三" marks Monday and Wednesday as selected and the other five as unselected.
        String selectDay = getIntent().getStringExtra(AlarmClockDetailActivity.Companion.getSET_DAY_TEXT());
        if (selectDay.contains("星期日")) {
            dayList.add(new AlarmClockDayBean("星期日", true));
        } else {
            dayList.add(new AlarmClockDayBean("星期日", false));
        }
        if (selectDay.contains("星期一")) {
            dayList.add(new AlarmClockDayBean("星期一", true));
        } else {
            dayList.add(new AlarmClockDayBean("星期一", false));
        }
        if (selectDay.contains("星期二")) {
            dayList.add(new AlarmClockDayBean("星期二", true));
        } else {
            dayList.add(new AlarmClockDayBean("星期二", false));
        }
        if (selectDay.contains("星期三")) {
            dayList.add(new AlarmClockDayBean("星期三", true));
        } else {
            dayList.add(new AlarmClockDayBean("星期三", false));
        }
        if (selectDay.contains("星期四")) {
            dayList.add(new AlarmClockDayBean("星期四", true));
        } else {
            dayList.add(new AlarmClockDayBean("星期四", false));
        }
        if (selectDay.contains("星期五")) {
            dayList.add(new AlarmClockDayBean("星期五", true));
        } else {
            dayList.add(new AlarmClockDayBean("星期五", false));
        }
        if (selectDay.contains("星期六")) {
            dayList.add(new AlarmClockDayBean("星期六", true));
        } else {
            dayList.add(new AlarmClockDayBean("星期六", false));
        }
        adapter.setModels(dayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ((RecyclerView) findViewById(R.id.rv_day)).setLayoutManager(layoutManager);
        ((RecyclerView) findViewById(R.id.rv_day)).setAdapter(adapter);
    }

    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.ct_alarm_clock_set_day_title)).setTitleBarClickListener(titleClickListener);
    }

    public final CommonTitle.TitleBarClickListener titleClickListener = new CommonTitle.TitleBarClickListener() {

        @Override
        public void leftClick() {
            super.leftClick();
            Intent intent = new Intent();
            // The day text goes back under the same extra key it arrived on, so the detail screen
            // reads and writes a single key.
            intent.putExtra(AlarmClockDetailActivity.Companion.getSET_DAY_TEXT(), saveSelectDays());
            setResult(AlarmClockDetailActivity.Companion.getSET_DAY_CODE(), intent);
            finish();
        }

    };

    /**
     * Joins the label of every selected day, each preceded by a space, so selecting Monday and
     * Friday yields " 星期一 星期五" with a leading space. With nothing selected, the result is the
     * only_once string resource instead of an empty string.
     */
    public final String saveSelectDays() {
        String days = "";
        int size = dayList.size();
        for (int index = 0; index < size; index++) {
            if (dayList.get(index).isSelect()) {
                days = days + " " + dayList.get(index).getDay();
            }
        }
        if (days.length() == 0) {
            days = getResources().getString(R.string.only_once);
        }
        return days;
    }

    /**
     * Swaps the list that saveSelectDays reads on the next title-button press.
     */
    public final void updateDays(ArrayList<AlarmClockDayBean> list) {
        dayList = list;
    }

}
