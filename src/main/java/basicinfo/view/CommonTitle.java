/*
 * Builds a title bar from an inflated layout holding a left slot, a right slot, a second right
 * image, a second left text and a centered title. XML attributes from BasicTitle choose, for each
 * side, whether a text or an image shows, and the setters later switch those same views at run
 * time. One shared click listener, plus a gesture detector on the title, turn taps into calls on
 * the optional TitleBarClickListener that the caller sets after construction.
 */
package basicinfo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basicinfo.R;

/**
 * 通用标题栏
 */
public class CommonTitle extends FrameLayout {

    /**
     * Set from the showLeftText and showRightText attributes; a side also shows its text when its
     * text attribute is non-empty.
     */
    public boolean isShowLeftText,isShowRightText;
    public Drawable leftSrc,rightSrc;
    public String titleText,leftText,rightText;
    /**
     * When an attribute is absent: opaque black for the side texts, opaque white for the title and
     * fully transparent for the divider line.
     */
    public int leftTextColor,rightTextColor,titleTextColor,lineColor;
    public ImageView leftView,rightTwoImageView,rightView;
    public TextView leftTextView,titleView,rightTextView,leftTwoTextView;
    public TitleBarClickListener listener;
    public GestureDetector gestureDetector;

    /**
     * One handler serves every clickable child and routes by the identity of the clicked view;
     * nothing is reported until a TitleBarClickListener is set.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                if (v == leftTextView || v == leftView) {
                    listener.leftClick();
                }

                if (v == rightTextView || v == rightView) {
                    // With no right text and the image not visible, a tap on the right text view
                    // does not report rightClick.
                    if(!TextUtils.isEmpty(rightText) || rightView.getVisibility() == VISIBLE) {
                        listener.rightClick();
                    }
                }

                if(v == titleView){
                    listener.titleClick();
                }

                if(v == rightTwoImageView){
                    listener.rightTwoClick();
                }

            }
        }
    };

    /**
     * A null attribute set gives every attribute its default, which hides both right views and
     * leaves the left slot as the layout file sets it.
     */
    public CommonTitle(Context context) {
        super(context);
        initView(null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CommonTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.BasicTitle);
        isShowLeftText = typedArray.getBoolean(R.styleable.BasicTitle_showLeftText,false);
        isShowRightText = typedArray.getBoolean(R.styleable.BasicTitle_showRightText,false);
        leftSrc = typedArray.getDrawable(R.styleable.BasicTitle_leftSrc);
        rightSrc = typedArray.getDrawable(R.styleable.BasicTitle_rightSrc);
        titleText = typedArray.getString(R.styleable.BasicTitle_titleText);
        leftText = typedArray.getString(R.styleable.BasicTitle_leftText);
        rightText = typedArray.getString(R.styleable.BasicTitle_rightText);
        leftTextColor = typedArray.getColor(R.styleable.BasicTitle_leftTextColor,0xff000000);
        rightTextColor = typedArray.getColor(R.styleable.BasicTitle_rightTextColor,0xff000000);
        titleTextColor = typedArray.getColor(R.styleable.BasicTitle_titleTextColor,0xffffffff);
        lineColor = typedArray.getColor(R.styleable.BasicTitle_lineColor,0x00000000);
        typedArray.recycle();

        // Inflated without a parent, so the root's XML layout parameters are dropped and addView
        // gives it FrameLayout defaults.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_comment_title,null);
        titleView = view.findViewById(R.id.comment_title_text);
        leftView = view.findViewById(R.id.comment_title_left);
        leftTextView = view.findViewById(R.id.comment_title_left_text);
        rightView = view.findViewById(R.id.comment_title_right);
        rightTextView = view.findViewById(R.id.comment_title_right_text);
        rightTwoImageView = view.findViewById(R.id.comment_title_right_two);
        leftTwoTextView = view.findViewById(R.id.comment_title_left_two_text);
        view.findViewById(R.id.title_line).setBackgroundColor(lineColor);

        // Text wins over image on each side: a show flag or non-empty text shows the text view and
        // hides the image as INVISIBLE, which keeps its space.
        if(isShowLeftText || !TextUtils.isEmpty(leftText)){
            leftView.setVisibility(View.INVISIBLE);
            leftTextView.setVisibility(View.VISIBLE);
            leftTextView.setText(leftText);
            leftTextView.setTextColor(leftTextColor);
        }else{
            // With no left text and no leftSrc, neither left view is touched, so the layout file's
            // visibility stays.
            if(leftSrc != null) {
                leftView.setVisibility(View.VISIBLE);
                leftTextView.setVisibility(View.INVISIBLE);
                leftView.setImageDrawable(leftSrc);
            }
        }

        if(isShowRightText || !TextUtils.isEmpty(rightText)){
            rightView.setVisibility(View.INVISIBLE);
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(rightText);
            rightTextView.setTextColor(rightTextColor);
        }else{
            if(rightSrc != null) {
                rightView.setVisibility(View.VISIBLE);
                rightTextView.setVisibility(View.INVISIBLE);
                rightView.setImageDrawable(rightSrc);
            }else{
                // The right side instead hides both views when it has neither text nor image.
                rightView.setVisibility(View.INVISIBLE);
                rightTextView.setVisibility(View.INVISIBLE);
            }
        }
        titleView.setText(titleText);
        titleView.setTextColor(titleTextColor);
        leftTextView.setOnClickListener(clickListener);
        rightTextView.setOnClickListener(clickListener);
        leftView.setOnClickListener(clickListener);
        rightView.setOnClickListener(clickListener);
        rightTwoImageView.setOnClickListener(clickListener);
        titleView.setOnClickListener(clickListener);
        addView(view);

        gestureDetector = new GestureDetector(getContext(),new DoubleClickListener());
        // The detector's result is returned as is, so events it does not consume still reach the
        // title's own click handling, and a double tap can report doubleClick as well as
        // titleClick.
        titleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getLeftTwoText() {
        // Converts 50 by 30 dp to pixels with the screen density; at density 2 that is 100 by 60
        // pixels.
        float scale = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int)(50 * scale),(int)(30 * scale));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Places it right of whichever left view is visible, and adds no horizontal rule if
        // neither is; each call rebuilds the params from the current visibility.
        if(leftView.getVisibility() == VISIBLE) {
            lp.addRule(RelativeLayout.RIGHT_OF,leftView.getId());
        }else if(leftTextView.getVisibility() == VISIBLE) {
            lp.addRule(RelativeLayout.RIGHT_OF,leftTextView.getId());
        }
        leftTwoTextView.setLayoutParams(lp);
        return leftTwoTextView;
    }

    public ImageView getRightImageView() {
        return rightView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageView getRightTwoImageView() {
        return rightTwoImageView;
    }

    public TextView getTitleText() {
        return titleView;
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        super.setBackgroundColor(color);
    }

    /**
     * Uses GONE, unlike initView's INVISIBLE, so the left text gives up its space; clearing
     * isShowLeftText keeps the flag matching what is shown.
     */
    public void setLeftImage(int res){
        isShowLeftText = false;
        leftTextView.setVisibility(View.GONE);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(res);
    }

    /**
     * rightSrc and isShowRightText are left unchanged, so a later setShowRightText(false) restores
     * the attribute image, if any, rather than this one.
     */
    public void setRightImage(int rightImage) {
        rightView.setVisibility(VISIBLE);
        rightTextView.setVisibility(View.INVISIBLE);
        rightView.setImageResource(rightImage);
    }

    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setRightImageView(int visible) {
        rightView.setVisibility(visible);
    }

    public void setRightText(int rightText) {
        setRightText(getContext().getString(rightText));
    }

    public void setRightTextColor(int rightTextColor) {
        // Skips the view update when the color equals the stored one.
        if(this.rightTextColor != rightTextColor) {
            rightTextView.setTextColor(rightTextColor);
            this.rightTextColor = rightTextColor;
        }
    }

    public void setRightTwoImageRes(int res) {
        rightTwoImageView.setVisibility(VISIBLE);
        rightTwoImageView.setImageResource(res);
    }

    public void setRightTwoImageView(int visible) {
        rightTwoImageView.setVisibility(visible);
    }

    /**
     * Showing text reuses the stored rightText without touching its color; hiding it brings back
     * the rightSrc image only when one exists, otherwise both views keep their current visibility.
     */
    public void setShowRightText(boolean isShowText) {
        isShowRightText = isShowText;
        if(isShowRightText){
            rightView.setVisibility(View.INVISIBLE);
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(rightText);
        }else{
            if(rightSrc != null) {
                rightView.setVisibility(View.VISIBLE);
                rightTextView.setVisibility(View.INVISIBLE);
                rightView.setImageDrawable(rightSrc);
            }
        }
    }

    public TitleBarClickListener getTitleBarClickListener() {
        return listener;
    }

    /**
     * Replaces any previous listener; null silences every callback, since each one checks for it.
     */
    public void setTitleBarClickListener(TitleBarClickListener titleBarClickListener) {
        listener = titleBarClickListener;
    }

    public void setTitleText(String s) {
        titleView.setText(s);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Storing a non-empty text lets the click handler report rightClick even though the image is
     * hidden.
     */
    public void setRightText(String rightText) {
        this.rightText = rightText;
        isShowRightText = true;
        rightView.setVisibility(View.INVISIBLE);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(rightText);
    }

    public void setTitleText(int title) {
        // A resource id of 0 or below leaves the title unchanged.
        if(title > 0)
        {
            titleView.setText(title);
        }
    }

    /**
     * Only onDoubleTap acts; the other overrides just call the base class, and
     * onSingleTapConfirmed reports the event as not consumed.
     */
    class DoubleClickListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if(listener != null){
                listener.doubleClick();
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }
    }

    /**
     * Five callbacks: one each for the left, right, second right and title taps, plus the title
     * double tap.
     */
    public interface OnTitleBarClickListener{

        void leftClick();

        void rightClick();

        void rightTwoClick();

        void titleClick();

        void doubleClick();
    }

    /**
     * Every callback is empty, so a caller overrides only the ones it needs;
     * setTitleBarClickListener takes this class rather than the interface.
     */
    public static class TitleBarClickListener implements OnTitleBarClickListener{

        @Override
        public void leftClick() {

        }

        @Override
        public void rightClick() {

        }

        @Override
        public void rightTwoClick() {

        }

        @Override
        public void titleClick() {

        }

        @Override
        public void doubleClick() {

        }
    }
}
