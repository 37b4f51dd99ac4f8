/*
 * Wraps an Android MediaPlayer behind MediaController.MediaPlayerControl and reports the playback
 * position through a RunTimer. The constructor creates the player and a timer. config() connects
 * the timer's tick to the progress listener, so while playing, the listener receives the player's
 * position about once per second. start() asks other audio to pause, then starts the player and
 * the timer. pause() and reset() stop the timer. release() discards the player, after which the
 * null-guarded methods do nothing.
 */
package com.solnotro.aifanyu.utils;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.MediaController;

import java.io.IOException;

public class MediaPlayerController implements MediaController.MediaPlayerControl {

    public MediaPlayer mediaPlayer;
    public boolean     playing;

    public Context mContext;

    public MediaPlayerController(Context context) {
        mContext = context;
        mediaPlayer = new MediaPlayer();
        // A null handler makes RunTimer post its ticks on the main looper, so onProgress is called
        // on the UI thread.
        mRunTimer = new RunTimer(null);
        config();
    }

    private void config() {
        mRunTimer.setTimingAfterBack(new RunTimer.TimingAfterBack<Long>() {
            @Override
            public void timingAfter(Long time) {
                if (mOnProgressUdListener != null) {
                    // The elapsed time passed in by the timer is ignored; the player's own
                    // position in milliseconds is reported instead, or 0 once the player has been
                    // released.
                    mOnProgressUdListener.onProgress(mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition());
                }
            }
        });
    }

    public RunTimer           mRunTimer;
    public OnProgressUdListener mOnProgressUdListener;


    @Override
    public boolean canPause() {
        // These three methods return false, so an attached MediaController treats pausing and
        // seeking as unavailable.
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }


    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        // This reflects the last start, pause, reset or release call rather than querying the
        // MediaPlayer.
        return playing;
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            playing = false;
            mediaPlayer.pause();
        }
        if (mRunTimer != null) {
            // Stopping the timer quits its HandlerThread, and the next start() builds a new one
            // that counts from 0 again.
            mRunTimer.stopTiming();
        }
    }


    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            // The player is released after stop and reset, and the field is then nulled so that
            // the guarded methods skip it.
            mediaPlayer = null;
            playing = false;
        }
        if (mRunTimer != null) {
            mRunTimer.destroy();
        }
    }

    /**
     * The player is rewound without being released; mediaPlayer is not null-checked here, so this
     * must not be called after release().
     */
    public void reset() {
        playing = false;
        mRunTimer.stopTiming();
        mediaPlayer.seekTo(0);
    }

    @Override
    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }

    /**
     * set audio file path from local
     */
    public MediaPlayerController setDataSource(String filePath) {
        try {
            // The path is parsed as a Uri and resolved through the context. prepareAsync returns
            // at once, so playback should start from the OnPreparedListener. An IOException is
            // only logged, and this is returned for chaining.
            mediaPlayer.setDataSource(mContext, Uri.parse(filePath));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * get audio file from net
     */
    public void setNetUrl(String filePath) {
        try {
            mediaPlayer.setDataSource(filePath);
            // prepare() is synchronous and blocks the calling thread until the network source is
            // ready.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
    }

    public void setOnProgressUdListener(OnProgressUdListener listener) {
        mOnProgressUdListener = listener;
    }

    /**
     * Set this before setDataSource so the callback of asynchronous preparation is not missed.
     */
    public void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(preparedListener);
        }
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            playing = true;
            stopOtherMusic(mContext, KeyEvent.KEYCODE_MEDIA_PAUSE);
            mediaPlayer.start();
        }
        if (mRunTimer != null) {
            // Each start counts passTime from 0; a call made while the timer is already running
            // returns early.
            mRunTimer.startTiming(0);
        }
    }

    public void stopOtherMusic(Context context, int keyCode) {
        final AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Down and up media-button events are sent only when some music is active, imitating a
        // full press of the given key so that other players react.
        if (audioManager.isMusicActive()) {
            KeyEvent keyEvent = new KeyEvent(
                    KeyEvent.ACTION_DOWN, keyCode);
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_BUTTON);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            context.sendOrderedBroadcast(intent, null);

            keyEvent = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
            intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            context.sendOrderedBroadcast(intent, null);
        }

    }

    public interface OnProgressUdListener {
        void onProgress(int progress);
    }
}
