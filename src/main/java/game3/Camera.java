package game3;

import javax.microedition.lcdui.Graphics;

/**
 * The battle view. mode 0 is free (panned by keys or touch with panX/panY), 1 follows the tank of
 * the turn, 2 follows a flying shot (the shot centres the view on itself). The view eases towards its target a quarter of the distance
 * per tick and shakes while shakeLevel is above zero.
 */
public final class Camera {
    public static int x;
    public static int y;
    public static int mode = 1;
    public static int panX;
    public static int panY;
    public static int shakeLevel;
    public static int warnState;
    public static int cameraTick;
    private static int targetX;
    private static int targetY;
    private static byte followedSlot = -1;
    private static Projectile followed;

    Camera() {
    }

    /** Moves the graphics origin to the view, with the shake offset. */
    public static void apply(Graphics g) {
        int shake = shakeLevel > 0 ? (cameraTick % 2 == 0 ? shakeLevel : -shakeLevel) : 0;
        g.translate(-x + shake, -y);
    }

    public static void centerOn(int cx, int cy) {
        targetX = cx - GameCanvas.hw;
        targetY = cy - GameCanvas.centerY;
    }

    public static void lookAt(int cx, int cy) {
        mode = 0;
        followed = null;
        centerOn(cx, cy);
    }

    public static void followPlayer(byte slot) {
        followedSlot = slot;
        followed = null;
        mode = 1;
    }

    public static void follow(Projectile shot) {
        followed = shot;
        mode = 2;
    }

    public static void followProjectile(Projectile shot) {
        follow(shot);
    }

    public static void focusOn(Projectile shot) {
        follow(shot);
    }

    public static void focusFirst(Projectile shot) {
        follow(shot);
    }

    public static void focusLast(Projectile shot) {
        follow(shot);
    }

    public static void update() {
        ++cameraTick;
        if (mode == 0) {
            if (panX != 0 || panY != 0) {
                targetX = x + panX;
                targetY = y + panY;
                panX = 0;
                panY = 0;
            }
        } else if (mode == 1 && followedSlot >= 0 && PlayerSlots.slots != null
                && followedSlot < PlayerSlots.slots.length && PlayerSlots.slots[followedSlot] != null) {
            centerOn(PlayerSlots.slots[followedSlot].x, PlayerSlots.slots[followedSlot].y);
        }
        targetX = Math.max(0, Math.min(targetX, ObjectManager.width - GameCanvas.wdith));
        targetY = Math.max(-GameCanvas.hieght, Math.min(targetY, ObjectManager.height - GameCanvas.hieght));
        x += (targetX - x) / 4;
        y += (targetY - y) / 4;
        if (shakeLevel > 0 && cameraTick % 3 == 0) {
            --shakeLevel;
        }
    }
}
