/*
 * Publishes a video section for a drama. The screen shows the thumbnail and title passed in the
 * intent, and a tap on the button starts a chain: the cover image is uploaded first, then the
 * fixed video file in the drama directory, and then pid, title, cover URL and video URL are posted
 * to the publish API. The flag argument of upload selects the step, and the coverPath field
 * carries the first result into the last step. A successful publish returns RESULT_OK and closes
 * the screen.
 */
package com.solnotro.aifanyu.activity.drama;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import basicinfo.impl.UploadListener;
import basicinfo.model.ResultModel;
import basicinfo.model.UploadTokenModel;
import basicinfo.utils.BaseUtils;
import basicinfo.utils.UploadHelper;
import basicinfo.view.CommonTitle;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.utils.APIS;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 发布小节
 */
public final class DramaPublishActivity extends BaseActivity {
    /**
     * Directory on external storage that holds the video; the video step appends the file name
     * endAllPart.mp4 to it.
     */
    final private String DRAMA_DIR = Environment.getExternalStorageDirectory().getPath() + "/aifanyu/drama/";
    /**
     * Set by the cover step and read when the publish request is built, so it must be filled
     * before the video step finishes.
     */
    private String coverPath = "";   //封面图
    private String videoPath = "";   //视频
    private String pid = "";         //剧的pid
    private String dramaTitle = "";    // 剧的名称
    /**
     * Local file path from the intent, used both for the preview bitmap and as the source of the
     * cover upload.
     */
    private String thumb = "";       //封面图路径 File 类型

    final private CommonTitle.TitleBarClickListener titleClickListener = new CommonTitle.TitleBarClickListener() {
        @Override
        public void leftClick() {
            super.leftClick();
            finish();
        }
    };



    /**
     * Recursively deletes every file below the given directory but leaves the directories
     * themselves in place.
     */
    private void deleteDirectoryFiles(File paths) {
        if (paths != null && paths.exists() && paths.isDirectory()) {
            if (paths.exists() && paths.isDirectory()) {
                for (File listFile : paths.listFiles()) {
                    if (listFile.isFile()) {
                        listFile.delete();
                    } else if (listFile.isDirectory()) {
                        deleteDirectoryFiles(listFile);
                    }
                }
            }
        }
    }


    /**
     * Flag 0 uploads the cover and flag 1 the video. Each success builds a remote URL by joining
     * the domain and the save key, so domain "d/" and key "k.mp4" give "d/k.mp4".
     */
    private void upload(String path, final int flag) {
        UploadHelper.getInstance().uploadFile(APIS.INSTANCE.getGET_UP_INFO(), new File(path), new UploadListener() {
            @Override
            public void onProgress(String key, double percent) {

            }

            @Override
            public void onSuccess(String key) {

            }

            @Override
            public void onFailure(String json) {
                // A toast is shown only for an empty failure message. A non-empty one passes
                // silently and the chain stops; the button takes a new tap again.
                findViewById(R.id.btn).setEnabled(true);
                if (TextUtils.isEmpty(json)) {
                    BaseUtils.showToast(getContext(), R.string.upload_file_failed);
                }
            }

            @Override
            public <T> void onSuccess(T bean) {
                // A null result ends the chain here and leaves the button disabled.
                if (bean == null) return;
                UploadTokenModel tokenModel = (UploadTokenModel) bean;
                switch (flag) {
                    case 0:              //封面图片
                        // requireNonNull throws if the token model lacks a domain or a save key.
                        coverPath = Objects.requireNonNull(tokenModel.getDomain()) + Objects.requireNonNull(tokenModel.getSave_key());
                        // The video upload starts only inside the cover's success callback, which
                        // fixes the order as cover, then video.
                        upload(DRAMA_DIR + "endAllPart.mp4", 1);
                        break;
                    case 1:              //视频
                        videoPath = Objects.requireNonNull(tokenModel.getDomain()) + Objects.requireNonNull(tokenModel.getSave_key());
                        HashMap<String, String> param = new HashMap<>();
                        param.put("pid", pid);
                        // The title is read at publish time, so edits made after the screen opened
                        // are included.
                        param.put("title", ((EditText) findViewById(R.id.et)).getText().toString());
                        param.put("thumb", coverPath);
                        param.put("video", videoPath);
                        postValue(APIS.INSTANCE.getPUBLISH_VIDEO(), param);
                        break;
                }
            }

            @Override
            public void onComplete(String key, ResponseInfo info, JSONObject response) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_drama_publish;
    }

    @Override
    public void initData() {
        setStateViewHeight(findViewById(R.id.state));
        // Each extra is null when the caller did not supply it.
        pid = getIntent().getStringExtra("pid");
        dramaTitle = getIntent().getStringExtra("dramaTitle");
        thumb = getIntent().getStringExtra("thumb");

        ((ImageView) findViewById(R.id.iv)).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ((ImageView) findViewById(R.id.iv)).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Runs once, because the listener removed itself above. It makes the image square
                // by setting its height to its measured width. The new params replace the existing
                // ones.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(((ImageView) findViewById(R.id.iv)).getWidth(), ((ImageView) findViewById(R.id.iv)).getWidth());
                ((ImageView) findViewById(R.id.iv)).setLayoutParams(params);
            }
        });

        ((ImageView) findViewById(R.id.iv)).setImageBitmap(BitmapFactory.decodeFile(thumb));
        ((EditText) findViewById(R.id.et)).setText(dramaTitle);
    }

    @Override
    public void onRequestAPIFailure(@NotNull String api, ResultModel bean) {
        super.onRequestAPIFailure(api, bean);
        // Re-enables the button so a failed publish can be tried again.
        findViewById(R.id.btn).setEnabled(true);
    }

    @Override
    public void onRequestAPISuccess(@NotNull String api, ResultModel bean) {
        super.onRequestAPISuccess(api, bean);
        // Only the publish response closes the screen; other APIs pass through to the base
        // handling alone.
        if (api.equals(APIS.INSTANCE.getPUBLISH_VIDEO())){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.ct)).setTitleBarClickListener(titleClickListener);
        ((Button) findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap starts a new cover upload; the button stays off until that chain fails.
                v.setEnabled(false);
                upload(thumb, 0);
            }
        });
    }
}
