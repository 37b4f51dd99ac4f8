/*
 * Draws a rounded card with a drop shadow behind its children by rendering both into a bitmap and
 * setting that bitmap as the view's background. Styled attributes supply the corner radius, shadow
 * blur radius, dx/dy offset and colours. initView pads the content inward by the shadow extent so
 * children leave the shadow visible, and that padding is computed only once at construction.
 * onSizeChanged rebuilds the bitmap for any positive size when there is no background, the
 * size-change flag is on, or a forced rebuild is pending. onLayout rebuilds it after
 * invalidateShadow sets the force flag.
 */
package com.solnotro.aifanyu.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solnotro.aifanyu.R;

public class ShadowLayout extends FrameLayout {
    public float mCornerRadius;
    public float mShadowRadius;
    public float mDx;
    public float mDy;
    public int mShadowColor;
    public int backgroundColor;
    /**
     * Default true: every positive size change regenerates the background bitmap.
     */
    public boolean mInvalidateShadowOnSizeChanged = true;
    public boolean mForceInvalidateShadow = false;

    public ShadowLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ShadowLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ShadowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Returning zero keeps the bitmap background's intrinsic size from becoming the view's
     * minimum, so the view can still shrink below the last drawn size.
     */
    @Override
    public int getSuggestedMinimumWidth() {
        return 0;
    }

    @Override
    public int getSuggestedMinimumHeight() {
        return 0;
    }

    private TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }


    /**
     * The card rectangle is inset from each edge by shadowRadius, plus abs(dx) on the sides and
     * abs(dy) at top and bottom. For a 200 by 100 bitmap with radius 10 and dy 4, it spans 10,14
     * to 190,86, leaving room for a 10 px blur shifted 4 px down.
     */
    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius,
                                      float shadowRadius, float dx, float dy, int shadowColor, int fillColor) {
        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        float left = shadowRadius;
        float right = shadowWidth - shadowRadius;
        float top = shadowRadius;
        float bottom = shadowHeight - shadowRadius;
        RectF mRectF = new RectF(left, top, right, bottom);
        // Both signs inset top and bottom by abs(dy), keeping the rectangle centred so the shifted
        // shadow has room in either direction.
        if (dy > 0) {
            mRectF.top += dy;
            mRectF.bottom  -= dy;
        } else if (dy < 0) {
            mRectF.top += Math.abs(dy);
            mRectF.bottom  -= Math.abs(dy);
        }
        if (dx > 0) {
            mRectF.left += dx;
            mRectF.right -= dx;
        } else if (dx < 0) {
            mRectF.left += Math.abs(dx);
            mRectF.right -= Math.abs(dx);
        }
        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        // In the layout editor preview the shadow layer is skipped and only the filled rounded
        // rectangle is drawn.
        if (isInEditMode() == false)
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        canvas.drawRoundRect(mRectF, cornerRadius, cornerRadius, shadowPaint);
        return output;
    }

    private void setBackgroundCompat(int w, int h) {
        Bitmap bitmap = createShadowBitmap(w, h, mCornerRadius, mShadowRadius, mDx, mDy, mShadowColor, backgroundColor);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        setBackground(drawable);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = getTypedArray(context, attrs, R.styleable.ShadowLayout);
        // An early return leaves every field at the Java default: zero radii and offsets, and
        // transparent colours.
        if (attr == null) {
            return;
        }
        try {
            mCornerRadius = attr.getDimension(R.styleable.ShadowLayout_hsl_corner_radius,
                    getResources().getDimension(R.dimen.shadow_corner_radius));
            mShadowRadius = attr.getDimension(R.styleable.ShadowLayout_hsl_shadow_radius,
                    getResources().getDimension(R.dimen.shadow_radius));
            mDx = attr.getDimension(R.styleable.ShadowLayout_hsl_shadow_dx, 0);
            mDy = attr.getDimension(R.styleable.ShadowLayout_hsl_shadow_dy, 0);
            mShadowColor = attr.getColor(R.styleable.ShadowLayout_hsl_shadow_color, getResources().getColor(R.color.shadow_color));
            // The default 0 makes the card fill fully transparent.
            backgroundColor = attr.getColor(R.styleable.ShadowLayout_hsl_background_color, 0);
        } finally {
            // The finally block recycles the TypedArray even if a lookup throws.
            attr.recycle();
        }

    }

    private void initView(Context context, AttributeSet attrs) {
        initAttributes(context, attrs);

        // The cast truncates: radius 10.5 with dx -3 gives abs(-3) + 10.5 = 13.5, so the padding
        // is 13 px.
        int xPadding = (int) (mShadowRadius + Math.abs(mDx));
        int yPadding = (int) (mShadowRadius + Math.abs(mDy));
        setPadding(xPadding, yPadding, xPadding, yPadding);

    }

    public void invalidateShadow() {
        // The flag is cleared by the next onLayout or onSizeChanged, whichever rebuilds the bitmap
        // first.
        mForceInvalidateShadow = true;
        requestLayout();
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mForceInvalidateShadow) {
            mForceInvalidateShadow = false;
            // Rebuilds at the laid-out size, right minus left by bottom minus top.
            setBackgroundCompat(right - left, bottom - top);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects zero or negative sizes, so the bitmap is not built until the
        // view has a real size.
        if (w <= 0 || h <= 0) {
            return;
        }
        //没有背景或需要重绘阴影时重新生成背景
        if (getBackground() == null || mInvalidateShadowOnSizeChanged || mForceInvalidateShadow) {
            mForceInvalidateShadow = false;
            setBackgroundCompat(w, h);
        }
    }

    /**
     * When this is false, size changes rebuild the bitmap only if there is no background or
     * invalidateShadow has requested a rebuild.
     */
    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
        mInvalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged;
    }
}
