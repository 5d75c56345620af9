/*
 * Loads three WAV clips once and plays one by index at the current volume. Sound stays off until
 * load has run and setVolume has set a nonzero level, since soundEnabled starts false and volume
 * starts at 0. play is another name for playSound.
 */
package game0;

import audio.AudioPlayer;
import audio.AudioPlayerFactory;
import audio.PlayerControl;
import R.IntTransform;

import java.io.InputStream;

public final class SoundManager {
   private static SoundManager instance;
   private static boolean soundEnabled = false;
   private static int volume = 0;
   private static AudioPlayer[] clips;
   private static int sfxLevel = 255;

   public static void load()
   {
      if(instance == null)
      {
         clips = new AudioPlayer[3];

         try
         {
            // One try covers all three clips, so a failure at any step skips the clips after it,
            // which stay null. Sound is still enabled below.
            InputStream stream = ResourceLoader.open("/fire.wav");
            clips[0] = AudioPlayerFactory.createPlayer(stream, "audio/x-wav");
            clips[0].prefetch();
            stream.close();
            stream = ResourceLoader.open("/shoot.wav");
            clips[1] = AudioPlayerFactory.createPlayer(stream, "audio/x-wav");
            clips[1].prefetch();
            stream.close();
            stream = ResourceLoader.open("/item.wav");
            clips[2] = AudioPlayerFactory.createPlayer(stream, "audio/x-wav");
            clips[2].prefetch();
            stream.close();
         } catch (Exception e) {}

         instance = new SoundManager();
         soundEnabled = true;
      }

   }

   public static void playSound(int index)
   {
      // Records the index even when nothing plays.
      sfxLevel = index;
      if(!soundEnabled || volume == 0)
      {
         return;
      }

      try
      {
         AudioPlayer player = clips == null?null:clips[index];
         // A clip that did not load is skipped; an index outside 0..2 throws and is swallowed by
         // the catch.
         if(player == null)
         {
            return;
         }

         PlayerControl volumeControl = player.getControl("VolumeControl");
         // When the control is an IntTransform it receives the level times 20, so level 5 gives
         // 100.
         if(volumeControl instanceof IntTransform)
         {
            ((IntTransform)volumeControl).transform(volume * 20);
         }

         // Sets the media time to 0 before starting, so each call plays the clip from its start.
         player.setMediaTime(0L);
         player.start();
      } catch (Exception e) {}

   }

   public static void setVolume(int level)
   {
      volume = level;
   }
    public static void play(int index) {
        playSound(index);
    }
}
