package com.solnotro.aifanyu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.model.MenuBean;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.util.ArrayList;

/**
 * ListView adapter for the server-built menu of the Mine tab: icon and title per row.
 */
public class MineMenuAdapter extends BaseAdapter {

    /**
     * Replace it through setValues() so that the list is redrawn.
     */
    public ArrayList<MenuBean> values;

    @Override
    public int getCount() {
        return values == null ? 0 : values.size();
    }

    /**
     * Null for a position outside the list, such as a header row's shifted position.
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_menu, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // values is non-null here, because getCount() is 0 for a null list.
        MenuBean value = values.get(position);
        Glide.with(holder.icon).load(value.getIcon()).apply(CommonUtils.getOptions()).into(holder.icon);
        holder.title.setText(value.getTitle());
        return convertView;
    }

    public void setValues(ArrayList<MenuBean> values) {
        // Replaces the list and redraws at once.
        this.values = values;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView icon;
        public TextView title;

        public ViewHolder(View view) {
            icon = view.findViewById(R.id.item_mine_menu_icon);
            title = view.findViewById(R.id.item_mine_menu_text);
        }
    }
}
