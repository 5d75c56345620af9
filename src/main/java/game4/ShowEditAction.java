/*
 * Shows the selected mail item's description in the shared toast and makes the toast the active
 * input system. Confirm and the blank centre key both run a RenameAction that holds this action,
 * and cancel clears the screen.
 */
package game4;

final class ShowEditAction implements Action {
   final MailListScreen screen;

   ShowEditAction(MailListScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      // An index outside the list does nothing, so an empty list is skipped.
      if (this.screen.selectedIndex >= 0 && this.screen.selectedIndex < this.screen.items.size()) {
          ItemInfo item = (ItemInfo)this.screen.items.elementAt(this.screen.selectedIndex);
          RenameAction rename = new RenameAction(this);
          GameCanvas.toast.show(item.description, new Command(Strings.confirmLabel(), rename), new Command("", rename), new Command(Strings.cancelLabel(), new ClearScreenCommand()));
          GameCanvas.inputSystem = GameCanvas.toast;
      }

   }
}
