/*
 * Simulates weather particles over the map in parallel arrays, as falling flakes in mode 0 and as
 * wind-slanted streaks in mode 1. update and the draw loops do nothing until reset sets count and
 * sizes the arrays. update moves each particle and respawns it once it leaves the area. The draw
 * methods split particles by flakeTypes, with type 2 drawn large.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SnowEffect {
    public int density;

    private static Image snowImage;
    private int[] xs;
    private int[] ys;
    private int[] velX;
    private int[] velY;
    private int[] flakeTypes;
    private int count;
    private int mode;
    private boolean[] lit;
    /**
     * Lowers the deepest starting point: particles start at a y between -100 and mapHeight -
     * offsetY.
     */
    public int offsetY = 0;
    /**
     * In mode 1, reset picks the particle count between minSpeed and maxSpeed and each fall speed
     * between minSize and maxSize.
     */
    public int minSpeed = 99;
    public int maxSpeed = 100;
    public int minSize = 15;
    public int maxSize = 20;
    /**
     * Horizontal speed in px per frame of mode 1 streaks whenever aimX is non-zero.
     */
    public int wind = 7;

    public final void update() {
        for (int i = 0; i < count; i++) {
            // Vertical motion applies in every mode; mode 1 has its own move and respawn.
            ys[i] += velY[i];
            if (mode == 0) {
                // Mode 0 drift follows aimX with a floored divide by 16: aimX 48 gives 3 px per
                // frame and aimX -20 gives -2.
                velX[i] = GameState.aimX >> 4;
            }
            if (mode == 1) {
                // Mode 1 streaks drift with the wind; one leaving the map starts again above it.
                velX[i] = GameState.aimX == 0 ? 1 : GameState.aimX <= 0 ? -wind : wind;
                // The speed just set depends only on the sign of aimX, so a zero aim still moves a
                // streak 1 px right per frame.
                xs[i] += velX[i];
                if (ys[i] > Background.bottomY + 40 || xs[i] > MapManager.mapWidth || xs[i] < -10) {
                    xs[i] = GameUtils.randomRange(-10, MapManager.mapWidth);
                    ys[i] = GameUtils.randomRange(-100, 0);
                }
            } else {
                // Every mode other than 1 takes this branch, which also respawns particles that
                // rise above y -200.
                xs[i] += velX[i];
                if (ys[i] < -200 || ys[i] > Background.bottomY + 40 || xs[i] > MapManager.mapWidth || xs[i] < -10) {
                    // Only particles that fell past the bottom leave a type 6 Burst where they
                    // crossed it.
                    if (ys[i] > Background.bottomY + 40) {
                        new Burst(xs[i], ys[i], (byte) 6);
                    }
                    xs[i] = GameUtils.randomRange(-10, MapManager.mapWidth);
                    // Respawns here can land anywhere down to the bottom, unlike mode 1, which
                    // restarts particles above the map.
                    ys[i] = GameUtils.randomRange(-100, Background.bottomY + 40);
                }
            }
        }
    }

    public final void reset(int snowType) {
        mode = snowType;
        // Any mode other than 0 or 1 keeps the previous count and leaves every velY at 0.
        if (mode == 0) {
            count = GameUtils.randomRange(150, 200);
        }
        if (mode == 1) {
            count = GameUtils.randomRange(minSpeed, maxSpeed);
        }
        // The image loads once and is shared; if loading fails it stays null and the next reset
        // tries again.
        if (snowImage == null) {
            try {
                snowImage = Image.createImage("/tuyet.png");
            } catch (Exception e) {
            }
        }
        xs = new int[count];
        ys = new int[count];
        velX = new int[count];
        velY = new int[count];
        flakeTypes = new int[count];
        lit = new boolean[count];
        for (int i = 0; i < count; i++) {
            xs[i] = GameUtils.randomRange(-10, MapManager.mapWidth);
            ys[i] = GameUtils.randomRange(-100, MapManager.mapHeight - offsetY);
            velX[i] = 0;
            if (mode == 0) {
                velY[i] = GameUtils.randomRange(1, 3);
            }
            if (mode == 1) {
                velY[i] = GameUtils.randomRange(minSize, maxSize);
            }
            // Values from randomRange(1, 3) split the particles: type 2 draws in renderLarge, the
            // others in renderFlakes, while renderSmall draws every particle in mode 1.
            flakeTypes[i] = GameUtils.randomRange(1, 3);
            if (flakeTypes[i] == 2 && i % 2 == 0) {
                lit[i] = true;
            }
        }
    }

    public final void renderLarge(Graphics g) {
        for (int i = 0; i < count; i++) {
            if (flakeTypes[i] == 2) {
                if (mode == 0) {
                    g.drawImage(snowImage, xs[i], ys[i], 0);
                }
                if (mode == 1) {
                    g.setColor(15987699);
                    int tempX = Math.abs(GameState.aimX);
                    int tempY = GameState.aimX;
                    if (tempX == 0) {
                        g.drawLine(xs[i], ys[i], xs[i] + 1, ys[i] + 4);
                    }
                    if (tempX > 0) {
                        g.drawLine(xs[i], ys[i], xs[i] + (tempY <= 0 ? -4 : 4), ys[i] + 4);
                        g.drawLine(xs[i], ys[i], xs[i] + (tempY <= 0 ? -3 : 3), ys[i] + 4);
                    }
                }
            }
        }
    }

    public final void renderSmall(Graphics g) {
        for (int i = 0; i < count; i++) {
            if (mode == 1) {
                g.setColor(10921638);
                int tempX = Math.abs(GameState.aimX);
                int tempY = GameState.aimX;
                if (tempX == 0) {
                    g.drawLine(xs[i], ys[i], xs[i] + 1, ys[i] + 2);
                }
                if (tempX > 0) {
                    g.drawLine(xs[i], ys[i], xs[i] + (tempY <= 0 ? -2 : 2), ys[i] + 2);
                }
            }
        }
    }

    public final void renderFlakes(Graphics g) {
        g.setColor(10742731);
        for (int i = 0; i < count; i++) {
            if (flakeTypes[i] != 2) {
                if (mode == 0) {
                    g.fillRect(xs[i], ys[i], 2, 2);
                }
                if (mode == 1) {
                    g.setColor(11908790);
                    int tempX = Math.abs(GameState.aimX);
                    int tempY = GameState.aimX;
                    if (tempX == 0) {
                        g.drawLine(xs[i], ys[i], xs[i] + 1, ys[i] + 2);
                    }
                    if (tempX > 0) {
                        g.drawLine(xs[i], ys[i], xs[i] + (tempY <= 0 ? -2 : 2), ys[i] + 2);
                    }
                }
            }
        }
    }

    public final void start(int snowType) {
        reset(snowType);
    }

    /** The flakes behind the units. */
    public final void drawBehind(Graphics g) {
        renderFlakes(g);
    }

    /** The large flakes in front of the units. */
    public final void drawFront(Graphics g) {
        renderLarge(g);
    }
}
