package game;

import java.util.Vector;

/**
 * Shows a menu of exactly the two items given at construction, first then second, passing 2 to
 * menuPanel.show. Both items are fixed when the action is built.
 */
final class ShowTwoItemMenuAction implements Action {
   private final MenuItem first;
   private final MenuItem second;

   ShowTwoItemMenuAction(MenuItem first, MenuItem second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final void execute() {
      Vector options;
      (options = new Vector()).addElement(this.first);
      options.addElement(this.second);
      GameCanvas.menuPanel.show(options, 2);
   }
}
