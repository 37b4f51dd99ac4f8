/*
 * Shows one card, fetched by the id passed in the starting intent, with its cover, title,
 * scrollable content and optional audio. It lets the user share the card through a dialog or save
 * it as a PNG. initData reads the id and sends the AI_CARD_SHARE request, then fills the bottom
 * bar from saved preferences. onRequestAPISuccess parses the reply into ShareData, fills the
 * views, and keeps cardInfo and shareinfo for the click handlers set up in setEvent. saveImage
 * hides the controls, draws the root layout into a bitmap, writes it through createShareImage,
 * then restores the controls. When the intent carries isSend false, a second request,
 * AI_CARD_LISTEN, follows once the card has been loaded.
 */
package com.solnotro.aifanyu.activity.listen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import basicinfo.model.ResultModel;
import basicinfo.utils.BaseUtils;
import basicinfo.utils.BitmapUtils;
import basicinfo.utils.FileUtils;
import basicinfo.utils.SharedPreferencesUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.MySoundActivity;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.dialog.ShareDialog;
import com.solnotro.aifanyu.impl.SingleClickListener;
import com.solnotro.aifanyu.model.CardInfoModel;
import com.solnotro.aifanyu.model.ShareInfoModel;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.Constant;
import com.solnotro.aifanyu.view.AudioView;

import kotlin.text.StringsKt;

import java.io.File;
import java.util.HashMap;

public final class CardShareActivity extends BaseActivity {
   /**
    * Replaced in initData by the intent extra, which may be null when the extra is missing.
    */
   public String cardId = "";
   public ShareInfoModel shareinfo;
   public CardInfoModel cardInfo;
   /**
    * Stays true unless the intent passes isSend false. When false, onRequestAPISuccess sends the
    * listen request. setEvent also hands this value to the share dialog as its image flag.
    */
   public Boolean isSend = true;

   /**
    * Built on the first share tap and reused for every later tap.
    */
   public ShareDialog shareDialog;

   public final String getCardId() {
      return this.cardId;
   }

   public final void setCardId(String cardId) {
      this.cardId = cardId;
   }

   public final ShareInfoModel getShareinfo() {
      return this.shareinfo;
   }

   public final void setShareinfo(ShareInfoModel shareinfo) {
      this.shareinfo = shareinfo;
   }

   public final CardInfoModel getCardInfo() {
      return this.cardInfo;
   }

   public final void setCardInfo(CardInfoModel cardInfo) {
      this.cardInfo = cardInfo;
   }

   public final Boolean isSend() {
      return this.isSend;
   }

   public final void setSend(Boolean isSend) {
      this.isSend = isSend;
   }

   public final ShareDialog getShareDialog() {
      return this.shareDialog;
   }

   public final void setShareDialog(ShareDialog shareDialog) {
      this.shareDialog = shareDialog;
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_card_share;
   }

   @Override
   public void initData() {
      this.setTitleBar(true, 0);
      this.setStateViewHeight(this.findViewById(R.id.card_share_state));
      this.cardId = getIntent().getStringExtra(Constant.INSTANCE.getSTRING());
      boolean isEmpty;
      // A null or empty id sends no request, so onRequestAPISuccess never fills the card views.
      if (this.cardId != null && this.cardId.length() != 0) {
         isEmpty = false;
      } else {
         isEmpty = true;
      }

      if (!isEmpty) {
         HashMap<String, String> param = new HashMap<>();
         param.put("id", this.cardId);
         this.getValue(APIS.INSTANCE.getAI_CARD_SHARE(), param);
      }

      // The default of true means a missing extra leaves isSend unchanged.
      if (!this.getIntent().getBooleanExtra("isSend", true)) {
         this.isSend = false;
      }
      // Runs whether or not an id was found, because the bottom bar comes only from stored
      // preferences.
      this.addValueBottom();
   }

   @Override
   public void onRequestAPISuccess(String api, ResultModel model) {
      super.onRequestAPISuccess(api, model);
      // Replies from other APIs, including AI_CARD_LISTEN, get only the base handling.
      if (api.equals(APIS.INSTANCE.getAI_CARD_SHARE())) {
         // A missing model or missing data counts as an unavailable card: a hint is shown and the
         // screen closes.
         if ((model != null ? model.getData() : null) == null) {
            BaseUtils.showToast(this.getContext(), R.string.card_share_hint);
            this.finish();
         } else if (!this.isFinishing() && !this.isDestroyed()) {
            // Gson maps the reply's info and shareinfo keys onto the two fields of ShareData.
            ShareData data = this.getGson().fromJson(model.getData(), ShareData.class);
            if (data != null) {
               this.cardInfo = data.getInfo();
               // Type 0 with play_type "0" shows the save button. Any other type, or a null card,
               // with play_type "3" shows the sound button instead. A null play_type matches
               // neither, since StringsKt.equals returns false when only one side is null.
               if (this.cardInfo != null && this.cardInfo.getType() == 0) {
                  CardInfoModel info = data.getInfo();
                  String playType;
                  if (info != null) {
                     playType = info.getPlay_type();
                  } else {
                     playType = null;
                  }

                  if (StringsKt.equals(playType, "0", false)) {
                     TextView saveView = (TextView)this.findViewById(R.id.card_share_save);
                     saveView.setVisibility(View.VISIBLE);
                  }
               } else {
                  CardInfoModel info = data.getInfo();
                  String playType;
                  if (info != null) {
                     playType = info.getPlay_type();
                  } else {
                     playType = null;
                  }

                  if (StringsKt.equals(playType, "3", false)) {
                     TextView soundView = (TextView)this.findViewById(R.id.card_sound_text);
                     soundView.setVisibility(View.VISIBLE);
                  }
               }

               TextView shareText = (TextView)this.findViewById(R.id.card_share_text);
               shareText.setVisibility(View.VISIBLE);
               CardInfoModel card = this.cardInfo;
               String value;
               if (card != null) {
                  value = card.getAudio();
               } else {
                  value = null;
               }

               // When the card has no audio, the player is made INVISIBLE rather than GONE, so it
               // keeps its place in the layout.
               if (!TextUtils.isEmpty(value)) {
                  AudioView playView = (AudioView)this.findViewById(R.id.card_share_play);
                  playView.setVisibility(View.VISIBLE);
                  card = this.cardInfo;
                  if (card != null) {
                     this.initMusic(card);
                  }
               } else {
                  AudioView playView = (AudioView)this.findViewById(R.id.card_share_play);
                  playView.setVisibility(View.INVISIBLE);
               }

               RequestManager requests = Glide.with(this.getContext());
               card = this.cardInfo;
               if (card != null) {
                  value = card.getCover();
               } else {
                  value = null;
               }

               requests.load(value).apply(CommonUtils.getOptions()).into((ImageView)this.findViewById(R.id.card_share_bg));
               TextView textView = (TextView)this.findViewById(R.id.card_share_title);
               textView.setVisibility(View.VISIBLE);
               textView = (TextView)this.findViewById(R.id.card_share_title);
               card = this.cardInfo;
               if (card != null) {
                  value = card.getTitle();
               } else {
                  value = null;
               }

               textView.setText(value);
               textView = (TextView)this.findViewById(R.id.card_share_desc);
               textView.setVisibility(View.VISIBLE);
               textView = (TextView)this.findViewById(R.id.card_share_desc);
               card = this.cardInfo;
               if (card != null) {
                  value = card.getContent();
               } else {
                  value = null;
               }

               textView.setText(value);
               textView = (TextView)this.findViewById(R.id.card_share_desc);
               // Lets long content scroll inside the fixed-size text view.
               textView.setMovementMethod(ScrollingMovementMethod.getInstance());
               View shareView = this.findViewById(R.id.card_share_view);
               shareView.setVisibility(View.VISIBLE);
               // The share info is stamped with the card id and module "0" before any share tap
               // can hand it to the dialog.
               this.shareinfo = data.getShareinfo();
               ShareInfoModel info = this.shareinfo;
               if (info != null) {
                  info.setShareId(this.cardId);
               }

               info = this.shareinfo;
               if (info != null) {
                  info.setModule("0");
               }
            }

            // Sits outside the data null check, so a reply that parses to null still sends the
            // listen request.
            if (!this.isSend) {
               HashMap<String, String> param = new HashMap<>();
               param.put("id", this.cardId);
               this.getValue(APIS.INSTANCE.getAI_CARD_LISTEN(), param);
            }
         }
      }

   }

   @Override
   public void onRequestAPIFailure(String api, ResultModel model) {
      super.onRequestAPIFailure(api, model);
      this.showErrorMessage(model);
   }

   @Override
   public void setEvent() {
      ((ImageView)this.findViewById(R.id.card_share_back)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            CardShareActivity.this.finish();
         }
      });

      // The flag is copied once, at the moment setEvent runs. Later changes to isSend do not reach
      // the dialog.
      final boolean type = this.isSend;
      ((TextView)this.findViewById(R.id.card_share_text)).setOnClickListener(new SingleClickListener() {
         @Override
         public void onMultiClick(View v) {
            // Taps made before the card has loaded do nothing, because shareinfo is still null.
            if (shareinfo != null) {
               // Setup runs only while the dialog is null. So an image-type share captures the
               // card on the first tap only, and later taps reuse the file path stored then.
               if (shareDialog == null) {
                  shareDialog = new ShareDialog();
                  if (TextUtils.equals(shareinfo != null ? shareinfo.getType() : null, "image")) {
                     // Writes the capture into the cache directory and stores its path in
                     // shareinfo before the dialog receives that object.
                     saveImage(true);
                  }

                  shareDialog.setShareInfo(shareinfo);
                  shareDialog.setImageFlag(type);
                  shareDialog.setSaveFlag(false);
                  shareDialog.setShareCallBack(new ShareDialog.ShareCallBack() {
                     @Override
                     public void error() {
                     }

                     @Override
                     public void success(String data) {
                        BaseUtils.showToast(CardShareActivity.this.getContext(), data);
                     }
                  });
               }

               // A dialog still attached is removed before it is shown again
               if (shareDialog.isAdded()) {
                  FragmentManager manager = getSupportFragmentManager();
                  if (manager != null) {
                     FragmentTransaction transaction = manager.beginTransaction();
                     if (transaction != null) {
                        transaction = transaction.remove(shareDialog);
                        if (transaction != null) {
                           transaction.commit();
                        }
                     }
                  }
               }

               if (shareDialog != null) {
                  shareDialog.show(getSupportFragmentManager(), "share");
               }
            }

         }
      });
      ((TextView)this.findViewById(R.id.card_share_save)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Saves to the public DCIM folder and shows a toast instead of setting a share path.
            saveImage(false);
         }
      });
      ((TextView)this.findViewById(R.id.card_sound_text)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            CardShareActivity.this.startActivity(new Intent(CardShareActivity.this, MySoundActivity.class));
         }
      });

   }

   @Override
   public void finish() {
      ((AudioView)this.findViewById(R.id.card_share_play)).release();
      super.finish();
   }

   /**
    * flag true writes to the app cache directory for sharing, and false writes to the public DCIM
    * directory. The name is "share" plus the current millisecond count plus ".png", for example
    * .../share123456789.png, so each save gets its own file.
    */
   private final String createShareImage(Bitmap bitmap, boolean flag) {
      String path;
      if (flag) {
         File cacheDirectory = FileUtils.getCacheDirectory(this.getContext());
         path = cacheDirectory.getAbsolutePath();
      } else {
         File dcimDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
         path = dcimDirectory.getAbsolutePath();
      }

      StringBuilder builder = new StringBuilder();
      builder.append(path);
      builder.append(File.separator);
      builder.append("share");
      builder.append(System.currentTimeMillis());
      builder.append(".png");
      path = builder.toString();
      BitmapUtils.savePNG_After(bitmap, path);
      return path;
   }

   /**
    * Logo and QR code images are loaded from URLs kept in preferences. The title and slogan fall
    * back to the app name when their keys are absent.
    */
   private final void addValueBottom() {
      String logo = SharedPreferencesUtils.getUtils().getString("share_logo");
      Glide.with(this.getContext()).load(logo).apply(CommonUtils.getOptions()).into((ImageView)this.findViewById(R.id.card_share_logo));
      String qr = SharedPreferencesUtils.getUtils().getString("dl_qrcode");
      Glide.with(this.getContext()).load(qr).apply(CommonUtils.getOptions()).into((ImageView)this.findViewById(R.id.card_share_qr));
      String title = SharedPreferencesUtils.getUtils().getString("app_title", this.getString(R.string.app_name));
      TextView titleView = (TextView)this.findViewById(R.id.card_share_save_title);
      titleView.setText(title);
      String sub = SharedPreferencesUtils.getUtils().getString("app_slogan", this.getString(R.string.app_name));
      TextView descView = (TextView)this.findViewById(R.id.card_share_save_desc);
      descView.setText(sub);
   }

   final void saveImage(boolean flag) {
      // Controls are hidden and the bottom bar shown while the card is captured
      ((AudioView)this.findViewById(R.id.card_share_play)).pausePlay();
      AudioView playView = (AudioView)this.findViewById(R.id.card_share_play);
      playView.setVisibility(View.INVISIBLE);
      TextView textView = (TextView)this.findViewById(R.id.card_share_save);
      textView.setVisibility(View.GONE);
      textView = (TextView)this.findViewById(R.id.card_share_text);
      textView.setVisibility(View.INVISIBLE);
      ImageView backView = (ImageView)this.findViewById(R.id.card_share_back);
      backView.setVisibility(View.INVISIBLE);
      RelativeLayout bottomLayout = (RelativeLayout)this.findViewById(R.id.card_share_bottom);
      bottomLayout.setVisibility(View.VISIBLE);
      RelativeLayout rootLayout = (RelativeLayout)this.findViewById(R.id.card_share_root);
      // The bitmap is drawn right after the visibility changes, so hidden controls are left out of
      // the saved image.
      String path = this.createShareImage(this.loadBitmapFromView(rootLayout), flag);
      // A share capture only records the path for the dialog. Only a gallery save tells the user.
      if (flag) {
         ShareInfoModel info = this.shareinfo;
         if (info != null) {
            info.setFilePath(path);
         }
      } else {
         BaseUtils.showToast(this, "图片已保存");
      }

      // The play control is shown again only when the card carries audio, as when the card was
      // shown; without audio it stays INVISIBLE after a capture.
      CardInfoModel card = this.cardInfo;
      if (!TextUtils.isEmpty(card != null ? card.getAudio() : null)) {
         AudioView audioView = (AudioView)this.findViewById(R.id.card_share_play);
         audioView.setVisibility(View.VISIBLE);
      }

      card = this.cardInfo;
      // The save button is restored only for type 0 cards whose play_type is neither "3" nor "2".
      // For example, "0" passes both checks and shows it, while "2" leaves it GONE.
      if (card != null && card.getType() == 0) {
         card = this.cardInfo;
         String playType;
         if (card != null) {
            playType = card.getPlay_type();
         } else {
            playType = null;
         }

         if (!StringsKt.equals(playType, "3", false)) {
            card = this.cardInfo;
            if (card != null) {
               playType = card.getPlay_type();
            } else {
               playType = null;
            }

            if (!StringsKt.equals(playType, "2", false)) {
               textView = (TextView)this.findViewById(R.id.card_share_save);
               textView.setVisibility(View.VISIBLE);
            }
         }
      }

      // Reverses the capture layout: the share button and back button return, and the bottom bar
      // is hidden again.
      textView = (TextView)this.findViewById(R.id.card_share_text);
      textView.setVisibility(View.VISIBLE);
      bottomLayout = (RelativeLayout)this.findViewById(R.id.card_share_bottom);
      bottomLayout.setVisibility(View.GONE);
      backView = (ImageView)this.findViewById(R.id.card_share_back);
      backView.setVisibility(View.VISIBLE);
   }

   /**
    * Draws the view as it is now at its current size. A view not yet laid out has width or height
    * 0, which makes Bitmap.createBitmap throw.
    */
   private final Bitmap loadBitmapFromView(View v) {
      int w = v.getWidth();
      int h = v.getHeight();
      // RGB_565 has no alpha channel, so the canvas is filled with opaque white, to
      // give transparent areas of the layout a white background instead of black.
      Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
      Canvas c = new Canvas(bmp);
      c.drawColor(Color.WHITE);
      // Places the view at the origin so it draws from the bitmap's top-left, wherever it sits in
      // its parent.
      v.layout(0, 0, w, h);
      v.draw(c);
      return bmp;
   }

   /**
    * Called only for cards whose audio is non-empty. The player receives the URL and is not
    * started here.
    */
   private final void initMusic(CardInfoModel cardInfo) {
      ((AudioView)this.findViewById(R.id.card_share_play)).setAudioUrl(cardInfo.getAudio());
   }

   /**
    * Target type for Gson when parsing the share reply. Its field names must match the JSON keys
    * info and shareinfo.
    */
   public static final class ShareData {
      public CardInfoModel info;
      public ShareInfoModel shareinfo;

      public final CardInfoModel getInfo() {
         return this.info;
      }

      public final void setInfo(CardInfoModel info) {
         this.info = info;
      }

      public final ShareInfoModel getShareinfo() {
         return this.shareinfo;
      }

      public final void setShareinfo(ShareInfoModel shareinfo) {
         this.shareinfo = shareinfo;
      }
   }
}
