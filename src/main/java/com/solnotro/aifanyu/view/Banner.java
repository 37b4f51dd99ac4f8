package com.solnotro.aifanyu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import basicinfo.utils.ScreenUtils;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Image carousel: a pager of Glide-loaded images that turns every 3 s, with a dot per image.
 */
public class Banner extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Milliseconds between page turns.
     */
    public static final long SCROLL_DELAY = 3000;

    public ViewPager viewPager;
    public LinearLayout pointsLayout;
    public ArrayList<String> imagesUrl = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // With zero or one image the task stops rescheduling itself; setImagesUrl or a
            // reattach starts it again.
            if (imagesUrl.size() > 1) {
                // Wraps around: with 3 images the pages go 0, 1, 2, 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imagesUrl.size());
                postDelayed(this, SCROLL_DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointsLayout = new LinearLayout(context);
        LayoutParams pointsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Dots sit 8 dp above the bottom edge.
        pointsParams.bottomMargin = ScreenUtils.dip2px(8);
        addView(pointsLayout, pointsParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    public void setPointsIsVisible(boolean visible) {
        pointsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setImagesUrl(ArrayList<String> urls) {
        // Keeps the given list itself; a later change to it does not rebuild the dots or the
        // pager.
        imagesUrl = urls;
        pointsLayout.removeAllViews();
        // 6 dp dots with 3 dp on each side, so one dot every 12 dp.
        int size = ScreenUtils.dip2px(6);
        for (int i = 0; i < urls.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            pointsLayout.addView(point, params);
        }
        // A new adapter starts at page 0, so dot 0 is selected to match.
        viewPager.setAdapter(new ImageAdapter());
        selectPoint(0);
        // Remove before posting, so only one scroll is ever pending.
        removeCallbacks(autoScroll);
        postDelayed(autoScroll, SCROLL_DELAY);
    }

    private void selectPoint(int position) {
        for (int i = 0; i < pointsLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // White for the selected dot, half-transparent white (alpha 0x80) for the rest.
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            pointsLayout.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer on each attach; detaching removes it, so a detached banner stops
        // turning.
        removeCallbacks(autoScroll);
        postDelayed(autoScroll, SCROLL_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imagesUrl.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(imageView).load(imagesUrl.get(position)).apply(CommonUtils.getOptions()).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is the index in imagesUrl of the image tapped.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            // The page must be added to the container before it is returned as its key object.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
