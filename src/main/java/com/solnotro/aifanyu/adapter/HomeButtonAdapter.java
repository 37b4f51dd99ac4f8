/*
 * Lays out a single row of home-screen shortcut buttons, each a cover image and a title.
 * Horizontal margins are computed from the screen width and the item count so the buttons share
 * the row evenly. Tapping a button resolves the item's schema into an Intent through IntentUtils
 * and starts it only when that Intent names a target component.
 */
package com.solnotro.aifanyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import basicinfo.utils.ScreenUtils;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.model.FocusModel;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.IntentUtils;

import java.util.ArrayList;

public class HomeButtonAdapter extends RecyclerView.Adapter<HomeButtonAdapter.ViewHolder> {

    public ArrayList<FocusModel> models;
    /**
     * Screen width is captured once when the adapter is created and reused for every bind.
     */
    public int width = ScreenUtils.screenWidth();
    public Context mContext;
    public HomeButtonAdapter(ArrayList<FocusModel> models){
        this.models = models;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public TextView titleView;
        public LinearLayout ll;

        public ViewHolder(@NonNull View view) {
            super(view);
            ll = view.findViewById(R.id.ll_home);
            coverView = view.findViewById(R.id.iv_cover_home);
            titleView = view.findViewById(R.id.tv_title_home);
        }
    }

    @Override
    public int getItemCount() {
        return models == null?0:models.size();
    }


    public void setContext(Context context){
        mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        FocusModel m = models.get(i);
        Glide.with(viewHolder.coverView.getContext()).load(m.getCover())
                .apply(CommonUtils.getOptions())
                .into(viewHolder.coverView);
        viewHolder.titleView.setText(m.getTitle());
        // A fresh LayoutParams is created per bind, so margins are never shared between rows.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // spread the 50dp items evenly across the width minus 20dp padding on each side
        int margin =  ((width - models.size() * ScreenUtils.dip2px(50) - ScreenUtils.dip2px(20) *2)/models.size()+1)/2;
        // Worked example: with width 1080, dip2px(50)=150, dip2px(20)=60 and 4 items,
        // (1080-600-120)/4 = 90. Adding 1 gives 91, and integer halving gives 45 px on each side.
        // The +1 applies after the division, and every item gets the same margin.
        layoutParams.setMargins(margin, ScreenUtils.dip2px(20),margin, 0);
        viewHolder.ll.setLayoutParams(layoutParams);
        viewHolder.itemView.setOnClickListener(new ItemClickListener(viewHolder.itemView.getContext(),m));
    }

    /**
     * Captures the item and the row's context at bind time. A null Intent, or one without a
     * component, is dropped instead of being started.
     */
    class ItemClickListener implements View.OnClickListener{

        public FocusModel m;
        public Context context;
        public ItemClickListener(Context context,FocusModel m){
            this.m = m;
            this.context = context;
        }
        @Override
        public void onClick(View v) {
            if (null != m && context != null){
                Intent intent = IntentUtils.getIntent(context,m.getSchema());
                if (intent != null && intent.getComponent() != null){
                    context.startActivity(intent);
                }
            }
        }
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_item_layout,null);
        return new ViewHolder(view);
    }

}
