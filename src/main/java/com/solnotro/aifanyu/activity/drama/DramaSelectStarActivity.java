package com.solnotro.aifanyu.activity.drama;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import basicinfo.model.ResultModel;
import basicinfo.view.CommonTitle;

import com.google.gson.reflect.TypeToken;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.model.DramaSelectStarModel;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择主角：列出可制作剧本的明星，点击后打开其链接（通常是 afyapp://script_create/…）
 */
public final class DramaSelectStarActivity extends BaseActivity {

    /**
     * Kept in the same order as the adapter's names, so a list position indexes straight into this
     * list.
     */
    public ArrayList<DramaSelectStarModel> values = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_drama_select_star;
    }

    @Override
    public void initData() {
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.drama_select_list)).setAdapter(adapter);
        // The list stays empty until the CHIEF_ACTOR reply fills it in onRequestAPISuccess.
        getValue(APIS.INSTANCE.getCHIEF_ACTOR(), new HashMap<String, String>());
    }

    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.drama_select_title)).setTitleBarClickListener(getTitleBarClickListener());
        ((ListView) findViewById(R.id.drama_select_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = IntentUtils.getIntent(getContext(), values.get(position).getSchema());
                // A link that gives no intent, or an intent without a component, is ignored on
                // tap.
                if (intent != null && intent.getComponent() != null) {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRequestAPISuccess(String api, ResultModel resultModel) {
        super.onRequestAPISuccess(api, resultModel);
        if (api.equals(APIS.INSTANCE.getCHIEF_ACTOR())) {
            // The list is replaced wholesale, then the adapter is cleared and refilled so its
            // positions match values again.
            values = getGson().fromJson(resultModel.getData(), new TypeToken<ArrayList<DramaSelectStarModel>>() {
            }.getType());
            adapter.clear();
            for (DramaSelectStarModel model : values) {
                adapter.add(model.getName());
            }
        }
    }

    @Override
    public void onRequestAPIFailure(String api, ResultModel resultModel) {
        super.onRequestAPIFailure(api, resultModel);
        showErrorMessage(resultModel);
    }
}
