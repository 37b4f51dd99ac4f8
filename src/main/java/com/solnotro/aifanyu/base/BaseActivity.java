/*
 * Base for the app's activities. Each instance registers with ActivityCollector on create and
 * unregisters on finish or destroy, and it reports pause and resume to Baidu's StatService. It
 * also supplies a shared Gson and a title-bar listener. The left title button finishes the
 * activity, and the right one calls titleRightClick, which subclasses override. A failed
 * ResultModel either becomes a toast or, for the login-required code, opens the login screen for a
 * result.
 */
package com.solnotro.aifanyu.base;

import android.content.Intent;
import android.os.Bundle;

import basicinfo.base.BasicActivity;
import basicinfo.model.ResultModel;
import basicinfo.utils.BaseUtils;
import basicinfo.view.CommonTitle;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.dialog.ProgressDialog;
import com.solnotro.aifanyu.utils.ActivityCollector;
import com.solnotro.aifanyu.utils.Constant;

public abstract class BaseActivity extends BasicActivity {
    public final Gson gson = new Gson();
    public ProgressDialog progressDialog;
    public final CommonTitle.TitleBarClickListener titleBarClickListener = new CommonTitle.TitleBarClickListener() {

        @Override
        public void leftClick() {
            super.leftClick();
            finish();
        }

        @Override
        public void rightClick() {
            super.rightClick();
            titleRightClick();
        }
    };

    public final Gson getGson() {
        return this.gson;
    }

    public final ProgressDialog getProgressDialog() {
        return this.progressDialog;
    }

    public final CommonTitle.TitleBarClickListener getTitleBarClickListener() {
        return this.titleBarClickListener;
    }

    /**
     * Left empty, so progress show and dismiss calls on an activity do nothing. The progressDialog
     * field is only stored and returned.
     */
    @Override
    public void dismissProgress() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistered in finish, and in onDestroy for an activity destroyed without finish.
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    public final void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public final void showErrorMessage(ResultModel resultModel) {
        // A null model still shows a toast, with a null message. Only a non-null model carrying
        // Constant.TOLOGIN opens LoginActivity, with request code 1001.
        if (resultModel == null || resultModel.getCode() != Constant.TOLOGIN) {
            BaseUtils.showToast(getContext(), resultModel != null ? resultModel.getMsg() : null);
            return;
        }
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void showProgress() {
    }

    public void titleRightClick() {
    }
}
