package game1;

import javax.microedition.lcdui.Graphics;

/**
 * Shown after a level up: the new level over the main menu; OK closes it.
 */
public final class LevelUpScreen extends BaseScreen {
    public static LevelUpScreen instance;

    public LevelUpScreen() {
        this.centerCommand = new MenuCommand(Strings.okLabel(), new ExitToMenuAction());
    }

    public void open(BaseScreen from) {
        showFrom(from);
    }

    @Override
    public void render(Graphics g) {
        if (this.parent != null) {
            this.parent.paint(g);
        }
        BaseScreen.drawPanel(20, GameCanvas.hieght / 2 - 30, GameCanvas.wdith - 40, 60, g);
        TextRenderer.title.drawString(g, Strings.levelLabel() + " " + TerrainMidlet.myInfo.level, GameCanvas.hw, GameCanvas.hieght / 2 - 10, 2);
    }
}
