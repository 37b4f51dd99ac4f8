/*
 * Settings screen for the boot audio, with an on/off switch and a sound list from the server. Its
 * state lives in shared preferences: initData reads the stored id and switch value, marks the id
 * on the adapter and fetches the list, which the success callback parses with Gson into arrayList.
 * The switch saves its value at once and shows or hides the list and its label. updateBootAudio
 * stores a chosen sound's id, URL, icon and title and shows a BootAudioDialog. The title's left
 * button sends the current id to the server and closes the screen.
 */
package com.solnotro.aifanyu.activity.set;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import basicinfo.model.ResultModel;
import basicinfo.utils.SharedPreferencesUtils;
import basicinfo.view.CommonTitle;

import com.google.gson.reflect.TypeToken;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.adapter.BootAudioAdapter;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.dialog.BootAudioDialog;
import com.solnotro.aifanyu.model.BootAudioModel;
import com.solnotro.aifanyu.utils.APIS;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public final class BootAudioActivity extends BaseActivity {

    public ArrayList<BootAudioModel> arrayList = new ArrayList<>();
    public BootAudioAdapter adapter = new BootAudioAdapter();
    public final Type type = new TypeToken<ArrayList<BootAudioModel>>() {
    }.getType();
    /**
     * Defaults to true, and that default is also the fallback when no value has been saved.
     */
    public boolean bootAudioOnOff = true;
    /**
     * Until updateBootAudio runs, only the id is set, read from preferences with 5 as the
     * fallback.
     */
    public BootAudioModel bootAudio = new BootAudioModel();

    @Override
    public int getLayoutId() {
        return R.layout.activity_boot_audio;
    }

    @Override
    public void initData() {
        bootAudio.setId(SharedPreferencesUtils.getUtils().getInt("bootAudioID", 5));
        bootAudioOnOff = SharedPreferencesUtils.getUtils().getBoolean("bootAudioOnOff", bootAudioOnOff);
        // The label tv1 and the list share one visibility, so turning the switch off hides both.
        if (bootAudioOnOff) {
            ((TextView) findViewById(R.id.tv1)).setVisibility(View.VISIBLE);
            ((RecyclerView) findViewById(R.id.rv_boot_audio_list)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.tv1)).setVisibility(View.GONE);
            ((RecyclerView) findViewById(R.id.rv_boot_audio_list)).setVisibility(View.GONE);
        }
        // Set before the list request, so the adapter already has the stored id when the rows
        // arrive.
        adapter.setSelectSoundID(bootAudio.getId());
        ((Switch) findViewById(R.id.switch_on_off)).setChecked(bootAudioOnOff);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ((RecyclerView) findViewById(R.id.rv_boot_audio_list)).setLayoutManager(layoutManager);
        ((RecyclerView) findViewById(R.id.rv_boot_audio_list)).setAdapter(adapter);
        HashMap<String, String> param = new HashMap<>();
        getValue(APIS.INSTANCE.getBOOT_AUDIO_LIST(), param);
    }

    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.ct_boot_audio_title)).setTitleBarClickListener(titleClickListener);
        ((Switch) findViewById(R.id.switch_on_off)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Saving inside the listener keeps the value even when the screen is left by the back
            // key instead of the title button.
            bootAudioOnOff = isChecked;
            SharedPreferencesUtils.getUtils().saveBooleanValue("bootAudioOnOff", bootAudioOnOff);
            if (bootAudioOnOff) {
                ((TextView) findViewById(R.id.tv1)).setVisibility(View.VISIBLE);
                ((RecyclerView) findViewById(R.id.rv_boot_audio_list)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) findViewById(R.id.tv1)).setVisibility(View.GONE);
                ((RecyclerView) findViewById(R.id.rv_boot_audio_list)).setVisibility(View.GONE);
            }
        });
    }

    public final CommonTitle.TitleBarClickListener titleClickListener = new CommonTitle.TitleBarClickListener() {

        @Override
        public void leftClick() {
            super.leftClick();
            HashMap<String, String> param = new HashMap<>();
            // The id sent is the stored one or the last one chosen. The request goes out on every
            // exit through this button, whether or not anything changed, and finish runs without
            // waiting for the reply.
            param.put("id", String.valueOf(bootAudio.getId()));
            getValue(APIS.INSTANCE.getSELECT_BOOT_AUDIO(), param);
            finish();
        }

    };

    @Override
    public void onRequestAPISuccess(String api, ResultModel resultModel) {
        super.onRequestAPISuccess(api, resultModel);
        // Only the list response is handled here; the reply to the selection request sent on exit
        // does not reach any branch.
        if (api.equals(APIS.INSTANCE.getBOOT_AUDIO_LIST())) {
            if (resultModel != null && resultModel.getData() != null) {
                arrayList = getGson().fromJson(resultModel.getData(), type);
                adapter.setModels(arrayList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestAPIFailure(String api, ResultModel resultModel) {
        super.onRequestAPIFailure(api, resultModel);
        if (api.equals(APIS.INSTANCE.getBOOT_AUDIO_LIST())) {
        }
    }

    /**
     * Besides the sound fields, it saves the switch value again, so both keys are written
     * together. The dialog is added with commitAllowingStateLoss, which commits even after the
     * activity state is saved instead of throwing; the cost is that the dialog can be lost if the
     * activity is recreated.
     */
    public final void updateBootAudio(BootAudioModel bootAudioModel) {
        bootAudio = bootAudioModel;
        SharedPreferencesUtils.getUtils().saveBooleanValue("bootAudioOnOff", bootAudioOnOff);
        SharedPreferencesUtils.getUtils().saveIntValue("bootAudioID", bootAudio.getId());
        SharedPreferencesUtils.getUtils().saveStringValue("bootAudioUrl", bootAudio.getAudio());
        SharedPreferencesUtils.getUtils().saveStringValue("bootAudioIcon", bootAudio.getPic());
        SharedPreferencesUtils.getUtils().saveStringValue("bootAudioTitle", bootAudio.getTitle());
        BootAudioDialog bootAudioDialog = new BootAudioDialog();
        bootAudioDialog.setData(this, bootAudio.getPic(), bootAudio.getTitle(), bootAudio.getAudio());
        getSupportFragmentManager().beginTransaction().add(bootAudioDialog, "bootAudioDialog").commitAllowingStateLoss();
    }

}
