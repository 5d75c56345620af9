package audio;

/**
 * A media player: prefetch readies the clip, start plays it from the media time (microseconds).
 * The one-letter members are the names some MIDlets call them by.
 */
public interface Player {
    void prefetch();

    void start();

    void stop();

    void pause();

    void setMediaTime(long micros);

    /** The control of that name ("VolumeControl"), or null. */
    PlayerControl getControl(String name);

    default void a() {
        start();
    }

    default void b() {
        prefetch();
    }

    default PlayerControl c(String name) {
        return getControl(name);
    }

    default void d(long micros) {
        setMediaTime(micros);
    }
}
