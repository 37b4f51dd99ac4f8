/*
 * An EditText whose input connection is wrapped so that text committed by an input method is
 * accepted only if it contains a full-width comma or period, or consists entirely of ideographs in
 * the range U+4E00 to U+9FA5. Anything else is dropped. Composing text that is finished rather
 * than committed is checked by the same rule and deleted if it fails. Key events and selection
 * changes pass through unchanged, so text arriving through sendKeyEvent isn't checked here.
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
public class ChineseAndPunctuationEditText extends AppCompatEditText {

    public ChineseAndPunctuationEditText(Context context) {
        super(context);
    }

    public ChineseAndPunctuationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChineseAndPunctuationEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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
            1.如果输入内容为中文或含中文逗号、句号，则返回super.commitText(text, newCursorPosition);
            2.否则返回false，说明不进行任何操作
             */
            String input=text.toString() ;
            // Either punctuation mark admits the whole commit, so "ok。" passes while "ok" fails.
            // "你好" matches the range, and an empty commit fails all three tests and is dropped.
            if(input.contains("，")||input.contains("。")||text.toString().matches("[\u4E00-\u9FA5]+")){
                return super.commitText (text, newCursorPosition);
            }
            return false;
        }
        @Override
        public boolean finishComposingText() {
            // Text composed and then finished instead of committed is held to the same rule, and
            // removed if it fails it.
            Editable editable = getText();
            // Both values are -1 when there is no composing span, so the start < end test below
            // also covers that case and leaves input empty.
            int start = BaseInputConnection.getComposingSpanStart(editable);
            int end = BaseInputConnection.getComposingSpanEnd(editable);
            String input = start < end ? editable.subSequence(start, end).toString() : "";
            // Uses the same three tests as commitText; an empty or missing span deletes nothing.
            if (!input.isEmpty() && !input.contains("，") && !input.contains("。") && !input.matches("[\u4E00-\u9FA5]+")) {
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
