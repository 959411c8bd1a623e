/*
 * Keeps one looping MediaPlayer per GameConfig.musicRes entry; play and pause2 start or pause a
 * track by its index.
 */
package com.Selsarix.solitaire;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class MusicPlayer {
    public Context context;
    // 背景音乐播放器
    public MediaPlayer[] players;

    public MusicPlayer(Context context) {
        this.context = context;
        players = new MediaPlayer[GameConfig.musicRes.length];
        for (int i = 0; i < players.length; i++) {
            // create can return null when a track fails to load, so each later use checks for
            // null.
            this.players[i] = MediaPlayer.create(this.context,
                    GameConfig.musicRes[i]);
            if (this.players[i] != null) {
                this.players[i].setLooping(true);
            }
            try {
                if (this.players[i] != null) {
                    this.players[i].prepare();
                }
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * The index must be within 0 to musicRes.length - 1, or the array access throws.
     */
    public void play(int index) {
        if (players[index] != null) {
            players[index].start();
        }
    }

    public void pause2(int index) {
        if (players[index] != null) {
            players[index].pause();
        }
    }

}
