/*
 * A bottom-style payment chooser that reports the chosen option to a caller-supplied listener and
 * closes. The dialog_pay_alipay view reports "1" and the dialog_pay_wx view reports "2"; the
 * cancel view and the root only dismiss. The listener is optional; with none set, the option
 * buttons still dismiss.
 */
package com.solnotro.aifanyu.dialog;

import android.view.View;

import basicinfo.base.BaseDialogFragment;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.impl.OnItemViewClickListener;

public final class PayDialog extends BaseDialogFragment {

    public OnItemViewClickListener<String> itemClickListener;

    @Override
    public void initData() {
    }

    /**
     * Read at click time, so a listener set after the dialog opens is still used.
     */
    public final OnItemViewClickListener<String> getItemClickListener() {
        return this.itemClickListener;
    }

    /**
     * Same field as setItemClickListener; the later call wins.
     */
    public final void setClickListener(OnItemViewClickListener<String> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void initView(View v) {
    }

    @Override
    public void setEvent() {
        // getView() must already return the inflated layout here, or this throws.
        getView().findViewById(R.id.dialog_pay_cancel).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                dismiss();
            }
        });
        getView().findViewById(R.id.dialog_pay_root).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                dismiss();
            }
        });
        getView().findViewById(R.id.dialog_pay_alipay).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View text) {
                OnItemViewClickListener<String> listener = getItemClickListener();
                if (listener != null) {
                    // Position is always 0; the option is told apart only by the string.
                    listener.onItemViewClick("1", 0);
                }

                dismiss();
            }
        });
        getView().findViewById(R.id.dialog_pay_wx).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View text) {
                OnItemViewClickListener<String> listener = getItemClickListener();
                if (listener != null) {
                    listener.onItemViewClick("2", 0);
                }

                dismiss();
            }
        });
    }

    public final void setItemClickListener(OnItemViewClickListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pay_layout;
    }
}
