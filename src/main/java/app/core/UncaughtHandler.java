/*
 * Installed as the default handler in initialize(); passes each uncaught exception to GameScreen,
 * which logs it with the thread name.
 */
package app.core;

public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    @Override 
    public final void uncaughtException(Thread thread, Throwable throwable) {
        GameScreen.handleUncaught(thread, throwable);
    }
}
