/*
 * Builds and shows the equipment screen's option menu. Only when the screen has items does it add
 * the RenewAction entry (for a selected item with status 0) and select. The check entry is always
 * added, and it comes last.
 */
package game4;

import java.util.Vector;

final class MenuBuilderAction implements Action {
   final EquipmentScreen screen;

   MenuBuilderAction(EquipmentScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      Vector options = new Vector();
      if (this.screen.items.size() != 0) {
         if (this.screen.getSelectedItem().status == 0) {
            options.addElement(new Command("Gia h\u1ea1n", new RenewAction(this)));
         }

         options.addElement(new Command(Strings.selectText(), new EquipmentRefreshAction(this)));
      }

      options.addElement(new Command(Strings.checkText(), new CheckPlayersAction(this)));
      GameCanvas.listMenu.show(options, 0);
   }
}
