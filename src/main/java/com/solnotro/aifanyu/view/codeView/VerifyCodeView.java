package com.solnotro.aifanyu.view.codeView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import basicinfo.utils.ScreenUtils;

/**
 * Six-cell code input. A transparent EditText over the cells takes the typing; each cell shows one
 * character. setError() marks the cells red until the input changes.
 */
public class VerifyCodeView extends FrameLayout {

    public interface InputCompleteListener {
        /**
         * Called when the sixth character is entered.
         */
        void inputComplete();

        /**
         * Called when a character is deleted.
         */
        void deleteContent();
    }

    /**
     * Also used as the EditText's length cap and as the length that fires inputComplete.
     */
    public static final int COUNT = 6;
    public static final int NORMAL_COLOR = 0xFF333333;
    public static final int ERROR_COLOR = Color.RED;

    public EditText editText;
    public TextView[] cells = new TextView[COUNT];
    public InputCompleteListener inputCompleteListener;
    /**
     * The length after the previous change. Comparing against it tells a deletion from an
     * addition.
     */
    public int lastLength;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout cellsLayout = new LinearLayout(context);
        int margin = ScreenUtils.dip2px(5);
        for (int i = 0; i < COUNT; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // Width 0 with weight 1 splits the row evenly among the cells.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            params.leftMargin = params.rightMargin = margin;
            cellsLayout.addView(cell, params);
            cells[i] = cell;
        }
        addView(cellsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        editText = new EditText(context);
        editText.setBackground(null);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Input never exceeds COUNT characters, so showCells never has more characters than cells.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        // Added after the cells, so it lies on top and takes all touches and focus. Its text is
        // transparent, so only the cells show characters.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Redrawing in the normal colour on every change is what clears a setError() mark.
                showCells(NORMAL_COLOR);
                int length = s.length();
                if (inputCompleteListener != null) {
                    // Any drop in length counts as one deletion, even if several characters went
                    // at once. Going from 6 to 5 fires only deleteContent.
                    if (length < lastLength) {
                        inputCompleteListener.deleteContent();
                    } else if (length == COUNT) {
                        inputCompleteListener.inputComplete();
                    }
                }
                // Updated even without a listener, so a listener set later compares against the
                // real previous length.
                lastLength = length;
            }
        });
        // Draws the empty grey cells before any input.
        showCells(NORMAL_COLOR);
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        inputCompleteListener = listener;
    }

    public String getInputContent() {
        return editText.getText().toString();
    }

    /**
     * Marks the cells red; the next change to the input clears it.
     */
    public void setError() {
        showCells(ERROR_COLOR);
    }

    private void showCells(int color) {
        String content = getInputContent();
        for (int i = 0; i < COUNT; i++) {
            // Cell i shows character i, or nothing once past the text's end.
            cells[i].setText(i < content.length() ? String.valueOf(content.charAt(i)) : "");
            cells[i].setTextColor(color);
            GradientDrawable border = new GradientDrawable();
            border.setCornerRadius(ScreenUtils.dip2px(4));
            // The border turns red only for ERROR_COLOR; any other colour gets a light grey
            // border.
            border.setStroke(ScreenUtils.dip2px(1), color == ERROR_COLOR ? ERROR_COLOR : Color.LTGRAY);
            cells[i].setBackground(border);
        }
    }
}
