package game1;

import javax.microedition.lcdui.Graphics;

/**
 * A seconds countdown: the battle's turn timer and the gift grid's timer. Each turn starts it
 * from the seconds the server set; it drops by one per second while active and is drawn in the
 * top-right corner.
 */
public final class CountdownTimer {
    public int seconds;
    public int startSeconds = 30;
    /** Seconds counted since the last start. */
    public int elapsed;
    public boolean active;
    private long lastTick;

    public void setStartSeconds(byte value) {
        this.startSeconds = value;
    }

    public void start() {
        this.seconds = this.startSeconds;
        this.elapsed = 0;
        this.active = true;
        this.lastTick = System.currentTimeMillis();
    }

    /** A new turn: the count starts again. */
    public void reset() {
        start();
    }

    /** The round is over: the count is set back and stops. */
    public void restart() {
        this.seconds = this.startSeconds;
        this.active = false;
    }

    /** Takes one second off once a second has passed since the last step. */
    public void tick() {
        long now = System.currentTimeMillis();
        if (this.active && now - this.lastTick >= 1000L) {
            this.lastTick = now;
            this.seconds--;
            this.elapsed++;
        }
    }

    public void update() {
        tick();
    }

    public void paint(Graphics g) {
        if (this.active && this.seconds >= 0) {
            TextRenderer.title.drawString(g, String.valueOf(this.seconds), GameCanvas.wdith - 16, GameCanvas.isTouch ? 27 : 2, 2);
        }
    }

    public void paintCountdown(Graphics g) {
        paint(g);
    }
}
