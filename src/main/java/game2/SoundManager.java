/*
 * Loads three WAV clips once and replays one on request at the current volume. loadSounds must
 * run, and setVolume must give a non-zero level, before playSound has any effect. Errors during
 * loading and playing are swallowed, so a failed load leaves that slot and the later ones empty,
 * and requests for them return quietly.
 */
package game2;

import audio.AudioPlayerFactory;
import audio.Player;
import audio.PlayerControl;
import R.IntTransform;

import java.io.InputStream;

public final class SoundManager {
   private static SoundManager instance;
   /**
    * Set after the load attempt, even when it failed.
    */
   private static boolean loaded = false;
   private static int volume = 0;
   private static Player[] sounds;
   /**
    * Records the last index passed to playSound.
    */
   private static int muted = 255;

   public static void loadSounds() {
      if(instance == null) {
         // Slots 0 to 2 hold the fire, shoot and item clips, in that order.
         sounds = new Player[3];

         // A failure at any step stops the later clips from loading.
         try {
            InputStream fireStream = ResourceLoader.openStream("/fire.wav");
            sounds[0] = AudioPlayerFactory.createPlayer(fireStream, "audio/x-wav");
            sounds[0].pause();
            fireStream.close();
            InputStream shootStream = ResourceLoader.openStream("/shoot.wav");
            sounds[1] = AudioPlayerFactory.createPlayer(shootStream, "audio/x-wav");
            sounds[1].pause();
            shootStream.close();
            InputStream itemStream = ResourceLoader.openStream("/item.wav");
            sounds[2] = AudioPlayerFactory.createPlayer(itemStream, "audio/x-wav");
            sounds[2].pause();
            itemStream.close();
         } catch (Exception e) {
         }

         // A non-null instance marks that loading ran, so later calls do nothing.
         instance = new SoundManager();
         loaded = true;
      }
   }

   public static void playSound(int index) {
      muted = index;
      // Stays silent until loaded and while volume is 0.
      if(loaded && volume != 0) {
         try {
            Player[] players = sounds;
            Player player;
            if(players == null) {
               player = null;
            } else {
               // An index outside 0..2 throws inside the try and is swallowed.
               player = players[index];
            }

            if(player == null) {
               return;
            }

            PlayerControl control = player.getControl("VolumeControl");
            // Volume is scaled by 20, so level 5 gives 100; it is applied only when the control is
            // an IntTransform.
            if(control instanceof IntTransform) {
               ((IntTransform)control).transform(volume * 20);
            }

            // Rewinds to the start, so a repeated request replays the whole clip.
            player.setMediaTime(0L);
            player.start();
            return;
         } catch (Exception e) {
         }
      }

   }

   public static void setVolume(int level) {
      volume = level;
   }
}
