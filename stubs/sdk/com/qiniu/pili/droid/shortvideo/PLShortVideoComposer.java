package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PLDroid ShortVideo SDK's PLShortVideoComposer: joins MP4 (or M4A) files one
 * after another into one MP4 with MediaExtractor and MediaMuxer. Samples are copied as they are,
 * each file's shifted to start where the previous one ended, so the inputs must share their
 * codecs (as parts recorded with the same settings do). The output takes the first video track
 * and the first audio track found among the inputs. Work runs on its own thread; the listener is
 * called on the main thread.
 */
public class PLShortVideoComposer {

    /** An input list that is empty, names a missing file, has no tracks or mixes codecs. */
    public static final int ERROR_INVALID_INPUT = 1;
    /** Reading or writing failed. */
    public static final int ERROR_COMPOSE_FAILED = 2;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled;

    public PLShortVideoComposer(Context context) {
    }

    /** Starts joining inputs, in order, into destPath (replaced if it exists). */
    public void composeVideos(List<String> inputs, final String destPath, final PLVideoSaveListener listener) {
        cancelled = false;
        final List<String> files = inputs == null ? new ArrayList<String>() : new ArrayList<>(inputs);
        new Thread(new Runnable() {
            @Override
            public void run() {
                compose(files, destPath, listener);
            }
        }, "PLShortVideoComposer").start();
    }

    /** Stops the running compose; the listener gets onSaveVideoCanceled and no file is left. */
    public void cancelComposeVideos() {
        cancelled = true;
    }

    private void compose(List<String> inputs, String destPath, final PLVideoSaveListener listener) {
        if (inputs.isEmpty() || destPath == null) {
            failed(listener, ERROR_INVALID_INPUT);
            return;
        }
        // First pass: output formats, total length for the progress and the largest sample size.
        MediaFormat videoFormat = null;
        MediaFormat audioFormat = null;
        long totalUs = 0;
        int bufferSize = 1024 * 1024;
        for (String path : inputs) {
            if (path == null || !new File(path).isFile()) {
                failed(listener, ERROR_INVALID_INPUT);
                return;
            }
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(path);
                totalUs += durationOf(extractor);
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (videoFormat == null && mime.startsWith("video/")) {
                        videoFormat = format;
                    } else if (audioFormat == null && mime.startsWith("audio/")) {
                        audioFormat = format;
                    }
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            } catch (Exception e) {
                failed(listener, ERROR_INVALID_INPUT);
                return;
            } finally {
                extractor.release();
            }
        }
        if (videoFormat == null && audioFormat == null) {
            failed(listener, ERROR_INVALID_INPUT);
            return;
        }

        File dest = new File(destPath);
        dest.delete();
        MediaMuxer muxer = null;
        int errorCode = ERROR_COMPOSE_FAILED;
        try {
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int videoTrack = -1;
            int audioTrack = -1;
            if (videoFormat != null) {
                videoTrack = muxer.addTrack(videoFormat);
                if (videoFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                    muxer.setOrientationHint(videoFormat.getInteger(MediaFormat.KEY_ROTATION));
                }
            }
            if (audioFormat != null) {
                audioTrack = muxer.addTrack(audioFormat);
            }
            muxer.start();

            ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long offsetUs = 0;
            float reported = 0;
            for (String path : inputs) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(path);
                    long lastUs = 0;
                    // One track at a time: video, then audio, each from the file's start.
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                        MediaFormat target = mime.startsWith("video/") ? videoFormat
                                : mime.startsWith("audio/") ? audioFormat : null;
                        if (target == null) {
                            continue;
                        }
                        if (!mime.equals(target.getString(MediaFormat.KEY_MIME))) {
                            errorCode = ERROR_INVALID_INPUT;
                            throw new IllegalArgumentException(path + ": " + mime);
                        }
                        int outTrack = target == videoFormat ? videoTrack : audioTrack;
                        extractor.selectTrack(i);
                        extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        while (true) {
                            if (cancelled) {
                                abort(muxer, dest);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSaveVideoCanceled();
                                    }
                                });
                                return;
                            }
                            buffer.clear();
                            int size = extractor.readSampleData(buffer, 0);
                            if (size < 0) {
                                break;
                            }
                            long timeUs = extractor.getSampleTime();
                            int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                            info.set(0, size, offsetUs + timeUs, flags);
                            muxer.writeSampleData(outTrack, buffer, info);
                            lastUs = Math.max(lastUs, timeUs);
                            extractor.advance();
                            if (totalUs > 0) {
                                float percent = Math.min(1f, (float) (offsetUs + timeUs) / totalUs);
                                if (percent - reported >= 0.01f) {
                                    reported = percent;
                                    progress(listener, percent);
                                }
                            }
                        }
                        extractor.unselectTrack(i);
                    }
                    // The next file starts where this one ends (its duration, else just after its
                    // last sample).
                    offsetUs += Math.max(durationOf(extractor), lastUs + 1);
                } finally {
                    extractor.release();
                }
            }
            muxer.stop();
            muxer.release();
            muxer = null;
        } catch (Exception e) {
            abort(muxer, dest);
            failed(listener, errorCode);
            return;
        }
        progress(listener, 1f);
        final String path = dest.getAbsolutePath();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSaveVideoSuccess(path);
            }
        });
    }

    /** Longest track duration of the extractor's file, 0 when none is given. */
    private static long durationOf(MediaExtractor extractor) {
        long duration = 0;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            if (format.containsKey(MediaFormat.KEY_DURATION)) {
                duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
            }
        }
        return duration;
    }

    private static void abort(MediaMuxer muxer, File dest) {
        if (muxer != null) {
            try {
                muxer.stop();
            } catch (Exception ignored) {
                // Not started, or nothing written: the file is dropped anyway.
            }
            muxer.release();
        }
        dest.delete();
    }

    private static void progress(final PLVideoSaveListener listener, final float percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgressUpdate(percent);
            }
        });
    }

    private static void failed(final PLVideoSaveListener listener, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSaveVideoFailed(errorCode);
            }
        });
    }
}
