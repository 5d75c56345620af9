/*
 * Builds the popup menu for a player list screen from commands the screen already holds. Which
 * commands appear depends on the screen's mode.
 */
package game;

import java.util.Vector;

final class ResultMenuAction implements Action {
    private PlayerListScreen screen;
    ResultMenuAction(final PlayerListScreen screen) {
        this.screen = screen;
    }
    @Override
    public final void execute() {
        final Vector<MenuItem> vector = new Vector<MenuItem>();
        if (this.screen.mode == 2) {
            // The row-specific commands appear only when selectedIndex lies inside items. For
            // example, with mode 2 and selectedIndex -1 the menu holds only firstCommand.
            if (this.screen.selectedIndex >= 0 && this.screen.selectedIndex < this.screen.items.size()) {
                // backCommand is added only when the list was opened from the lobby.
                if (this.screen.previous == LobbyScreen.instance) {
                    vector.addElement(this.screen.backCommand);
                }
                vector.addElement(this.screen.secondCommand);
            }
            vector.addElement(this.screen.firstCommand);
        }
        else {
            // Every mode other than 2 shows the same two commands, whatever the selection.
            vector.addElement(this.screen.thirdCommand);
            vector.addElement(this.screen.fourthCommand);
        }
        GameCanvas.menuPanel.showItems(vector, 0);
    }
}
