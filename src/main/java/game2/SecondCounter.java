/*
 * A once-per-second countdown for battle turns. reset reloads seconds from the level stored by
 * setLevel. While running, tick lowers seconds by one when at least a second of wall-clock time
 * has passed. When it reaches zero on the battle screen, the current entity's weapon is cleared,
 * and on the local turn resetCurrent stops aiming, sends a packet and stops the count. render
 * draws the number at the top right, but only on the battle or grid menu screen.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class SecondCounter {

    public SecondCounter() {
        this.startTime = System.currentTimeMillis();
        this.running = true;
    }

    public final void reset() {
        this.seconds = this.level;
        new StringBuffer("[z] second= ").append(this.seconds);
        this.running = true;
    }

    public final void setLevel(byte lim) {
        this.level = lim;
    }

    public final void render(final Graphics g) {
        if (this.running) {
            if (GameCanvas.cScreen == BattleScreen.instance) {
                TextRenderer.largeFont.draw(g, Integer.toString(this.seconds),
                        GameCanvas.wdith - 16,
                        GameCanvas.isTouch ? 27 : 2, 2);
            }
            if (GameCanvas.cScreen == GridMenuScreen.instance) {
                TextRenderer.largeFont.draw(g,
                        Integer.toString(this.seconds),
                        GameCanvas.wdith - 16, 2, 2);
            }
        }
    }

    public final void resetCurrent() {
        // On another player's turn running stays true, so seconds keeps falling below zero.
        if (EntityList.isMyTurn()) {
            EntityList.entities[EntityList.activeSlot].aiming = false;
            PacketSender.getInstance().sendGuardedEmptyOp49();
            this.running = false;
        }
    }

    public final void tick() {
        final long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.startTime >= 1000L) {
            // startTime is re-read rather than advanced by 1000, so a late tick loses the extra
            // time. If 2.5 s have passed, seconds still drops by only one.
            this.startTime = System.currentTimeMillis();
            if (this.running) {
                --this.seconds;
                // Past -10, every fifth second (-15, -20, ...) wakes any thread waiting on
                // PacketReceiver.lock. Java's % gives 0 for these negative multiples.
                if (this.seconds < -10 && this.seconds % 5 == 0) {
                    synchronized (PacketReceiver.lock) {
                        PacketReceiver.lock.notifyAll();
                    }
                }
                if (GameCanvas.cScreen == BattleScreen.instance &&
                        this.seconds == 0 && EntityList.getCurrent() != null &&
                        EntityList.getCurrent().weaponId != -1) {
                    EntityList.getCurrent().weaponId = -1;
                }
                // The turn's time-out: on the local turn the server is told (49).
                if (GameCanvas.cScreen == BattleScreen.instance && this.seconds == 0) {
                    resetCurrent();
                }
            }
        }
    }

    public final void stop() {
        this.running = false;
    }

    private long startTime;
    public int seconds;
    private int level;
    private boolean running;

    // The battle screen runs the turn timer under these names.
    /** The battle starts with the turn's seconds (message 20's second byte): each turn counts down from them. */
    public final void start(byte seconds) { setLevel(seconds); reset(); }
    public final void update() { tick(); }
    public final void paint(final Graphics g) { render(g); }
    /** The shot is fired: the timer stops for this turn. */
    public final void advance() { stop(); }
}
