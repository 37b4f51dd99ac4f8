/*
 * Lists alarm-clock sounds in a RecyclerView and drives playback through the hosting
 * MySoundActivity. The field position marks the one expanded row, which shows the play icon and
 * the extra-actions layout, and isPlaying chooses between the play and pause images. A row tap
 * either toggles play and pause on the expanded row or makes another row current and asks the
 * activity to play its audio, while the two buttons ask the activity to set an alarm or to
 * download the sound. The click handlers cast mContext to MySoundActivity, so the adapter must be
 * built with that activity as its context.
 */
package com.solnotro.aifanyu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.MySoundActivity;
import com.solnotro.aifanyu.model.AlarmClockSound;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.util.ArrayList;

public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.ViewHolder> {

    public Context mContext;
    public boolean isPlaying = false;
    public ArrayList<AlarmClockSound> models;
    /**
     * Index of the expanded row; -1 means no row is expanded.
     */
    public int position = -1;

    public SoundAdapter(Context context) {
        mContext = context;
    }

    public SoundAdapter(ArrayList<AlarmClockSound> models) {

        this.models = models;

    }

    public void setModels(ArrayList<AlarmClockSound> models) {
        this.models = models;
    }

    /**
     * The setters below only store values; rows reflect them after the adapter is next notified.
     */
    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int index) {
        // Declared final so that the click listeners capture this row's model.
        final AlarmClockSound model = models.get(index);
        Glide.with(mContext).load(model.getCover()).apply(CommonUtils.getOptions()).into(viewHolder.iv_headface);
        viewHolder.tv_sound_name.setText(model.getRing_title());
        viewHolder.tv_name.setText(model.getSub_title());
        // Only the row at position shows the extra layout and the play icon; every other row hides
        // both, which also resets recycled rows.
        if (index == position) {
            viewHolder.ll_more.setVisibility(View.VISIBLE);
            viewHolder.iv_sound_play.setVisibility(View.VISIBLE);
            if (isPlaying) {
                viewHolder.iv_sound_play.setImageResource(R.mipmap.sound_pause_icon);
            } else {
                viewHolder.iv_sound_play.setImageResource(R.mipmap.sound_play_icon);
            }
        } else {
            viewHolder.ll_more.setVisibility(View.GONE);
            viewHolder.iv_sound_play.setVisibility(View.GONE);
        }

        viewHolder.iv_set_alarm_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (((MySoundActivity) mContext)).toSetAlarmClock();
            }
        });

        /**
         * 下载按钮点击事件
         */
        viewHolder.iv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (((MySoundActivity) mContext)).downloadSound(model.getAudio(), model.getRing_title());
            }
        });


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 点中同一个播放暂停或播放
                 */
                if (position == index) {
                    (((MySoundActivity) mContext)).imagePlaySound(isPlaying);

                    // The activity receives isPlaying as it was before this tap; the flag then
                    // flips and the icon is swapped directly on this holder without rebinding the
                    // row.
                    if (isPlaying) {
                        isPlaying = false;
                        viewHolder.iv_sound_play.setImageResource(R.mipmap.sound_play_icon);
                    } else {
                        isPlaying = true;
                        viewHolder.iv_sound_play.setImageResource(R.mipmap.sound_pause_icon);
                    }
                } else {
                    // Switching rows updates only the state fields and starts the new audio; the
                    // rows change their expanded look only when the adapter is next notified.
                    position = index;
                    isPlaying = true;
                    (((MySoundActivity) mContext)).itemPlaySound(model.getAudio());
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the row proper RecyclerView
        // layout params without adding it twice.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sound_item_list, viewGroup, false);
        return new ViewHolder(itemView);
    }


    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row reuses these
     * references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_headface, iv_sound_play, iv_more;
        public TextView tv_sound_name, tv_name;
        public LinearLayout ll_more;
        public ImageView iv_set_alarm_clock, iv_set;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_headface = (ImageView) itemView.findViewById(R.id.iv_headface);
            iv_sound_play = (ImageView) itemView.findViewById(R.id.iv_sound_play);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
            tv_sound_name = (TextView) itemView.findViewById(R.id.tv_sound_name);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            ll_more = (LinearLayout) itemView.findViewById(R.id.ll_more);
            iv_set_alarm_clock = (ImageView) itemView.findViewById(R.id.iv_set_alarm_clock);
            iv_set = (ImageView) itemView.findViewById(R.id.iv_set);
        }
    }
}
