/*
 * Shows the selected item's description in a dialog and routes input to it; an out-of-range index
 * does nothing. Select and the unlabeled command both run one OpenInputAction.
 */
package game1;

final class OpenItemAction implements Action {
   final ItemListScreen3 screen;

   OpenItemAction(ItemListScreen3 screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      if (this.screen.selectedIndex >= 0 && this.screen.selectedIndex < this.screen.items.size()) {
         ItemData item = (ItemData)this.screen.items.elementAt(this.screen.selectedIndex);
         OpenInputAction confirmAction = new OpenInputAction(this);
         GameCanvas.dialog.show(item.description, new MenuCommand(Strings.selectText(), confirmAction), new MenuCommand("", confirmAction), new MenuCommand(Strings.cancelText(), new CanvasCleaner()));
         GameCanvas.inputSystem = GameCanvas.dialog;
      }

   }
}
