/*
 * Shows the settings screen. It reads the stored user to decide whether the phone and logout rows
 * appear, fills in the bound number, and measures the cache size on a background task when the
 * screen starts. A tap on the phone row opens login (request 1001) or the account screen (request
 * 1002), and onActivityResult refreshes the rows or the number from what those screens return.
 * Clearing the cache and reading its size both run as AsyncTasks that touch views only in
 * onPostExecute. Logout goes through a confirmation dialog and the LOGOUT request; whether that
 * request succeeds or fails, the stored user is cleared, both home list flags are raised and the
 * screen closes with RESULT_OK.
 */
package com.solnotro.aifanyu.activity.set;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basicinfo.model.ResultModel;
import basicinfo.model.UserModel;
import basicinfo.utils.BaseUtils;
import basicinfo.utils.Constants;
import basicinfo.utils.FileUtils;
import basicinfo.utils.SharedPreferencesUtils;
import basicinfo.view.CommonTitle;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.fragment.home.ListenListFragment;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.Constant;
import com.solnotro.aifanyu.utils.IntentUtils;

/**
 * 类描述：设置界面
 */
public final class SetActivity extends BaseActivity {

    /**
     * Loaded user, or null when nobody is logged in; showValue refreshes it, and the phone row
     * click reads it to choose between login and the account screen.
     */
    public UserModel userModel;

    public final UserModel getUserModel() {
        return this.userModel;
    }

    public final void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    public void initData() {
        this.setStateViewHeight(this.findViewById(R.id.set_state));
        this.setTitleBar(true, 0);
        // showValue fills userModel before any row click can read it, while the cache size is
        // computed off the main thread and written to its label once ready.
        this.showValue();
        (new SetActivity.GetCacheSizeTask()).execute(new String[0]);
    }

    @Override
    public void setEvent() {
        ((RelativeLayout) this.findViewById(R.id.set_phone_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // No user means login is opened; its return as request 1001 reloads the user in
                // onActivityResult.
                if (SetActivity.this.getUserModel() == null) {
                    SetActivity.this.startActivityForResult(new Intent(SetActivity.this.getContext(), LoginActivity.class), 1001);
                } else {
                    SetActivity activity = SetActivity.this;
                    UserModel model = SetActivity.this.getUserModel();
                    // The current mobile goes to the account screen under Constant's STRING key,
                    // and the same key is read back from the result data for request 1002.
                    Intent intent = (new Intent(activity.getContext(), SetAccountActivity.class)).putExtra(Constant.INSTANCE.getSTRING(), model != null ? model.getMobile() : null);
                    activity.startActivityForResult(intent, 1002);
                }

            }
        });
        ((RelativeLayout) this.findViewById(R.id.set_clean)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                (new SetActivity.CleanTask()).execute(new String[0]);
            }
        });
        ((RelativeLayout) this.findViewById(R.id.rl_about)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The about page is reached through a deep link and is started only when a
                // non-null intent with a target component comes back, so an unresolved link makes
                // the tap do nothing.
                Intent intent = IntentUtils.getIntent(SetActivity.this.getContext(), "afyapp://aboutus/");
                if (intent != null && intent.getComponent() != null) {
                    SetActivity.this.getContext().startActivity(intent);
                }
            }
        });
        ((RelativeLayout) this.findViewById(R.id.set_exit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SetActivity.this.showExitDialog();
            }
        });
        ((CommonTitle) this.findViewById(R.id.commonTitle)).setTitleBarClickListener(this.getTitleBarClickListener());
    }

    private final void showValue() {
        this.userModel = CommonUtils.getUserModel();
        // With no user, logout and the phone row are hidden.
        if (this.userModel == null) {
            RelativeLayout exitLayout = (RelativeLayout) this.findViewById(R.id.set_exit);
            exitLayout.setVisibility(View.GONE);
            RelativeLayout phoneLayout = (RelativeLayout) this.findViewById(R.id.set_phone_layout);
            phoneLayout.setVisibility(View.GONE);
        } else {
            RelativeLayout exitLayout = (RelativeLayout) this.findViewById(R.id.set_exit);
            exitLayout.setVisibility(View.VISIBLE);
            RelativeLayout phoneLayout = (RelativeLayout) this.findViewById(R.id.set_phone_layout);
            phoneLayout.setVisibility(View.VISIBLE);
        }

        // A null user and an empty mobile both end in the not-bound label, since the ternary
        // yields null and TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(this.userModel != null ? this.userModel.getMobile() : null)) {
            ((TextView) this.findViewById(R.id.set_phone)).setText(R.string.mobile_not_bound);
        } else {
            TextView phoneView = (TextView) this.findViewById(R.id.set_phone);
            phoneView.setText(this.userModel != null ? this.userModel.getMobile() : null);
        }

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case 1001:
                // After login a user may now exist, so the rows and the number are rebuilt from
                // storage.
                this.showValue();
                break;
            case 1002:
                // Only RESULT_OK updates the shown number; a cancelled account screen leaves
                // the old text.
                if (resultCode != RESULT_OK) {
                    break;
                }

                TextView phoneView = (TextView) this.findViewById(R.id.set_phone);
                // A null data intent passes null to setText, which leaves the label empty.
                phoneView.setText(data != null ? data.getStringExtra(Constant.INSTANCE.getSTRING()) : null);
        }

    }

    @Override
    public void onRequestAPISuccess(String api, ResultModel result) {
        super.onRequestAPISuccess(api, result);
        if (api.equals(APIS.INSTANCE.getLOGOUT())) {
            // Saving an empty string under Constants.USER clears the stored user record; RESULT_OK
            // tells the caller the login state changed.
            SharedPreferencesUtils.getUtils().saveStringValue(Constants.USER, "");
            this.setResult(RESULT_OK);
            // Both list flags are set so the home lists reload on a later visit.
            ListenListFragment.Companion.setLOGIN_AND_OUT_REFRESH_0(true);
            ListenListFragment.Companion.setLOGIN_AND_OUT_REFRESH_1(true);
            this.finish();
        }

    }

    @Override
    public void onRequestAPIFailure(String api, ResultModel result) {
        super.onRequestAPIFailure(api, result);
        // Failure takes the same steps as success, so the local session ends even when the server
        // call does not succeed.
        if (api.equals(APIS.INSTANCE.getLOGOUT())) {
            SharedPreferencesUtils.getUtils().saveStringValue(Constants.USER, "");
            this.setResult(RESULT_OK);
            ListenListFragment.Companion.setLOGIN_AND_OUT_REFRESH_0(true);
            ListenListFragment.Companion.setLOGIN_AND_OUT_REFRESH_1(true);
            this.finish();
        }

    }

    private final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        // A non-empty stored logout_tips text replaces the built-in message.
        String tips = SharedPreferencesUtils.getUtils().getString("logout_tips");
        if (TextUtils.isEmpty(tips)) {
            builder.setMessage(R.string.logout_tips);
        } else {
            builder.setMessage(tips);
        }

        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Confirming only sends LOGOUT; the screen closes in the API callbacks above.
                SetActivity.this.getValue(APIS.INSTANCE.getLOGOUT(), null);
            }
        });
        // With a null listener, Cancel just dismisses the dialog.
        builder.setNegativeButton(basicinfo.R.string.cancel, null);
        builder.show();
    }

    @SuppressLint({"StaticFieldLeak"})
    public final class CleanTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... params) {
            // Empties the cache directory through FileUtils on the worker thread; the empty return
            // value only marks completion.
            FileUtils.cleanCustomCache(FileUtils.getCacheDirectory(SetActivity.this.getContext()));
            return "";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            BaseUtils.showToast(SetActivity.this.getContext(), R.string.clean_cache_success);
            TextView cacheView = (TextView) SetActivity.this.findViewById(R.id.set_clean_cache);
            // The label is set to a fixed zero rather than measuring the directory again.
            cacheView.setText("0.00MB");
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    public final class GetCacheSizeTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... params) {
            // FileUtils returns the size already formatted as text, and onPostExecute writes it to
            // the cache label on the main thread.
            return FileUtils.getCacheSize(FileUtils.getCacheDirectory(SetActivity.this.getContext()));
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            TextView cacheView = (TextView) SetActivity.this.findViewById(R.id.set_clean_cache);
            cacheView.setText(result);
        }
    }
}
