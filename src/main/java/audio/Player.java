package audio;

/**
 * A media player: prefetch readies the clip, start plays it from the media time (microseconds).
 */
public interface Player {
    void prefetch();

    void start();

    void stop();

    void pause();

    void setMediaTime(long micros);

    /** The control of that name ("VolumeControl"), or null. */
    PlayerControl getControl(String name);
}
