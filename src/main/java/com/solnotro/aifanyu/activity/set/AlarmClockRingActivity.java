package com.solnotro.aifanyu.activity.set;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import basicinfo.view.CommonTitle;

import com.bumptech.glide.Glide;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

/**
 * 闹钟响铃：显示闹钟的图片、备注和时间，循环播放铃声直到用户关闭
 */
public final class AlarmClockRingActivity extends BaseActivity {

    public MediaPlayer mediaPlayer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_clock_ring;
    }

    @Override
    public void initData() {
        // Missing extras show as 00. Both parts are padded to two digits, so 7 and 5 give "07:05".
        int hour = getIntent().getIntExtra("hour", 0);
        int minute = getIntent().getIntExtra("minute", 0);
        ((CommonTitle) findViewById(R.id.alarm_ring_title)).setTitleText(getIntent().getStringExtra("soundName"));
        ((TextView) findViewById(R.id.alarm_ring_time)).setText(String.format(Locale.getDefault(), "%02d:%02d", hour, minute));
        ((TextView) findViewById(R.id.alarm_ring_remarks)).setText(getIntent().getStringExtra("remarks"));
        Glide.with(this).load(getIntent().getStringExtra("image")).apply(CommonUtils.getOptions()).into((ImageView) findViewById(R.id.alarm_ring_image));

        mediaPlayer = new MediaPlayer();
        // Looping keeps the sound going until the screen is destroyed.
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only after asynchronous preparation, so the UI thread does not
                // wait on the source.
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(getIntent().getStringExtra("soundUrl"));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The server is told which sound started ringing; its reply is not read.
        HashMap<String, String> params = new HashMap<>();
        // A missing soundID is sent as "0".
        params.put("alarm_id", String.valueOf(getIntent().getIntExtra("soundID", 0)));
        getValue(APIS.ALARM_CLOCK_START, params);
    }

    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.alarm_ring_title)).setTitleBarClickListener(getTitleBarClickListener());
        ((Button) findViewById(R.id.alarm_ring_stop)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Leaving the screen in any way stops the ringing.
        mediaPlayer.release();
        super.onDestroy();
    }
}
