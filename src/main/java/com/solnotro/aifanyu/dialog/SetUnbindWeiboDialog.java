/*
 * Confirmation dialog with two text variants chosen by isUnbind. With isUnbind true, the title is
 * shown along with the unbind text; with isUnbind false, the title is hidden and the other string
 * is shown. The context, the flag and the confirm listener must be set before the view is created,
 * because initView and setEvent read them. Cancel always dismisses, while confirm runs only the
 * caller's listener.
 */
package com.solnotro.aifanyu.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import basicinfo.base.BaseDialogFragment;

import com.solnotro.aifanyu.R;

public final class SetUnbindWeiboDialog extends BaseDialogFragment {

    public Context mContext;
    public View.OnClickListener onClick;
    /**
     * Defaults to true, so the unbind variant shows unless setUnbind changes it.
     */
    public boolean isUnbind = true;


    @Override
    public void initData() {
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final View.OnClickListener getOnClick() {
        return this.onClick;
    }

    @Override
    public void initView(View v) {

        if (isUnbind){
            TextView tv_title = getView().findViewById(R.id.tv_title);
            tv_title.setVisibility(View.VISIBLE);

            TextView tv_content = getView().findViewById(R.id.tv_content);
            // With no mContext set, the content text is set to null and so appears empty.
            Resources resources = mContext != null ? mContext.getResources() : null;
            tv_content.setText(resources != null ? resources.getString(R.string.dialog_unbind_weibo_content) : null);
        }else {
            TextView tv_title = getView().findViewById(R.id.tv_title);
            tv_title.setVisibility(View.GONE);

            TextView tv_content = getView().findViewById(R.id.tv_content);
            Resources resources = mContext != null ? mContext.getResources() : null;
            tv_content.setText(resources != null ? resources.getString(R.string.dialog_del_weibo_num_content) : null);
        }

    }

    public final boolean isUnbind() {
        return this.isUnbind;
    }

    @Override
    public void setEvent() {
        getView().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {

                dismiss();
            }
        });
        // The dialog does not dismiss itself on confirm, so the caller's listener must close it if
        // needed; if onClick is null, confirm does nothing.
        getView().findViewById(R.id.tv_confirm).setOnClickListener(onClick);
    }

    public final void setMContext(Context mContext) {

        this.mContext = mContext;
    }

    public final void setOnClick(View.OnClickListener onClick) {

        this.onClick = onClick;
    }

    public final void setUnbind(boolean isUnbind) {

        this.isUnbind = isUnbind;
    }

    /**
     * Sets context, variant and confirm listener in one call; it must come before the view is
     * created.
     */
    public final void setUnbind(Context context, boolean unbind, View.OnClickListener onClick) {

        this.mContext = context;
        this.isUnbind = unbind;
        this.onClick = onClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_unbind_weibo_layout;
    }

}
