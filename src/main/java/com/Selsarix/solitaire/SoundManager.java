/*
 * Loads every GameConfig.soundRes entry into a four-stream SoundPool at construction and plays one
 * by its index at the current music volume.
 */
package com.Selsarix.solitaire;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
   private HashMap soundIds;
   GameScreen view;
   private SoundPool soundPool;

   public SoundManager(GameScreen view) {
      this.view = view;
      this.loadSounds();
   }

   public void playSound(int id) {
      AudioManager audioManager = (AudioManager)this.view.context.getSystemService(Context.AUDIO_SERVICE);
      float streamVolume = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      // Volume is the ratio of current to maximum music volume, so level 5 of 15 plays at about
      // 0.33 in both channels.
      float volume = streamVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      // id must be a soundRes index; otherwise get returns null and unboxing it throws.
      this.soundPool.play((Integer)this.soundIds.get(id), volume, volume, 1, 0, 1.0F);
   }

   public void loadSounds() {
      this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
      this.soundIds = new HashMap();

      for(int i = 0; i < GameConfig.soundRes.length; ++i) {
         this.soundIds.put(i, this.soundPool.load(this.view.context, GameConfig.soundRes[i], 1));
      }

   }
}
