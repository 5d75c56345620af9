/*
 * Settings screen with six rows. Sound, vibration, game speed and angle speed are 0–10 tick bars
 * held in values; the last two rows are graphic level and the RGB drawing toggle. onEnter reloads
 * every value from stored bytes. update moves the selection with keys 8 and 2, wrapping round, and
 * changes the selected row with keys 4 and 6. On a change, only that row's setting is saved and
 * applied to the running game. A tap picks a row, or on the already selected row sets the same
 * flags the left and right keys use.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SettingsScreen extends GameScreen {

    public SettingsScreen() {
        // The starting graphic level is the battle screen's current game mode.
        this.graphicLevel = BattleScreen.gameMode;
        this.drawRgb = TerrainPiece.drawRgb;
        this.values = new int[4];
        this.centerCommand = new MenuCommand("OK", new ConfirmSettingsAction());
    }

    @Override
    public final void onEnter() {
        // Sound is stored as 0–100 in steps of 10 and shown as a 0–10 bar. A stored 70 shows 7,
        // and saving multiplies by 10 again.
        this.values[0] = GameUtil.loadFirstByte("sound") / 10;
        this.values[1] = GameUtil.loadFirstByte("vibrate");
        this.values[2] = GameUtil.loadFirstByte("speed");
        // An unset level (-1) shows as 1, the level of the default angle speed.
        this.values[3] = Math.max(1, GameUtil.loadFirstByte("anglespeed"));
        // optionNames[-1] would throw in render, so an unset level of -1 is shown as 1.
        if (this.graphicLevel == -1) this.graphicLevel = 1;
        new StringBuffer("[dx] curr Graphic level = ").append(this.graphicLevel);
        // drawRGB is stored inverted, 0 meaning on, matching the save further down.
        this.drawRgb = GameUtil.loadFirstByte("drawRGB") == 0;
        super.onEnter();
    }

    @Override
    public final void update() {
        boolean changed = false;
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            // The selection wraps over rows 0–5.
            if (++this.selected >= 6) {
                this.selected = 0;
            }
        } else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            --this.selected;
            if (this.selected < 0) {
                this.selected = 5;
            }
        } else if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            if (this.selected == 4) {
                // Left and right step the graphic level down and up within its names.
                if (this.graphicLevel > 0) {
                    --this.graphicLevel;
                }
            } else if (this.selected == 5) {
                this.drawRgb = !this.drawRgb;
            } else if (this.selected < this.values.length) {
                // Angle speed (row 3) cannot go below 1, while the other bars stop at 0. A value
                // of 1 stepped down becomes 0 and is set back to 1.
                int minimum = this.selected != 3 ? 0 : 1;
                if (--this.values[this.selected] < minimum) {
                    this.values[this.selected] = minimum;
                }
            } else {
                return;
            }
            changed = true;
        } else if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            if (this.selected == 4) {
                // The graphic level stays within the names loaded into optionNames.
                if (this.graphicLevel < optionNames.length - 1) {
                    ++this.graphicLevel;
                }
            } else if (this.selected == 5) {
                this.drawRgb = !this.drawRgb;
            } else if (this.selected < this.values.length) {
                // All four bars stop at 10, the number of tick icons drawLevel-style drawOption
                // draws.
                if (++this.values[this.selected] > 10) {
                    this.values[this.selected] = 10;
                }
            } else {
                return;
            }
            changed = true;
        }
        if (changed) {
            // Only the changed row is saved and applied. Rows 4 and 5 share the last branch, which
            // saves graphic level and RGB together.
            if (this.selected == 0) {
                TerrainMidlet.updateVolume(this.values[0] * 10);
                SoundManager.setVolume(this.values[0] * 10);
                GameUtil.saveByte("sound", this.values[0] * 10);
            } else if (this.selected == 1) {
                GameUtil.saveByte("vibrate", this.values[1]);
            } else if (this.selected == 2) {
                GameUtil.saveByte("speed", this.values[2]);
                TerrainMidlet.Speed = this.values[2];
            } else if (this.selected == 3) {
                GameUtil.saveByte("anglespeed", this.values[3]);
                TerrainMidlet.AngleSpeed = TerrainMidlet.angleSpeedLevel(this.values[3]);
            } else {
                BattleScreen.gameMode = this.graphicLevel;
                GameUtil.saveByte("graphic", this.graphicLevel);
                TerrainPiece.drawRgb = this.drawRgb;
                GameUtil.saveByte("drawRGB", this.drawRgb ? 0 : 1);
                // Mode 2 clears the stage effects; any other mode reloads the level data.
                if (BattleScreen.gameMode != 2) {
                    BattleScreen.levelData.reload();
                } else {
                    StageManager.clearEffects();
                }
            }
            GameScreen.clearKeys();
        }
        // touchY is measured from the menu top. With rows 33 px apart, touchY 70 gives row 2, and
        // the limit of 198 keeps rows within 0–5.
        int touchY = GameCanvas.yTouch - menuTop() + 2;
        if (GameCanvas.onClick && touchY >= 0 && touchY < 198) {
            int row = touchY / 33;
            if (this.selected != row) {
                this.selected = row;
            } else {
                // a tap on the selected row steps its value down or up, by screen half
                if (GameCanvas.checkClick(GameCanvas.wdith
                        / 2 - 100, 0, 100, GameCanvas.hieght)) {
                    GameCanvas.inputKey[4] = true;
                }
                if (GameCanvas.checkClick(GameCanvas.wdith
                        / 2, 0, 100, GameCanvas.hieght)) {
                    GameCanvas.inputKey[6] = true;
                }
            }
        }
        super.update();
    }

    @Override
    public final void tick() {
        // Only the scrolling backdrop animates here; settings change in update.
        ScrollingBackdrop.updatePlanes();
    }

    @Override
    public final void render(Graphics g) {
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Backdrop.render(g);
        ScrollingBackdrop.drawBackdrop(g);
        // Tiles the map background every 32 px across a strip 62 px above the bottom.
        for (int i = 0; i <= GameCanvas.wdith; i += 32) {
            g.drawImage(MapScreen.mapBackground, i, GameCanvas.hieght - 62, 0);
        }
        TextRenderer.largeFont.draw(g, Strings.settingsTitle(), GameCanvas.wdith >> 1, 5, 2);
        int optionX = GameCanvas.hw - 50;
        int top = menuTop();
        // The selection markers blink, showing on 7 of every 10 ticks (remainders 3–9).
        if (GameCanvas.gameTick % 10 > 2) {
            // Markers sit 14 px into the selected row, at top + 14 + selected * 33.
            TextRenderer.smallFont.draw(g, "$", GameCanvas.hw - 65, top + 14 + this.selected * 33, 0);
            TextRenderer.smallFont.draw(g, "#",
                    GameCanvas.hw + 53,
                    top + 14 + this.selected * 33, 0);
        }
        // Rows are spaced 33 px apart. The graphic and RGB rows draw a label with a centred value
        // below it instead of a bar.
        this.drawOption(g, Strings.soundLabel(), this.values[0], optionX, top);
        this.drawOption(g, Strings.vibrateLabel(), this.values[1], optionX, top + 33);
        this.drawOption(g, "T\u1ed1c \u0110\u1ed9 Game", this.values[2], optionX, top + 66);
        this.drawOption(g, "T\u1ed1c \u0110\u1ed9 Ch\u1ec9nh G\u00f3c",
                this.values[3], optionX, top + 99);
        TextRenderer.smallFont.draw(g, Strings.graphicLabel() + ":", optionX, top + 132, 0);
        TextRenderer.smallFont.draw(g,
                optionNames[this.graphicLevel],
                GameCanvas.hw,
                top + 148, 2);
        TextRenderer.smallFont.draw(g, Strings.rgbLabel() + ":", optionX, top + 165, 0);
        TextRenderer.smallFont.draw(g,
                this.drawRgb ? Strings.enabledLabel()
                        : Strings.disabledLabel(),
                GameCanvas.hw,
                top + 179, 2);
        super.render(g);
    }

    private void drawOption(Graphics g, String label, int value, int x, int y) {
        TextRenderer.smallFont.draw(g, label + ":", x, y, 0);
        // The bar sits one line below its label: 10 icons 10 px apart, with the first value of
        // them using the filled icon tickIcons[0].
        y += GameScreen.lineHeight;
        for (int i = 0; i < 10; ++i) {
            g.drawImage(tickIcons[(i < value ? 0 : 1)], x + i * 10, y, 0);
        }
    }

    private static int menuTop() {
        // The menu is anchored 94 px above the screen's middle.
        return GameCanvas.screenHeight - 94;
    }

    public static SettingsScreen instance;
    private byte graphicLevel;
    private boolean drawRgb;
    private static Image[] tickIcons;
    private int[] values;
    public static String[] optionNames;
    private int selected;

    static {
        // A failed image load is ignored, leaving that entry null.
        tickIcons = new Image[2];
        try {
            tickIcons[0] = Image.createImage("/tick0.png");
            tickIcons[1] = Image.createImage("/tick1.png");
        } catch (Exception ex) {
        }
        // This list fixes the range the graphic level can be stepped through.
        optionNames = Strings.graphicLevelNames();
    }
}
