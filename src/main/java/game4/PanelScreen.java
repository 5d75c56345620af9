/*
 * Paints the logged-in player's name and level, then gold and gems, centred under the info title,
 * followed by the soft keys.
 */
package game4;

import javax.microedition.lcdui.Graphics;

/** The player's own panel over the main menu: name, level and money. */
public class PanelScreen extends BaseScreen {
    public static PanelScreen instance;

    public PanelScreen() {
        this.title = Strings.infoLabel();
        this.titleY = 40;
        this.rightCommand = new Command(Strings.closeLabel(), new ClosePanelAction());
    }

    @Override
    public void paint(Graphics g) {
        // The base screen is painted first so the text lines draw on top of it.
        super.paint(g);
        PlayerInfo me = TerrainMidlet.myInfo;
        // Both lines use the half-width x as their anchor point, at y 70 and y 90.
        TextRenderer.normalFont.drawString(g, me.name + " - Level " + me.level, GameCanvas.hw, 70, 2);
        TextRenderer.normalFont.drawString(g, me.gold + Strings.coinUnit() + " - " + me.gems + Strings.gemUnit(), GameCanvas.hw, 90, 2);
        paintSoftKeys(g);
    }
}
