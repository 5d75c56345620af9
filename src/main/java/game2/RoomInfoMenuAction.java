/*
 * Keeps the room menu that made it, and each run fills the canvas's item menu with four new
 * commands.
 */
package game2;

import java.util.Vector;

/**
 * Builds the room menu's four-entry info submenu and shows it left-aligned.
 */
final class RoomInfoMenuAction implements Command {

    final RoomMenuAction menu;

    RoomInfoMenuAction(final RoomMenuAction menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        // The Vector and its commands are rebuilt each run.
        final Vector items = new Vector();
        // Passing this lets the quantity prompt reach the room menu through its owner field.
        items.addElement(new MenuCommand(Strings.inputPromptLabel(), new QuantityPromptAction(this)));
        items.addElement(new MenuCommand(Strings.showFormLabel(), new ShowFormCommand()));
        items.addElement(new MenuCommand(Strings.menuEntryLabel(), new MenuEntryAction()));
        items.addElement(new MenuCommand(Strings.openInputLabel(), new OpenInputAction2()));
        GameCanvas.itemMenu.setItems(items, 0);
    }
}
