/*
 * Base for the app's fragments. It keeps one lazily created ProgressDialog, shows it from
 * showProgress, and dismisses it whenever an API call succeeds or fails. showErrorMessage works
 * like the activity version, except that a null model is ignored.
 */
package com.solnotro.aifanyu.base;

import android.content.Intent;

import basicinfo.base.BasicFragment;
import basicinfo.model.ResultModel;
import basicinfo.utils.BaseUtils;

import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.dialog.ProgressDialog;
import com.solnotro.aifanyu.utils.Constant;

public abstract class BaseFragment extends BasicFragment {

    public ProgressDialog progressDialog;

    @Override
    public void dismissDialog() {
        if (progressDialog != null) {
            // Dismisses only while the dialog is showing and the fragment itself is visible.
            // Otherwise the dialog is left as it is.
            if (progressDialog.isVisible() && isVisible()) {
                progressDialog.dismiss();
            }
        }
    }

    public final ProgressDialog getProgressDialog() {
        return this.progressDialog;
    }

    @Override
    public void onAPIFailure(String path, ResultModel resultModel, Exception e) {
        dismissDialog();
    }

    @Override
    public void onAPISuccess(String path, ResultModel resultModel) {
        dismissDialog();
    }

    public final void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void showErrorMessage(ResultModel resultModel) {
        if (resultModel == null) {
            return;
        }

        // The login-required code opens LoginActivity with request code 1001, and the result comes
        // back to this fragment's onActivityResult. Any other code shows the model's message as a
        // toast.
        if (resultModel.getCode() == Constant.TOLOGIN) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivityForResult(intent, 1001);
        } else {
            BaseUtils.showToast(getContext(), resultModel.getMsg());
        }
    }

    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
        }
        // Showing is skipped while the fragment is hidden or the dialog is already added, but the
        // dialog instance is still created.
        if (isVisible() && !progressDialog.isAdded()) {
            progressDialog.show(getFragmentManager(), "progress");
        }
    }
}
