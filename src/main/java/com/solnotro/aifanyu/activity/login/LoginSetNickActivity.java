package com.solnotro.aifanyu.activity.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import basicinfo.model.ResultModel;
import basicinfo.utils.Constants;
import basicinfo.utils.SharedPreferencesUtils;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.utils.APIS;

import java.util.HashMap;

/**
 * 新用户登录后设置昵称，成功后返回 RESULT_OK
 */
public final class LoginSetNickActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_set_nick;
    }

    @Override
    public void initData() {
    }

    @Override
    public void setEvent() {
        ((ImageView) findViewById(R.id.login_set_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reports RESULT_CANCELED so the caller can tell the nickname was not set.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        ((Button) findViewById(R.id.login_set_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nick = ((EditText) findViewById(R.id.login_nick_input)).getText().toString().trim();
                // A blank nickname does nothing: no request is made and no error is shown.
                if (!TextUtils.isEmpty(nick)) {
                    // An error left from an earlier attempt is hidden before each new request.
                    findViewById(R.id.login_nick_error).setVisibility(View.GONE);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("nick", nick);
                    postValue(APIS.INSTANCE.getEDIT_INFO(), params);
                }
            }
        });
    }

    @Override
    public void onRequestAPISuccess(String api, ResultModel model) {
        super.onRequestAPISuccess(api, model);
        // A success without data leaves the screen open and the result unset.
        if (api.equals(APIS.INSTANCE.getEDIT_INFO()) && model != null && model.getData() != null) {
            // The returned user replaces the stored one, as after login.
            SharedPreferencesUtils.getUtils().saveStringValue(Constants.USER, model.getData().toString());
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestAPIFailure(String api, ResultModel model) {
        super.onRequestAPIFailure(api, model);
        if (api.equals(APIS.INSTANCE.getEDIT_INFO())) {
            TextView error = (TextView) findViewById(R.id.login_nick_error);
            error.setVisibility(View.VISIBLE);
            // Shows the server's message. With a null model the text is cleared.
            error.setText(model != null ? model.getMsg() : null);
        }
    }
}
