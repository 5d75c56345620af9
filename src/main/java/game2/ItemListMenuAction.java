/*
 * Builds a popup menu for the item list screen with two show options, adds two input options only
 * for the local player's own level, then shows it.
 */
package game2;

import java.util.Vector;

final class ItemListMenuAction implements Command {
   final ItemListScreen owner;

   ItemListMenuAction(ItemListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      Vector options = new Vector();
      options.addElement(new MenuCommand(Strings.showFirstLabel(), new ShowFirstAction()));
      // This action receives the command itself rather than the screen, so it reaches the screen
      // through owner.
      options.addElement(new MenuCommand(Strings.showSecondLabel(), new ShowSecondAction(this)));
      // The input options appear only when the owner's level id matches the local player's id.
      if(this.owner.level.id == TerrainMidlet.myInfo.id) {
         options.addElement(new MenuCommand(Strings.showInputLabel(), new AskQuantityAction()));
         options.addElement(new MenuCommand(Strings.openInputLabel(), new OpenInputAction()));
      }

      GameCanvas.menu.show(options, 0);
   }
}
