/*
 * Shrinks a text view's font until its text fits the view, allowing more lines when the height has
 * room for them. Whenever the size or the text changes, refitText steps down from maxTextSize one
 * pixel at a time. It measures with a private TextPaint copy rather than the view's own paint, and
 * finally applies the chosen size in pixels.
 */
package basicinfo.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

/**
 * 根据控件宽高自动调整字体大小，必要时改为多行显示
 */
public class AutoFitTextView extends AppCompatTextView {

    public TextPaint testPaint;           //画笔
    public float minTextSize;             //最小值
    public float maxTextSize;             //最大值
    public static float DEFAULT_MAX_TEXT_SIZE = 70;  //默认最大字体
    public static float DEFAULT_MIN_TEXT_SIZE = 10;  //默认最小字体

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise();
    }

    private void initialise() {
        testPaint = new TextPaint();
        testPaint.set(this.getPaint());

        //以当前字体大小作为最大值
        maxTextSize = this.getTextSize();
        //当前字体过小时使用默认最大字体
        if(maxTextSize <= DEFAULT_MIN_TEXT_SIZE){
            // A starting size at or below 10 px is replaced by 70, so maxTextSize always ends
            // above minTextSize.
            maxTextSize = DEFAULT_MAX_TEXT_SIZE;
        }
        minTextSize = DEFAULT_MIN_TEXT_SIZE;
    }

    /**
     * Re size the font so the specified text fits in the text box assuming the text box is the
     * specified width.
     */
    private void refitText(String text, int textWidth, int textHeight) {
        if (textWidth <= 0 || textHeight <= 0) {
            return;
        }

        int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
        int targetHeight = textHeight - this.getPaddingBottom() - this.getPaddingTop();

        float spacingMult = 1.0F;
        float spacingExtra = 0f;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            spacingMult = this.getLineSpacingMultiplier();
            spacingExtra = this.getLineSpacingExtra();
        }

        //textSize设置为最大值
        float textSize = this.maxTextSize;
        testPaint.setTextSize(textSize);
        //当前允许的文字总宽度
        int maxWidth = targetWidth;
        int lastLines = 1;
        int lines = 1;
        // Trace: for a 100x100 content area, at a size where the text measures 250 px and a line
        // is 40 px tall, lines becomes 2, the width budget becomes 200, and the loop measures
        // again at the same size; only when extra lines don't help is the size cut by 1 px,
        // stopping at minTextSize.
        while (textSize > this.minTextSize) {
            //测量字体宽度
            int txtWidth = (int) testPaint.measureText(text);
            //单行高度，包括行距
            int lineHeight = round((testPaint.getFontMetricsInt(null) * spacingMult + spacingExtra));
            //宽度能完整显示，直接使用当前字体大小
            if (txtWidth < maxWidth) {
                break;
            }
            //计算出容器能容纳的行数
            lines = targetHeight / lineHeight;
            if (lines > lastLines) {
                //行数增加后，允许的总宽度随之增加
                maxWidth = targetWidth * lines;
                lastLines = lines;
                continue;
            }
            //从最大字体开始依次减字体大小，直到容器宽度能够完全显示
            textSize--;
            if (textSize <= this.minTextSize) {
                textSize = this.minTextSize;
                break;
            }
            testPaint.setTextSize(textSize);
        }

        // 2行及以上显示多行
        if (lines >= 2) {
            setSingleLine(false);
            setMaxLines(lines);
        }
        // getTextSize returns pixels, so the result is applied in pixels to avoid a second
        // scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 把浮点数四舍五入为整数
     */
    public static int round(float value) {
        // Rounds to nearest with halves upward, using 24 fraction bits: 2.5 becomes 41943040,
        // adding 8388608 and shifting by 24 gives 3, while 2.4 gives 2.
        long lx = (long) (value * (1 << 24));
        return (int) ((lx + (1 << 23)) >> 24);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.e("TagSizeChange", "new(" + w +","+h+") old(" + oldw  + oldh + ")");
        if (w != oldw || h != oldh) {
            refitText(this.getText().toString(), w, h);
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // Before layout getWidth and getHeight are 0, so refitText returns at once and the fit
        // happens later in onSizeChanged.
        refitText(text.toString(), this.getWidth(), this.getHeight());
    }
}
