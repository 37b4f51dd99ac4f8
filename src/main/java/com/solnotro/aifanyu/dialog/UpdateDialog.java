/*
 * Shows an app update prompt built from a VersionModel and, when the user accepts, runs the
 * download through an UpdateManager while a ring progress bar shows its progress. The caller sets
 * the model, the listener and the force value before showing it. initView binds the views and
 * blocks the back key and outside taps, initData fills the title and text and applies the model's
 * force flag, and setEvent sends the three buttons to onClick. The close icon stops any download
 * and reports onCancel with the force field, a finished download reports onFinish, and each
 * dismiss detaches the manager's progress listener once a manager exists.
 */
package com.solnotro.aifanyu.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import basicinfo.base.BaseDialogFragment;
import basicinfo.model.VersionModel;
import basicinfo.utils.BaseUtils;
import basicinfo.utils.UpdateManager;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.view.RingProgressBar;

/**
 * description:app 更新 dialog
 */
public class UpdateDialog extends BaseDialogFragment implements View.OnClickListener {
    public VersionModel versionModel;
    //是否是强制升级
    public int force=0;
    public ImageView closeUpdate;
    public TextView updateInfo,updateNow,notNowView;
    public TextView titleView;
    public OnUpdateListener updateListener;
    public RingProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    public void initView(View v) {
        closeUpdate=v.findViewById(R.id.iv_close);
        updateInfo=v.findViewById(R.id.tv_update_info);
        updateNow=v.findViewById(R.id.tv_update_now);
        notNowView=v.findViewById(R.id.tv_not_now);
        titleView=v.findViewById(R.id.tv_title);
        progressBar=v.findViewById(R.id.progress_bar_horizontal);
        // Lets long release notes scroll inside their text view instead of stretching the dialog.
        updateInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The back key is consumed even when the update is not forced, so only the dialog's own
        // buttons close it from the user's side.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //拦截返回键
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void initData() {
        // Without a model, the layout's default texts stay and the close icon keeps its layout
        // visibility.
        if (versionModel==null){
            return;
        }
        if (!TextUtils.isEmpty(versionModel.getContent())){
            updateInfo.setText(versionModel.getContent());
        }
        if (!TextUtils.isEmpty(versionModel.getMsg())){
            titleView.setText(versionModel.getMsg());
        }
        // Only 1 counts as forced: it hides the close icon and makes the dialog non-cancelable,
        // while any other value, such as 0 or 2, shows close. The separate force field passed to
        // onCancel does not take part here.
        if (versionModel.getForce()==1) {
            setFourceUpdate(true);
        }else {
            setFourceUpdate(false);
        }
    }

    @Override
    public void setEvent() {
        closeUpdate.setOnClickListener(this);
        updateNow.setOnClickListener(this);
        notNowView.setOnClickListener(this);
    }

    private void setFourceUpdate(boolean fourceUpdate) {
        closeUpdate.setVisibility(fourceUpdate?View.GONE:View.VISIBLE);
        setCancelable(!fourceUpdate);
    }

    /**
     * Created on the first tap of update now and null before that, which is why dismiss and the
     * close handler both check it.
     */
    public UpdateManager updateManager;

    @Override
    public void dismiss() {
        super.dismiss();
        if (updateManager!=null){
            updateManager.cancelUpdateProcessListener();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close://不升级或取消下载

                //停止下载
                if (updateManager!=null){
                    updateManager.cancelDownload();
                }
                if (updateListener!=null){
                    updateListener.onCancel(force);
                }
                dismiss();
                break;
            // Unlike the close icon, this path does not call cancelDownload. The button is hidden
            // once a download starts, so it can only be tapped before a manager exists.
            case R.id.tv_not_now://不升级
                if (updateListener!=null){
                    updateListener.onCancel(force);
                }
                dismiss();
                break;
            case R.id.tv_update_now://现在升级或继续现在升级
                // Hiding both buttons before the download stops a second download from being
                // started here. On a forced dialog, whose close icon is already hidden, no visible
                // button remains.
                updateNow.setVisibility(View.GONE);
                notNowView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                updateManager=new UpdateManager(getContext(), versionModel);
                updateManager.setDownloadListener(new UpdateManager.DownloadListener(){
                    @Override
                    public void downloadStart() {
                        // The isVisible check keeps the callbacks from touching the progress bar
                        // after the dialog has gone. The max is taken from the manager once the
                        // download starts.
                        if(isVisible()) {
                            Log.e("test", "------ max=" + updateManager.getMaxLength());
                            progressBar.setMax(updateManager.getMaxLength());
                        }
                    }

                    @Override
                    public void onDownloading(int progess){
                        if(isVisible()){
                            Log.e("test", "-----progress="+progess+" max="+updateManager.getMaxLength());
                            progressBar.setProgress(progess);
                        }
                    }

                    @Override
                    public void onError() {
                        // An error only shows a toast; the buttons stay hidden and the dialog
                        // stays open.
                        BaseUtils.showToast(getContext(),R.string.error_update);
                    }

                    @Override
                    public void onFinish(){
                        // The listener is told before dismiss, so it runs while the dialog is
                        // still showing.
                        if (updateListener!=null){
                            updateListener.onFinish();
                        }
                        dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void setVersionModel(VersionModel versionModel) {
        this.versionModel = versionModel;
    }

    /**
     * Used only as the argument to onCancel; button visibility and cancelability follow the
     * model's force value instead.
     */
    public void setForce(int force) {
        this.force = force;
    }

    /**
     * onFinish follows a completed download, and onCancel carries the force field when the user
     * declines or closes.
     */
    public interface OnUpdateListener{
        void onFinish();
        void onCancel(int force);
    }

    public void setUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }
}
