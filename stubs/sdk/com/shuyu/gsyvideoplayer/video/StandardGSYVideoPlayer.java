// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: a list-item video player built from an
// android.widget.VideoView with a cover image, a play button, a title and back/fullscreen buttons.
// setUpLazy only remembers the URL; a tap on the cover starts streaming it. One player plays at a time.
// Caching, extra headers, list play tags, fullscreen, touch gestures and audio-focus handling are not
// part of it; their setters accept the values and change nothing.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout {
    // The player now playing, so starting another one stops it.
    private static StandardGSYVideoPlayer sPlaying;

    private VideoView mVideoView;
    protected ImageView mCoverImage;
    private ImageView mStartButton;
    private TextView mTitleTextView;
    private ImageView mBackButton;
    private ImageView mFullscreenButton;

    private String mUrl;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mCoverImage = new ImageView(context);
        mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCoverImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        addView(mStartButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(mBackButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTitleTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(mFullscreenButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startOrResume();
            }
        });
        mCoverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startOrResume();
            }
        });
        mVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    onVideoPause();
                } else {
                    startOrResume();
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayback();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlayback();
                return true;
            }
        });
    }

    /**
     * Remembers the video; nothing is loaded until the user taps play. A new URL stops what this
     * player was playing (a recycled list row).
     */
    public void setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        if (mUrl != null && !mUrl.equals(url)) {
            stopPlayback();
        }
        mUrl = url;
        mTitleTextView.setText(title);
    }

    public void onVideoPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mStartButton.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlayback();
    }

    private void startOrResume() {
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        if (sPlaying != null && sPlaying != this) {
            sPlaying.stopPlayback();
        }
        sPlaying = this;
        if (mCoverImage.getVisibility() == VISIBLE) {
            mCoverImage.setVisibility(GONE);
            mVideoView.setVideoPath(mUrl);
        }
        mStartButton.setVisibility(GONE);
        mVideoView.start();
    }

    private void stopPlayback() {
        mVideoView.stopPlayback();
        mCoverImage.setVisibility(VISIBLE);
        mStartButton.setVisibility(VISIBLE);
        if (sPlaying == this) {
            sPlaying = null;
        }
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setPlayTag(String playTag) {
    }

    public void setPlayPosition(int playPosition) {
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
    }
}
