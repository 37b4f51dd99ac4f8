/*
 * Renders ProductModel entries as product cards with a cover, title, subtitle and price, plus a
 * sold-out overlay, an optional discount tag with a struck-through old price, and an optional
 * limited-stock progress bar. The constructor computes the cover and overlay sizes from the screen
 * width and resolves three colors once, and every holder reuses them. The host supplies data
 * through setValues and a tap callback through setItemViewClickListener, and must notify the
 * adapter itself because neither setter does. Because holders are recycled, onBindViewHolder sets
 * the visibility of each optional view on every branch it takes rather than relying on the layout
 * defaults.
 */
package com.solnotro.aifanyu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basicinfo.utils.BaseUtils;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.impl.OnItemViewClickListener;
import com.solnotro.aifanyu.model.ProductModel;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.util.ArrayList;

public class StarProductAdapter extends RecyclerView.Adapter<StarProductAdapter.ViewHolder> {

    public ArrayList<ProductModel> values;
    public OnItemViewClickListener<ProductModel> itemViewClickListener;

    /**
     * Shared by all holders; the cover and the sold-out overlay get the same width and height, so
     * the overlay covers the image exactly.
     */
    public RelativeLayout.LayoutParams coverParams;
    public FrameLayout.LayoutParams soldParams;

    public int priceColor, soldColor, titleColor;

    public StarProductAdapter(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = (int) ((dm.widthPixels - (47 * dm.density)) / 2 );
        // Example: 1080 px wide at density 3 gives a width of 469 px and a height of 473 px (469 *
        // 1.01, truncated).
        int height = (int) (width *1.01);
        coverParams = new RelativeLayout.LayoutParams(width, height);
        soldParams = new FrameLayout.LayoutParams(width, height);

        priceColor = ContextCompat.getColor(context, R.color.price_color);
        soldColor = ContextCompat.getColor(context, R.color.hint_text_color);
        titleColor = ContextCompat.getColor(context, R.color.public_title_color);
    }

    @Override
    public int getItemCount() {
        return values == null ? 0 : values.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_star_product, null);
        return new ViewHolder(view);
    }

    public void setItemViewClickListener(OnItemViewClickListener<ProductModel> itemViewClickListener){
        this.itemViewClickListener = itemViewClickListener;
    }

    public void setValues(ArrayList<ProductModel> values){
        this.values = values;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProductModel model = values.get(position);
        // A null entry hides the whole row instead of failing; its old contents stay in the views
        // but are not shown.
        if (model != null) {
            holder.itemView.setVisibility(View.VISIBLE);
            Glide.with(holder.coverView.getContext()).load(model.getCover()).apply(CommonUtils.getOptions()).into(holder.coverView);
            holder.descView.setText(model.getSub_title());
            holder.titleView.setText(model.getTitle());
            holder.itemView.setOnClickListener(new ViewClickListener(model, position));
            String pre = model.getPrice();
            // Two literal price labels are shown as they are, and any other price gets " 元"
            // appended, so "9.9" becomes "9.9 元". getPrice must be non-null here.
            if (!model.getPrice().equals("免费") && !model.getPrice().equals("去制作")){
                pre += " 元";
            }
            // A forsale value of 0 marks the item as not for sale. The overlay appears, the
            // discount tag and old price are hidden, and the title and price switch to the hint
            // color.
            if (model.getForsale() == 0) {
                holder.soldView.setVisibility(View.VISIBLE);
                holder.tv_discount_flag.setVisibility(View.GONE);
                holder.tv_star_product_old_price.setVisibility(View.GONE);
                holder.titleView.setTextColor(soldColor);
                // The range passed is 0 to the raw price length, which leaves the appended suffix
                // outside it; for "9.9 元" that is the first 3 characters.
                holder.priceView.setText(BaseUtils.setTextStyle(pre, 0, model.getPrice().length(), 18, soldColor, Typeface.NORMAL));
            } else {
                // The title color is reset here because a recycled holder may still carry the grey
                // from a sold-out item.
                holder.titleView.setTextColor(titleColor);
                holder.priceView.setText(BaseUtils.setTextStyle(pre, 0, model.getPrice().length(), 18, priceColor, Typeface.NORMAL));
                holder.soldView.setVisibility(View.GONE);

                // An empty market price means no discount, so the tag and old price are hidden;
                // getMarketprice must be non-null.
                if(model.getMarketprice().equals("")){
                    holder.tv_discount_flag.setVisibility(View.GONE);
                    holder.tv_star_product_old_price.setVisibility(View.GONE);
                }else {
                    holder.tv_discount_flag.setText(model.getTag());
                    holder.tv_discount_flag.setVisibility(View.VISIBLE);
                    // The strike-through flag stays on the view across binds, but that view is
                    // hidden on every branch that has no old price.
                    holder.tv_star_product_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tv_star_product_old_price.setText(model.getMarketprice() + " 元");
                    holder.tv_star_product_old_price.setVisibility(View.VISIBLE);
                }
            }

            //限量秒杀显示逻辑
            if (model.getStock_total() > 0){
                holder.tv_limited_tag.setText(model.getLabel());
                holder.tv_limited_tag.setVisibility(View.VISIBLE);
                holder.pb_limited.setMax(model.getStock_total());
                // Progress is capped at the stock total: with 100 in stock and 120 sold the bar
                // shows 100, and with 30 sold it shows 30.
                if (model.getSale() >= model.getStock_total()){
                    holder.pb_limited.setProgress(model.getStock_total());
                }else {
                    holder.pb_limited.setProgress(model.getSale());
                }
                holder.tv_remainder.setText(model.getStock_tips());
                holder.ll_progress_limited.setVisibility(View.VISIBLE);
            }else{
                holder.tv_limited_tag.setVisibility(View.GONE);
                holder.ll_progress_limited.setVisibility(View.GONE);
            }
        }else {
            holder.itemView.setVisibility(View.GONE);
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public TextView descView, priceView, titleView, tv_limited_tag, tv_remainder, tv_discount_flag, tv_star_product_old_price;
        public FrameLayout soldView;
        //限量秒杀的进度条
        public ProgressBar pb_limited;
        //限量秒杀的总布局，包括进度条和下面的文字
        public LinearLayout ll_progress_limited;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_star_product);
            descView = itemView.findViewById(R.id.tv_star_product_desc);
            titleView = itemView.findViewById(R.id.tv_stay_product_title);
            priceView = itemView.findViewById(R.id.tv_star_product_price);
            soldView = itemView.findViewById(R.id.fl_star_product_sold);
            //限量抢购的优惠标签
            tv_discount_flag = itemView.findViewById(R.id.tv_discount_flag);
            //限量抢购的老的价格展示
            tv_star_product_old_price =itemView.findViewById(R.id.tv_star_product_old_price);
            //限量秒杀的标签
            tv_limited_tag = itemView.findViewById(R.id.tv_limited_tag);
            ll_progress_limited = itemView.findViewById(R.id.ll_progress_limited);
            pb_limited = itemView.findViewById(R.id.pb_limited);
            tv_remainder = itemView.findViewById(R.id.tv_remainder);
            // Sizes are applied once per holder, since they depend only on the screen and not on
            // the item.
            coverView.setLayoutParams(coverParams);
            soldView.setLayoutParams(soldParams);
        }
    }

    class ViewClickListener implements View.OnClickListener {

        public ProductModel model;
        public int position;

        public ViewClickListener(ProductModel model,int position) {
            this.model = model;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (itemViewClickListener != null){
                itemViewClickListener.onItemViewClick(model, position);
            }
        }
    }
}
