/*
 * Binds hot items into cards whose cover size depends on the item type. Type 1 gets a square cover
 * plus a status overlay; every other type gets a wide, short cover with the overlay hidden. Cover
 * sizes are computed once in the constructor from the display metrics so that two columns fit the
 * screen width. Tapping a card builds an Intent from the item's schema through IntentUtils and
 * starts it when the Intent names a component.
 */
package com.solnotro.aifanyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basicinfo.BaseApplication;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.model.FocusModel;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.IntentUtils;

import java.util.ArrayList;

public class HotAdapter extends RecyclerView.Adapter<HotAdapter.ViewHolder> {

    public ArrayList<FocusModel> models;
    public String formatString;
    /**
     * Square and wide cover params. Each instance is shared by every cover view it is assigned to,
     * so editing one changes all of them.
     */
    public RelativeLayout.LayoutParams layoutParams,layoutParams2;
    public HotAdapter(ArrayList<FocusModel>models){
        final DisplayMetrics metrics = BaseApplication.getContext().getResources().getDisplayMetrics();
        // Half of the screen width minus 45dp of gaps, in pixels. At 1080 px and density 3 this is
        // (1080-135)/2 = 472.5, cast to 472.
        int width =(int)((metrics.widthPixels - 45 * metrics.density) / 2);
        layoutParams = new RelativeLayout.LayoutParams(width,width);
        // The wide cover keeps the same width with a height of 0.484 times that width: 472 * 0.484
        // = 228.4, truncated to 228.
        layoutParams2 = new RelativeLayout.LayoutParams(width,(int)(width * 0.484));
        this.models = models;
        formatString = BaseApplication.getContext().getString(R.string.article_date_format);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public TextView titleView,subTitleView;
        public RelativeLayout rl_hot_state;
        
        public ViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            subTitleView = view.findViewById(R.id.tv_desc);
            coverView = view.findViewById(R.id.iv_cover);
            rl_hot_state = view.findViewById(R.id.rl_hot_state);
        }
    }

    @Override
    public int getItemCount() {
        return models == null?0:models.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        FocusModel m = models.get(i);
        // Both branches set visibility and params because a recycled holder may arrive carrying
        // the other type's layout.
        if (m.getType() == 1){
            viewHolder.coverView.setLayoutParams(layoutParams);
            viewHolder.rl_hot_state.setVisibility(View.VISIBLE);
        }else {
            viewHolder.rl_hot_state.setVisibility(View.GONE);
            viewHolder.coverView.setLayoutParams(layoutParams2);
        }
        Glide.with(viewHolder.coverView).load(m.getCover())
                .apply(CommonUtils.getOptions())
                .into(viewHolder.coverView);
        viewHolder.titleView.setText(m.getTitle());
        // A null or empty description hides the subtitle. Otherwise the subtitle is made visible
        // again, since a previous bind may have hidden it.
        if (TextUtils.isEmpty(m.getDesc())) {
            viewHolder.subTitleView.setVisibility(View.GONE);
        } else{
            viewHolder.subTitleView.setVisibility(View.VISIBLE);
            viewHolder.subTitleView.setText(m.getDesc());
        }

        viewHolder.itemView.setOnClickListener(new ViewClickListener(viewHolder.itemView.getContext(),m));
    }

    class ViewClickListener implements View.OnClickListener{
        public Context mC;
        public FocusModel fM;
        public ViewClickListener(Context context,FocusModel fModel){
            this.mC = context;
            this.fM = fModel;
        }
        @Override
        public void onClick(View v) {
            // Nothing is launched without a context and a model.
            if (mC == null || fM == null){
                return;
            }

            Intent intent = IntentUtils.getIntent(mC,fM.getSchema());
            if (intent != null && intent.getComponent() != null){
                mC.startActivity(intent);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hot_item_layout,null);
        return new ViewHolder(view);
    }
}
