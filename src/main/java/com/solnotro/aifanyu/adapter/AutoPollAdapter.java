/*
 * Feeds an endlessly scrolling list of comments, each row showing the comment text and the
 * author's head image. It reports Integer.MAX_VALUE rows whenever a list is set and maps each
 * position back into the real list with a modulo, so the comments repeat in a cycle. setData swaps
 * the list and refreshes the view.
 */
package com.solnotro.aifanyu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.model.CommentModel;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 自动轮播列表的适配器
 */

public class AutoPollAdapter extends android.support.v7.widget.RecyclerView.Adapter<AutoPollAdapter.ViewHolder> {

    public ArrayList<CommentModel> mData;
    public Context mContext;

    public AutoPollAdapter(Context mContext,ArrayList<CommentModel> mData) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // A non-null list reports Integer.MAX_VALUE rows even when it is empty. In that case
        // onBindViewHolder leaves every row unfilled.
        return mData == null ? 0 : Integer.MAX_VALUE;
    }

    public void setData(ArrayList<CommentModel> mData){
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(mData!=null && !mData.isEmpty()){
            // Wraps the position: with 3 comments, position 7 shows comment 7 % 3 = 1.
            CommentModel model = mData.get(position % mData.size());
            holder.tv.setText(model.getContent());
            Glide.with(holder.cover)
                    .load(model.getHeadface())
                    .apply(CommonUtils.getOptions()).into(holder.cover);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_auto_poll,null);
        return new ViewHolder(view);
    }

    class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

        public TextView tv;
        public ImageView cover;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.item_autopoll_tv);
            cover = itemView.findViewById(R.id.item_autopoll_cover);
        }
    }

}
