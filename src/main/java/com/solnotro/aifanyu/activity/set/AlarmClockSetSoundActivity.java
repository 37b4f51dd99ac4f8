/*
 * Lets the user pick an alarm sound from a server list and hear a preview of it. initData marks
 * the current sound id on the adapter and requests the list, and the success callback parses the
 * JSON data into soundList with Gson and refreshes the adapter. updateSelect records the chosen
 * sound's id, title, audio URL and cover, and restarts the shared MediaPlayer on that URL. The
 * title's left button returns these fields under the detail screen's keys, then stops and releases
 * the player before finishing.
 */
package com.solnotro.aifanyu.activity.set;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import basicinfo.model.ResultModel;
import basicinfo.view.CommonTitle;

import com.google.gson.reflect.TypeToken;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.adapter.AlarmClockSetSoundAdapter;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.model.AlarmClockSound;
import com.solnotro.aifanyu.utils.APIS;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public final class AlarmClockSetSoundActivity extends BaseActivity {

    public ArrayList<AlarmClockSound> soundList = new ArrayList<>();
    /**
     * Becomes true only in updateSelect; while it is false, the result carries just this flag and
     * no sound fields.
     */
    public boolean isUpdate;
    /**
     * Starts as the id passed in, or 0 if none was passed, and each updateSelect call overwrites
     * it.
     */
    public int soundID;
    public String selectName = "";
    public String selectSoundUrl = "";
    public String image = "";
    /**
     * The anonymous TypeToken subclass keeps the generic element type, so Gson builds
     * AlarmClockSound objects rather than untyped maps.
     */
    public final Type type = new TypeToken<ArrayList<AlarmClockSound>>() {
    }.getType();
    public AlarmClockSetSoundAdapter adapter = new AlarmClockSetSoundAdapter();
    /**
     * One player per preview: updateSelect replaces it after release, because a released
     * MediaPlayer cannot be used again.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_clock_set_sound;
    }

    @Override
    public void initData() {
        soundID = getIntent().getIntExtra(AlarmClockDetailActivity.Companion.getSET_SOUND_ID(), 0);
        adapter.setSelectSoundID(soundID);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ((RecyclerView) findViewById(R.id.rv_sound)).setLayoutManager(layoutManager);
        ((RecyclerView) findViewById(R.id.rv_sound)).setAdapter(adapter);
        HashMap<String, String> param = new HashMap<>();
        getValue(APIS.INSTANCE.getALARM_CLOCK_LIST(), param);
    }

    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.ct_alarm_clock_set_sound_title)).setTitleBarClickListener(titleClickListener);
    }

    public final CommonTitle.TitleBarClickListener titleClickListener = new CommonTitle.TitleBarClickListener() {

        @Override
        public void leftClick() {
            super.leftClick();
            Intent intent = new Intent();
            intent.putExtra(AlarmClockDetailActivity.Companion.getIS_UPDATE(), isUpdate);
            // Without a selection only IS_UPDATE is put, so the caller receives false and no sound
            // extras.
            if (isUpdate) {
                intent.putExtra(AlarmClockDetailActivity.Companion.getSET_SOUND_ID(), soundID);
                intent.putExtra(AlarmClockDetailActivity.Companion.getSET_SOUND_NAME(), selectName);
                intent.putExtra(AlarmClockDetailActivity.Companion.getSET_SOUND_URL(), selectSoundUrl);
                intent.putExtra(AlarmClockDetailActivity.Companion.getSET_IMAGE(), image);

            }
            setResult(AlarmClockDetailActivity.Companion.getSET_SOUND_CODE(), intent);
            // Stopping, resetting and then releasing frees the player's native resources before
            // the screen closes.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            finish();
        }

    };

    @Override
    public void onRequestAPISuccess(String api, ResultModel resultModel) {
        super.onRequestAPISuccess(api, resultModel);
        if (api.equals(APIS.INSTANCE.getALARM_CLOCK_LIST())) {
            if (resultModel != null && resultModel.getData() != null) {
                // Each response replaces the whole list; a response with null data keeps the
                // previous list.
                soundList = getGson().fromJson(resultModel.getData(), type);
                adapter.setModels(soundList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final void updateSelect(AlarmClockSound sound) {
        isUpdate = true;
        soundID = sound.getId();
        selectName = sound.getTitle();
        selectSoundUrl = sound.getAudio();
        image = sound.getCover();
        // The old player is stopped and released before the new one starts, so two previews never
        // play over each other.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(sound.getAudio());
                // The audio from the URL loads off the UI thread and plays once prepared; on
                // IOException the choice stays recorded but nothing plays.
                mediaPlayer.setOnPreparedListener(MediaPlayer::start);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    @Override
    public void onRequestAPIFailure(String api, ResultModel resultModel) {
        super.onRequestAPIFailure(api, resultModel);
        if (api.equals(APIS.INSTANCE.getALARM_CLOCK_LIST())) {
        }
    }

}
