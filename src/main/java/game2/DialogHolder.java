package game2;

/**
 * The boss list's menu key: closes the detail of the selected entry or asks to upgrade it.
 */
final class DialogHolder implements Command {
   private final ItemListScreen screen;
   HistoryEntry entry;
   HistoryEntry item;

   DialogHolder(ItemListScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      this.entry = this.item = this.screen.level;
      java.util.Vector items = new java.util.Vector();
      items.addElement(new MenuCommand(Strings.getCloseLabel(), new ShowDialogAction(this)));
      items.addElement(new MenuCommand(Strings.upgradeLabel(), new UpgradeAction(this)));
      GameCanvas.menu.show(items, 0);
   }
}
