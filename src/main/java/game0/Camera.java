package game0;

import javax.microedition.lcdui.Graphics;

/**
 * The battle view (GameScreen.actionManager): leftEdge/topEdge (the same as offsetX/offsetY) are
 * the world point at the view's top-left corner. It follows the unit of the turn (setActiveSlot),
 * a flying bullet (follow) or a point (lookAt, focusOn), easing a quarter of the way a tick, and
 * shakes while shake is above zero.
 */
public class Camera {
    public static int offsetX;
    public static int offsetY;
    public static int scroll;
    public static int topEdge;
    public static int leftEdge;
    public static int shake;
    public static int state;
    public static int shakeLevel;
    private int targetX;
    private int targetY;
    private byte slot = -1;
    private Bullet bullet;

    public void setActiveSlot(byte slot) {
        this.slot = slot;
        this.bullet = null;
    }

    public void lookAt(int x, int y) {
        this.bullet = null;
        this.slot = -1;
        this.targetX = x - GameCanvas.wdith / 2;
        this.targetY = y - GameCanvas.hieght / 2;
    }

    public void focusOn(int x, int y) {
        lookAt(x, y);
    }

    public void follow(int x, int y) {
        lookAt(x, y);
    }

    public void follow(Bullet bullet) {
        this.bullet = bullet;
    }

    public void followStrike(Bullet bullet) {
        follow(bullet);
    }

    public void followGroup(Bullet bullet) {
        follow(bullet);
    }

    public void followSpread(Bullet bullet) {
        follow(bullet);
    }

    /** One tick: the target from what is followed, kept inside the map, then a quarter of the way. */
    public void update() {
        if (this.bullet != null && this.bullet.xPositions != null && this.bullet.xPositions.length > 0) {
            int i = Math.max(0, Math.min(this.bullet.pathIndex, this.bullet.xPositions.length - 1));
            this.targetX = this.bullet.xPositions[i] - GameCanvas.wdith / 2;
            this.targetY = this.bullet.yPositions[i] - GameCanvas.hieght / 2;
        } else if (this.slot >= 0 && EntityManager.slots != null && this.slot < EntityManager.slots.length && EntityManager.slots[this.slot] != null) {
            this.targetX = EntityManager.slots[this.slot].x - GameCanvas.wdith / 2;
            this.targetY = EntityManager.slots[this.slot].y - GameCanvas.hieght / 2;
        }
        this.targetX = Math.max(0, Math.min(this.targetX, BulletManager.mapWidth - GameCanvas.wdith));
        this.targetY = Math.max(-GameCanvas.hieght, Math.min(this.targetY, BulletManager.levelLimit + 60 - GameCanvas.hieght));
        leftEdge = offsetX = leftEdge + (this.targetX - leftEdge) / 4;
        topEdge = offsetY = topEdge + (this.targetY - topEdge) / 4;
        if (shake > 0) {
            --shake;
        }
        if (shakeLevel > 0) {
            --shakeLevel;
        }
    }

    /** Moves the graphics origin to the view, with the shake's offset. */
    public static void apply(Graphics g) {
        int s = shake + shakeLevel;
        g.translate(-leftEdge + (s > 0 && GameCanvas.gameTick % 2 == 0 ? s : -s), -topEdge);
    }
}
