package com.solnotro.aifanyu.activity.drama;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import basicinfo.model.ResultModel;
import basicinfo.utils.Base64;
import basicinfo.utils.BaseUtils;
import basicinfo.view.CommonTitle;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.model.DramaSetVarModel;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 填写剧本变量：按 AI_SCRIPT_VAR 的字段生成表单，填好后进入录制页
 */
public final class DramaSetVarActivity extends BaseActivity {

    public String pid = "";
    public ArrayList<DramaSetVarModel> values = new ArrayList<>();
    public ArrayList<EditText> inputs = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_drama_set_var;
    }

    @Override
    public void initData() {
        // The same pid is sent to AI_SCRIPT_VAR and later passed on to DramaActivity.
        pid = getIntent().getStringExtra(Constant.INSTANCE.getSTRING());
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        getValue(APIS.INSTANCE.getAI_SCRIPT_VAR(), params);
    }

    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.drama_var_title)).setTitleBarClickListener(getTitleBarClickListener());
    }

    /**
     * One row per field: type "1" picks one of the "|"-separated options in content, type "2" takes
     * a number, anything else takes text.
     */
    private void showValues() {
        LinearLayout container = (LinearLayout) findViewById(R.id.drama_var_list);
        container.removeAllViews();
        // inputs is rebuilt with the rows so that inputs.get(i) stays the field for values.get(i).
        // titleRightClick relies on this pairing.
        inputs.clear();
        for (final DramaSetVarModel model : values) {
            View item = View.inflate(getContext(), R.layout.activity_drama_set_var_item, null);
            ((TextView) item.findViewById(R.id.drama_var_item_title)).setText("1".equals(model.is_must()) ? model.getTitle() + " *" : model.getTitle());
            final EditText input = (EditText) item.findViewById(R.id.drama_var_item_input);
            input.setHint(model.getTips());
            if ("1".equals(model.getType())) {
                // Not focusable, so no keyboard opens and the value can only be picked from the
                // dialog.
                input.setFocusable(false);
                input.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For content "A|B|C" the dialog lists A, B and C. The pipe is escaped
                        // because split takes a regex.
                        final String[] options = model.getContent().split("\\|");
                        new AlertDialog.Builder(getContext()).setItems(options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                input.setText(options[which]);
                            }
                        }).show();
                    }
                });
            } else if ("2".equals(model.getType())) {
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            inputs.add(input);
            container.addView(item);
        }
    }

    @Override
    public void titleRightClick() {
        // The values go on as Base64 of a JSON object keyed by each field's key.
        JsonObject vars = new JsonObject();
        // Stops at the first required field left blank and shows its tips; nothing is sent then.
        // Blank optional fields are sent as "".
        for (int i = 0; i < values.size(); i++) {
            String text = inputs.get(i).getText().toString().trim();
            if ("1".equals(values.get(i).is_must()) && TextUtils.isEmpty(text)) {
                BaseUtils.showToast(getContext(), values.get(i).getTips());
                return;
            }
            vars.addProperty(values.get(i).getKey(), text);
        }
        Intent intent = new Intent(getContext(), DramaActivity.class);
        intent.putExtra(Constant.INSTANCE.getSTRING(), pid);
        intent.putExtra("vars", Base64.encode(vars.toString().getBytes()));
        // Request code 1000 is matched in onActivityResult.
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The drama was published, so the form is done as well.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onRequestAPISuccess(String api, ResultModel resultModel) {
        super.onRequestAPISuccess(api, resultModel);
        if (api.equals(APIS.INSTANCE.getAI_SCRIPT_VAR())) {
            // values is replaced before showValues, so rows and inputs are rebuilt from the new
            // fields.
            values = getGson().fromJson(resultModel.getData(), new TypeToken<ArrayList<DramaSetVarModel>>() {
            }.getType());
            showValues();
        }
    }

    @Override
    public void onRequestAPIFailure(String api, ResultModel resultModel) {
        super.onRequestAPIFailure(api, resultModel);
        showErrorMessage(resultModel);
    }
}
