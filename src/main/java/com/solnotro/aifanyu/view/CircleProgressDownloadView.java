package com.solnotro.aifanyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import basicinfo.utils.ScreenUtils;

/**
 * Download progress as a white arc over a faint ring, clockwise from the top.
 */
public class CircleProgressDownloadView extends View {

    /**
     * Percent; it is not clamped, and 100 draws a full circle.
     */
    public int current;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF oval = new RectF();

    public CircleProgressDownloadView(Context context) {
        this(context, null);
    }

    public CircleProgressDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dip2px(3));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * @param current percent, 0 to 100
     */
    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke, so the stroke is not clipped at the view's edges.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // A faint white (alpha 0x33) full ring as the track.
        paint.setColor(0x33FFFFFF);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.WHITE);
        // -90 starts at the top. The sweep is 3.6 degrees per percent, so 25 gives 90; dividing by
        // 100f keeps fractions, so 33 gives 118.8.
        canvas.drawArc(oval, -90, current * 360 / 100f, false, paint);
    }
}
