package audiocontrol;

import R.IntTransform;

/**
 * A player's volume, 0 to 100; transform(level) sets it too.
 */
public interface VolumeControl extends IntTransform {
    /** Sets the level, clamped to 0..100, and returns the level now set. */
    int setLevel(int level);

    @Override
    default int transform(int level) {
        return setLevel(level);
    }
}
