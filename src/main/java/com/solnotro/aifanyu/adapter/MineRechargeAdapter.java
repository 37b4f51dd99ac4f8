/*
 * Shows a list of paid orders: each row inflates recharge_list_item once, keeps its child views in
 * a ViewHolder stored as the row's tag, and on every bind fills in the title, payment time, shared
 * unit label and fee. The unit label is read from shared preferences only in the constructor, so a
 * later change to the stored value appears only in a newly built adapter. Callers supply the rows
 * through setValues, which also redraws the list.
 */
package com.solnotro.aifanyu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import basicinfo.utils.SharedPreferencesUtils;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.model.OrderModel;
import com.solnotro.aifanyu.utils.Constant;

import java.util.ArrayList;

public class MineRechargeAdapter extends BaseAdapter {
    /**
     * Rows to show; may stay null until setValues is called, and getCount then reports 0.
     */
    public ArrayList<OrderModel> values;
    public String unit = "";

    public MineRechargeAdapter() {
        // Read once here and reused by every row, rather than looked up on each getView call.
        unit = SharedPreferencesUtils.getUtils().getString(Constant.INSTANCE.getUNIT());
    }

    @Override
    public int getCount() {
        return values == null ? 0 : values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a fresh row; otherwise the recycled row already carries its
        // ViewHolder as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderModel model = values.get(position);
        viewHolder.title.setText(model.getTitle());
        viewHolder.unit.setText(unit);//计费单位
        viewHolder.dateV.setText(model.getPaytime());//计费时间
        // The fee is prefixed with a plus sign, so a fee of 30 shows as "+30".
        viewHolder.price.setText("+" + model.getFee());//计费价格

        return convertView;
    }

    /**
     * Finds each child view once per inflated row, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    class ViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView dateV;
        public TextView unit;
        public TextView price;

        public ViewHolder(View convertView) {
            cover = convertView.findViewById(R.id.item_recharge_cover);
            title = convertView.findViewById(R.id.item_recharge_title);
            dateV = convertView.findViewById(R.id.item_recharge_date);
            unit = convertView.findViewById(R.id.item_recharge_unit);
            price = convertView.findViewById(R.id.item_recharge_sprice);
        }
    }

    public void setValues(ArrayList<OrderModel> values) {
        this.values = values;
        // Replacing the list alone would not redraw the rows, so the ListView is notified here.
        notifyDataSetChanged();
    }
}
