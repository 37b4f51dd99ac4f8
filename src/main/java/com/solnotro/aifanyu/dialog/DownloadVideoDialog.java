/*
 * Download progress dialog. When its data is initialised, it starts saving the URL given to
 * setVideoUrl into a video folder on external storage, named after the current time in
 * milliseconds. DownloadManager reports back through the inner LoadListener, which draws the
 * percentage on the circular view and its label. On success the listener dismisses the dialog with
 * a toast. The cancel icon cancels the manager and dismisses.
 */
package com.solnotro.aifanyu.dialog;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import basicinfo.base.BaseDialogFragment;
import basicinfo.http.DownloadManager;
import basicinfo.impl.DownloadListener;
import basicinfo.utils.BaseUtils;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.view.CircleProgressDownloadView;

import java.io.File;

public final class DownloadVideoDialog extends BaseDialogFragment {
    public final String savePath;
    public final DownloadManager downloadManager;
    public String videoUrl;

    public DownloadVideoDialog() {
        File storageDir = Environment.getExternalStorageDirectory();
        this.savePath = storageDir.getPath() + "/sampleapp/video/";
        this.downloadManager = DownloadManager.getInstance();
        // Stays empty until setVideoUrl is called, which has to happen before initData starts the
        // download.
        this.videoUrl = "";
    }

    public final DownloadManager getDownloadManager() {
        return this.downloadManager;
    }

    public final String getVideoUrl() {
        return this.videoUrl;
    }

    public final void save(String url) {
        // The timestamp names the file, e.g. 1234567890123 gives "1234567890123.mp4".
        long currTime = System.currentTimeMillis();
        String fileName = currTime + ".mp4";
        File dir = new File(this.savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String text = this.getString(R.string.video_save_success, String.valueOf(currTime));
        String message = String.format(text);
        // The URL is registered with its folder, file name and listener before download is asked
        // to start it under that same URL.
        this.downloadManager.add(url, this.savePath, fileName, new LoadListener(message));
        this.downloadManager.download(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_download_video;
    }

    @Override
    public void initData() {
        this.save(this.videoUrl);
    }

    @Override
    public void initView(View v) {
    }

    @Override
    public void setEvent() {
        this.getView().findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Cancels the shared DownloadManager instance, which takes no URL argument, and
                // then closes the dialog.
                DownloadVideoDialog.this.getDownloadManager().cancel();
                DownloadVideoDialog.this.dismiss();
            }
        });
    }

    public final void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    public final class LoadListener implements DownloadListener {
        public String message;

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(int error) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onProgress(float progress) {
            // getView() is null once the dialog has been dismissed; the download goes on unseen.
            if (DownloadVideoDialog.this.getView() != null && DownloadVideoDialog.this.getView().findViewById(R.id.cpdv) != null) {
                // Progress arrives as a fraction and is cut to a whole percent, e.g. 0.456 becomes
                // 45 for both the circle and the "45%" label.
                int num = (int) (progress * 100);
                CircleProgressDownloadView circleProgress = DownloadVideoDialog.this.getView().findViewById(R.id.cpdv);
                circleProgress.setCurrent(num);
                TextView progressText = DownloadVideoDialog.this.getView().findViewById(R.id.tv_progress);
                progressText.setText(String.valueOf(num) + "%");

            }

        }

        @Override
        public void onSuccess() {
            // The success toast says the video can be found in the system gallery; a dialog closed
            // with back is gone from its screen, and the saved file gets no toast.
            if (DownloadVideoDialog.this.getActivity() == null) {
                return;
            }
            DownloadVideoDialog.this.dismiss();
            BaseUtils.showToast(DownloadVideoDialog.this.getActivity(), "保存成功，请到系统相册中查看");
        }

        public LoadListener(String message) {
            this.message = message;
        }


    }
}
