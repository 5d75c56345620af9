/*
 * Shows three options, graphics mode, sound volume and frame speed, and changes the selected one
 * with the keys. rows() builds the labels in the same order as selectedIndex, and render
 * highlights the selected row. change() saves each option under its own key right away; for volume
 * it also updates the player's volume.
 */
package game1;

import javax.microedition.lcdui.Graphics;

/**
 * Options kept in the record store: graphics level, sound volume and frame speed; left and right
 * change the selected one, and each change is saved at once.
 */
public final class SettingsScreen extends BaseScreen {
    public static SettingsScreen instance;
    public static final String[] modeNames = {"Cao", "Trung bình", "Thấp"};
    public int selectedIndex;

    public SettingsScreen() {
        this.rightCommand = new MenuCommand(Strings.backLabel(), new ExitToMenuAction());
    }

    @Override
    public void onEnter() {
        showFrom(GameCanvas.cScreen);
    }

    String[] rows() {
        return new String[] {Strings.textGraphics() + ": " + modeNames[GameScreen.gameMode],
                Strings.textVolume() + ": " + ServerSelectScreen.soundVolume,
                "Frame: " + TerrainMidlet.Speed};
    }

    /** Moves the selected option by one step, within its range, and saves it. */
    public void change(int step) {
        if (this.selectedIndex == 0) {
            // Adding 3 keeps the sum non-negative before the modulo, so the mode cycles 0, 1, 2
            // both ways. Example: mode 0 with step -1 gives (0 - 1 + 3) % 3 = 2.
            GameScreen.gameMode = (byte) ((GameScreen.gameMode + step + 3) % 3);
            GameUtil.saveByte("graphic", GameScreen.gameMode);
        } else if (this.selectedIndex == 1) {
            // Volume moves in steps of 10 and is clamped to 0..100. Example: 95 + 10 gives 100.
            ServerSelectScreen.soundVolume = Math.max(0, Math.min(100, ServerSelectScreen.soundVolume + step * 10));
            GameUtil.saveByte("sound", ServerSelectScreen.soundVolume);
            TerrainMidlet.updateVolume(ServerSelectScreen.soundVolume);
        } else {
            // Frame speed moves by one and is clamped to 1..10.
            TerrainMidlet.Speed = Math.max(1, Math.min(10, TerrainMidlet.Speed + step));
            GameUtil.saveByte("speed", TerrainMidlet.Speed);
        }
    }

    @Override
    public void handleInput() {
        if (GameCanvas.inputKey[2]) {
            // Adding 2 modulo 3 moves up one row and wraps, so row 0 goes to row 2.
            this.selectedIndex = (this.selectedIndex + 2) % 3;
        } else if (GameCanvas.inputKey[8]) {
            this.selectedIndex = (this.selectedIndex + 1) % 3;
        } else if (GameCanvas.inputKey[4]) {
            change(-1);
        } else if (GameCanvas.inputKey[6]) {
            change(1);
        }
        // The base class handles its keys only after the option keys have been checked.
        super.handleInput();
    }

    @Override
    public void render(Graphics g) {
        BaseScreen.drawBackdrop(g);
        TextRenderer.title.drawString(g, Strings.textConfig(), GameCanvas.hw, 4, 2);
        String[] rows = rows();
        for (int i = 0; i < rows.length; i++) {
            int y = BaseScreen.headerHeight + i * BaseScreen.rowHeight;
            TextRenderer t = i == this.selectedIndex ? TextRenderer.yellow : TextRenderer.white;
            // Only the selected row gets the yellow font and the arrows around its text.
            t.drawString(g, (i == this.selectedIndex ? "< " : "") + rows[i] + (i == this.selectedIndex ? " >" : ""), GameCanvas.hw, y, 2);
        }
    }
}
