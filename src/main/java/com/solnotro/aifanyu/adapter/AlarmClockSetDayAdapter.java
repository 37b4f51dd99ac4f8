/*
 * Lists weekday choices for an alarm, showing each day's name with a check mark when its bean is
 * selected. A tap flips the bean's select flag in the shared list and redraws every row. It then
 * passes the whole list to AlarmClockSetDayActivity.updateDays, so the activity sees the selection
 * as it is after the change. setModels stores the list reference without notifying.
 */
package com.solnotro.aifanyu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.AlarmClockSetDayActivity;
import com.solnotro.aifanyu.model.AlarmClockDayBean;

import java.util.ArrayList;

public class AlarmClockSetDayAdapter extends RecyclerView.Adapter<AlarmClockSetDayAdapter.ViewHolder> {
    public ArrayList<AlarmClockDayBean> models;

    public void setModels(ArrayList<AlarmClockDayBean> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alarm_clock_set_day, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final AlarmClockDayBean model = models.get(i);
        viewHolder.tv_day.setText(model.getDay());
        // Both branches set visibility because a recycled row may still show the check of the day
        // it showed before.
        if (model.isSelect()){
            viewHolder.iv_get.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iv_get.setVisibility(View.GONE);
        }
        // The position is captured at bind time. The click edits models.get(position), which is
        // the bound bean only while the list is not replaced or reordered after binding.
        viewHolder.itemView.setOnClickListener(new ViewClickListener(i,model,viewHolder.itemView.getContext()));
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_day;
        public ImageView iv_get;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            iv_get = (ImageView) itemView.findViewById(R.id.iv_get);
        }
    }
    class ViewClickListener implements View.OnClickListener {
        public Context context;
        public AlarmClockDayBean m;
        public int position;

        public ViewClickListener(int position,AlarmClockDayBean m, Context context) {
            this.position = position;
            this.m = m;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if (context != null && m != null) {
                // Flips the flag: tapping a checked Monday clears it, and tapping it again checks
                // it.
                if (m.isSelect()){
                    models.get(position).setSelect(false);
                }else {
                    models.get(position).setSelect(true);
                }
                // A full refresh redraws this row's check mark. The activity then receives the
                // adapter's own list object, which holds the toggled bean.
                notifyDataSetChanged();
                ((AlarmClockSetDayActivity) context).updateDays(models);
            }
        }
    }
}
