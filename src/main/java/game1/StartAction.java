/*
 * Builds a scroll menu for a level screen with buy and sell entries every time, and adds equip and
 * use-item entries only when the screen's episode id equals the player's type. The menu opens on
 * its first entry.
 */
package game1;

import java.util.Vector;

final class StartAction
        implements Action {

    final LevelScreen screen;

    StartAction(LevelScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        Vector vector = new Vector();

        vector.addElement(new MenuCommand(Strings.getBuyLabel(), new BuyAction()));

        vector.addElement(new MenuCommand(Strings.getSellLabel(), new SellAction(this)));

        if (this.screen.episode.id == TerrainMidlet.myInfo.type) {
            vector.addElement(new MenuCommand(Strings.getEquipLabel(), new OpenEquipmentAction()));
            vector.addElement(new MenuCommand(Strings.getUseItemLabel(), new OpenNumberInputAction()));
        }

        GameCanvas.scrollMenu.show(vector, 0);
    }
}
