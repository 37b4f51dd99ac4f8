/*
 * Displays a horizontal strip of items, each with a cover, title and subtitle. Each item's side
 * margins are sized so that three 100dp items fill the screen width. A tap turns the item's schema
 * into an Intent via IntentUtils and launches it only when the Intent has an explicit component.
 */
package com.solnotro.aifanyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import basicinfo.utils.ScreenUtils;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.model.FocusModel;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.IntentUtils;

import java.util.ArrayList;

public class HomeHorizontalAdapter extends RecyclerView.Adapter<HomeHorizontalAdapter.ViewHolder> {

    public ArrayList<FocusModel> models;
    /**
     * Screen width is read once at construction and reused for every margin calculation.
     */
    public int width = ScreenUtils.screenWidth();
    public HomeHorizontalAdapter(ArrayList<FocusModel> models){
        this.models = models;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public ConstraintLayout cl;
        public TextView titleView,subTitleView;

        public ViewHolder(@NonNull View view) {
            super(view);
            cl = view.findViewById(R.id.cl_horizontal);
            coverView = view.findViewById(R.id.iv_cover_home);
            titleView = view.findViewById(R.id.tv_title_home);
            subTitleView = view.findViewById(R.id.tv_title_sub_home);
        }
    }

    @Override
    public int getItemCount() {
        return models == null?0:models.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        FocusModel m = models.get(i);
        Glide.with(viewHolder.coverView.getContext()).load(m.getCover())
                .apply(CommonUtils.getOptions())
                .into(viewHolder.coverView);
        // A null or empty subtitle is shown as "0" rather than left blank.
        viewHolder.subTitleView.setText(TextUtils.isEmpty(m.getSub_title())?"0":m.getSub_title());
        viewHolder.titleView.setText(m.getTitle());
        viewHolder.itemView.setOnClickListener(new ItemClickListener(viewHolder.itemView.getContext(),m));
        // New params are created per bind, so a margin change on one item never affects another.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // three 100dp items per row, 20dp padding on each side
        int margin = (width-ScreenUtils.dip2px(100) * 3 -ScreenUtils.dip2px(20)*2)/3/2;
        // Example: width 1080 with dip2px(100)=300 and dip2px(20)=60 gives (1080-900-120)/3/2 =
        // 60/3/2 = 10 px on each side. The two integer divisions truncate separately. The margin
        // does not depend on the list size.
        layoutParams.setMargins(margin, 0,margin,0);
        viewHolder.cl.setLayoutParams(layoutParams);
    }

    /**
     * Nothing happens when the model or context is null, or when IntentUtils returns no Intent or
     * one without a component.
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
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_item_layout,null);
        return new ViewHolder(view);
    }

}
