package game;

import java.util.Vector;

/**
 * Opens the pop-up menu with two commands to choose from.
 */
final class CommandMenuAction implements Action {
  private final MenuItem first;
  private final MenuItem second;

  CommandMenuAction(MenuItem first, MenuItem second) {
    this.first = first;
    this.second = second;
  }

  public final void execute() {
    Vector items = new Vector();
    items.addElement(first);
    items.addElement(second);
    GameCanvas.menuPanel.showMenu(items, 0);
  }
}
