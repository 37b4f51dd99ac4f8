/*
 * Welcome splash dialog that shows an icon and a greeting, animates them in and plays a boot
 * sound. setData must be called before the views are created, because initView calls showWelcome,
 * which reads the icon, text, audio URL and context. Empty strings fall back to built-in defaults.
 * A tap on any part of the content releases the player and dismisses the dialog.
 */
package com.solnotro.aifanyu.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import basicinfo.base.BaseDialogFragment;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.io.IOException;

public class BootAudioDialog extends BaseDialogFragment {
    public ConstraintLayout cl;
    public LinearLayout ll_welcome;
    public ImageView iv_welcome_icon;
    public TextView tv_welcome_text;

    public AnimatorSet animatorSet;
    public String welcomeIcon;
    public String welcomeText;
    public String bootAudioUrl;
    /**
     * Created with the dialog and used at most once: it is released and set to null on a tap or in
     * onDestroy, whichever comes first.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    public Context mContext;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_boot_audio;
    }

    @Override
    public void initView(View v) {
        cl = v.findViewById(R.id.cl);
        ll_welcome = v.findViewById(R.id.ll_welcome);
        iv_welcome_icon = v.findViewById(R.id.iv_welcome_icon);
        tv_welcome_text = v.findViewById(R.id.tv_welcome_text);


        showWelcome();
    }

    @Override
    public void initData() {
    }

    @Override
    public void setEvent() {
        cl.setOnClickListener(clickListener);
        ll_welcome.setOnClickListener(clickListener);
        iv_welcome_icon.setOnClickListener(clickListener);
        tv_welcome_text.setOnClickListener(clickListener);

    }

    private void showWelcome() {
        // An empty icon URL falls back to a fixed default image, and empty text falls back to the
        // boot_audio_welcome string resource.
        if (welcomeIcon.equals("")) {
            welcomeIcon = "http://img.cdn.example/content/2019/0711/20190711033248701_iA8E.png";
        }
        if (welcomeText.equals("")) {
            welcomeText = mContext.getResources().getString(R.string.boot_audio_welcome);
        }

        // 按文件扩展名判断是否为 gif
        String gifLogo = welcomeIcon.substring(welcomeIcon.length() - 3);
        // The last three characters pick the loader, e.g. ".../logo.gif" gives "gif" and loads an
        // animated GIF. Any other ending loads a still image.
        if (gifLogo.equals("gif")) {
            Glide.with(this).asGif().load(welcomeIcon).apply(CommonUtils.getOptions()).into(iv_welcome_icon);
        } else {
            Glide.with(this).load(welcomeIcon).apply(CommonUtils.getOptions()).into(iv_welcome_icon);
        }
        tv_welcome_text.setText(welcomeText);


        animatorSet = new AnimatorSet();
        // Scale grows from 0.5 to 1.3, settles to 1.0, bumps to 1.05 and ends at 1.0. Alpha fades
        // from 0 to full in the first third. All three run together over 1500 ms.
        animatorSet.play(ObjectAnimator.ofFloat(ll_welcome, "scaleX", 0.5f, 1.3f, 1.0f, 1.05f, 1.0f))
                .with(ObjectAnimator.ofFloat(ll_welcome, "scaleY", 0.5f, 1.3f, 1.0f, 1.05f, 1.0f))
                .with(ObjectAnimator.ofFloat(ll_welcome, "alpha", 0.0f, 1.0f, 1.0f, 1.0f));
        animatorSet.setDuration(1500);
        animatorSet.start();
        ll_welcome.setVisibility(View.VISIBLE);

        // An empty URL falls back to the default audio. It is prepared in the background and starts
        // once prepared, so network audio does not block the UI thread while it loads.
        if (bootAudioUrl.equals("")) {
            try {
                mediaPlayer.setDataSource("http://audio.cdn.example//2019/0711/20190711033248426_Cxic.mp3");
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                mediaPlayer.setDataSource(bootAudioUrl);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A source that could not be set or prepared is never started, and the dialog stays silent.
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
    }

    /**
     * Stores the four values showWelcome reads. The context is kept because the text fallback
     * loads a string resource through it.
     */
    public void setData(Context context, String fileUrl, String s, String bootAudioUrl) {
        mContext = context;
        welcomeIcon = fileUrl;
        welcomeText = s;
        this.bootAudioUrl = bootAudioUrl;
    }

    /**
     * One listener serves all four tap targets, so a tap on the background, the row, the icon or
     * the text closes the dialog the same way.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          if (animatorSet != null) {
              animatorSet = null;
          }
          if (mediaPlayer != null) {
              // The player is released, whatever its state, and the reference is cleared so the
              // next tap skips it.
              mediaPlayer.release();
              mediaPlayer = null;
          }
          dismiss();
      }
  };

    /** Closing with back, or leaving the screen, releases the player too. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
