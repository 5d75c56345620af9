package game1;

import javax.microedition.lcdui.Graphics;

/**
 * The battle camera. Mode 0 scrolls freely by the arrow keys (scrollX/scrollY per tick); any
 * other mode follows a player, a bullet or a point, easing a quarter of the way each tick and
 * staying inside the map. camX/camY (also read as cameraX/cameraY) is the top-left of the view.
 */
public final class GameSettings {
    public static int camX;
    public static int camY;
    public static int cameraX;
    public static int cameraY;
    public static int scrollX;
    public static int scrollY;
    public static int mode;
    public static int alertState;
    public static int hudMode;
    public static int stateFlag;
    /** Left edge of the range air strikes start from, relative to the view. */
    public static int spawnRange = -100;
    public static int tick;

    private int followPlayer = -1;
    private Bullet followBullet;
    private int targetX;
    private int targetY;

    public void setMode(int newMode) {
        mode = newMode;
    }

    public void followPlayer(byte index) {
        this.followPlayer = index;
        this.followBullet = null;
        mode = 1;
    }

    public void selectPlayer(byte index) {
        followPlayer(index);
    }

    public void setTurn(byte index) {
        followPlayer(index);
    }

    public void followBullet(Bullet bullet) {
        this.followBullet = bullet;
        this.followPlayer = -1;
        mode = 1;
    }

    public void trackBullet(Bullet bullet) {
        followBullet(bullet);
    }

    public void trackDrop(Bullet bullet) {
        followBullet(bullet);
    }

    public void trackGroup(Bullet bullet) {
        followBullet(bullet);
    }

    public void trackStrike(Bullet bullet) {
        followBullet(bullet);
    }

    /** Centres the view on a point. */
    public void setPosition(int x, int y) {
        this.followBullet = null;
        this.followPlayer = -1;
        this.targetX = x - GameCanvas.wdith / 2;
        this.targetY = y - GameCanvas.hieght / 2;
        mode = 2;
    }

    public void focusAt(int x, int y) {
        setPosition(x, y);
    }

    public void update() {
        tick++;
        if (mode == 0) {
            camX += scrollX;
            camY += scrollY;
            scrollX = 0;
            scrollY = 0;
        } else {
            if (this.followBullet != null) {
                this.targetX = this.followBullet.posX - GameCanvas.wdith / 2;
                this.targetY = this.followBullet.posY - GameCanvas.hieght / 2;
            } else if (this.followPlayer >= 0 && EntityManager.entities != null
                    && this.followPlayer < EntityManager.entities.length && EntityManager.entities[this.followPlayer] != null) {
                Player p = EntityManager.entities[this.followPlayer];
                this.targetX = p.x - GameCanvas.wdith / 2;
                this.targetY = p.y - GameCanvas.hieght / 2;
            }
            camX += (this.targetX - camX) / 4;
            camY += (this.targetY - camY) / 4;
        }
        clamp();
        cameraX = camX;
        cameraY = camY;
    }

    static void clamp() {
        int maxX = Math.max(0, MapManager.mapWidth - GameCanvas.wdith);
        int maxY = Math.max(0, MapManager.mapHeight - GameCanvas.hieght);
        camX = Math.max(0, Math.min(camX, maxX));
        camY = Math.max(-GameCanvas.hieght, Math.min(camY, maxY));
    }

    /** Moves the drawing origin so map coordinates land in view. */
    public static void applyCamera(Graphics g) {
        g.translate(-g.getTranslateX() - camX, -g.getTranslateY() - camY);
    }
}
