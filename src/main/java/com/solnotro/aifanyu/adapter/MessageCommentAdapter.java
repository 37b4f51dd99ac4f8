package com.solnotro.aifanyu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.model.MessageCommentModel;
import com.solnotro.aifanyu.model.MessageCommentMy;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.util.ArrayList;

/**
 * ListView adapter for comment messages: the commenter's avatar, nickname, time and comment, and
 * the user's own item it answers, as an image when my.type is 1 and as text otherwise.
 */
public class MessageCommentAdapter extends BaseAdapter {

    /**
     * Replace it through setValues() so that the list is redrawn.
     */
    public ArrayList<MessageCommentModel> values;

    @Override
    public int getCount() {
        return values == null ? 0 : values.size();
    }

    /**
     * Null for a position outside the list, such as the list header's shifted position.
     */
    @Override
    public Object getItem(int position) {
        if (values != null && position >= 0 && position < values.size()) {
            return values.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is only its position, not a stable item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled row is given; the tag carries the holder for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_comment, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // values is non-null here, because getCount() is 0 for a null list.
        MessageCommentModel value = values.get(position);
        Glide.with(holder.headface).load(value.getHeadaface()).apply(CommonUtils.getOptions()).into(holder.headface);
        holder.nick.setText(value.getNickname());
        holder.date.setText(value.getFormattime());
        holder.text.setText(value.getContent());
        MessageCommentMy my = value.getMy();
        // Both views get their visibility on every bind, since a recycled row may have shown the
        // other kind.
        if (my != null && my.getType() == 1) {
            holder.reply.setVisibility(View.GONE);
            holder.cover.setVisibility(View.VISIBLE);
            // For type 1, my.getText() holds an image address, not text.
            Glide.with(holder.cover).load(my.getText()).apply(CommonUtils.getOptions()).into(holder.cover);
        } else {
            holder.cover.setVisibility(View.GONE);
            holder.reply.setVisibility(View.VISIBLE);
            // A row without my shows an empty reply.
            holder.reply.setText(my == null ? "" : my.getText());
        }
        return convertView;
    }

    public void setValues(ArrayList<MessageCommentModel> values) {
        this.values = values;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView headface;
        public TextView nick;
        public TextView date;
        public TextView text;
        public ImageView cover;
        public TextView reply;

        public ViewHolder(View view) {
            headface = view.findViewById(R.id.iv_headface);
            nick = view.findViewById(R.id.item_comment_nick);
            date = view.findViewById(R.id.item_comment_date);
            text = view.findViewById(R.id.item_comment_text);
            cover = view.findViewById(R.id.item_comment_cover);
            reply = view.findViewById(R.id.item_comment_reply);
        }
    }
}
