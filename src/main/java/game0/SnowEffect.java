/*
 * Weather particles over the map. setMode picks mode 0 or 1, sizes the per-particle arrays to a
 * random count and seeds them; update then moves the particles each tick and respawns those that
 * leave the area. Horizontal drift in both modes follows GameScreen.aimAngle. drawFlakes handles
 * type-2 particles and drawRain the others, while drawStreaks draws every particle, but only in
 * mode 1. Until setMode runs, count is 0, so every method moves or draws nothing.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SnowEffect {

    public final void update() {
        for (int i = 0; i < this.count; ++i) {
            int[] arrn = this.ys;
            arrn[i] = arrn[i] + this.vys[i];
            if (this.mode == 0) {
                // An arithmetic shift divides by 16 rounding down: aimAngle -20 gives -2, and 35
                // gives 2.
                this.vxs[i] = GameScreen.aimAngle >> 4;
            }
            if (this.mode == 1) {
                // Mode 1 drifts a fixed windStrength with the wind, or 1 without wind; a particle
                // leaving the area starts again above it, with no effect.
                this.vxs[i] = GameScreen.aimAngle == 0 ? 1 : (GameScreen.aimAngle > 0 ? this.windStrength : -this.windStrength);
                this.xs[i] += this.vxs[i];
                if (this.ys[i] > Backdrop.height + 40 || this.xs[i] > TileMap.mapWidth || this.xs[i] < -10) {
                    this.xs[i] = GameUtil.randomRange(-10, TileMap.mapWidth);
                    this.ys[i] = GameUtil.randomRange(-100, 0);
                }
                continue;
            }
            int[] arrn2 = this.xs;
            arrn2[i] = arrn2[i] + this.vxs[i];
            // A particle that falls past the bottom leaves an Effect of kind 6 where it stopped.
            // Like one that rises too high or leaves sideways, it respawns somewhere from -100
            // down to that bottom line.
            if (this.ys[i] < -200 || this.ys[i] > Backdrop.height + 40 || this.xs[i] > TileMap.mapWidth || this.xs[i] < -10) {
                if (this.ys[i] > Backdrop.height + 40) {
                    new Effect(this.xs[i], this.ys[i], (byte) 6);
                }
                this.xs[i] = GameUtil.randomRange(-10, TileMap.mapWidth);
                this.ys[i] = GameUtil.randomRange(-100, Backdrop.height + 40);
                continue;
            }
        }
    }

    /**
     * Mode 0 uses 150 to 200 particles falling 1 to 3 per update; mode 1 uses minCount to maxCount
     * particles at minSpeed to maxSpeed. Any other mode keeps the previous count and leaves fall
     * speeds at 0.
     */
    public final void setMode(int mode) {
        this.mode = mode;
        if (this.mode == 0) {
            this.count = GameUtil.randomRange(150, 200);
        }
        if (this.mode == 1) {
            this.count = GameUtil.randomRange(this.minCount, this.maxCount);
        }
        // The image is shared by all instances and loaded only while still null; a failed load is
        // swallowed, so the next setMode tries again.
        if (snowImage == null) {
            try {
                snowImage = Image.loadResource("/tuyet.png");
            } catch (Exception ex) {
            }
        }
        this.xs = new int[this.count];
        this.ys = new int[this.count];
        this.vxs = new int[this.count];
        this.vys = new int[this.count];
        this.types = new int[this.count];
        this.flagged = new boolean[this.count];
        for (int i = 0; i < this.count; ++i) {
            this.xs[i] = GameUtil.randomRange(-10, TileMap.mapWidth);
            // Seed heights run from -100 down to levelLimit minus topOffset, so a larger topOffset
            // keeps the starting particles higher.
            this.ys[i] = GameUtil.randomRange(-100, TileMap.levelLimit - this.topOffset);
            this.vxs[i] = 0;
            if (this.mode == 0) {
                this.vys[i] = GameUtil.randomRange(1, 3);
            }
            if (this.mode == 1) {
                this.vys[i] = GameUtil.randomRange(this.minSpeed, this.maxSpeed);
            }
            // Type 2 is drawn by drawFlakes, and every other type by drawRain.
            this.types[i] = GameUtil.randomRange(1, 3);
            if (this.types[i] != 2 || i % 2 != 0) continue;
            this.flagged[i] = true;
        }
    }

    /**
     * In mode 0 it blits snowImage; in mode 1 it draws a 4-pixel-tall stroke, leaning 1 pixel
     * right in calm air, or two overlapping lines leaning 3 and 4 pixels toward the wind's sign.
     */
    public final void drawFlakes(Graphics g) {
        for (int i = 0; i < this.count; ++i) {
            if (this.types[i] != 2) continue;
            if (this.mode == 0) {
                g.drawImage(snowImage, this.xs[i], this.ys[i], 0);
            }
            if (this.mode != 1) continue;
            g.setColor(15987699);
            int windAbs = Math.abs(GameScreen.aimAngle);
            int windSign = GameScreen.aimAngle;
            if (windAbs == 0) {
                g.drawLine(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + 4);
            }
            if (windAbs <= 0) continue;
            g.drawLine(this.xs[i], this.ys[i], this.xs[i] + (windSign <= 0 ? -4 : 4), this.ys[i] + 4);
            g.drawLine(this.xs[i], this.ys[i], this.xs[i] + (windSign <= 0 ? -3 : 3), this.ys[i] + 4);
        }
    }

    /**
     * Mode 0 still loops count times but draws nothing; mode 1 gives each particle a 2-pixel-tall
     * stroke, leaning 1 right when calm or 2 toward the wind.
     */
    public final void drawStreaks(Graphics g) {
        for (int i = 0; i < this.count; ++i) {
            if (this.mode != 1) continue;
            g.setColor(10921638);
            int windAbs = Math.abs(GameScreen.aimAngle);
            int windSign = GameScreen.aimAngle;
            if (windAbs == 0) {
                g.drawLine(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + 2);
            }
            if (windAbs <= 0) continue;
            g.drawLine(this.xs[i], this.ys[i], this.xs[i] + (windSign <= 0 ? -2 : 2), this.ys[i] + 2);
        }
    }

    /**
     * The colour set before the loop serves mode 0's 2x2 squares; mode 1 resets the colour for
     * each particle and draws the same strokes as drawStreaks.
     */
    public final void drawRain(Graphics g) {
        g.setColor(10742731);
        for (int i = 0; i < this.count; ++i) {
            if (this.types[i] == 2) continue;
            if (this.mode == 0) {
                g.fillRect(this.xs[i], this.ys[i], 2, 2);
            }
            if (this.mode != 1) continue;
            g.setColor(11908790);
            int windAbs = Math.abs(GameScreen.aimAngle);
            int windSign = GameScreen.aimAngle;
            if (windAbs == 0) {
                g.drawLine(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + 2);
            }
            if (windAbs <= 0) continue;
            g.drawLine(this.xs[i], this.ys[i], this.xs[i] + (windSign <= 0 ? -2 : 2), this.ys[i] + 2);
        }
    }
    /**
     * Subtracted from TileMap.levelLimit to cap the seeded height range in setMode.
     */
    public int topOffset;
    public int minCount;
    public int maxCount;
    public int minSpeed;
    public int maxSpeed;
    /**
     * Mode-1 sideways speed per update while aimAngle is non-zero, with its sign matching
     * aimAngle.
     */
    public int windStrength;
    private int[] xs;
    private int[] ys;
    private int[] vxs;
    private int[] vys;
    private int[] types;
    private int count;
    private int mode;
    private boolean[] flagged;
    private static Image snowImage;

    /**
     * Mode-1 defaults: 99 to 100 particles falling 15 to 20 per update, drifting 7 sideways in
     * wind.
     */
    public SnowEffect() {
        this.topOffset = 0;
        this.minCount = 99;
        this.maxCount = 100;
        this.minSpeed = 15;
        this.maxSpeed = 20;
        this.windStrength = 7;
    }
}
