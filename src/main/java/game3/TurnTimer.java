/*
 * Countdown for turns that lowers seconds once per elapsed second while running. setStart records
 * the start value and reset copies it into seconds. timeUp and stop halt the countdown, which also
 * hides it in paint.
 */
package game3;

import javax.microedition.lcdui.Graphics;

public final class TurnTimer
{
    public int seconds;
    /**
     * Held as a byte value, so the start lies in -128..127.
     */
    private int startValue;
    private long lastTime;
    private boolean running;
    
    public TurnTimer() {
        this.lastTime = System.currentTimeMillis();
        this.running = true;
    }
    
    public final void reset() {
        this.seconds = this.startValue;
        new StringBuffer("[z] second= ").append(this.seconds);
        this.running = true;
    }
    
    public final void setStart(final byte start) {
        this.startValue = start;
    }
    
    public final void paint(final Graphics g) {
        if (!this.running) {
            return;
        }
        if (GameCanvas.cScreen == GameState.instance) {
            // On the game screen, touch devices draw the timer 25 pixels lower.
            TextRenderer.bold.drawString(g, Integer.toString(this.seconds), GameCanvas.wdith - 16, 2 + (GameCanvas.isTouch ? 25 : 0), 2);
        }
        if (GameCanvas.cScreen == BoxPickScreen.instance) {
            TextRenderer.bold.drawString(g, Integer.toString(this.seconds), GameCanvas.wdith - 16, 2, 2);
        }
    }
    
    public final void timeUp() {
        // Only acts when PlayerSlots.isLocal() is true. It then locks the local slot, reports
        // time-up and stops the countdown.
        if (PlayerSlots.isLocal()) {
            PlayerSlots.slots[GameState.myIndex].controllable = false;
            ServerMessages.getInstance().sendTimeUp();
            this.running = false;
        }
    }
    
    public final void update() {
        if (System.currentTimeMillis() - this.lastTime < 1000L) {
            return;
        }
        // lastTime advances even while stopped, so resuming never counts a backlog of seconds.
        this.lastTime = System.currentTimeMillis();
        if (!this.running) {
            return;
        }
        --this.seconds;
        // well past zero, wake the dispatcher every five seconds
        if (this.seconds < -10 && this.seconds % 5 == 0) {
            synchronized (PacketDispatcher.lock) {
                PacketDispatcher.lock.notifyAll();
            }
        }
        // When the count reaches 0 on the game screen, the local slot's weaponType is reset to -1.
        if (GameCanvas.cScreen == GameState.instance && this.seconds == 0) {
            if (PlayerSlots.getLocalSlot() != null && PlayerSlots.getLocalSlot().weaponType != -1) {
                PlayerSlots.getLocalSlot().weaponType = -1;
            }
        }
    }
    
    public final void stop() {
        this.running = false;
    }
}
