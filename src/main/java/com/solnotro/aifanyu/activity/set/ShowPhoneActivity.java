/*
 * Shows the phone number passed in the intent with its middle digits masked, then lets the user
 * type a number and request a verification code for it. The next button works in two stages. The
 * first tap hides the current-number panel, shows the input panel and disables itself until the
 * text watcher sees a number that BaseUtils.isMobile accepts. Later taps call getCode, which posts
 * to the send-code API. On success LoginCodeActivity opens with the typed number under request
 * 1001, and an OK result from it becomes this screen's result before it finishes.
 */
package com.solnotro.aifanyu.activity.set;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import basicinfo.model.ResultModel;
import basicinfo.utils.BaseUtils;
import basicinfo.view.CommonTitle;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.login.LoginCodeActivity;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.Constant;

import java.util.HashMap;

public final class ShowPhoneActivity extends BaseActivity {
    /**
     * Reads the input again at tap time. A number that fails BaseUtils.isMobile sends nothing and
     * shows no message. The sign is computed from the same trimmed number, and the reply arrives
     * later in onRequestAPISuccess or onRequestAPIFailure.
     */
    private final void getCode() {
        EditText show_input = (EditText) findViewById(R.id.show_input);
        String mobile = show_input.getText().toString().trim();
        if (BaseUtils.isMobile(mobile)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("sign", BaseUtils.getSign(mobile));
            this.postValue(APIS.INSTANCE.getSEND_CODE(), params);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_phone;
    }

    @Override
    public void initData() {
        String mobile = this.getIntent().getStringExtra(Constant.INSTANCE.getSTRING());
        String mobileHint = "";
        if (!TextUtils.isEmpty(mobile)) {
            // Only 11-character numbers are masked; a null, empty or other-length value leaves the
            // label empty. Example: "13812345678" keeps "138" and, from index 7, "5678", giving
            // "138****5678".
            if (mobile.length() == 11) {
                // Mask the middle digits of the phone number
                String startHint = mobile.substring(0, 3);
                String endHint = mobile.substring(7, mobile.length());
                mobileHint = startHint + "****" + endHint;
            }
        }

        TextView show_phone_mobile = (TextView) this.findViewById(R.id.show_phone_mobile);
        show_phone_mobile.setText(mobileHint);
    }

    @Override
    public void setEvent() {
        ((CommonTitle) this.findViewById(R.id.show_phone_title)).setTitleBarClickListener(this.getTitleBarClickListener());
        ((Button) this.findViewById(R.id.show_phone_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                LinearLayout show_current_layout = (LinearLayout) ShowPhoneActivity.this.findViewById(R.id.show_current_layout);
                // While the current-number panel shows, a
                // tap switches panels instead of sending a code.
                if (show_current_layout.getVisibility() == View.VISIBLE) {
                    show_current_layout = (LinearLayout) ShowPhoneActivity.this.findViewById(R.id.show_current_layout);
                    show_current_layout.setVisibility(View.GONE);
                    LinearLayout show_input_layout = (LinearLayout) ShowPhoneActivity.this.findViewById(R.id.show_input_layout);
                    show_input_layout.setVisibility(View.VISIBLE);
                    Button show_phone_next = (Button) ShowPhoneActivity.this.findViewById(R.id.show_phone_next);
                    // The button starts disabled because the input may already be empty. The
                    // get-code label marks the second stage, in which the current-number panel is
                    // gone and every tap takes the else branch.
                    show_phone_next.setEnabled(false);
                    ((Button) ShowPhoneActivity.this.findViewById(R.id.show_phone_next)).setText(R.string.get_code);
                } else {
                    ShowPhoneActivity.this.getCode();
                }
            }
        });
        ((EditText) this.findViewById(R.id.show_input)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A null editable is treated like invalid input and disables the button.
                if (editable != null) {
                    String mobile = editable.toString().trim();
                    Button show_phone_next = (Button) ShowPhoneActivity.this.findViewById(R.id.show_phone_next);
                    show_phone_next.setEnabled(BaseUtils.isMobile(mobile));
                } else {
                    Button show_phone_next = (Button) ShowPhoneActivity.this.findViewById(R.id.show_phone_next);
                    show_phone_next.setEnabled(false);
                }

            }
        });
    }

    @Override
    public void onRequestAPISuccess(String api, ResultModel model) {
        super.onRequestAPISuccess(api, model);
        if (TextUtils.equals(api, APIS.INSTANCE.getSEND_CODE())) {
            Intent intent = new Intent(this.getContext(), LoginCodeActivity.class);
            EditText show_input = (EditText) this.findViewById(R.id.show_input);
            // The number is read from the field when the reply arrives, not when the request was
            // sent, so a later edit would be passed on instead.
            String mobile = show_input.getText().toString().trim();
            intent.putExtra(Constant.INSTANCE.getSTRING(), mobile);
            intent.putExtra(Constant.INSTANCE.getTYPE(), 1);
            this.startActivityForResult(intent, 1001);
        }

    }

    @Override
    public void onRequestAPIFailure(String api, ResultModel model) {
        super.onRequestAPIFailure(api, model);
        this.showErrorMessage(model);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed code entry leaves this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1001) {
            // The code screen's data intent is forwarded unchanged to whoever started this screen.
            this.setResult(RESULT_OK, data);
            this.finish();
        }
    }
}
