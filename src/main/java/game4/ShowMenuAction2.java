/*
 * Opens a list menu for the item list screen with two entries: the screen's back command, then
 * select, which runs ItemOptionAction. It passes 0 as the menu's second argument.
 */
package game4;

import java.util.Vector;

final class ShowMenuAction2 implements Action {
   final ItemListScreen4 screen;

   ShowMenuAction2(ItemListScreen4 screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      Vector options = new Vector();
      options.addElement(this.screen.backCommand);
      options.addElement(new Command(Strings.selectText(), new ItemOptionAction(this)));
      GameCanvas.listMenu.show(options, 0);
   }
}
