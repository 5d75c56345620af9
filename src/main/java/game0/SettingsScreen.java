/*
 * Settings screen with six rows: four numeric values, a graphic level and a drawRGB toggle.
 * activate loads stored bytes into values, and update moves the selection with keys 8 and 2 and
 * edits the selected row with keys 4 and 6. Each edit is saved at once with GameUtil.saveByte,
 * pushed into live game state and followed by Screen.refreshAll. Touch taps select a row or set a
 * left/right key flag that the next update handles. paint draws the backdrop, blinking markers on
 * the selected row and each row's label with ticks or a text value.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SettingsScreen extends Screen {
    /**
     * Pixel pitch of one row; touch hit-testing uses the same 33, so six rows span 198 pixels.
     */
    private static final int SPACING = 33;
    private byte graphicLevel = GameScreen.gameMode;
    private boolean drawRgb = Explosion.drawRgbEnabled;
    public static SettingsScreen instance;
    /**
     * Index 0 is drawn for ticks below a row's value, index 1 for the rest.
     */
    private static Image[] tickIcons;
    public static String[] levelNames;
    /**
     * Rows 0-3 index values, row 4 is the graphic level and row 5 is drawRGB.
     */
    private int selectedRow;
    /**
     * Sound, vibrate, speed and angle speed as tick counts; edits clamp them to 0..10, or 1..10
     * for angle speed.
     */
    private int[] values = new int[4];

    static {
        SettingsScreen.tickIcons = new Image[2];
        // A failed image load is caught, so levelNames is still set.
        try {
            tickIcons[0] = Image.createImage("/tick0.png");
            tickIcons[1] = Image.createImage("/tick1.png");
        }
        catch (Exception ex) {}
        levelNames = Strings.graphicLevelNames();
    }

    public SettingsScreen() {
        this.centerCommand = new MenuCommand("OK", new OkAction());
    }

    @Override
    public final void activate() {
        // Sound is saved as ten times its tick count, so a stored 70 loads as 7 ticks.
        this.values[0] = GameUtil.loadByte("sound") / 10;
        this.values[1] = GameUtil.loadByte("vibrate");
        this.values[2] = GameUtil.loadByte("speed");
        this.values[3] = TerrainMidlet.AngleSpeed;
        if (this.graphicLevel == -1) {
            this.graphicLevel = 1;
        }
        new StringBuffer("[dx] curr Graphic level = ").append(this.graphicLevel);
        // A stored 0 means drawRGB is on, matching the 0/1 that update writes back.
        this.drawRgb = GameUtil.loadByte("drawRGB") == 0;
        super.activate();
    }

    @Override
    public final void update() {
        int n2;
        // Up/down wrap through rows 0-5; each key flag is cleared so one press acts once.
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            ++this.selectedRow;
            if (this.selectedRow >= 6) {
                this.selectedRow = 0;
            }
        } else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            --this.selectedRow;
            if (this.selectedRow < 0) {
                this.selectedRow = 5;
            }
        } else if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            // Rows 4 and 5 hold no number: the graphic row steps down one level and the drawRGB row
            // toggles.
            if (this.selectedRow == 4) {
                if (this.graphicLevel > 0) {
                    --this.graphicLevel;
                }
            } else if (this.selectedRow == 5) {
                this.drawRgb = !this.drawRgb;
            } else {
                if (this.selectedRow >= this.values.length) {
                    return;
                }
                int n = this.selectedRow;
                this.values[n] = this.values[n] - 1;
                // Floor is 1 for angle speed and 0 otherwise: angle speed at 1 stays 1 after a
                // left press.
                n2 = this.selectedRow == 3 ? 1 : 0;
                if (this.values[this.selectedRow] < n2) {
                    this.values[this.selectedRow] = n2;
                }
            }
            // Sound goes to the MIDlet and SoundManager as 0-100 and is saved. Vibrate, speed and
            // angle speed are saved, and the last two are copied into TerrainMidlet. Rows 4 and 5
            // share one branch that saves both the graphic level and drawRGB; mode 2 clears
            // bullets and any other mode refreshes the level data.
            n2 = this.selectedRow;
            if (n2 == 0) {
                TerrainMidlet.updateVolume(this.values[0] * 10);
                SoundManager.setVolume(this.values[0] * 10);
                GameUtil.saveByte("sound", this.values[0] * 10);
            } else if (n2 == 1) {
                GameUtil.saveByte("vibrate", this.values[1]);
            } else if (n2 == 2) {
                GameUtil.saveByte("speed", this.values[2]);
                TerrainMidlet.Speed = this.values[2];
            } else if (n2 == 3) {
                GameUtil.saveByte("anglespeed", this.values[3]);
                TerrainMidlet.AngleSpeed = TerrainMidlet.angleSpeedLevel(this.values[3]);
            } else {
                GameScreen.gameMode = this.graphicLevel;
                GameUtil.saveByte("graphic", (byte)GameScreen.gameMode);
                Explosion.drawRgbEnabled = this.drawRgb;
                GameUtil.saveByte("drawRGB", this.drawRgb ? 0 : 1);
                if (GameScreen.gameMode != 2) {
                    GameScreen.levelData.refresh();
                } else {
                    BulletManager.clearBullets();
                }
            }
            Screen.refreshAll();
        } else if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            // Mirrors the left key: the graphic level rises to the last levelNames index, drawRGB
            // toggles, and numeric rows rise with a ceiling of 10.
            if (this.selectedRow == 4) {
                if (this.graphicLevel < SettingsScreen.levelNames.length - 1) {
                    ++this.graphicLevel;
                }
            } else if (this.selectedRow == 5) {
                this.drawRgb = !this.drawRgb;
            } else {
                if (this.selectedRow >= this.values.length) {
                    return;
                }
                int n = this.selectedRow;
                this.values[n] = this.values[n] + 1;
                if (this.values[this.selectedRow] > 10) {
                    this.values[this.selectedRow] = 10;
                }
            }
            n2 = this.selectedRow;
            if (n2 == 0) {
                TerrainMidlet.updateVolume(this.values[0] * 10);
                SoundManager.setVolume(this.values[0] * 10);
                GameUtil.saveByte("sound", this.values[0] * 10);
            } else if (n2 == 1) {
                GameUtil.saveByte("vibrate", this.values[1]);
            } else if (n2 == 2) {
                GameUtil.saveByte("speed", this.values[2]);
                TerrainMidlet.Speed = this.values[2];
            } else if (n2 == 3) {
                GameUtil.saveByte("anglespeed", this.values[3]);
                TerrainMidlet.AngleSpeed = TerrainMidlet.angleSpeedLevel(this.values[3]);
            } else {
                GameScreen.gameMode = this.graphicLevel;
                GameUtil.saveByte("graphic", (byte)GameScreen.gameMode);
                Explosion.drawRgbEnabled = this.drawRgb;
                GameUtil.saveByte("drawRGB", this.drawRgb ? 0 : 1);
                if (GameScreen.gameMode != 2) {
                    GameScreen.levelData.refresh();
                } else {
                    BulletManager.clearBullets();
                }
            }
            Screen.refreshAll();
        }
        // Tap offset from the first row plus 2 pixels. For example, a tap at top+68 gives 70, and
        // 70/33 selects row 2, speed.
        int touchY = GameCanvas.yTouch - SettingsScreen.getTopY() + 2;
        if (GameCanvas.onClick && touchY >= 0 && touchY < 198) {
            n2 = touchY / 33;
            if (this.selectedRow != n2) {
                this.selectedRow = n2;
            } else {
                // a second tap on the selected row acts as left/right depending on the screen half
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
    public final void paint(Graphics g) {
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Backdrop.draw(g);
        ParallaxScene.drawBackdrop(g);
        for (int i = 0; i <= GameCanvas.wdith; i += 32) {
            g.drawImage(RoomScreen.bgTile, i, GameCanvas.hieght - 62, 0);
        }
        TextRenderer.large.drawString(g, Strings.settingsTitle(), GameCanvas.wdith >> 1, 5, 2);
        int left = GameCanvas.hw - 50;
        final int top = SettingsScreen.getTopY();
        // The markers show on 7 of every 10 game ticks (remainders 3-9), so they blink.
        if (GameCanvas.gameTick % 10 > 2) {
            TextRenderer.regular.drawString(g, "$", GameCanvas.hw - 65, top + 14 + this.selectedRow * 33, 0);
            TextRenderer.regular.drawString(g, "#", GameCanvas.hw + 53, top + 14 + this.selectedRow * 33, 0);
        }
        // Rows sit SPACING apart; the graphic and drawRGB value texts are centred on hw at top+148
        // and top+179, below their labels.
        this.drawSettingRow(g, Strings.soundLabel(), this.values[0], left, top);
        this.drawSettingRow(g, Strings.vibrateLabel(), this.values[1], left, top + SPACING);
        this.drawSettingRow(g, "T\u1ed1c \u0110\u1ed9 Game", this.values[2], left, top + 2 * SPACING);
        this.drawSettingRow(g, "T\u1ed1c \u0110\u1ed9 Ch\u1ec9nh G\u00f3c", this.values[3], left, top + 3 * SPACING);
        TextRenderer.regular.drawString(g, String.valueOf(Strings.graphicLabel()) + ":", left, top + 4 * SPACING, 0);
        TextRenderer.regular.drawString(g, SettingsScreen.levelNames[this.graphicLevel], GameCanvas.hw, top + 148, 2);
        TextRenderer.regular.drawString(g, String.valueOf(Strings.drawRgbLabel()) + ":", left, top + 5 * SPACING, 0);
        String s;
        if (this.drawRgb) {
            s = Strings.drawRgbOnText();
        } else {
            s = Strings.drawRgbOffText();
        }
        TextRenderer.regular.drawString(g, s, GameCanvas.hw, top + 179, 2);
        super.paint(g);
    }

    @Override
    public final void tick() {
        ParallaxScene.updateMovers();
    }

    /**
     * Label, then ten ticks 10 pixels apart one line lower; value 3 draws ticks 0-2 with
     * tickIcons[0] and ticks 3-9 with tickIcons[1].
     */
    private void drawSettingRow(Graphics g, String label, int value, int left, int top) {
        TextRenderer.regular.drawString(g, String.valueOf(label) + ":", left, top, 0);
        int iconY = top + Screen.lineHeight;
        // ten ticks, the first "value" of them drawn with the first icon
        for (int i = 0; i < 10; ++i) {
            g.drawImage(SettingsScreen.tickIcons[i >= value ? 1 : 0], i * 10 + left, iconY, 0);
        }
    }

    /**
     * First row sits 94 pixels above the vertical centre; both paint and touch hit-testing use it.
     */
    private static int getTopY() {
        return GameCanvas.halfHeight - 94;
    }
}
