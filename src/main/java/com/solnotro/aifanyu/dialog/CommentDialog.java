/*
 * Comment input dialog. On creation it focuses the field and raises the keyboard after a short
 * delay, then fills in the hint and any draft text. While the keyboard is open, the root is
 * scrolled up by the keyboard's height. Send passes the trimmed text to sendBack and refuses empty
 * input with a toast. Tapping the background dismisses the dialog. Every dismissal reports the
 * current trimmed text to the listener's dismiss, which the caller can hand back later through
 * setInputText.
 */
package com.solnotro.aifanyu.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import basicinfo.base.BaseDialogFragment;
import basicinfo.utils.BaseUtils;

import com.solnotro.aifanyu.R;

/**
 * 评论弹窗
 */
public class CommentDialog extends BaseDialogFragment implements View.OnClickListener {

    public EditText et_content;
    public ImageView tv_send;
    public ConstraintLayout dialog_comment_root;
    public SendBackListener sendBackListener;

    /**
     * Draft text put into the field by initData. setInputText ignores empty input, so an earlier
     * draft is kept.
     */
    public String lastString;
    public String hintText;


    @Override
    public void initView(View view) {
        et_content = view.findViewById(R.id.et_content);
        tv_send = view.findViewById(R.id.tv_send);
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);

        et_content.requestFocus();
        onFocusChange(et_content.isFocused());

        dialog_comment_root = view.findViewById(R.id.dialog_comment_root);
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(hintText)) {
            et_content.setHint(hintText);
        }
        et_content.setText(lastString);
    }

    @Override
    public void setEvent() {
        tv_send.setOnClickListener(this);
        dialog_comment_root.setOnClickListener(this);


        final Rect r = new Rect();
        dialog_comment_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dialog_comment_root.getWindowVisibleDisplayFrame(r);
                /**
                 *  首次布局时记录初始的底部高度差
                 */
                if (initSoftFlag) {
                    initSoftFlag = false;
                    // The gap below the visible frame on the first layout becomes the baseline, so
                    // an inset that is already there is not counted as keyboard.
                    initSoftHeight = dialog_comment_root.getRootView().getHeight() - r.bottom;
                }

                int heightDisplay = dialog_comment_root.getRootView().getHeight() - r.bottom;
                int keyboardHeight = heightDisplay - initSoftHeight;
                // A gap more than 200 px over the baseline counts as an open keyboard. E.g. root
                // height 2000, visible bottom 1200 and baseline 100 give 700, so the root scrolls
                // up 700. Smaller gaps reset the scroll to 0.
                if (keyboardHeight > 200) {
                    dialog_comment_root.scrollTo(0, keyboardHeight);
                } else {
                    dialog_comment_root.scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Without a listener the text is dropped. Otherwise every dismissal reports the trimmed
        // input, even when it is empty.
        if (sendBackListener == null) {
            return;
        }

        String inputText = getInputText();
        sendBackListener.dismiss(inputText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_comment_input;
    }

    public int initSoftHeight = 0;
    public boolean initSoftFlag = true;

    private void onFocusChange(final boolean isFocus) {
        // Runs 100 ms later on this thread's Handler. True forces the keyboard open, and false
        // hides it for the field's window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_content.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                if (isFocus) {
                    imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                } else {
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    private void checkContent() {
        final String strReplace = et_content.getText().toString().trim();

        if (TextUtils.isEmpty(strReplace)) {
            BaseUtils.showToast(getActivity(), getResources().getString(R.string.comment_empty));
            return;
        }

        // Called without a null check, so setSendBackListener must be called before send is
        // tapped. The dialog stays open after sending.
        sendBackListener.sendBack(strReplace);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_comment_root:
                dismiss();
                break;
            case R.id.tv_send:
                checkContent();
                break;
        }
    }

    public String getInputText() {
        return et_content.getText().toString().trim();
    }

    public void setEt_contentText() {
        if (et_content != null) {
            et_content.setText("");
        }
    }

    public void setInputText(String inputText) {
        if (!TextUtils.isEmpty(inputText)) {
            lastString = inputText;
        }
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setSendBackListener(SendBackListener sendBackListener) {
        this.sendBackListener = sendBackListener;
    }

    public interface SendBackListener {
        void sendBack(String content);

        void dismiss(String content);
    }
}
