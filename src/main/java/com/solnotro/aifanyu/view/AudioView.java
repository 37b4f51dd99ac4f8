/*
 * A FrameLayout that inflates an audio player layout and drives a MediaPlayerController from it,
 * with a play/pause button, a disabled seek bar, and text for elapsed and remaining time.
 * setAudioUrl sets isLoading and passes the URL to the controller. The prepared callback sizes the
 * seek bar, shows the total time and clears isLoading, then starts playback only if playFlag is
 * set. Progress callbacks move the bar and update both times, and completion resets the controller
 * and the controls to their start state. Set playFlag before setAudioUrl if playback should begin
 * as soon as preparation ends.
 */
package com.solnotro.aifanyu.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import basicinfo.utils.BaseUtils;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.utils.MediaPlayerController;
import com.solnotro.aifanyu.utils.TimeUtils;

public final class AudioView extends FrameLayout {
   /**
    * True from setAudioUrl until the prepared callback clears it; while true the play button only
    * shows a toast.
    */
   public boolean isLoading;
   /**
    * Read only when preparation finishes: true starts playback and shows the pause icon, false
    * leaves the play icon showing.
    */
   public boolean playFlag;
   public MediaPlayerController mController;

   public final void setTitle(String title) {
      TextView view_music_title = findViewById(R.id.view_music_title);
      view_music_title.setText(title);
   }

   /**
    * Loading is marked before the source is handed over, so taps that arrive before preparation
    * completes are turned away by the click listener.
    */
   public final void setAudioUrl(String url) {
      isLoading = true;
      if (this.mController != null) {
         this.mController.setDataSource(url);
      }
   }

   /**
    * Acts only when the controller reports it is playing; it then pauses and switches the button
    * back to the play icon, and otherwise changes nothing.
    */
   public final void pausePlay() {
      if (this.mController.isPlaying()) {
         if (this.mController != null) {
            this.mController.pause();
         }
         ((ImageView) this.findViewById(R.id.music_button)).setImageResource(R.mipmap.music_play_blue);
      }

   }

   /**
    * Passes release on to the controller; the field keeps its reference afterwards.
    */
   public final void release() {
      if (this.mController != null) {
         this.mController.release();
      }
   }

   public final void showListenState() {
      TextView state = new TextView(this.getContext());
      state.setText(R.string.tv_listen);
      state.setTextSize(12f);
      state.setTextColor(Color.WHITE);
      state.setBackgroundResource(R.drawable.shape_listen_green);
      state.setGravity(Gravity.CENTER);
      // Converts the 44 by 24 dp badge size to pixels, so a density of 1.5 gives 66 by 36; the int
      // cast truncates any fractional pixel.
      float density = this.getResources().getDisplayMetrics().density;
      LayoutParams params = new LayoutParams((int) (44f * density), (int) (24f * density));
      // Gravity.RIGHT puts the badge at the top-right corner of the
      // frame.
      params.gravity = Gravity.RIGHT;
      state.setLayoutParams(params);
      // Each call adds another badge on top of any earlier one, and nothing in this class removes
      // them.
      this.addView(state);
   }

   public AudioView(final Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Inflated with no parent and then added, so the findViewById calls below can find the
      // layout's children through this frame.
      final View mView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_find_audio, null);
      this.addView(mView);
      // Every listener below is registered on this controller, so replacing it through
      // setMController leaves the new one without these callbacks.
      this.mController = new MediaPlayerController(context);
      if (this.mController != null) {
         this.mController.setPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mp) {
               SeekBar seekBar = AudioView.this.findViewById(R.id.view_music_play_seek);
               Integer duration;
               if (AudioView.this.getMController() != null) {
                  duration = AudioView.this.getMController().getDuration();
               } else {
                  duration = null;
               }
               if (duration == null) {
                  throw new NullPointerException();
               }
               // The bar's maximum uses the same unit as getDuration, so progress values from the
               // controller can be applied to it directly.
               seekBar.setMax(duration);

               TextView view_music_play_all = AudioView.this.findViewById(R.id.view_music_play_all);
               if (AudioView.this.getMController() != null) {
                  duration = AudioView.this.getMController().getDuration();
               } else {
                  duration = null;
               }
               if (duration == null) {
                  throw new NullPointerException();
               }
               // Integer division drops the fraction, so a duration of 185500 becomes 185 before
               // secToTime formats it.
               view_music_play_all.setText(TimeUtils.secToTime(duration.intValue() / 1000));
               // Clearing the flag here is what unblocks the play button.
               AudioView.this.setLoading(false);
               // Auto-start depends on playFlag as it stands at the moment preparation finishes.
               if (AudioView.this.getPlayFlag()) {
                  ((ImageView) AudioView.this.findViewById(R.id.music_button)).setImageResource(R.mipmap.music_pause_blue);
                  if (AudioView.this.getMController() != null) {
                     AudioView.this.getMController().start();
                  }
               } else {
                  ((ImageView) AudioView.this.findViewById(R.id.music_button)).setImageResource(R.mipmap.music_play_blue);
               }
            }
         });
      }

      if (this.mController != null) {
         this.mController.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer mp) {
               // Resets the controller and returns the icon, elapsed-time text and bar to their
               // start state.
               if (AudioView.this.getMController() != null) {
                  AudioView.this.getMController().reset();
               }

               ((ImageView) AudioView.this.findViewById(R.id.music_button)).setImageResource(R.mipmap.music_play_blue);
               ((TextView) AudioView.this.findViewById(R.id.view_music_play_time)).setText(R.string.tv_start_time);
               SeekBar seekBar = AudioView.this.findViewById(R.id.view_music_play_seek);
               seekBar.setProgress(0);
            }
         });
      }

      this.findViewById(R.id.music_button).setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View v) {
            // While loading, a tap shows only a toast; otherwise it toggles on the controller's
            // current playing state and swaps the icon to match.
            if (AudioView.this.isLoading()) {
               BaseUtils.showToast(AudioView.this.getContext(), R.string.tv_loading);
            } else {
               if (!AudioView.this.getMController().isPlaying()) {
                  if (AudioView.this.getMController() != null) {
                     AudioView.this.getMController().start();
                  }

                  ((ImageView) AudioView.this.findViewById(R.id.music_button)).setImageResource(R.mipmap.music_pause_blue);
               } else {
                  if (AudioView.this.getMController() != null) {
                     AudioView.this.getMController().pause();
                  }

                  ((ImageView) AudioView.this.findViewById(R.id.music_button)).setImageResource(R.mipmap.music_play_blue);
               }
            }

         }
      });
      if (this.mController != null) {
         this.mController.setOnProgressUdListener(new MediaPlayerController.OnProgressUdListener() {
            @Override
            public void onProgress(int progress) {
               // Elapsed and remaining times both derive from progress. With a duration of 185000
               // and a progress of 60000, the view shows 60 seconds elapsed and "-" followed by
               // 125 seconds remaining.
               SeekBar seekBar = AudioView.this.findViewById(R.id.view_music_play_seek);
               seekBar.setProgress(progress);
               TextView playTime = AudioView.this.findViewById(R.id.view_music_play_time);
               playTime.setText(TimeUtils.secToTime(progress / 1000));
               TextView playAll = AudioView.this.findViewById(R.id.view_music_play_all);
               StringBuilder builder = (new StringBuilder()).append("-");
               String remaining;
               if (AudioView.this.getMController() != null) {
                  MediaPlayerController controller = AudioView.this.getMController();
                  remaining = TimeUtils.secToTime((controller.getDuration() - progress) / 1000);
               } else {
                  remaining = null;
               }

               builder = builder.append(remaining);
               playAll.setText(builder.toString());
            }
         });
      }

      // Disabled so the user can't drag it; the bar only reflects progress reported by the
      // controller.
      SeekBar view_music_play_seek = this.findViewById(R.id.view_music_play_seek);
      view_music_play_seek.setEnabled(false);
   }

   public final MediaPlayerController getMController() {
      return this.mController;
   }

   public final void setMController(MediaPlayerController controller) {
      this.mController = controller;
   }

   public final boolean isLoading() {
      return this.isLoading;
   }

   public final void setLoading(boolean loading) {
      this.isLoading = loading;
   }

   public final boolean getPlayFlag() {
      return this.playFlag;
   }

   public final void setPlayFlag(boolean flag) {
      this.playFlag = flag;
   }

   /**
    * Delegates with a defStyleAttr of 0, so all setup happens in the three-argument constructor.
    */
   public AudioView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public AudioView(Context context) {
      this(context, null, 0);
   }
}
