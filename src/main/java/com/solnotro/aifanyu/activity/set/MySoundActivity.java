/*
 * Lists alarm sounds fetched from the server, plays previews of them and downloads a chosen sound
 * to external storage. initData binds the RecyclerView to an adapter backed by arrayList and
 * requests the alarm clock list. The response is parsed into AlarmClockSound items in
 * onRequestAPISuccess, and showView then switches between the list and the empty view. One
 * MediaPlayer field is shared by every playback method and lifecycle callback. downloadSound
 * queues a file with DownloadManager, and its LoadListener opens a SoundSetDialog when the
 * download succeeds.
 */
package com.solnotro.aifanyu.activity.set;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import basicinfo.http.DownloadManager;
import basicinfo.impl.DownloadListener;
import basicinfo.model.ResultModel;
import basicinfo.view.CommonTitle;

import com.google.gson.reflect.TypeToken;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.adapter.SoundAdapter;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.dialog.SoundSetDialog;
import com.solnotro.aifanyu.impl.EmptyClickListener;
import com.solnotro.aifanyu.model.AlarmClockSound;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.view.layout.EmptyView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public final class MySoundActivity extends BaseActivity {

    // 提醒铃声列表
    public SoundAdapter adapter = new SoundAdapter(this.getActivity());
    /**
     * Shared preview player. itemPlaySound swaps it for a new instance on each item tap, so other
     * methods must read the field each time instead of keeping their own reference.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Backing list handed to the adapter. Items from each successful list response are appended to
     * it, not swapped in.
     */
    public ArrayList<AlarmClockSound> arrayList = new ArrayList<>();

    public final String sdCardPath = Environment.getExternalStorageDirectory().getPath();
    /**
     * Directory where downloaded sounds are saved. downloadSound creates it if it does not exist.
     */
    public final String locusFile = sdCardPath + "/aifanyu/sound";
    /**
     * Set by downloadSound to the sound name plus ".mp3". For example, "rain" becomes "rain.mp3".
     */
    public String name = "";

    /**
     * Gson needs a TypeToken here because erasure hides the list's element type at runtime.
     */
    public final Type type = new TypeToken<ArrayList<AlarmClockSound>>() {
    }.getType();

    public MySoundActivity() {
    }

    public final String getSdCardPath() {
        return this.sdCardPath;
    }

    public final String getLocusFile() {
        return this.locusFile;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_sound;
    }

    @Override
    public void initData() {
        LinearLayoutManager manager;
        manager = new LinearLayoutManager(this.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView soundListView = (RecyclerView) this.findViewById(R.id.rv_sound_list);
        soundListView.setLayoutManager(manager);
        RecyclerView soundListView2 = (RecyclerView) this.findViewById(R.id.rv_sound_list);
        soundListView2.setAdapter(this.adapter);
        // The adapter gets this same list instance, so items appended later show up after
        // notifyDataSetChanged.
        this.adapter.setModels(this.arrayList);
        HashMap<String, String>map = new HashMap<>();
        String api = APIS.INSTANCE.getALARM_CLOCK_LIST();
        // The request goes out with no parameters. Its result comes back in onRequestAPISuccess or
        // onRequestAPIFailure under the same api string.
        getValue(api, map);
    }


    @Override
    public void setEvent() {
        ((CommonTitle) this.findViewById(R.id.ct_sound_title)).setTitleBarClickListener(this.titleClickListener);
        ((EmptyView) findViewById(R.id.empty)).setClickListener(new EmptyClickListener() {
            @Override
            public void refresh() {
                // Refreshing from the empty view closes this screen with RESULT_OK, leaving
                // the caller to decide whether to reopen it.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void toLogin() {

            }
        });
    }

    @Override
    public void onRequestAPISuccess(String api, ResultModel data) {
        super.onRequestAPISuccess(api, data);
        // Responses for other APIs get only the base class handling.
        if (!api.equals(APIS.INSTANCE.getALARM_CLOCK_LIST())) {
            return;
        }
        Object dataList = data != null ? data.getData() : null;
        // With no data the method returns before showView, so the screen is left as it was.
        if (dataList == null) {
            return;
        }

        ArrayList<AlarmClockSound> soundList = this.getGson().fromJson(data.getData(), this.type);
        if (soundList != null) {
            this.arrayList.addAll(soundList);
            this.adapter.setModels(this.arrayList);
            this.adapter.notifyDataSetChanged();
        }
        // showView runs even when parsing yields null. An empty adapter then leads to the empty
        // view.
        this.showView();
    }

    @Override
    public void onRequestAPIFailure(String api, ResultModel data) {
        super.onRequestAPIFailure(api, data);
        if (api.equals(APIS.INSTANCE.getALARM_CLOCK_LIST())) {
            // On failure, the empty view appears only if nothing was loaded earlier. Items that
            // were already loaded stay visible.
            this.showView();
        }
    }

    public final void showView() {
        RecyclerView recyclerView;
        LinearLayout emptyLayout;
        // A count of zero hides the list and shows the empty view with the no-sound message. Any
        // other count shows the list and hides the empty view.
        if ((adapter != null ? Integer.valueOf(adapter.getItemCount()) : null) == 0) {
            recyclerView = (RecyclerView) this.findViewById(R.id.rv_sound_list);
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }

            emptyLayout = (LinearLayout) ((EmptyView) this.findViewById(R.id.empty));
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
            }

            EmptyView emptyView = (EmptyView) this.findViewById(R.id.empty);
            if (emptyView != null) {
                emptyView.setErrorDataSize(16.0F);
            }

            EmptyView emptyView2 = (EmptyView) this.findViewById(R.id.empty);
            if (emptyView2 != null) {
                emptyView2.setShowImage(false);
            }

            EmptyView emptyView3 = (EmptyView) this.findViewById(R.id.empty);
            if (emptyView3 != null) {
                emptyView3.setErrorData(this.getResources().getString(R.string.no_sound), 3005);
            }
        } else {
            recyclerView = (RecyclerView) this.findViewById(R.id.rv_sound_list);
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }

            emptyLayout = (EmptyView) this.findViewById(R.id.empty);
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * A released MediaPlayer cannot be reused, so the old player is stopped, reset and released
     * before a new one is built. prepare() is synchronous and blocks until the source at path is
     * ready. On IOException the trace is printed and the new player stays unstarted.
     */
    public final void itemPlaySound(String path) {
        this.adapter.notifyDataSetChanged();
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
                this.mediaPlayer.reset();
                this.mediaPlayer.release();
                this.mediaPlayer = new MediaPlayer();
                this.mediaPlayer.setDataSource(path);
                this.mediaPlayer.prepare();
                this.mediaPlayer.start();
                // The listener is attached after start. When playback ends it clears the adapter's
                // playing flag and redraws the list.
                this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer it) {
                        MySoundActivity.this.adapter.setIsPlaying(false);
                        MySoundActivity.this.adapter.notifyDataSetChanged();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The caller passes the state the preview was in: true pauses the current player and false
     * resumes it.
     */
    public final void imagePlaySound(boolean isPlaying) {
        if (isPlaying) {
            this.mediaPlayer.pause();
        } else {
            this.mediaPlayer.start();
        }
    }

    public final void downloadSound(String path, String name) {
        this.name = name + ".mp3";
        File saveFile = new File(this.locusFile);
        if (!saveFile.exists()) {
            // mkdirs also creates any missing parent directories on the way to locusFile.
            saveFile.mkdirs();
        }

        // The entry is registered with the target directory, the file name and a listener carrying
        // the formatted success text. download is then called with the same path that was passed
        // to add.
        DownloadManager.getInstance().add(path, this.locusFile, name + ".mp3", new MySoundActivity.LoadListener(String.format(getString(R.string.sound_set_success, name))));
        DownloadManager.getInstance().download(path);
    }

    /**
     * Pauses the preview and clears the adapter's selection with position -1, so the list shows
     * nothing playing while the alarm detail screen is open. The intent opens that screen as a new
     * clock and names this screen in the "from" extra.
     */
    public final void toSetAlarmClock() {
        this.mediaPlayer.pause();
        this.adapter.setIsPlaying(false);
        this.adapter.setPosition(-1);
        this.adapter.notifyDataSetChanged();
        Intent intent = new Intent(this, AlarmClockDetailActivity.class);
        intent.putExtra(AlarmClockActivity.Companion.getIS_NEW_CLOCK(), true);
        intent.putExtra("from", "MySoundActivity");
        startActivity(intent);
    }

    /**
     * Pausing here, with the playing flag cleared, keeps the list and the player in step when the
     * screen is left.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.adapter.setIsPlaying(false);
        this.adapter.notifyDataSetChanged();
        this.mediaPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy releases the player; it is not used after this.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
        }

    }

    /**
     * The back action in the title bar closes this screen.
     */
    public final CommonTitle.TitleBarClickListener titleClickListener = new CommonTitle.TitleBarClickListener() {
        @Override
        public void leftClick() {
            super.leftClick();
            MySoundActivity.this.finish();
        }
    };

    /**
     * Of its callbacks, only onSuccess does anything.
     */
    public final class LoadListener implements DownloadListener {

        public String filePath;
        @Override
        public void onProgress(float progress) {

        }

        @Override
        public void onSuccess() {
            SoundSetDialog dialog = new SoundSetDialog();
            // The dialog receives the string this listener was built with.
            dialog.path = filePath;
            // commitAllowingStateLoss lets the dialog be added even after the activity state has
            // been saved, for example when the download finishes while the screen is in the
            // background.
            MySoundActivity.this.getSupportFragmentManager().beginTransaction().add(dialog, "soundSet").commitAllowingStateLoss();
        }

        @Override
        public void onError(int errorCode) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onPause() {

        }

        public LoadListener(String filePath) {
            this.filePath = filePath;
        }
    }
}
