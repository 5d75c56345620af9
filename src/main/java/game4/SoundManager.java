/*
 * Loads three WAV clips once and replays them on request. loadClips fills clips (0 fire, 1 shoot,
 * 2 item) and does nothing after its first call. A load failure stops loading at that clip but
 * still marks the manager loaded, leaving the later slots null. playClip restarts a clip from time
 * 0 at volumeLevel * 20, and setVolume sets that level, with 0 silencing every clip.
 */
package game4;

import audio.Control;
import audio.Manager;
import audio.Player;
import audiocontrol.VolumeControl;

import java.io.InputStream;

public final class SoundManager {
   private static SoundManager instance;
   private static Player[] clips;
   private static boolean loaded = false;
   private static int volumeLevel = 0;
   private static int soundVolume = 255;

   public static void loadClips() {
      if(instance == null) {
         clips = new Player[3];

         try {
            InputStream stream = ResourceLoader.openStream("/fire.wav");
            clips[0] = Manager.createPlayer(stream, "audio/x-wav");
            clips[0].prefetch();
            stream.close();
            stream = ResourceLoader.openStream("/shoot.wav");
            clips[1] = Manager.createPlayer(stream, "audio/x-wav");
            clips[1].prefetch();
            stream.close();
            stream = ResourceLoader.openStream("/item.wav");
            clips[2] = Manager.createPlayer(stream, "audio/x-wav");
            clips[2].prefetch();
            stream.close();
         } catch (Exception e) {
            ;
         }

         instance = new SoundManager();
         loaded = true;
      }

   }

   /**
    * Does nothing until loadClips has run, or while the volume is 0; a null clip or an index
    * outside 0..2 is caught and ignored.
    */
   public static void playClip(int index) {
      soundVolume = index;
      if(loaded && volumeLevel != 0) {
         Player player;
         Control control;
         try {
            if((player = clips == null?null:clips[index]) == null) {
               return;
            }

            control = player.getControl("VolumeControl");
         } catch (Exception e) {
            return;
         }

         if(control instanceof VolumeControl) {
            try {
               ((VolumeControl)control).setLevel(volumeLevel * 20);
            } catch (Exception e) {
               return;
            }
         }

         try {
            // Rewinding first lets a clip that has already played start again from the beginning.
            player.setMediaTime(0L);
            player.start();
            return;
         } catch (Exception e) {
            return;
         }
      }
   }

   public static void setVolume(int level) {
      volumeLevel = level;
   }
}
