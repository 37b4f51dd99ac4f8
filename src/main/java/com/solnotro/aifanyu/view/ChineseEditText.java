/*
 * An EditText whose input connection is wrapped so that only text made up entirely of ideographs
 * in the range U+4E00 to U+9FA5 reaches the field from input-method commits. Composing text that
 * is finished instead of committed is deleted unless it passes the same test. Key events and
 * selection changes are passed through unchanged.
 */
package com.solnotro.aifanyu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

@SuppressLint("AppCompatCustomView")
public class ChineseEditText extends AppCompatEditText {

    public ChineseEditText(Context context) {
        super(context);
    }

    public ChineseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChineseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Passing false as mutable means the wrapper's target can't be swapped later through
        // setTarget.
        return new FilterInputConnection(connection, false);
    }
    /**
     * Filters commitText and finishComposingText; every other call goes straight to the wrapped
     * connection.
     */
    public class FilterInputConnection extends InputConnectionWrapper implements InputConnection{

        public FilterInputConnection (final InputConnection target, final boolean mutable) {
            super (target, mutable);
        }
        @Override
        public boolean commitText(final CharSequence text, final int newCursorPosition) {
            /*要拦截的事件
            1.如果输入内容为中文，则返回super.commitText(text, newCursorPosition);
            2.如果输入内容不为中文，则返回false，说明不进行任何操作
             */

            if(text.toString().matches("[\u4E00-\u9FA5]+")){
                // Only commits made entirely of ideographs get through: "你好" passes, while "你好，"
                // fails because the full-width comma is outside the range, and an empty commit
                // fails the + quantifier and is dropped.
                return super.commitText (text, newCursorPosition);
            }
            return false;
        }
        @Override
        public boolean finishComposingText() {
            // Text composed and then finished instead of committed is held to the same rule, and
            // removed if it fails it.
            Editable editable = getText();
            // Both values are -1 when there is no composing span; the start < end test skips
            // deletion then, and also for an empty span.
            int start = BaseInputConnection.getComposingSpanStart(editable);
            int end = BaseInputConnection.getComposingSpanEnd(editable);
            // Uses the same pattern as commitText, so mixed text such as "ni你" is removed
            // entirely.
            if (start < end && !editable.subSequence(start, end).toString().matches("[\u4E00-\u9FA5]+")) {
                editable.delete(start, end);
            }
            // Still delegated after any deletion, so the input method's composing state ends
            // normally.
            return super.finishComposingText();
        }
        @Override
        public boolean sendKeyEvent (KeyEvent event) {
            return  super.sendKeyEvent (event);
        }

        @Override
        public boolean setSelection(final int start, final int end) {
            return super.setSelection(start, end);
        }

    }
}
