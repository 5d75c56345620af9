/*
 * Once-per-second countdown drawn in the top-right corner of the game or inventory screen. tick
 * decrements seconds while running. resetSeconds reloads seconds from the level given to setLevel
 * and resumes the count; stop and restartCountdown halt it.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public final class CountdownTimer {
    public int seconds;
    private int level;
    private long lastTick = System.currentTimeMillis();
    private boolean running = true;

    public final void resetSeconds() {
        this.seconds = this.level;
        new StringBuffer("[z] second= ").append(this.seconds);
        this.running = true;
    }

    public final void setLevel(byte b) {
        this.level = b;
    }

    public final void draw(Graphics g) {
        if (this.running) {
            if (GameCanvas.cScreen == GameScreen.instance) {
                TextRenderer.large.drawString(g, Integer.toString(this.seconds), GameCanvas.wdith - 16, GameCanvas.isTouch ? 27 : 2, 2);
            }
            if (GameCanvas.cScreen == InventoryScreen.instance) {
                TextRenderer.large.drawString(g, Integer.toString(this.seconds), GameCanvas.wdith - 16, 2, 2);
            }
        }
    }

    public final void restartCountdown() {
        // Only when the local slot is in play: that slot loses canFire, a guarded packet is sent
        // and the display stops.
        if (EntityManager.isLocalSlot()) {
            EntityManager.slots[GameScreen.localPlayer].canFire = false;
            PacketSender.getInstance().sendGuardedEmptyAlt();
            this.running = false;
        }
    }

    public final void tick() {
        // Elapsed wall time, not frame count, drives the step, so seconds drop once per second at
        // any frame rate; lastTick moves on even while paused.
        if (System.currentTimeMillis() - this.lastTick >= 1000L) {
            this.lastTick = System.currentTimeMillis();
            if (this.running) {
                --this.seconds;
                // Below -10, every fifth value (-15, -20, ...) wakes all threads waiting on
                // MessageHandler.lock; -10 itself does not.
                if (this.seconds < -10 && this.seconds % 5 == 0) {
                    Object object = MessageHandler.lock;
                    synchronized (object) {
                        MessageHandler.lock.notifyAll();
                    }
                }
                // Reaching zero on the game screen clears any pending action id on the local slot
                // to -1.
                if (GameCanvas.cScreen == GameScreen.instance && this.seconds == 0 && EntityManager.getLocalSlot() != null && EntityManager.getLocalSlot().actionId != -1) {
                    EntityManager.getLocalSlot().actionId = -1;
                }
            }
        }
    }

    public final void stop() {
        this.running = false;
    }
    public void begin(int a0) {
    }
    public void reset() {
        resetSeconds();
    }
}
