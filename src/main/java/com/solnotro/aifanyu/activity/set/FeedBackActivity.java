/*
 * Collects a feedback message, a QQ number, a phone number and up to three photos, then posts them
 * to the feedback API. The images list holds picked local paths (starting with "/") at the front
 * and, while there is room, one trailing add entry made from a drawable id. The adapter shows this
 * list, and its click and delete callbacks edit it. On send, updateImage walks the list by
 * updateIndex, uploading each path once and caching its URL in imageMap. checkSendInfo then builds
 * the request from the fields and those URLs. The screen closes when the feedback request
 * succeeds.
 */
package com.solnotro.aifanyu.activity.set;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import basicinfo.impl.UploadListener;
import basicinfo.model.ResultModel;
import basicinfo.model.UploadTokenModel;
import basicinfo.utils.BaseUtils;
import basicinfo.utils.UploadHelper;
import basicinfo.view.CommonTitle;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.adapter.FeedBackImageAdapter;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.dialog.PhotoPickWindow;
import com.solnotro.aifanyu.impl.OnItemViewClickListener;
import com.solnotro.aifanyu.utils.APIS;
import com.qiniu.android.http.ResponseInfo;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * description：反馈
 */
public final class FeedBackActivity extends BaseActivity {

    /**
     * Shows the images horizontally and gets setValues(images) after each change to the list.
     */
    public final FeedBackImageAdapter adapter  = new FeedBackImageAdapter();
    /**
     * Created on the first tap of the add entry and kept for reuse and for forwarding activity
     * results.
     */
    public PhotoPickWindow photoDialog;
    /**
     * Maps local file path to uploaded URL and stays null until the first send starts uploading.
     * Because of these keys, a resend skips files already uploaded. Deleting a photo removes its
     * entry, so that URL is not sent.
     */
    public HashMap<String, String> imageMap;
    /**
     * Prefix of the character counter text, set from R.string.input_question in initData.
     */
    public String description = "";
    /**
     * Position in images of the entry the upload chain is handling. Each send click resets it to
     * 0.
     */
    public int updateIndex;
    public final ArrayList<String> images = new ArrayList();
    /**
     * Shared by the content, QQ and phone fields, so an edit to any of them re-evaluates the send
     * button.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged( CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged( CharSequence charSequence, int start, int before, int count){
        }

        public void afterTextChanged(Editable editable){
            EditText inputView = (EditText) FeedBackActivity.this.findViewById(R.id.feedback_input);
            String content = inputView.getText().toString().trim();
            EditText qqView = (EditText) FeedBackActivity.this.findViewById(R.id.feedback_qq);
            String qq = qqView.getText().toString().trim();
            EditText phoneView = (EditText) FeedBackActivity.this.findViewById(R.id.feedback_phone);
            String phone = phoneView.getText().toString().trim();
            TextView sendView = (TextView) FeedBackActivity.this.findViewById(R.id.feedback_send);
            // 需要填写反馈内容，且 QQ 和手机号至少填一项
            sendView.setEnabled(!(content.length() == 0 || (qq.length() == 0 && phone.length() == 0)));
        }
    };

    @Override
    public int getLayoutId(){
        return R.layout.activity_feedback;
    }

    public void initData(){
        String inputQuestion = this.getString(R.string.input_question);

        description = inputQuestion;
        ((TextView) this.findViewById(R.id.feedback_number))
                .setText(R.string.feedback_number_default);
        TextView photoDes = (TextView) this.findViewById(R.id.feedback_photo_des);
        photoDes.setText(Html.fromHtml("照片描述<font color='#A9B6CF'>（选填）</font>"));
        ArrayList<String> imageValues = this.images;
        // The add entry is the drawable id written as a decimal string. It never starts with "/",
        // which is how the code tells it apart from file paths.
        String addIcon = String.valueOf(R.mipmap.feedback_add_image);
        imageValues.add(addIcon);
        RecyclerView imageListView = (RecyclerView) this.findViewById(R.id.feedback_image_list);
        imageListView.setAdapter(this.adapter);
        imageListView = (RecyclerView) this.findViewById(R.id.feedback_image_list);
        imageListView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.adapter.setValues(this.images);
        this.adapter.notifyDataSetChanged();
    }

    public void setEvent(){
        ((CommonTitle) this.findViewById(R.id.feedback_title)).setTitleBarClickListener(this.getTitleBarClickListener());
        ((EditText) this.findViewById(R.id.feedback_input))
                .addTextChangedListener((TextWatcher) (new TextWatcher() {
            public void beforeTextChanged( CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged( CharSequence charSequence, int start, int before, int count){
            }

            public void afterTextChanged(Editable editable){
                if (editable != null) {
                    TextView numberView = (TextView) FeedBackActivity.this.findViewById(R.id.feedback_number);
                    // Shows the character count as prefix plus "(n/200)"; for example, 12
                    // characters give description + "(12/200)". This watcher only displays the
                    // count and does not cut the text.
                    numberView.setText(FeedBackActivity.this.getDescription() + '(' + editable.length() + "/200)");
                }

            }
        }));
        ((EditText) this.findViewById(R.id.feedback_qq))
                .addTextChangedListener(this.textWatcher);
        ((EditText) this.findViewById(R.id.feedback_phone))
                .addTextChangedListener(this.textWatcher);
        ((EditText) this.findViewById(R.id.feedback_input))
                .addTextChangedListener(this.textWatcher);
        ((TextView) this.findViewById(R.id.feedback_send))
                .setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                // With no photos the list is just [add] (size 1), so the feedback is posted at
                // once with no images. Any larger size starts the upload chain at index 0.
                if (!FeedBackActivity.this.getImages().isEmpty() && FeedBackActivity.this.getImages().size() > 1) {
                    FeedBackActivity.this.setUpdateIndex(0);
                    String path = FeedBackActivity.this.getImages().get(FeedBackActivity.this.getUpdateIndex());
                    FeedBackActivity.this.updateImage(path);
                } else {
                    FeedBackActivity.this.checkSendInfo();
                }

            }
        }));
        this.adapter.setDeleteClickListener((OnItemViewClickListener) (new OnItemViewClickListener<String>() {
            public final void onItemViewClick(String path, int position) {
                // Dropping the cached URL keeps a deleted photo out of the images parameter.
                HashMap imageMap = FeedBackActivity.this.getImageMap();
                if (imageMap != null) {
                    imageMap.remove(path);
                }

                // Example: deleting p2 from [p3, p2, p1] leaves [p3, p1]. Its last entry starts
                // with "/", so the add entry is appended to give [p3, p1, add]. If the add entry
                // is still present it stays last and nothing is added.
                FeedBackActivity.this.getImages().remove(position);
                String lastImage = FeedBackActivity.this.getImages().get(FeedBackActivity.this.getImages().size() - 1);
                // After the removal, the trailing extra entry is appended again when a "/" starts
                // the new last entry.
                if (StringsKt.startsWith(lastImage, "/", false)) {
                    FeedBackActivity.this.getImages().add(String.valueOf(R.mipmap.feedback_add_image));
                }

                FeedBackActivity.this.getAdapter().setValues(FeedBackActivity.this.getImages());
            }
        }));
        this.adapter.setItemViewClickListener((OnItemViewClickListener) (new OnItemViewClickListener<String>() {
            public final void onItemViewClick( String t, int position){
                // The picker opens only for entries not starting with "/". The dialog is built once,
                // configured, and reused on later taps.
                if (!StringsKt.startsWith(t, "/", false)) {
                    if (FeedBackActivity.this.getPhotoDialog() == null) {
                        FeedBackActivity.this.setPhotoDialog(new PhotoPickWindow());
                        PhotoPickWindow dialog = FeedBackActivity.this.getPhotoDialog();
                        if (dialog != null) {
                            dialog.setViewState(1);
                        }

                        dialog = FeedBackActivity.this.getPhotoDialog();
                        if (dialog != null) {
                            dialog.setToCrop(false);
                        }

                        dialog = FeedBackActivity.this.getPhotoDialog();
                        if (dialog != null) {
                            dialog.setPhotoFinishListener((PhotoPickWindow.OnPhotoFinishListener) (new PhotoPickWindow.OnPhotoFinishListener() {
                                public final void photoPath(String it) {
                                    if (!TextUtils.isEmpty(it)) {
                                        // A new photo goes to the front, keeping the add entry
                                        // last. With [p2, p1, add], a third photo makes four
                                        // entries and index 3 (the add entry) is removed, leaving
                                        // [p3, p2, p1]. So at most three photos are held. An empty
                                        // path only dismisses the picker.
                                        FeedBackActivity.this.getImages().add(0, it);
                                        if (FeedBackActivity.this.getImages().size() == 4) {
                                            FeedBackActivity.this.getImages().remove(3);
                                        }

                                        FeedBackActivity.this.getAdapter().setValues(FeedBackActivity.this.getImages());
                                    }

                                    PhotoPickWindow pickWindow = FeedBackActivity.this.getPhotoDialog();
                                    if (pickWindow != null) {
                                        pickWindow.dismiss();
                                    }

                                }
                            }));
                        }
                    }

                    PhotoPickWindow pickDialog = FeedBackActivity.this.getPhotoDialog();
                    if (pickDialog != null) {
                        pickDialog.show(FeedBackActivity.this.getSupportFragmentManager(), "pick");
                    }
                }

            }
        }
                ));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the picker only once it exists; before the first tap on the add entry they
        // go to the base class alone.
        PhotoPickWindow dialog = this.photoDialog;
        if (dialog != null) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Uploads run one at a time: each call handles images[updateIndex], and the next call comes
     * only after the current path finishes. The chain ends by sending when the index reaches the
     * list size, or when a path does not start with "/".
     */
    private final void updateImage(final String path){
        // Created on the first send and kept, so URLs cached by an earlier attempt are reused on
        // later send clicks.
        if (this.imageMap == null) {
            this.imageMap = new HashMap<String, String>();
        }
        // The add entry marks the end of the photos, so reaching it posts the feedback. Trace:
        // [p3, p1, add] uploads indexes 0 and 1, then index 2 is the add entry and checkSendInfo
        // runs.
        if (!StringsKt.startsWith(path, "/", false)) {
            this.checkSendInfo();
        } else {
            HashMap imageMap = this.imageMap;
            // The path already has a URL from an earlier attempt, so the code advances without
            // uploading. When the index equals the size, as when a full [p3, p2, p1] reaches 3,
            // the feedback is posted.
            if (!TextUtils.isEmpty(imageMap != null ? (CharSequence) imageMap.get(path) : null)) {
                ++this.updateIndex;
                if (this.updateIndex == this.images.size()) {
                    this.checkSendInfo();
                } else {
                    String nextPath = this.images.get(this.updateIndex);
                    this.updateImage(nextPath);
                }
            } else {
                // The chain continues only from onSuccess(Object). The next updateImage call runs
                // inside the upload callback, not on return from this call.
                UploadHelper.getInstance().uploadFile(APIS.INSTANCE.getGET_UP_INFO(), new File(path), (UploadListener) (new UploadListener() {
                    public void onSuccess(String key){
                    }

                    public void onSuccess(Object t){
                        if (t != null) {
                            // A null callback object leaves updateIndex unchanged, and the chain
                            // goes no further.
                            UploadTokenModel model = (UploadTokenModel) t;
                            StringBuilder urlBuilder = new StringBuilder();
                            String domain = model.getDomain();
                            if (domain == null) {
                                Intrinsics.throwNpe();
                            }
                            urlBuilder.append(domain);
                            String saveKey = model.getSave_key();
                            if (saveKey == null) {
                                Intrinsics.throwNpe();
                            }
                            // The URL is the domain followed directly by save_key, with no
                            // separator added. A null part throws NullPointerException through
                            // throwNpe.
                            String url = urlBuilder.append(saveKey)
                                    .toString();
                            HashMap imageMap = FeedBackActivity.this.getImageMap();
                            if (imageMap != null) {
                                imageMap.put(path, url);
                            }

                            FeedBackActivity activity = FeedBackActivity.this;
                            ++activity.updateIndex;
                            if (FeedBackActivity.this.updateIndex == FeedBackActivity.this.getImages().size()) {
                                FeedBackActivity.this.checkSendInfo();
                            } else {
                                FeedBackActivity nextActivity = FeedBackActivity.this;
                                String nextPath = FeedBackActivity.this.getImages().get(FeedBackActivity.this.updateIndex);
                                nextActivity.updateImage(nextPath);
                            }

                        }
                    }

                    public void onProgress( String key,  double percent){
                    }

                    // A failed upload shows a toast and ends the chain without posting. The next
                    // send click restarts at index 0 and skips files already in imageMap.
                    public void onFailure( String message){
                        if (!TextUtils.isEmpty(message)) {
                            BaseUtils.showToast(FeedBackActivity.this.getContext(), message);
                        } else {
                            BaseUtils.showToast(FeedBackActivity.this.getContext(), R.string.error_upload_image);
                        }

                    }

                    public void onComplete( String key,   ResponseInfo info,   JSONObject response){
                    }
                }));
            }
        }

    }

    private final void checkSendInfo(){
        // Content, mobile and qq are taken from trimmed field text and are put into the request
        // even when empty.
        HashMap params = new HashMap();
        EditText inputView = (EditText) this.findViewById(R.id.feedback_input);
        String inputWords = String.valueOf(inputView.getText().toString());
        inputWords = inputWords.trim();
        params.put("content", inputWords);
        inputView = (EditText) this.findViewById(R.id.feedback_phone);
        inputWords = String.valueOf(inputView.getText().toString());
        inputWords = inputWords.trim();
        params.put("mobile", inputWords);
        inputView = (EditText) this.findViewById(R.id.feedback_qq);
        inputWords = String.valueOf(inputView.getText().toString());
        inputWords = inputWords.trim();
        params.put("qq", inputWords);
        // The images parameter is added only when at least one upload has succeeded.
        if (this.imageMap != null && this.imageMap.size() > 0) {
            StringBuffer urls = new StringBuffer();
            if (this.imageMap == null) {
                Intrinsics.throwNpe();
            }

            Collection uploadedUrls = this.imageMap.values();
            Iterator iterator = uploadedUrls.iterator();

            while(iterator.hasNext()) {
                String url = (String) iterator.next();
                // Each URL is followed by ';', so two URLs give "u1;u2;". The order follows
                // HashMap iteration, not the on-screen order.
                urls.append(url + ';');
            }

            params.put("images", urls.toString());
        }

        this.postValue(APIS.INSTANCE.getFEEDBACK(), params);
    }

    public void onRequestAPISuccess(String api, ResultModel result){
        super.onRequestAPISuccess(api, result);
        if (Intrinsics.areEqual(api, APIS.INSTANCE.getFEEDBACK())) {
            // Only a success from the feedback API closes the screen; other APIs are left to the
            // base class.
            this.finish();
        }

    }

    public void onRequestAPIFailure(String api, ResultModel result){
        super.onRequestAPIFailure(api, result);
        // Unlike the success path, the error message is shown for a failure from any API.
        this.showErrorMessage(result);
    }

    public final HashMap<String, String> getImageMap(){
        return this.imageMap;
    }

    public final void setImageMap( HashMap<String, String> imageMap){
        this.imageMap = imageMap;
    }

    public final PhotoPickWindow getPhotoDialog(){
        return this.photoDialog;
    }

    public final FeedBackImageAdapter getAdapter(){
        return this.adapter;
    }

    public final int getUpdateIndex(){
        return this.updateIndex;
    }

    public final void setUpdateIndex(int updateIndex){
        this.updateIndex = updateIndex;
    }

    public final String getDescription(){
        return this.description;
    }

    public final void setDescription(String description){
        this.description = description;
    }

    public final ArrayList<String> getImages(){
        return this.images;
    }

    public final void setPhotoDialog( PhotoPickWindow photoDialog){
        this.photoDialog = photoDialog;
    }


}
