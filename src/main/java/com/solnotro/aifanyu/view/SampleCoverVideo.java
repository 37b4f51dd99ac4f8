package com.solnotro.aifanyu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * List-row video player whose cover is an image loaded from a URL (UserHomepageAdapter).
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows defaultRes while the cover loads and when it fails.
     */
    public void loadCoverImage(String url, int defaultRes) {
        // mCoverImage is the cover view of the player base class. Loading into a view makes Glide
        // drop any earlier request on that view, so reused list rows don't show a stale cover.
        Glide.with(getContext()).load(url)
                .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes))
                .into(mCoverImage);
    }
}
