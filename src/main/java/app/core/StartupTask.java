/*
 * Posted by GameScreen.initialize to call GameScreen.startGame, which shows the first MIDlet.
 */
package app.core;

public final class StartupTask implements Runnable {
    @Override 
    public final void run() {
        GameScreen.startGame();
    }
}
