/*
 * Fills a ListView-style list of comment rows, each showing an avatar, nickname, formatted time,
 * content and, when present, one quoted reply. Rows are inflated once and reused through a
 * ViewHolder stored as the view's tag. setValues swaps the whole list and triggers a redraw, and
 * getView reads that list by position on every bind.
 */
package com.solnotro.aifanyu.adapter;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import basicinfo.BaseApplication;
import basicinfo.utils.BaseUtils;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.model.CommentModel;
import com.solnotro.aifanyu.model.ReplyModel;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

    /**
     * Backing list; it may be null, in which case getCount reports zero rows.
     */
    public ArrayList<CommentModel>values;
    /**
     * Resolved once per adapter instance from the application context, so it does not depend on
     * which Activity hosts the list.
     */
    public int replayNickColor = ContextCompat.getColor(BaseApplication.getContext(),R.color.comment_nick_color);
    @Override
    public int getCount() {
        return values == null?0:values.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < values.size()){
            return values.get(position);
        }else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in its tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_layout,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommentModel model = values.get(position);
        Glide.with(holder.coverView).load(model.getHeadface()).apply(CommonUtils.getOptions())
                .into(holder.coverView);
        holder.nameView.setText(model.getNickname());
        holder.dateView.setText(model.getFormattime());
        holder.valueView.setText(model.getContent());
        ReplyModel replayM = model.getReply();
        // Visibility is set in both branches because the row may be recycled from a comment that
        // had the opposite reply state.
        if (replayM != null){
            holder.replyView.setVisibility(View.VISIBLE);
            String nick = replayM.getNickname() + " 回复：" + replayM.getContent();
            // Only the nickname prefix is styled: the span runs from 0 to the nickname's length.
            // For a three-character nickname, characters 0 to 2 get the reply color and the
            // separator and content keep the default style.
            SpannableString spannableString  = BaseUtils.setTextStyle(nick,0,replayM.getNickname().length(),
                     12, replayNickColor, Typeface.NORMAL);
            holder.replyView.setText(spannableString);
        } else {
            holder.replyView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Stores the passed list reference rather than a copy, so later edits to that list show up
     * after the next notify.
     */
    public void setValues(ArrayList<CommentModel>values){
        this.values = values;
        notifyDataSetChanged();
    }

    /**
     * Caches the five child views of one row so rebinding avoids repeated lookups.
     */
    class ViewHolder{
        public ImageView coverView;
        public TextView nameView;
        public TextView dateView;
        public TextView valueView;
        public TextView replyView;
        public ViewHolder(View view){
            coverView = view.findViewById(R.id.iv_avatar);
            nameView = view.findViewById(R.id.tv_name);
            dateView = view.findViewById(R.id.tv_date);
            valueView = view.findViewById(R.id.tv_value);
            replyView = view.findViewById(R.id.tv_reply);
        }
    }
}
