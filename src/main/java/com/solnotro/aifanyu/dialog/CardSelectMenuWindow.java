/*
 * Bottom menu for a card, with set, share and cancel entries plus a background area, all sending
 * taps to one listener supplied by the caller. The menu state decides, when the views are built,
 * whether the set entry is shown.
 */
package com.solnotro.aifanyu.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basicinfo.base.BaseDialogFragment;

import com.solnotro.aifanyu.R;

public class CardSelectMenuWindow extends BaseDialogFragment {
    public RelativeLayout rl;
    public TextView tv_set_card;
    public TextView tv_share_card;
    public TextView tv_cancel;

    public View.OnClickListener clickListener;
    public int state;//0,显示设为首页按钮,1不显示


    /**
     * Read only in initView, so it must be set before the views are created. Values other than 0
     * and 1 leave the set entry as the layout defines it.
     */
    public void setMenuState(int state){
        this.state = state;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_card_select_menu;
    }

    @Override
    public void initView(View view) {
        rl = view.findViewById(R.id.rl);
        tv_set_card = view.findViewById(R.id.tv_set_card);
        tv_share_card = view.findViewById(R.id.tv_share_card);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        switch (state){
            case 0:
                tv_set_card.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_set_card.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setEvent() {
        rl.setOnClickListener(clickListener);
        tv_set_card.setOnClickListener(clickListener);
        tv_share_card.setOnClickListener(clickListener);
        tv_cancel.setOnClickListener(clickListener);
    }


    public void setMenuClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }
}
