/*
 * Lays out FocusModel entries as two-column cards, sized once from the screen width, and passes
 * taps to an OnItemViewClickListener. The host sets the data with setValues and the listener with
 * setItemViewClickListener. Neither setter refreshes the list, so the host must notify the adapter
 * after changing values. onBindViewHolder picks between a titled card and a plain image based on
 * the model's layout string, switching the visibility of cv_star and iv_more so a recycled holder
 * shows only the right one.
 */
package com.solnotro.aifanyu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.impl.OnItemViewClickListener;
import com.solnotro.aifanyu.model.FocusModel;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.util.ArrayList;

public class StarAdapter extends RecyclerView.Adapter<StarAdapter.ViewHolder> {

    public ArrayList<FocusModel> values;
    public OnItemViewClickListener<FocusModel> itemViewClickListener;

    /**
     * Built once in the constructor and shared by every holder, so all cards have the same size.
     */
    public RecyclerView.LayoutParams params;
    public FrameLayout.LayoutParams coverParams;

    public StarAdapter(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a 1080 px wide screen at density 3 gives (1080 - 141) / 2 = 469 px per card;
        // the card is then 628 px tall (469 * 1.34, truncated) and the cover a 469 px square
        // pinned to the top.
        int width = (int) ((dm.widthPixels - (47 * dm.density)) / 2 );// 间距   + 高度
        params = new RecyclerView.LayoutParams(width,(int)(width * 1.34));
        coverParams = new FrameLayout.LayoutParams(width,width);
        coverParams.gravity = Gravity.TOP;
    }

    @Override
    public int getItemCount() {
        return values == null ? 0 : values.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is not passed, so the XML root params are dropped; the holder constructor
        // sets the params itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_star, null);
        return new ViewHolder(view);
    }

    public void setItemViewClickListener(OnItemViewClickListener<FocusModel> itemViewClickListener){
        this.itemViewClickListener = itemViewClickListener;
    }

    public void setValues(ArrayList<FocusModel> values){
        this.values = values;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FocusModel model = values.get(position);
        // The layout string must be non-null. Any value other than "default" or "image" changes no
        // view, so the holder keeps what its last bind set.
        if (model.getLayout().equals("default")){
            Glide.with(holder.coverView.getContext()).load(model.getCover()).apply(CommonUtils.getOptions()).into(holder.coverView);
            holder.numberView.setText(model.getSub_title());
            holder.titleView.setText(model.getTitle());
            // The position captured here is the one at bind time, and it is what the listener
            // receives.
            holder.itemView.setOnClickListener(new ViewClickListener(model, position));

            holder.cv_star.setVisibility(View.VISIBLE);
            holder.iv_more.setVisibility(View.GONE);
        }else if (model.getLayout().equals("image")){
            // Image items draw the cover into iv_more and take no click, also in a holder recycled
            // from an earlier card.
            holder.itemView.setOnClickListener(null);
            Glide.with(holder.coverView.getContext()).load(model.getCover()).apply(CommonUtils.getOptions()).into(holder.iv_more);
            holder.cv_star.setVisibility(View.GONE);
            holder.iv_more.setVisibility(View.VISIBLE);
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public TextView numberView, titleView;
        public ImageView iv_more;
        public CardView cv_star;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setLayoutParams(params);
            cv_star = itemView.findViewById(R.id.cv_star);
            coverView = itemView.findViewById(R.id.iv_star);
            numberView = itemView.findViewById(R.id.tv_star_num);
            titleView = itemView.findViewById(R.id.tv_star_desc);
            coverView.setLayoutParams(coverParams);
            iv_more = itemView.findViewById(R.id.iv_more);
        }
    }

    class ViewClickListener implements View.OnClickListener {

        public FocusModel model;
        public int position;

        public ViewClickListener(FocusModel model,int position) {
            this.model = model;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps made before a listener is set are ignored.
            if (itemViewClickListener != null){
                itemViewClickListener.onItemViewClick(model, position);
            }
        }
    }
}
