/*
 * Shows a list of alarm clocks in a RecyclerView. Each row has a cover image, the time as a
 * two-digit hour and minute, a summary of the alarm's days, a sound name and an on/off switch.
 * Rows report back to the host by casting a Context to AlarmClockActivity: a switch change goes to
 * onOffChanged, a tap goes to toDetail and a long press goes to delete, each with that row's
 * entity. The day label comes from setDayText, which reads string resources from mContext, and
 * only the Context constructor sets that field.
 */
package com.solnotro.aifanyu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.AlarmClockActivity;
import com.solnotro.aifanyu.greendao.AlarmClockEntity;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.util.ArrayList;

public class AlarmClockAdapter extends RecyclerView.Adapter<AlarmClockAdapter.ViewHolder> {

    /**
     * Host activity. The switch listener casts it to AlarmClockActivity and setDayText uses it for
     * resources; the list-taking constructor leaves it null.
     */
    public Context mContext;
    public ArrayList<AlarmClockEntity> models;
    public int showLine = 0;

    /**
     * Only stores the reference and makes no notify call, so the rows keep their old content until
     * the caller triggers a refresh.
     */
    public void setModels(ArrayList<AlarmClockEntity> models) {
        this.models = models;

    }

    public void setShowLine(int showLine) {
        this.showLine = showLine;
    }

    public AlarmClockAdapter(ArrayList<AlarmClockEntity> models) {
        this.models = models;
    }

    public AlarmClockAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alarm_clock, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The entity is final so the anonymous switch listener can capture it; a toggle writes
        // into this same object.
        final AlarmClockEntity model = models.get(i);
        Glide.with(viewHolder.item_alarm_clock_cover)
                .load(model.getImage())
                .apply(CommonUtils.getOptions())
                .into(viewHolder.item_alarm_clock_cover);

        // Values below 10 get a leading zero, so hour 7 and minute 5 become "07 ：05", with a space
        // before the full-width colon.
        String hour = "" + model.getHour();
        String minute = "" + model.getMinute();
        if (model.getHour() < 10) {
            hour = "0" + model.getHour();
        }
        if (model.getMinute() < 10) {
            minute = "0" + model.getMinute();
        }
        viewHolder.tv_time.setText(hour + " ：" + minute);
        // The switch is set before its new listener is attached. On a recycled row the previous
        // listener is removed first, so setting it does not fire for the earlier row's model.
        viewHolder.switch_on_off.setOnCheckedChangeListener(null);
        if (model.getOnOff()) {
            viewHolder.switch_on_off.setChecked(true);
        } else {
            viewHolder.switch_on_off.setChecked(false);
        }
        viewHolder.switch_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The entity is updated before the activity is told, so onOffChanged receives the
                // new on/off state.
                model.setOnOff(isChecked);
                ((AlarmClockActivity) mContext).onOffChanged(model);
            }
        });

        viewHolder.tv_day.setText(setDayText(model.getDay()));
        viewHolder.tv_sound_name.setText(model.getSoundName());
        // Both listeners get the item view's own context rather than mContext, and each casts it
        // to AlarmClockActivity when fired.
        viewHolder.itemView.setOnClickListener(new ViewClickListener(model, viewHolder.itemView.getContext()));
        viewHolder.itemView.setOnLongClickListener(new ViewLongClickListener(model, viewHolder.itemView.getContext()));

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never runs before data is supplied.
        return models == null ? 0 : models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView item_alarm_clock_cover;
        public TextView tv_time;
        public Switch switch_on_off;
        public TextView tv_day;
        public TextView tv_sound_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_alarm_clock_cover = itemView.findViewById(R.id.item_alarm_clock_cover);
            tv_time = itemView.findViewById(R.id.tv_time);
            switch_on_off = itemView.findViewById(R.id.switch_on_off);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_sound_name = itemView.findViewById(R.id.tv_sound_name);
        }
    }

    /**
     * Holds one row's entity and opens its detail through the activity; it does nothing when
     * either the context or the entity is null.
     */
    class ViewClickListener implements View.OnClickListener {
        public Context context;
        public AlarmClockEntity m;

        public ViewClickListener(AlarmClockEntity m, Context context) {
            this.m = m;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if (context != null && m != null) {
                ((AlarmClockActivity) context).toDetail(m);
            }
        }
    }

    class ViewLongClickListener implements View.OnLongClickListener {
        public Context context;
        public AlarmClockEntity m;

        public ViewLongClickListener(AlarmClockEntity m, Context context) {
            this.m = m;
            this.context = context;
        }

        @Override
        public boolean onLongClick(View v) {
            // The long press is always consumed, so no click follows it; with a context and model it
            // asks to delete the clock.
            if (context == null || m == null) {
                return true;
            } else {
                ((AlarmClockActivity) context).delete(m);
            }
            return true;
        }
    }

    /**
     * Turns a string of Chinese weekday characters into a label by checking which characters it
     * contains, so order and separators do not matter. All seven days give daySelect, and Monday
     * to Friday with no weekend day give dayWork. Saturday and Sunday with no weekday give dayAll,
     * and any other mix is returned as given. For example, "一二三四五" becomes dayWork and "一三六日"
     * stays "一三六日".
     */
    private String setDayText(String datas) {

        String result = datas;

        // Monday through Friday all present: a partial weekend keeps the raw text.
        if (datas.contains("一") && datas.contains("二") && datas.contains("三") && datas.contains("四") && datas.contains("五")) {
            if (datas.contains("六") && datas.contains("日")) {
                result = mContext.getResources().getString(R.string.daySelect);
            } else if (datas.contains("六") || datas.contains("日")) {
                result = datas;
            } else {
                result = mContext.getResources().getString(R.string.dayWork);
            }
        }

        // This check runs after the first and can overwrite its result. When both fire, as with
        // all seven days, both choose daySelect.
        if (datas.contains("六") && datas.contains("日")) {
            if (datas.contains("一") && datas.contains("二") && datas.contains("三") && datas.contains("四") && datas.contains("五")) {
                result = mContext.getResources().getString(R.string.daySelect);
            } else if (datas.contains("一") || datas.contains("二") || datas.contains("三") || datas.contains("四") || datas.contains("五")) {
                result = datas;
            } else {
                result = mContext.getResources().getString(R.string.dayAll);
            }
        }

        return result;

    }
}
