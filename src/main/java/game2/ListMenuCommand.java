package game2;

import java.util.Vector;

final class ListMenuCommand implements Command {
   final ItemListScreen3 owner;
   private final MenuItem2 first;
   private final MenuItem2 second;

   ListMenuCommand(ItemListScreen3 owner, MenuItem2 first, MenuItem2 second) {
      this.owner = owner;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void execute() {
      Vector items = new Vector();
      if (this.owner.currentItem().name.startsWith(Strings.specialPrefix())) {
         items.addElement(new MenuItem2(Strings.sendStatusLabel(), new SendStatusTask(this)));
      }

      items.addElement(this.first);
      items.addElement(this.second);
      GameCanvas.popupMenu.open(items, 0);
   }
}
