package game0;

/**
 * The sound effects by name: each plays its SoundManager clip.
 */
public final class Audio {
    public static final Audio button = new Audio(2);

    private final int clip;

    private Audio(int clip) {
        this.clip = clip;
    }

    public void play() {
        SoundManager.playSound(this.clip);
    }
}
