/*
 * Plays the current part's user recording when a view is clicked, using the activity's shared
 * MediaPlayer. The isClickBack and playSoundFlage flags block further clicks until playback
 * finishes, and the completion listener resets both. Handler message 4 is queued about one
 * millisecond after the click.
 */
package com.solnotro.aifanyu.activity.drama

import android.media.MediaPlayer
import android.view.View

import java.io.IOException

class UserSoundClickListener(private val activity: DramaActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (activity.mediaPlayer != null && activity.isClickBack) {
            activity.isClickBack = false
            if (!activity.playSoundFlage) {
                activity.playSoundFlage = true
                activity.mHandler.sendEmptyMessageDelayed(4, 1)
                try {
                    // The existing player is released and replaced, because a released MediaPlayer
                    // cannot be prepared again.
                    activity.mediaPlayer!!.stop()
                    activity.mediaPlayer!!.reset()
                    activity.mediaPlayer!!.release()
                    activity.mediaPlayer = MediaPlayer()
                    activity.mediaPlayer!!.setDataSource(activity.currPartUserSoundPath)
                    activity.mediaPlayer!!.prepare()
                    activity.mediaPlayer!!.start()
                    // Completion reopens the click gate for the next tap.
                    activity.mediaPlayer!!.setOnCompletionListener {
                        activity.isClickBack = true
                        activity.playSoundFlage = false
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }

    }

}
