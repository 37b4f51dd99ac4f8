/*
 * Lets the user change a nickname. A text watcher enables the save button only for a trimmed entry
 * whose weighted length is at least 3. A click stores the trimmed text in inputText and posts it
 * as "nick" to the edit-info API. The success callback then reads inputText back and returns it to
 * the caller with RESULT_OK. Failures of that API only show the error message.
 */
package com.solnotro.aifanyu.activity.set;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import basicinfo.model.ResultModel;
import basicinfo.utils.Constants;
import basicinfo.utils.SharedPreferencesUtils;
import basicinfo.view.CommonTitle;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.Constant;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * description：修改昵称
 */
public final class EditNickActivity extends BaseActivity {

    /**
     * Holds the trimmed nickname from the last save click. onRequestAPISuccess returns this value,
     * so it must be set before the request is posted.
     */
    public String inputText = "";
    /**
     * The title bar's back button closes the screen without setting a result.
     */
    public final CommonTitle.TitleBarClickListener titleClickListener = new CommonTitle.TitleBarClickListener(){
        @Override
        public void leftClick(){
            super.leftClick();
            finish();
        }
    };

    @Override
    public int getLayoutId(){
        return R.layout.activity_edit_nick;
    }

    public void initData(){
    }

    public void setEvent() {
        ((EditText) findViewById(R.id.edit_nick_input)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence charSequence, int start, int count, int after){
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count){
            }

            @Override
            public void afterTextChanged(Editable editable){
                String inputEdit  = String.valueOf(editable);
                inputEdit = inputEdit.trim();
                Button button = (Button) findViewById(R.id.edit_nick_save);
                // Uses the weighted count from length(), so "ab" (2) keeps the button disabled
                // while "中a" (2+1=3) enables it.
                button.setEnabled(!TextUtils.isEmpty(inputEdit) && length(inputEdit) >= 3);
            }
        });
        ((Button) findViewById(R.id.edit_nick_save)).setOnClickListener(new View.OnClickListener(){
            @Override
            public final void onClick(View it) {
                EditText inputView = (EditText) EditNickActivity.this.findViewById(R.id.edit_nick_input);
                String inputEdit = inputView.getText().toString();
                inputEdit = inputEdit.trim();
                setInputText(inputEdit);
                // Only emptiness is checked here; the three-unit minimum relies on the watcher
                // having disabled the button.
                if (!TextUtils.isEmpty(inputText)) {
                    HashMap params = new HashMap();
                    params.put("nick", inputText);
                    postValue(APIS.INSTANCE.getEDIT_INFO(), params);
                }

            }
        });
        ((CommonTitle) this.findViewById(R.id.edit_nick_title)).setTitleBarClickListener(this.titleClickListener);
    }

    /**
     * 字符串长度的计算，汉字等全角字符长度为2，其他字符长度为1
     */
    public final int length(String value){
        // Walks the string one char at a time, matching each against the range U+0391..U+FFE5. For
        // example, "ab中" gives 1+1+2 = 4. An empty string skips the loop and returns 0.
        int valueLength = 0;
        String chinese = "[\u0391-\uffe5]";
        int lastIndex = value.length() - 1;
        if (0 <= lastIndex) {
            int i = 0;
            do {
                String temp = value.substring(i, i + 1);
                if (temp.matches(chinese)) {
                    valueLength += 2;
                } else {
                    ++valueLength;
                }

                if (i == lastIndex) {
                    break;
                }

                ++i;
            } while(true);
        }

        return valueLength;
    }

    @Override
    public void onRequestAPISuccess(String api, ResultModel result){
        super.onRequestAPISuccess(api, result);
        if (Intrinsics.areEqual(api, APIS.INSTANCE.getEDIT_INFO())) {
            // If the result or its data is null, nothing happens: the screen stays open and no
            // result is set.
            if (result != null) {
                if (result.getData() != null) {
                    // The returned data is saved as the stored user string before the new nickname
                    // is passed back with RESULT_OK.
                    SharedPreferencesUtils.getUtils().saveStringValue(Constants.USER, String.valueOf(result.getData()));
                    Intent data = new Intent()
                            .putExtra(Constant.INSTANCE.getSTRING(), this.inputText);
                    this.setResult(RESULT_OK, data);
                    this.finish();
                }
            }
        }
    }

    @Override
    public void onRequestAPIFailure(String api, ResultModel result){
        super.onRequestAPIFailure(api, result);
        if (Intrinsics.areEqual(api, APIS.INSTANCE.getEDIT_INFO())) {
            this.showErrorMessage(result);
        }

    }

    public final void setInputText( String inputText) {
        this.inputText = inputText;
    }

    public final String getInputText(){
        return inputText;
    }
}
