/*
 * Loads three WAV clips into paused players once, guarded by instance, and plays one by index from
 * the start. A clip that fails to load stays null, and play then returns quietly for that index.
 * volume starts at 0, so play stays silent until setVolume gives a non-zero level.
 */
package game3;

import audio.AudioPlayerFactory;
import audio.Player;
import audio.PlayerControl;
import R.IntTransform;

import java.io.InputStream;

public final class SoundManager {
  private static SoundManager instance;
  private static boolean enabled = false;
  private static int volume = 0;
  private static Player[] players;
  private static int soundIndex = 255;

  public static void init() {
    if (instance == null) {
      players = new Player[3];
      // One shared try block: if a clip fails to load, the clips after it are not loaded and their
      // slots stay null.
      try {
        InputStream is = ResourceLoader.openResource("/fire.wav");
        players[0] = AudioPlayerFactory.createPlayer(is, "audio/x-wav");
        players[0].pause();
        is.close();
        is = ResourceLoader.openResource("/shoot.wav");
        players[1] = AudioPlayerFactory.createPlayer(is, "audio/x-wav");
        players[1].pause();
        is.close();
        is = ResourceLoader.openResource("/item.wav");
        players[2] = AudioPlayerFactory.createPlayer(is, "audio/x-wav");
        players[2].pause();
        is.close();
      } catch (Exception exception) {

      }
      instance = new SoundManager();
      // Evaluates to true, so sound is enabled even if every load failed.
      enabled = -1 != 0;
    }
  }

  public static void play(int i) {
    // Records the requested index even when the sound is muted.
    soundIndex = i;
    if (!enabled || volume == 0) {
      return;
    }
    try {
      Player player = players == null ? null : (players[i]);
      if (player == null) {
        return;
      }

      PlayerControl control;

      // The volume level is scaled by 20, so level 5 is passed as 100; players whose control is
      // not an IntTransform keep their own volume.
      if ((control = player.getControl("VolumeControl")) instanceof IntTransform) {
        ((IntTransform) control).transform(volume * 20);
      }

      // Rewinds to the start before the start call so each sound begins from zero.
      player.setMediaTime(0L);
      player.start();
    } catch (Exception exception) {
    }
  }

  public static void setVolume(int i) {
    volume = i;
  }

}
