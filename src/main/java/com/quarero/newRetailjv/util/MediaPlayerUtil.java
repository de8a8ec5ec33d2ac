/*
 * Wraps one shared MediaPlayer in an eagerly created singleton. loadAndGetDuration swaps in a
 * player built from a URI string and reattaches the stored completion listener. play reuses the
 * current player for a file descriptor, and stopPlayback stops it only while it is playing.
 */
package com.quarero.newRetailjv.util;

import android.media.MediaPlayer;
import android.net.Uri;

import com.quarero.newRetailjv.application.MyApplication;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * MediaPlayer工具
 */
public class MediaPlayerUtil {
    private static final String TAG = "MediaUtil";
    /**
     * Built when the class loads, so the MediaPlayer exists before the first getInstance call.
     */
    private static MediaPlayerUtil instance = new MediaPlayerUtil();

    private MediaPlayer player;
    /**
     * Kept so loadAndGetDuration can register it again on a replacement player.
     */
    private MediaCompletionListener completionListener;

    public interface MediaCompletionListener {
        void onCompleted();
    }

    public static MediaPlayerUtil getInstance() {
        return instance;
    }

    private MediaPlayerUtil() {
        player = new MediaPlayer();
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    /**
     * Only the player current at call time gets the platform listener; later player swaps rely on
     * the stored field.
     */
    public void setCompletionListener(final MediaCompletionListener listener) {
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    listener.onCompleted();
                }
            });
        }
        this.completionListener = listener;
    }

    /**
     * 用新的播放器加载音频并获取总时长；加载失败时保留原播放器并返回 -1
     */
    public long loadAndGetDuration(String noticeVoiceUrl) {
        MediaPlayer created = MediaPlayer.create(MyApplication.getAppContext(), Uri.parse(noticeVoiceUrl));
        if (created == null) {
            return -1;
        }
        // The old player is released only after a new one exists, because a released MediaPlayer
        // cannot be reused.
        player.release();
        this.player = created;
        // A freshly created player has no completion listener, so the saved one is reattached
        // here.
        if (completionListener != null) {
            setCompletionListener(completionListener);
        }
        // MediaPlayer reports duration in milliseconds.
        return player.getDuration();
    }

    /**
     * 播放音频文件
     */
    public void play(FileInputStream fis) {
        try {
            if (completionListener != null) {
                completionListener.onCompleted();
            }
            // reset returns the player to the idle state, so setDataSource is allowed whatever the
            // previous state was.
            player.reset();
            player.setDataSource(fis.getFD());
            // prepare is synchronous and blocks the calling thread until the source is ready.
            player.prepare();
            player.start();
        } catch (IOException e) {
        }
    }

    /**
     * stop playing
     */
    public void stopPlayback() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }
}
