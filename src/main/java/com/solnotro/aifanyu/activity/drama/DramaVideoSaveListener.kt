/*
 * Receives save callbacks from the Qiniu short-video library and drives the multi-stage video
 * compose flow in the DramaActivity it is given. Progress updates are posted to the UI thread to
 * move the processing dialog. Cancel and failure dismiss that dialog, and failure also shows the
 * error code as a toast. On success, the activity's composeFlag picks the stage: stages 0 and 1
 * store the clip and start the next step, and stage 2 moves to the next part, the publish screen
 * or the preview screen.
 */
package com.solnotro.aifanyu.activity.drama

import android.content.Intent
import android.os.Message

import basicinfo.utils.BaseUtils

import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener

class DramaVideoSaveListener(private val activity: DramaActivity) : PLVideoSaveListener {
    override fun onProgressUpdate(percentage: Float) {
        activity.runOnUiThread {
            if (activity.mProcessingDialog != null) {
                // The fraction is scaled to a whole percent and truncated, so 0.375 becomes 37.
                activity.mProcessingDialog!!.progress = (100 * percentage).toInt()
            }
        }
    }

    override fun onSaveVideoCanceled() {
        if (activity.mProcessingDialog != null) {
            activity.mProcessingDialog!!.dismiss()
        }
    }

    override fun onSaveVideoFailed(errorCode: Int) {
        activity.runOnUiThread {
            if (activity.mProcessingDialog != null) {
                activity.mProcessingDialog!!.dismiss()
            }
            BaseUtils.showToast(activity, "" + errorCode.toString())
        }
    }

    override fun onSaveVideoSuccess(filepath: String) {
        if (activity.mProcessingDialog != null) {
            activity.mProcessingDialog!!.dismiss()
        }
        // composeFlag works as a stage counter, and each success moves it on, so one listener
        // serves every save in the sequence.
        when (activity.composeFlag) {
            0 -> {
                // The flag is advanced before the handler is told, so the next success lands in
                // stage 1.
                activity.composeFlag = 1
                activity.currPartVideoList!!.add(filepath)
                val message1 = Message()
                message1.what = 1
                activity.mHandler.sendMessage(message1)
            }
            1 -> {
                activity.composeFlag = 2
                activity.currPartVideoList!!.add(filepath)
                activity.composeVideoAndVideo(false)
            }
            2 -> {
                if (activity.nextOrPreview) {
                    // When currPart equals maxPart, the increment pushes it past maxPart and
                    // message 2 is sent. For example, currPart 2 with maxPart 3 becomes 3 and
                    // sends message 0. Once currPart is already past maxPart, this branch is
                    // skipped and the publish screen opens instead.
                    if (activity.currPart <= activity.maxPart) {
                        activity.currPart += 1
                        activity.currPartVideoList!!.clear()
                        // The finished part's output moves into videoList, while the per-part list
                        // is emptied for the next part's clips.
                        activity.videoList!!.add(filepath)
                        if (activity.currPart > activity.maxPart) {
                            val message = Message()
                            message.what = 2
                            activity.mHandler.sendMessage(message)
                        } else {
                            val message = Message()
                            message.what = 0
                            activity.mHandler.sendMessage(message)
                        }

                    } else {
                        val intent = Intent(activity.activity, DramaPublishActivity::class.java)
                        intent.putExtra("pid", activity.pid)
                        intent.putExtra("dramaTitle", activity.dramaTitle)
                        intent.putExtra("thumb", activity.thumb)
                        activity.startActivityForResult(intent, activity.FINISHCODE)
                    }
                } else {
                    val intent = Intent(activity.activity, DramaPreviewActivity::class.java)
                    intent.putExtra("MP4_PATH", filepath)
                    activity.startActivity(intent)
                }
                // isCompose is cleared only at this stage, so stages 0 and 1 leave it unchanged.
                activity.isCompose = false
            }
        }

    }


}
