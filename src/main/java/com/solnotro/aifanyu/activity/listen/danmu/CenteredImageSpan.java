/*
 * An ImageSpan that draws its drawable at a vertical offset computed from the line bottom and the
 * paint's font metrics. getSize reports the drawable's right edge as the span width and copies the
 * paint's metrics, so the image does not change the line height. Both methods fetch the drawable
 * through getCachedDrawable, which holds it weakly and asks getDrawable again once it has been
 * collected.
 */
package com.solnotro.aifanyu.activity.listen.danmu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {
    public WeakReference<Drawable> mDrawableRef;

    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    /**
     * Returns the weakly held drawable, or fetches it with getDrawable and stores a new reference
     * if none is held or the old one was collected.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null) {
            d = wr.get();
        }

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getCachedDrawable();
        // save and restore keep the translation from leaking into whatever the canvas draws after
        // this span.
        canvas.save();

        int transY = 0;

        // Image top is the line bottom minus the bounds bottom, shifted by half the gap between
        // image height and text height (descent minus ascent, ascent being negative). Example:
        // bottom 100, bounds bottom 20, intrinsic height 20, descent 5, ascent -15 gives 100 - 20
        // + (20 - 5 - 15) / 2 = 80.
        transY = bottom - b.getBounds().bottom + (b.getIntrinsicHeight() - paint.getFontMetricsInt().descent + paint.getFontMetricsInt().ascent) / 2;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // keep it the same as paint's fm
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }

        // The width is the bounds' right edge, which equals the drawable width when bounds start
        // at 0, as DanmuControl sets them.
        return rect.right;
    }

}
