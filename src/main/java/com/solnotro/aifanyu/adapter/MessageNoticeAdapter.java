package com.solnotro.aifanyu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.model.MessageNoticeModel;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.util.ArrayList;

/**
 * ListView adapter for notice messages: avatar, text and time per row.
 */
public class MessageNoticeAdapter extends BaseAdapter {

    /**
     * Replace it through setValues() so that the list is redrawn.
     */
    public ArrayList<MessageNoticeModel> values;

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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_notice, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // values is non-null here, because getCount() is 0 for a null list.
        MessageNoticeModel value = values.get(position);
        Glide.with(holder.headface).load(value.getHeadface()).apply(CommonUtils.getOptions()).into(holder.headface);
        holder.text.setText(value.getText());
        holder.time.setText(value.getFormattime());
        return convertView;
    }

    public void setValues(ArrayList<MessageNoticeModel> values) {
        // Replaces the list and redraws at once.
        this.values = values;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView headface;
        public TextView text;
        public TextView time;

        public ViewHolder(View view) {
            headface = view.findViewById(R.id.iv_headface);
            text = view.findViewById(R.id.tv_content);
            time = view.findViewById(R.id.tv_time);
        }
    }
}
