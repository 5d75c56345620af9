package game3;

/**
 * Short sound feedback for hits and menu actions, played through SoundManager at the chosen
 * volume.
 */
final class Feedback {
    private static int volume;

    static void init() {
        SoundManager.init();
        volume = Math.max(0, GameUtils.loadFirstByte("sound"));
        SoundManager.setVolume(volume / 10);
    }

    static void setVolume(int level) {
        volume = level;
        SoundManager.setVolume(level / 10);
    }

    /** Plays sound index 0 to 2 when the volume is on. */
    static void trigger(int sound) {
        if (volume > 0) {
            SoundManager.play(sound % 3);
        }
    }
}
