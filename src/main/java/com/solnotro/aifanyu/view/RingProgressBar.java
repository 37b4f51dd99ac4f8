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
 * Ring progress: a gray ring with a blue arc for progress / max and the percent in the middle.
 */
public class RingProgressBar extends View {

    public int max = 100;
    public int progress;
    public Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF oval = new RectF();

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ScreenUtils.dip2px(4));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ScreenUtils.dip2px(14));
        textPaint.setColor(0xFF3C8CFF);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge. Insetting by half the stroke keeps the ring
        // inside the view: an 8 px stroke insets 4 px on each side.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, ringPaint);
        // A max of 0 (length not known yet) draws no arc.
        float fraction = max > 0 ? (float) progress / max : 0;
        ringPaint.setColor(0xFF3C8CFF);
        // -90 degrees starts the arc at twelve o'clock and it sweeps clockwise. For example, 25 of
        // 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360 * fraction, false, ringPaint);
        // ascent is negative, so subtracting half of (descent + ascent) puts the baseline where
        // the text's box is centred vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // The cast truncates, so 2 of 3 shows 66%.
        canvas.drawText((int) (fraction * 100) + "%", getWidth() / 2f, y, textPaint);
    }
}
