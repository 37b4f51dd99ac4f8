package com.solnotro.aifanyu.activity.drama;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import basicinfo.http.DownloadManager;
import basicinfo.impl.DownloadListener;
import basicinfo.model.ResultModel;
import basicinfo.model.UserModel;
import basicinfo.utils.BaseUtils;
import basicinfo.utils.BitmapUtils;
import basicinfo.view.CommonTitle;

import com.bumptech.glide.Glide;
import com.qiniu.pili.droid.shortvideo.PLShortVideoComposer;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.model.DramaModel;
import com.solnotro.aifanyu.model.DramaPartModel;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.Constant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 录制小节：逐段播放明星原声并录下用户的声音，每段合成一个视频，全部合成后去发布。
 * Each part goes through three composes (see DramaVideoSaveListener): the idol sound (flag 0),
 * the user sound (flag 1), then both joined into the part's video (flag 2).
 */
public final class DramaActivity extends BaseActivity {
    /**
     * Every file of a drama goes here under fixed names, so a new run overwrites the last run's
     * files.
     */
    final private String DRAMA_DIR = Environment.getExternalStorageDirectory().getPath() + "/aifanyu/drama/";
    /**
     * Request code matched in onActivityResult.
     */
    public final int FINISHCODE = 1001;

    public ProgressDialog mProcessingDialog;
    /**
     * Which of the three composes of a part is running; startCompose resets it to 0.
     */
    public int composeFlag;
    /**
     * Cleared at each startCompose; composeVideoAndVideo(false) joins it into the part's video.
     */
    public List<String> currPartVideoList = new ArrayList<>();
    /**
     * Joined as a whole into endAllPart.mp4 by composeVideoAndVideo(true).
     */
    public List<String> videoList = new ArrayList<>();
    public boolean nextOrPreview;
    /**
     * 1-based: part N is dramaModel.getPart().get(N - 1).
     */
    public int currPart = 1;
    /**
     * 0 until the script info arrives, and recording is refused while it is 0.
     */
    public int maxPart;
    public String pid = "";
    public String dramaTitle = "";
    public String thumb = "";
    public boolean isCompose;
    public MediaPlayer mediaPlayer = new MediaPlayer();
    public boolean isClickBack = true;
    public boolean playSoundFlage;
    public String currPartUserSoundPath = "";
    public String currPartIdolSoundPath = "";

    public DramaModel dramaModel;
    public MediaRecorder mediaRecorder;
    public String recordPath = "";
    public PLShortVideoComposer composer;
    public final DramaVideoSaveListener saveListener = new DramaVideoSaveListener(this);

    /**
     * 0: show the part currPart; 1: compose the user sound; 2: join all parts; 3 and 4: the idol
     * or user sound was tapped.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showPart();
                    break;
                case 1:
                    // Second compose of a part, giving partN_user.mp4.
                    compose(Collections.singletonList(currPartUserSoundPath), DRAMA_DIR + "part" + currPart + "_user.mp4");
                    break;
                case 2:
                    // The cover is captured from the screen before the final join starts.
                    saveThumb();
                    composeVideoAndVideo(true);
                    break;
                case 3:
                case 4:
                    // Posted before the sound loads: if it did not start, taps are let through
                    // again.
                    if (!mediaPlayer.isPlaying()) {
                        isClickBack = true;
                        playSoundFlage = false;
                    }
                    break;
            }
        }
    };

    /**
     * A single instance, so removeCallbacks can cancel the pending automatic stop.
     */
    private final Runnable stopTranscribeRunnable = new Runnable() {
        @Override
        public void run() {
            stopTranscribe();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_drama;
    }

    @Override
    public void initData() {
        pid = getIntent().getStringExtra(Constant.INSTANCE.getSTRING());
        new File(DRAMA_DIR).mkdirs();
        composer = new PLShortVideoComposer(this);
        mProcessingDialog = new ProgressDialog(this);
        mProcessingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProcessingDialog.setMessage(getString(R.string.drama_compose));
        mProcessingDialog.setCancelable(false);
        UserModel userModel = CommonUtils.getUserModel();
        if (userModel != null) {
            // The user's face is shown only when a user model exists.
            Glide.with(this).load(userModel.getHeadface()).apply(CommonUtils.getOptions()).into((ImageView) findViewById(R.id.riv_user_header_face));
        }
        // vars is Base64, so it goes as a form POST, where "+" and "/" arrive unchanged.
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("vars", getIntent().getStringExtra("vars"));
        postValue(APIS.INSTANCE.getAI_SCRIPT_INFO(), params);
    }

    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.ct_drama_title)).setTitleBarClickListener(getTitleBarClickListener());
        findViewById(R.id.tv_idol_sound).setOnClickListener(new IdolSoundClickListener(this));
        findViewById(R.id.tv_user_sound).setOnClickListener(new UserSoundClickListener(this));
        findViewById(R.id.tv_transcribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaRecorder != null) {
                    stopTranscribe();
                } else {
                    startTranscribe();
                }
            }
        });
        findViewById(R.id.tv_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCompose(false);
            }
        });
        findViewById(R.id.tv_drama_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCompose(true);
            }
        });
    }

    /**
     * Shows the part currPart and downloads its idol sound.
     */
    private void showPart() {
        // Captured so that a download finishing after the part has changed does not set the new
        // part's idol path.
        final int part = currPart;
        DramaPartModel model = dramaModel.getPart().get(part - 1);
        ((TextView) findViewById(R.id.tv_part)).setText(getString(R.string.drama_part, part, maxPart));
        ((TextView) findViewById(R.id.tv_idol_speaking_text)).setText(model.getTips());
        Glide.with(this).load(model.getPic()).apply(CommonUtils.getOptions()).into((ImageView) findViewById(R.id.iv_idol_image));
        Glide.with(this).load(model.getHeadface()).apply(CommonUtils.getOptions()).into((ImageView) findViewById(R.id.riv_idol_header_face));
        // Cleared so no compose can start until this part's sound is downloaded and recorded.
        currPartIdolSoundPath = "";
        currPartUserSoundPath = "";
        final String name = "part" + part + "_idol.m4a";
        DownloadManager.getInstance().add(model.getAudio(), DRAMA_DIR, name, new DownloadListener() {
            @Override
            public void onSuccess() {
                if (part == currPart) {
                    currPartIdolSoundPath = DRAMA_DIR + name;
                }
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onError(int e) {
                // The idol path stays empty, so compose stays blocked for this part.
                BaseUtils.showToast(getContext(), R.string.drama_download_failed);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onCancel() {
            }
        });
        DownloadManager.getInstance().download(model.getAudio());
    }

    /**
     * Records the user's voice as AAC in MP4, like the idol sound, so the two can be joined. The
     * recording stops by itself after the part's duration.
     */
    private void startTranscribe() {
        if (maxPart == 0) {
            return;
        }
        String path = DRAMA_DIR + "part" + currPart + "_user.m4a";
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 44.1 kHz mono.
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setAudioChannels(1);
        mediaRecorder.setOutputFile(path);
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // Released and set to null so the next tap builds a new recorder.
            mediaRecorder.release();
            mediaRecorder = null;
            return;
        }
        mediaRecorder.start();
        // Set only once recording has started. The user path is cleared until stop succeeds, so a
        // compose never uses a file still being written.
        recordPath = path;
        currPartUserSoundPath = "";
        ((TextView) findViewById(R.id.tv_transcribe)).setText(R.string.drama_stop_transcribe);
        // The duration is in seconds: 12 gives an automatic stop after 12000 ms.
        mHandler.postDelayed(stopTranscribeRunnable, dramaModel.getPart().get(currPart - 1).getDuration() * 1000L);
    }

    private void stopTranscribe() {
        // Without this, the timer would stop again after a manual stop, with mediaRecorder already
        // null.
        mHandler.removeCallbacks(stopTranscribeRunnable);
        try {
            mediaRecorder.stop();
            currPartUserSoundPath = recordPath;
        } catch (RuntimeException e) {
            // Stopped before anything was recorded: there is no recording to keep.
            e.printStackTrace();
        }
        mediaRecorder.release();
        mediaRecorder = null;
        ((TextView) findViewById(R.id.tv_transcribe)).setText(R.string.drama_transcribe);
    }

    /**
     * Starts the current part's composes; next goes on to the next part (or to publishing after
     * the last one), otherwise the part is previewed.
     */
    private void startCompose(boolean next) {
        if (TextUtils.isEmpty(currPartIdolSoundPath) || TextUtils.isEmpty(currPartUserSoundPath)) {
            BaseUtils.showToast(getContext(), R.string.drama_record_first);
            return;
        }
        nextOrPreview = next;
        isCompose = true;
        composeFlag = 0;
        // Cleared so clips from an earlier compose are not joined into this part.
        currPartVideoList.clear();
        compose(Collections.singletonList(currPartIdolSoundPath), DRAMA_DIR + "part" + currPart + "_idol.mp4");
    }

    /**
     * With all, joins every part into endAllPart.mp4, the file DramaPublishActivity uploads;
     * otherwise joins the current part's two clips.
     */
    public void composeVideoAndVideo(boolean all) {
        if (all) {
            compose(videoList, DRAMA_DIR + "endAllPart.mp4");
        } else {
            compose(currPartVideoList, DRAMA_DIR + "part" + currPart + ".mp4");
        }
    }

    private void compose(List<String> inputs, String destPath) {
        // One dialog serves every compose, so its progress restarts at 0 each time.
        mProcessingDialog.setProgress(0);
        mProcessingDialog.show();
        composer.composeVideos(inputs, destPath, saveListener);
    }

    /**
     * The cover to publish is the idol picture on screen, saved as a PNG.
     */
    private void saveThumb() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_idol_image);
        // The view must be laid out, since a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(bitmap));
        thumb = DRAMA_DIR + "thumb.png";
        BitmapUtils.savePNG_After(bitmap, thumb);
    }

    @Override
    public void onRequestAPISuccess(String api, ResultModel resultModel) {
        super.onRequestAPISuccess(api, resultModel);
        if (api.equals(APIS.INSTANCE.getAI_SCRIPT_INFO())) {
            dramaModel = getGson().fromJson(resultModel.getData(), DramaModel.class);
            dramaTitle = dramaModel.getTitle();
            maxPart = dramaModel.getPart().size();
            ((CommonTitle) findViewById(R.id.ct_drama_title)).setTitleText(dramaTitle);
            ((TextView) findViewById(R.id.tv_tip)).setText(dramaModel.getTip());
            // With no parts nothing is shown, and maxPart 0 keeps recording off.
            if (maxPart > 0) {
                showPart();
            }
        }
    }

    @Override
    public void onRequestAPIFailure(String api, ResultModel resultModel) {
        super.onRequestAPIFailure(api, resultModel);
        showErrorMessage(resultModel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Published: the recording is done.
        if (requestCode == FINISHCODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the pending automatic stop and any queued messages so none run after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        mediaPlayer.release();
        super.onDestroy();
    }
}
