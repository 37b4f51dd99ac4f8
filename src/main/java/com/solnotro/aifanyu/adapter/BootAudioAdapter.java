/*
 * Lists startup audio choices, each with a cover image and a title, and puts a check mark on the
 * one whose id matches selectSoundID. A tap moves the selection to that audio and redraws all rows
 * if the id changed. It then passes the audio to BootAudioActivity.updateBootAudio.
 * setSelectSoundID sets the starting choice, and setModels replaces the list without notifying.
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

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.BootAudioActivity;
import com.solnotro.aifanyu.model.BootAudioModel;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.util.ArrayList;

public class BootAudioAdapter extends RecyclerView.Adapter<BootAudioAdapter.ViewHolder> {
    public ArrayList<BootAudioModel> models;
    /**
     * Id of the checked audio. It starts at 0, so an audio with id 0 shows as checked until
     * another id is set.
     */
    public int selectSoundID = 0;

    public BootAudioAdapter(ArrayList<BootAudioModel> models) {
        this.models = models;
    }

    public BootAudioAdapter() {
    }

    public void setModels(ArrayList<BootAudioModel> models) {
        this.models = models;
    }

    public void setSelectSoundID(int soundID) {
        this.selectSoundID = soundID;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_boot_audio, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final BootAudioModel model = models.get(i);
        Glide.with(viewHolder.iv_boot_audio)
                .load(model.getCover())
                .apply(CommonUtils.getOptions())
                .into(viewHolder.iv_boot_audio);
        viewHolder.tv_boot_audio_name.setText(model.getTitle());

        // Both branches set visibility so a recycled row drops a check left over from another
        // audio.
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

        public ImageView iv_boot_audio;
        public TextView tv_boot_audio_name;
        public ImageView iv_select;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_boot_audio = (ImageView) itemView.findViewById(R.id.iv_boot_audio);
            tv_boot_audio_name = (TextView) itemView.findViewById(R.id.tv_boot_audio_name);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    class ViewClickListener implements View.OnClickListener {
        public Context context;
        public BootAudioModel m;
        public int position;

        public ViewClickListener(int position, BootAudioModel m, Context context) {
            this.position = position;
            this.m = m;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if (context != null && m != null) {

                // Only the redraw depends on the id changing. The activity is called on every tap,
                // including a tap on the audio that is already selected.
                if (selectSoundID != m.getId()) {
                    selectSoundID = m.getId();
                    notifyDataSetChanged();
                }
                ((BootAudioActivity) context).updateBootAudio(m);

            }
        }
    }
}
