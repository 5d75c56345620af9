package platform;

import com.badlogic.gdx.Gdx;

/**
 * Settings and hand-offs of the host application.
 */
public final class Platform {
    private Platform() {}

    /**
     * Sets the libGDX log level (1 = errors only) and the priority of the calling (render) thread,
     * so the MIDlets' own threads do not starve the frame loop.
     */
    public static void configure(int logLevel, int threadPriority) {
        Gdx.app.setLogLevel(logLevel);
        Thread.currentThread().setPriority(threadPriority);
    }

    /** Runs the runnable on the render thread before the next frame. */
    public static void postRunnable(Runnable runnable) {
        Gdx.app.postRunnable(runnable);
    }
}
