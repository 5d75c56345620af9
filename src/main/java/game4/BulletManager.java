package game4;

import javax.microedition.lcdui.Graphics;

/**
 * The battle camera: where the map view sits (cameraX, cameraY), what it follows, and how far
 * the screen shakes. viewMode 1 follows the player's own unit, 0 lets the player look around.
 */
public class BulletManager {
    public static int cameraX;
    public static int cameraY;
    public static int viewMode = 1;
    /** 0 idle, 1 following a bullet, 2 following a unit. */
    public static int mode;
    public static int offsetX;
    public static int offsetY;
    public static int scrollSpeedX;
    public static int scrollSpeedY;
    public static int spread;
    public static int tickCounter;
    public static int pending;
    public static int alertLevel;

    private int targetX;
    private int targetY;
    private Bullet bullet;

    /** Moves the view so that it draws the map from the camera. */
    public static void applyCamera(Graphics g) {
        g.translate(-cameraX + offsetX, -cameraY + offsetY);
    }

    /** Centres the view on (x, y) at once. */
    public void setPosition(int x, int y) {
        focusOn(x, y);
        cameraX = this.targetX;
        cameraY = this.targetY;
    }

    /** Moves the view towards (x, y), back in follow mode (as game's camera does). */
    public void focusOn(int x, int y) {
        this.bullet = null;
        viewMode = 1;
        this.targetX = clampX(x - GameCanvas.wdith / 2);
        this.targetY = clampY(y - GameCanvas.hieght / 2);
        mode = 2;
    }

    public void centerOn(int x, int y) {
        focusOn(x, y);
    }

    public void focusPlayer(byte index) {
        if (UnitManager.entities != null && index >= 0 && index < UnitManager.entities.length
                && UnitManager.entities[index] != null) {
            focusOn(UnitManager.entities[index].posX, UnitManager.entities[index].posY);
        }
    }

    public void select(byte index) {
        focusPlayer(index);
    }

    /** Follows a bullet until another target is chosen. */
    public void follow(Bullet b) {
        this.bullet = b;
        mode = 1;
        viewMode = 1;
    }

    public void focusBullet(Bullet b) {
        follow(b);
    }

    public void followVolley(Bullet b) {
        follow(b);
    }

    public void followSpin(Bullet b) {
        follow(b);
    }

    public void followCharge(Bullet b) {
        follow(b);
    }

    /** Steps the view a quarter of the way to its target, or with the keys in look-around mode. */
    public void update() {
        tickCounter++;
        if (viewMode == 0) {
            boolean[] keys = GameCanvas.keyReleased;
            cameraX = clampX(cameraX + (keys[4] ? -8 : 0) + (keys[6] ? 8 : 0));
            cameraY = clampY(cameraY + (keys[2] ? -8 : 0) + (keys[8] ? 8 : 0));
            return;
        }
        if (this.bullet != null) {
            this.targetX = clampX(this.bullet.getPosX() - GameCanvas.wdith / 2);
            this.targetY = clampY(this.bullet.getPosY() - GameCanvas.hieght / 2);
        }
        scrollSpeedX = (this.targetX - cameraX) / 4;
        scrollSpeedY = (this.targetY - cameraY) / 4;
        cameraX = scrollSpeedX == 0 ? this.targetX : cameraX + scrollSpeedX;
        cameraY = scrollSpeedY == 0 ? this.targetY : cameraY + scrollSpeedY;
    }

    private static int clampX(int x) {
        return Math.max(0, Math.min(x, Math.max(0, SpriteRegistry.mapWidth - GameCanvas.wdith)));
    }

    private static int clampY(int y) {
        return Math.max(-GameCanvas.hieght, Math.min(y, Math.max(0, SpriteRegistry.mapHeight - GameCanvas.hieght)));
    }
}
