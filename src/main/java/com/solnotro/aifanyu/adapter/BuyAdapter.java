/*
 * Backs a ListView of orders, showing each order's cover, title, creation time, quantity, status
 * label, fee and a currency unit. The unit is read from SharedPreferencesUtils once, in the
 * constructor, under the key from Constant, so a later change to it shows only in adapters built
 * afterwards. Rows are recycled through the convertView tag, which holds a ViewHolder for that
 * row's views. setValues replaces the list and refreshes the view.
 */
package com.solnotro.aifanyu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import basicinfo.utils.SharedPreferencesUtils;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.model.OrderModel;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.Constant;

import java.util.ArrayList;

public class BuyAdapter extends BaseAdapter {

    public ArrayList<OrderModel> values;
    public String unit = "";

    public BuyAdapter() {
        unit = SharedPreferencesUtils.getUtils().getString(Constant.INSTANCE.getUNIT());    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list stays empty until setValues supplies data.
        return values == null ? 0 : values.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list returns null instead of throwing.
        if(position >= 0 && position < values.size()){
            return values.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use the row is inflated and its holder is stored as the tag. A recycled view
        // gets its holder back from the tag, so the findViewById lookups happen once per view.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderModel value = values.get(position);
        holder.title.setText(value.getTitle());
        holder.dateView.setText(value.getCreatetime());
        Glide.with(holder.cover)
                .load(value.getCover())
                .apply(CommonUtils.getOptions()).into(holder.cover);
        // The quantity gets an "x" prefix, so 3 shows as "x3".
        holder.numberView.setText("x"+value.getBuy_num());
        holder.stateView.setText(value.getStatus_label());
        holder.price.setText(value.getFee());
        holder.unit.setText(unit);
        holder.show.setText(R.string.wht_other_money);

        return convertView;


    }

    public void setValues(ArrayList<OrderModel> values) {
        this.values = values;
        notifyDataSetChanged();
    }

    class ViewHolder{
        public ViewHolder(View view){
            cover = view.findViewById(R.id.item_buy_cover);
            price = view.findViewById(R.id.item_buy_price);
            title = view.findViewById(R.id.item_buy_title);
            dateView = view.findViewById(R.id.item_buy_date);
            stateView = view.findViewById(R.id.item_buy_state);
            numberView = view.findViewById(R.id.item_buy_number);
            unit = view.findViewById(R.id.item_buy_unit);
            show = view.findViewById(R.id.item_buy_show);
        }

        public ImageView cover;
        public TextView title;
        public TextView dateView;
        public TextView stateView;
        public TextView numberView;
        public TextView price;
        public TextView unit;
        public TextView show;


    }
}
