// Stand-in for the audio player of the lling PhotoPicker fork (com.lling.photopicker.utils.CustAudioPlayer,
// not served): plays one audio file at a time with android.media.MediaPlayer.
package com.lling.photopicker.utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class CustAudioPlayer {
    private MediaPlayer player;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;

    public CustAudioPlayer(Context context) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /** Plays path from its start, stopping what played before. */
    public void play(String path) {
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        });
        player.setOnCompletionListener(completionListener);
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            release();
        }
    }

    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void stop() {
        if (isPlaying()) {
            player.stop();
        }
    }

    /** Releases the player. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
