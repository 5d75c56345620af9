/*
 * Loads three WAV clips once, prefetches them, and plays them by index. An exception while loading
 * stops the remaining loads without notice, leaving their slots null, yet ready is still set.
 * playSound plays only when ready and the volume is non-zero. It scales the volume by 20 through
 * the control when that control is an R.IntTransform, rewinds the clip, and starts it.
 */
package game;

import audio.Control;
import audio.Manager;
import audio.Player;

import java.io.InputStream;

public final class SoundPlayer {

  private static SoundPlayer instance;
  private static boolean ready = false;
  private static int volume = 0;
  private static Player[] clips;
  /**
   * Records the last requested index even when nothing is played.
   */
  private static int lastSoundIndex = 255;

  public static void load() {
    if (instance == null) {
      clips = new Player[3];

      try {
        InputStream is = game.ResourceLoader.open("/fire.wav");
        clips[0] = Manager.createPlayer(is, "audio/x-wav");
        clips[0].prefetch();
        is.close();
        is = game.ResourceLoader.open("/shoot.wav");
        clips[1] = Manager.createPlayer(is, "audio/x-wav");
        clips[1].prefetch();
        is.close();
        is = game.ResourceLoader.open("/item.wav");
        clips[2] = Manager.createPlayer(is, "audio/x-wav");
        clips[2].prefetch();
        is.close();
      } catch (Exception e) {
      }

      instance = new SoundPlayer();
      ready = true;
    }
  }

  public static void playSound(int i) {
    lastSoundIndex = i;
    // volume starts at 0, so nothing plays until setVolume gives it a non-zero value.
    if (ready && volume != 0) {
      try {
        Player p = clips[i];
        // A slot is null when its clip failed to load.
        if (p == null) {
          return;
        }

        Control vc = p.getControl("VolumeControl");
        if (vc instanceof R.IntTransform) {
          ((R.IntTransform)vc).transform(volume * 20);
        }

        // Rewinds so each play starts from the beginning.
        p.setMediaTime(0L);
        p.start();
      } catch (Exception e) {
      }
    }
  }

  public static void setVolume(int v) {
    volume = v;
  }
}
