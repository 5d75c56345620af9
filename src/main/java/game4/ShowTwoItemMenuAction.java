/*
 * Shows a list menu holding exactly the two commands given at construction, in that order. It
 * passes 2 as the menu's second argument.
 */
package game4;

import java.util.Vector;

final class ShowTwoItemMenuAction implements Action {
   private final Command first;
   private final Command second;

   ShowTwoItemMenuAction(Command first, Command second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final void run() {
      Vector options;
      (options = new Vector()).addElement(this.first);
      options.addElement(this.second);
      GameCanvas.listMenu.show(options, 2);
   }
}
