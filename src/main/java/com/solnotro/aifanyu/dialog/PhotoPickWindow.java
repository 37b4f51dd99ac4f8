/*
 * Lets the user take a photo or pick one from the album, optionally crops it to a 150x150 square,
 * and hands the resulting file path to an OnPhotoFinishListener. The camera and album requests are
 * started on the host Activity, so their results reach onActivityResult only if that activity
 * passes them on. mTmpFile carries the camera or picked file into cropIntent, and mCropFile
 * carries the crop output into cropPhotoFinish. An empty string is reported when no image came
 * back. Only the crop step's completion and clicks on the cancel view or background dismiss the
 * dialog; the other result paths leave it open.
 */
package com.solnotro.aifanyu.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basicinfo.base.BaseDialogFragment;
import basicinfo.utils.BaseUtils;
import basicinfo.utils.FileUtils;

import me.nereo.multi_image_selector.MultiImageSelector;

import com.solnotro.aifanyu.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickWindow extends BaseDialogFragment {

    /**
     * The three request codes are distinct so onActivityResult can route each result.
     */
    public static final int REQUEST_IMAGE = 1001;

    public static final int REQUEST_CAMERA = 1002;

    public static final int REQUEST_CROP_PHOTO = 1007;

    public TextView cancelView;
    public RelativeLayout rl;
    public TextView title;

    public TextView popup_take_photo;//拍照
    public TextView pick_from_album;//从相册选择

    //拍摄的照片文件
    public File mTmpFile;

    //剪裁完成后的照片
    public File mCropFile;

    public OnPhotoFinishListener photoFinishListener;

    //判断图片结束后是否需要剪切
    public Boolean toCrop = true;

    //View状态。0默认、1挂件
    public int flag;

    public interface OnPhotoFinishListener{
        void photoPath(String path);
    }

    /**
     * Shared by all four clickable views; any id other than the two actions, such as the cancel
     * view or the root, just dismisses.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.popup_take_photo:
                    showCamera();
                    break;
                case R.id.pick_from_album:
                    pickHeader();
                    break;
                default:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Builds the crop request for mTmpFile, which must be set first. On API 24 and above it uses a
     * FileProvider content URI with a read grant; below that it uses a plain file URI.
     */
    private Intent cropIntent(){
        // 待裁剪图片的地址
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(getContext(), "com.solnotro.aifanyu.fileProvider", mTmpFile);
        } else {
            uri = Uri.fromFile(mTmpFile);
        }
        intent.setDataAndType(uri, "image/*");
        return intent;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        rl = view.findViewById(R.id.rl_root);
        cancelView = view.findViewById(R.id.popup_get_cancel);
        title = view.findViewById(R.id.menu_title);

        popup_take_photo = view.findViewById(R.id.popup_take_photo);
        pick_from_album = view.findViewById(R.id.pick_from_album);

        switch (flag){
            case 0:
                title.setVisibility(View.VISIBLE);
                break;
            case 1:
                title.setVisibility(View.GONE);
                pick_from_album.setTextColor(getResources().getColor(R.color.appTitle));
                popup_take_photo.setTextColor(getResources().getColor(R.color.appTitle));
                break;
        }
    }

    @Override
    public void setEvent() {
        popup_take_photo.setOnClickListener(clickListener);
        pick_from_album.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        rl.setOnClickListener(clickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored: no callback fires and the dialog stays open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // 相机
                    // 选择图片完毕，开始剪切任务
                    if (mTmpFile != null) {
                        if (toCrop){
                            Intent intent = cropIntent();
                            cropPhoto(intent);
                        } else {
                            if (photoFinishListener != null){
                                photoFinishListener.photoPath(mTmpFile.getAbsolutePath());
                            }
                        }
                    } else {
                        // No temporary file exists, so the listener gets "" instead of a path.
                        if (photoFinishListener != null){
                            photoFinishListener.photoPath("");
                        }
                    }
                    break;
                case REQUEST_IMAGE:
                    // 相册
                    takePhotoFinish(data);
                    break;
                case REQUEST_CROP_PHOTO:
                    //剪裁完成，file应有图片
                    cropPhotoFinish();
                    break;
            }
        }
    }


    /**
     * mCropFile is set in cropPhoto, so this must only run after a crop was started. The path is
     * reported only when the crop output exists as a file, yet the dialog is dismissed either way.
     */
    private void cropPhotoFinish(){

        if (!TextUtils.isEmpty(mCropFile.getAbsolutePath()) && mCropFile.isFile() && mCropFile.exists()){
            Log.e("path--->",mCropFile.getAbsolutePath());
            if (photoFinishListener != null){
                photoFinishListener.photoPath(mCropFile.getAbsolutePath());
            }
        }

        dismiss();

    }

    private void takePhotoFinish(Intent data){
        // A null intent returns without calling the listener or dismissing.
        if(data == null) {
            return;
        }
        ArrayList<String> result = data.getStringArrayListExtra("select_result");
        if (result == null || result.isEmpty()) {
            if (photoFinishListener != null){
                photoFinishListener.photoPath("");
            }
        }else {

            if (toCrop){
                // Only the first path is used, since the selector runs in single mode; it becomes
                // mTmpFile so cropIntent reads it.
                mTmpFile = new File(result.get(0));
                Intent intent = cropIntent();
                cropPhoto(intent);
            } else {
                if (photoFinishListener != null){
                    photoFinishListener.photoPath(result.get(0));
                }
            }

        }
    }

    public void cropPhoto(Intent intent) {
        File dir = FileUtils.getCacheDirectory(getContext());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamp prefix keeps each crop output unique, e.g. 12345_crop_image.jpg in the
        // cache directory.
        mCropFile = new File(dir, System.currentTimeMillis() + "_crop_image.jpg");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // The cropped image is written to mCropFile through EXTRA_OUTPUT rather than returned in
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
        ((Activity)getContext()).startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    @Override
    public int getLayoutId() {
        return R.layout.photo_pick_window;
    }

    /**
     * Opens the single-pick album selector without a camera tile; its path list comes back under
     * REQUEST_IMAGE and is read by takePhotoFinish.
     */
    public void pickHeader() {
        //调用相册
        MultiImageSelector.create()
                .showCamera(false)
                .single()
                .start((Activity) getContext(), REQUEST_IMAGE);
    }

    /**
     * Creates mTmpFile for the camera to write into, then launches the camera. A toast shows when
     * no camera app resolves or the file could not be created, and any exception is only printed.
     */
    public void showCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(getContext().getPackageManager()) != null) {
                // 创建临时文件
                mTmpFile = FileUtils.createTmpFile(getContext());
                // 跳转
                if (mTmpFile != null && mTmpFile.exists()) {
                    Uri uri;
                    // Mirrors cropIntent: a content URI with a read grant on API 24 and above, a
                    // file URI below.
                    if (Build.VERSION.SDK_INT >= 24) {
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        uri = FileProvider.getUriForFile(getContext(), "com.solnotro.aifanyu.fileProvider", mTmpFile);
                    } else {
                        uri = Uri.fromFile(mTmpFile);
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    ((Activity)getContext()).startActivityForResult(cameraIntent, REQUEST_CAMERA);
                } else {
                    BaseUtils.showToast(getContext(),R.string.error_image_not_exist);
                }
            } else {
                BaseUtils.showToast(getContext(),R.string.msg_no_camera);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPhotoFinishListener(OnPhotoFinishListener photoFinishListener) {
        this.photoFinishListener = photoFinishListener;
    }

    public void setToCrop(Boolean toCrop) {
        this.toCrop = toCrop;
    }

    /**
     * title is set in initView, so this only works once the view exists.
     */
    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    public void setViewState(int flag){
        this.flag = flag;
    }

}
