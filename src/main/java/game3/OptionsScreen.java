/*
 * Settings screen with six rows picked by a cursor. Rows 0 to 3 are sound, vibrate, game speed and
 * angle speed, each a bar of 0 to 10 ticks. Row 4 is the graphic level and row 5 is the draw mode.
 * onShow loads the stored values and paint lays the rows out 33 pixels apart from topY. update
 * moves the cursor with keys 8 and 2 and changes the selected row with keys 4 and 6, saving and
 * applying every change at once. Touch taps pick a row or act as key 4 or 6.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OptionsScreen extends Screen
{
    public static OptionsScreen instance;
    private static Image[] tickImages;
    public static String[] levelNames;
    /**
     * Selected row, kept in 0..5 by wrap-around.
     */
    private int cursor;
    /**
     * Bar levels for rows 0 to 3; increases are capped at 10.
     */
    private int[] values;
    /**
     * Index into levelNames; a value of -1 becomes 1 in onShow before it is drawn.
     */
    private byte graphicLevel;
    private boolean drawRGB;
    
    private static int topY() {
        // Top of the option block, 94 pixels above the vertical center; paint and the touch
        // mapping both rely on it.
        return GameCanvas.centerY - 94;
    }
    
    public OptionsScreen() {
        // Starts from the live settings; onShow then reloads drawRGB from storage.
        this.graphicLevel = GameState.screenMode;
        this.drawRGB = Explosion.drawRGB;
        this.values = new int[4];
        this.centerCommand = new Command("OK", new OptionsOkAction());
    }
    
    @Override
    public final void onShow() {
        // Sound is stored as 0..100 and shown as tenths, so a stored 70 becomes bar level 7.
        this.values[0] = GameUtils.loadFirstByte("sound") / 10;
        this.values[1] = GameUtils.loadFirstByte("vibrate");
        this.values[2] = GameUtils.loadFirstByte("speed");
        // The angle-speed bar starts from TerrainMidlet.AngleSpeed rather than from storage.
        this.values[3] = TerrainMidlet.AngleSpeed;
        if (this.graphicLevel == -1) {
            this.graphicLevel = 1;
        }
        new StringBuffer("[dx] curr Graphic level = ").append(this.graphicLevel);
        // A stored 0 means drawRGB is on; any other value means off.
        this.drawRGB = (GameUtils.loadFirstByte("drawRGB") == 0);
        super.onShow();
    }
    
    /**
     * Draws the label, then one line lower ten tick images 10 pixels apart. The first value images use tick 0
     * and the rest tick 1.
     */
    private void drawOption(final Graphics g, final String label, int value, final int x, int y) {
    	StringBuilder builder = new StringBuilder();
    	builder.append(label).append(":");
        TextRenderer.regular.drawString(g, builder.toString(), x, y, 0);
        y += Screen.lineHeight;
        for (int i = 0; i < 10; ++i) {
            g.drawImage(OptionsScreen.tickImages[(i < value) ? 0 : 1], x + i * 10, y, 0);
        }
    }
    
    @Override
    public final void paint(final Graphics g) {
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Background.paint(g);
        SceneDecor.drawBackdrop(g);
        // Tiles the frame image every 32 pixels across the full width, 62 pixels above the bottom.
        for (int i = 0; i <= GameCanvas.wdith; i += 32) {
            g.drawImage(Screen.frameImage, i, GameCanvas.hieght - 62, 0);
        }
        TextRenderer.bold.drawString(g, Strings.optionsTitle(), GameCanvas.wdith >> 1, 5, 2);
        int hw = GameCanvas.hw - 50;
        int top = topY();
        // The cursor markers show on 7 of every 10 ticks, which makes them blink.
        if (GameCanvas.gameTick % 10 > 2) {
            // Markers sit 14 pixels into the selected row, at top + 14 + cursor * 33.
            TextRenderer.regular.drawString(g, "$", GameCanvas.hw - 65, 14 + top + this.cursor * 33, 0);
            TextRenderer.regular.drawString(g, "#", GameCanvas.hw + 53, 14 + top + this.cursor * 33, 0);
        }
        this.drawOption(g, Strings.soundLabel(), this.values[0], hw, top);
        this.drawOption(g, Strings.vibrateLabel(), this.values[1], hw, top + 33);
        this.drawOption(g, "T\u1ed1c \u0110\u1ed9 Game", this.values[2], hw, top + 66);
        this.drawOption(g, "T\u1ed1c \u0110\u1ed9 Ch\u1ec9nh G\u00f3c", this.values[3], hw, top + 99);
        TextRenderer k = TextRenderer.regular;
        StringBuilder builder = new StringBuilder();
        builder.append(Strings.graphicLabel()).append(":");
        k.drawString(g, builder.toString(), hw, top + 132, 0);
        // The level name is centered under its label, at the same spot the draw-mode value uses.
        TextRenderer.regular.drawString(g, OptionsScreen.levelNames[this.graphicLevel], GameCanvas.hw, top + 148, 2);
    	TextRenderer k2 = TextRenderer.regular;
    	StringBuilder builder2 = new StringBuilder();
    	builder2.append(Strings.drawModeLabel()).append(":");
        k2.drawString(g, builder2.toString(), hw, top + 165, 0);
        TextRenderer k3 = TextRenderer.regular;
        String s;
        if (this.drawRGB) {
            s = Strings.onLabel();
        }
        else {
            s = Strings.offLabel();
        }
        k3.drawString(g, s, GameCanvas.hw, top + 179, 2);
        super.paint(g);
    }
    
    @Override
    public final void update() {
        // rows 0-3 are value bars, row 4 the graphic level, row 5 the draw mode
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            // Moving past row 5 wraps to row 0, and moving up from row 0 wraps to row 5.
            ++this.cursor;
            if (this.cursor >= 6) {
                this.cursor = 0;
            }
        }
        else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            --this.cursor;
            if (this.cursor < 0) {
                this.cursor = 5;
            }
        }
        else if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            // The graphic level stops at 0 when lowered.
            if (this.cursor == 4) {
                if (this.graphicLevel > 0) {
                    --this.graphicLevel;
                }
            }
            else if (this.cursor == 5) {
                this.drawRGB = !this.drawRGB;
            }
            else {
                if (this.cursor >= this.values.length) {
                    return;
                }
                final int[] values = this.values;
                final int cursor = this.cursor;
                --values[cursor];
                // Angle speed can go no lower than 1, while the other bars can reach 0; for
                // example, angle speed at 1 stays 1.
                final int min = (cursor == 3) ? 1 : 0;
                if (values[cursor] < min) {
                    values[cursor] = min;
                }
            }
            // Each change is applied and saved at once. Sound is scaled back by ten, so bar 8
            // saves 80.
            if (this.cursor == 0) {
                TerrainMidlet.updateVolume(this.values[0] * 10);
                Feedback.setVolume(this.values[0] * 10);
                GameUtils.saveByte("sound", this.values[0] * 10);
            }
            else if (this.cursor == 1) {
                GameUtils.saveByte("vibrate", this.values[1]);
            }
            else if (this.cursor == 2) {
                GameUtils.saveByte("speed", this.values[2]);
                TerrainMidlet.Speed = this.values[2];
            }
            else if (this.cursor == 3) {
                GameUtils.saveByte("anglespeed", this.values[3]);
                TerrainMidlet.AngleSpeed = TerrainMidlet.angleSpeedLevel(this.values[3]);
            }
            else {
                GameState.screenMode = this.graphicLevel;
                GameUtils.saveByte("graphic", this.graphicLevel);
                Explosion.drawRGB = this.drawRGB;
                // the stored "drawRGB" value is the inverse of the flag
                GameUtils.saveByte("drawRGB", this.drawRGB ? 0 : 1);
                // Graphic mode 2 clears the level entries; every other mode respawns the player
                // instead.
                if (GameState.screenMode != 2) {
                    GameState.level.spawnPlayer();
                }
                else {
                    ObjectManager.clearLevelEntries();
                }
            }
            // Resets the input state after a change is applied.
            Screen.resetInput();
        }
        else if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            if (this.cursor == 4) {
                // The graphic level stops at the last entry of levelNames when raised.
                if (this.graphicLevel < OptionsScreen.levelNames.length - 1) {
                    ++this.graphicLevel;
                }
            }
            else if (this.cursor == 5) {
                this.drawRGB = !this.drawRGB;
            }
            else {
                if (this.cursor >= this.values.length) {
                    return;
                }
                final int[] values = this.values;
                final int cursor = this.cursor;
                ++values[cursor];
                if (values[cursor] > 10) {
                    values[cursor] = 10;
                }
            }
            if (this.cursor == 0) {
                TerrainMidlet.updateVolume(this.values[0] * 10);
                Feedback.setVolume(this.values[0] * 10);
                GameUtils.saveByte("sound", this.values[0] * 10);
            }
            else if (this.cursor == 1) {
                GameUtils.saveByte("vibrate", this.values[1]);
            }
            else if (this.cursor == 2) {
                GameUtils.saveByte("speed", this.values[2]);
                TerrainMidlet.Speed = this.values[2];
            }
            else if (this.cursor == 3) {
                GameUtils.saveByte("anglespeed", this.values[3]);
                TerrainMidlet.AngleSpeed = TerrainMidlet.angleSpeedLevel(this.values[3]);
            }
            else {
                GameState.screenMode = this.graphicLevel;
                GameUtils.saveByte("graphic", this.graphicLevel);
                Explosion.drawRGB = this.drawRGB;
                // the stored "drawRGB" value is the inverse of the flag
                GameUtils.saveByte("drawRGB", this.drawRGB ? 0 : 1);
                if (GameState.screenMode != 2) {
                    GameState.level.spawnPlayer();
                }
                else {
                    ObjectManager.clearLevelEntries();
                }
            }
            Screen.resetInput();
        }
        // Converts the touch y to a row offset, so a relative y of 70 falls in row 70 / 33 = 2.
        // The range check allows only rows 0 to 5.
        final int yTouch = GameCanvas.yTouch - topY() + 2;
        if (GameCanvas.onClick && yTouch >= 0 && yTouch < 198) {
            final int n = yTouch / 33;
            if (this.cursor != n) {
                this.cursor = n;
            }
            else {
                // Tapping the row that is already selected sets key 4 for the 100-pixel band left
                // of center and key 6 for the band right of it. Keys are checked before touch in
                // update, so the change happens on the next update.
                if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, 0, 100, GameCanvas.hieght)) {
                    GameCanvas.inputKey[4] = true;
                }
                if (GameCanvas.checkClick(GameCanvas.wdith / 2, 0, 100, GameCanvas.hieght)) {
                    GameCanvas.inputKey[6] = true;
                }
            }
        }
        super.update();
    }
    
    @Override
    public final void tick() {
        SceneDecor.animate();
    }
    
    static {
        // If loading an image throws, the exception is swallowed and any unloaded entry stays
        // null.
        OptionsScreen.tickImages = new Image[2];
        try {
        	OptionsScreen.tickImages[0] = Image.createImage("/tick0.png");
        	OptionsScreen.tickImages[1] = Image.createImage("/tick1.png");
        }
        catch (Exception ex) {}
        OptionsScreen.levelNames = Strings.graphicLevelNames();
    }
}
