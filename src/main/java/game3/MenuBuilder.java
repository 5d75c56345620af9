/*
 * Builds a popup command list and opens it in the shared option list, passing 0. Exit and waiting
 * entries are always added. Use and input entries are added only when the owner's item belongs to
 * the player.
 */
package game3;

import java.util.Vector;

/**
 * Builds and opens the popup menu of the level list screen.
 */
final class MenuBuilder
implements Action {
    final LevelListScreen owner;

    MenuBuilder(LevelListScreen levelListScreen) {
        this.owner = levelListScreen;
    }

    @Override
    public final void run() {
        Vector vector = new Vector();
        vector.addElement(new Command(Strings.exitLabel(), new ConfirmExitAction()));
        vector.addElement(new Command(Strings.waitingLabel(), new WaitingDialogAction()));
        // Compares the owner's item type id with the player's id to decide whether the two extra
        // entries appear.
        if (this.owner.item.typeId == TerrainMidlet.myInfo.id) {
            vector.addElement(new Command(Strings.useLabel(), new UseListener()));
            vector.addElement(new Command(Strings.inputLabel(), new OpenInputAction()));
        }
        GameCanvas.optionList.open(vector, 0);
    }
}
