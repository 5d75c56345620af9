/*
 * Builds and opens a popup menu for the shop's current item. A send-status entry comes first when
 * the item's name starts with the special prefix. The two entries given at construction always
 * follow.
 */
package game2;

import java.util.Vector;

final class ListMenuCommand implements Command {
   final ItemShopScreen owner;
   private final MenuCommand first;
   private final MenuCommand second;

   ListMenuCommand(ItemShopScreen owner, MenuCommand first, MenuCommand second) {
      this.owner = owner;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void execute() {
      Vector items = new Vector();
      if (this.owner.currentItem().name.startsWith(Strings.specialPrefix())) {
         // The task gets this command, and through its package-visible owner field it can reach
         // the shop screen.
         items.addElement(new MenuCommand(Strings.sendStatusLabel(), new SendStatusTask(this)));
      }

      items.addElement(this.first);
      items.addElement(this.second);
      GameCanvas.popupMenu.open(items, 0);
   }
}
