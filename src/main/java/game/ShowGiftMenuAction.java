package game;

import java.util.Vector;

/**
 * Builds and shows the action menu for an equipment screen. With equipped items, a renew entry
 * comes first only when the selected item has 0 remaining days, then a refresh entry. The
 * check-list entry is always last, so an empty list yields a one-item menu.
 */
final class ShowGiftMenuAction implements Action {
   final EquipmentScreen owner;

   ShowGiftMenuAction(EquipmentScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      Vector options = new Vector();
      if (this.owner.equippedItems.size() != 0) {
         if (this.owner.getSelected().remainingDays == 0) {
            options.addElement(new MenuItem("Gia hạn", new RenewAction(this)));
         }

         options.addElement(new MenuItem(Strings.refreshLabel(), new ShowDetailAction(this)));
      }

      options.addElement(new MenuItem(Strings.checkListLabel(), new CheckListAction(this)));
      GameCanvas.menuPanel.show(options, 0);
   }
}
