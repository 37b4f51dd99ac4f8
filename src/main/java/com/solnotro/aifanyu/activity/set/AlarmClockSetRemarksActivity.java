/*
 * Edits the remark text for an alarm. initData fills the EditText with the remark passed in. The
 * title's left button returns the field's current text under the same extra key with the remarks
 * result code, then closes the screen.
 */
package com.solnotro.aifanyu.activity.set;

import android.content.Intent;
import android.widget.EditText;

import basicinfo.view.CommonTitle;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.base.BaseActivity;

public final class AlarmClockSetRemarksActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_clock_set_remarks;
    }

    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.ct_alarm_clock_set_remarks_title)).setTitleBarClickListener(titleClickListener);
    }

    public final CommonTitle.TitleBarClickListener titleClickListener = new CommonTitle.TitleBarClickListener() {

        @Override
        public void leftClick() {
            super.leftClick();
            Intent intent = new Intent();
            // The text is sent as it is, so clearing the field returns an empty string rather than
            // leaving out the extra.
            intent.putExtra(AlarmClockDetailActivity.Companion.getSET_REMARKS_TEXT(), ((EditText) findViewById(R.id.et_remarks)).getText().toString());
            AlarmClockSetRemarksActivity.this.setResult(AlarmClockDetailActivity.Companion.getSET_REMARKS_CODE(), intent);
            finish();
        }

    };

    @Override
    public void initData() {
        String remarks = getIntent().getStringExtra(AlarmClockDetailActivity.Companion.getSET_REMARKS_TEXT());
        // A null or empty remark leaves the field as the layout defines it.
        if (remarks != null && !remarks.equals("")) {
            ((EditText) findViewById(R.id.et_remarks)).setText(remarks);
        }
    }

}
