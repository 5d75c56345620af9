package game1;

import java.io.InputStream;

import audio.AudioPlayer;
import audio.AudioPlayerFactory;

/**
 * The battle sound effects: fire, shoot and item clips, played at the volume set in the options.
 */
public final class SoundManager {
    private static boolean loaded;
    private static AudioPlayer[] clips;
    /** Volume 0..100; 0 mutes the effects. */
    static int volume;

    private SoundManager() {
    }

    /** Loads the clips once; a clip that fails to load stays silent. */
    public static void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        String[] names = {"/fire.wav", "/shoot.wav", "/item.wav"};
        clips = new AudioPlayer[names.length];
        for (int i = 0; i < names.length; i++) {
            try {
                InputStream in = ResourceLoader.openStream(names[i]);
                clips[i] = AudioPlayerFactory.createPlayer(in, "audio/x-wav");
            } catch (Exception e) {
                clips[i] = null;
            }
        }
    }

    public static void playSound(int index) {
        if (volume <= 0 || clips == null || index < 0 || index >= clips.length || clips[index] == null) {
            return;
        }
        try {
            clips[index].setMediaTime(0L);
            clips[index].start();
        } catch (Exception e) {
        }
    }

    public static void setVolumeLevel(int level) {
        volume = level;
    }
}
