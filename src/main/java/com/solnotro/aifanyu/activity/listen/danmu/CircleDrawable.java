package com.solnotro.aifanyu.activity.listen.danmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.solnotro.aifanyu.R;

/**
 * A danmaku avatar drawn as a circle filling the bounds; gray when there is no bitmap, and ringed
 * in the theme colour for a praise.
 */
public class CircleDrawable extends Drawable {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap bitmap;
    public boolean isPraise;

    public CircleDrawable(Context context, Bitmap bitmap, boolean isPraise) {
        this.bitmap = bitmap;
        this.isPraise = isPraise;
        // Without a bitmap there is no shader, so onBoundsChange skips the matrix and the circle
        // is plain light gray.
        if (bitmap == null) {
            paint.setColor(Color.LTGRAY);
        } else {
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        ringPaint.setStyle(Paint.Style.STROKE);
        // A 1.5dp ring, e.g. 3px at density 2 (1.5 × 2 + 0.5 = 3.5, truncated to 3).
        ringPaint.setStrokeWidth(DpOrSp2PxUtil.dp2pxConvertInt(context, 1.5f));
        ringPaint.setColor(context.getResources().getColor(R.color.appThemeColor));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (bitmap != null) {
            // Scale the bitmap to cover the bounds.
            float scale = Math.max(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(bounds.left, bounds.top);
            paint.getShader().setLocalMatrix(matrix);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
        if (isPraise) {
            // The radius is pulled in by half the stroke width so the whole ring stays inside the
            // filled circle.
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius - ringPaint.getStrokeWidth() / 2, ringPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Intrinsic size follows the current bounds, so it is 0 until bounds are set.
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter reach the fill only; the ring paint keeps its own.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
