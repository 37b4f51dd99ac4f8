package com.solnotro.aifanyu.activity.drama;

import android.widget.VideoView;

import basicinfo.view.CommonTitle;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.base.BaseActivity;

/**
 * 预览：播放刚合成的一段视频（extra "MP4_PATH"）
 */
public final class DramaPreviewActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_drama_preview;
    }

    @Override
    public void initData() {
        VideoView videoView = (VideoView) findViewById(R.id.drama_preview_video);
        // The path comes only from the "MP4_PATH" extra. Calling start() right after setVideoPath
        // lets VideoView begin playing once it has prepared.
        videoView.setVideoPath(getIntent().getStringExtra("MP4_PATH"));
        videoView.start();
    }

    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.ct_drama_preview_title)).setTitleBarClickListener(getTitleBarClickListener());
    }
}
