/*
 * Lists alarm sounds, each with a title, a payment mark for sounds that are not free, and a check
 * mark on the selected one. The selection is tracked by id in selectSoundID rather than by a flag
 * on each model. setSelectSoundID sets it from outside. A tap on a different sound changes the id,
 * tells AlarmClockSetSoundActivity through updateSelect and redraws all rows, which moves the
 * check mark.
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
import com.solnotro.aifanyu.activity.set.AlarmClockSetSoundActivity;
import com.solnotro.aifanyu.model.AlarmClockSound;

import java.util.ArrayList;

public class AlarmClockSetSoundAdapter extends RecyclerView.Adapter<AlarmClockSetSoundAdapter.ViewHolder> {
    public ArrayList<AlarmClockSound> models;
    /**
     * Id of the checked sound. It starts at 0, so a sound with id 0 shows as checked until another
     * id is set.
     */
    public int selectSoundID = 0;

    public AlarmClockSetSoundAdapter(ArrayList<AlarmClockSound> models) {
        this.models = models;
    }

    public AlarmClockSetSoundAdapter() {
    }

    public void setModels(ArrayList<AlarmClockSound> models) {
        this.models = models;
    }

    public void setSelectSoundID(int soundID) {
        this.selectSoundID = soundID;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alarm_clock_set_sound, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final AlarmClockSound model = models.get(i);
        viewHolder.tv_sound_name.setText(model.getTitle());
        // An isfree of 0 shows the payment mark and 1 hides it; any other value leaves the mark as
        // the recycled row had it.
        if (model.getIsfree() == 0) {
            viewHolder.iv_payment.setVisibility(View.VISIBLE);
        } else if (model.getIsfree() == 1) {
            viewHolder.iv_payment.setVisibility(View.GONE);
        }

        // Every row whose id equals selectSoundID shows the check and every other row hides it.
        if (selectSoundID == model.getId()) {
            viewHolder.iv_select.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_select.setVisibility(View.GONE);
        }


        viewHolder.itemView.setOnClickListener(new ViewClickListener(i, model, viewHolder.itemView.getContext()));
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_sound_name;
        public ImageView iv_payment;
        public ImageView iv_select;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_sound_name = (TextView) itemView.findViewById(R.id.tv_sound_name);
            iv_payment = (ImageView) itemView.findViewById(R.id.iv_payment);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    class ViewClickListener implements View.OnClickListener {
        public Context context;
        public AlarmClockSound m;
        public int position;

        public ViewClickListener(int position, AlarmClockSound m, Context context) {
            this.position = position;
            this.m = m;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if (context != null && m != null) {
                // Tapping the sound that is already selected does nothing, so the activity is not
                // told about the same choice twice.
                if (selectSoundID != m.getId()) {
                    selectSoundID = m.getId();
                    ((AlarmClockSetSoundActivity) context).updateSelect(m);
                    // The activity is told first, then every row is redrawn, which clears the
                    // check from the previously selected sound.
                    notifyDataSetChanged();
                }

            }
        }
    }
}
