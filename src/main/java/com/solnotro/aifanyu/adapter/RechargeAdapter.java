/*
 * Shows purchasable recharge amounts as equal-size tiles in a RecyclerView, marks one tile as
 * selected and reports taps to an optional listener. The constructor reads the unit label from
 * shared preferences and builds one LayoutParams object that every ViewHolder applies to its item
 * view, so all tiles share one size. onBindViewHolder styles the amount and price text through
 * BaseUtils.setTextStyle and sets each tile's selected state from selectedIndex. setSelection
 * redraws every tile, while setValues only stores the list.
 */
package com.solnotro.aifanyu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import basicinfo.utils.BaseUtils;
import basicinfo.utils.ScreenUtils;
import basicinfo.utils.SharedPreferencesUtils;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.impl.OnItemViewClickListener;
import com.solnotro.aifanyu.model.RechargeModel;
import com.solnotro.aifanyu.utils.Constant;

import java.util.ArrayList;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.ViewHolder> {
    public ArrayList<RechargeModel> values;
    public String unit = "";
    /**
     * Position drawn as selected; it starts at 0, so the first tile is selected until setSelection
     * is called.
     */
    public int selectedIndex;
    public OnItemViewClickListener<RechargeModel> itemViewClickListener;
    public RecyclerView.LayoutParams params;

    public RechargeAdapter() {
        unit = SharedPreferencesUtils.getUtils().getString(Constant.INSTANCE.getUNIT());
        // The screen width less 70dp is split into three columns, and the height is 0.96 of the
        // width; for a 1080px screen where dip2px returns 210, width = (1080 - 210) / 3 = 290 and
        // height = (int) (290 * 0.96) = 278.
        int width = (ScreenUtils.screenWidth() - ScreenUtils.dip2px(70.0F)) / 3;
        params = new RecyclerView.LayoutParams(width, (int) (width * 0.96));
    }

    @Override
    public int getItemCount() {
        return values == null ? 0 : values.size();
    }

    public void setItemViewClickListener(OnItemViewClickListener<RechargeModel> itemViewClickListener) {
        this.itemViewClickListener = itemViewClickListener;
    }

    public void setSelection(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redraws every tile so that the old selection is cleared and the new one is drawn in a
        // single pass.
        notifyDataSetChanged();
    }

    public void setValues(ArrayList<RechargeModel> values) {
        this.values = values;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RechargeModel model = values.get(position);
        // Called for every position, with false for all but the selected one, so recycled tiles do
        // not keep a stale selected state.
        holder.itemView.setSelected(selectedIndex == position);

        String showMsg = model.getNum() + unit;
        int color = ContextCompat.getColor(holder.itemView.getContext(), R.color.colorMineText);
        // Only the number part, characters 0 to getNum().length(), gets size 16 and colorMineText;
        // for a number "100" only the first three characters of showMsg are styled and the unit
        // after them is left alone.
        holder.showView.setText(BaseUtils.setTextStyle(showMsg, 0, model.getNum().length(), 16, color, Typeface.NORMAL));

        String priceMsg = "¥" + model.getPrice();
        int priceColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.colorWhite);
        // Only the first character, the currency sign, gets size 14 and the white colour.
        holder.priceView.setText(BaseUtils.setTextStyle(priceMsg, 0, 1, 14, priceColor, Typeface.NORMAL));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemViewClickListener != null) {
                    // Passes the model together with the position captured when this holder was
                    // bound.
                    itemViewClickListener.onItemViewClick(model, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout carries no parent LayoutParams; the shared
        // params set in ViewHolder supply the tile size.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_item, null);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView showView;
        public TextView priceView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.item_recharge_price);
            showView = itemView.findViewById(R.id.item_recharge_desc);
            // Every holder reuses the single LayoutParams object built in the constructor.
            itemView.setLayoutParams(params);
        }
    }
}
