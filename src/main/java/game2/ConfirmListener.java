package game2;

/**
 * The slot screen's select key: offers buying or upgrading the slot.
 */
final class ConfirmListener implements Command {
   private final MenuCommand buy;
   private final MenuCommand upgrade;

   ConfirmListener(MenuCommand buy, MenuCommand upgrade) {
      this.buy = buy;
      this.upgrade = upgrade;
   }

   @Override
   public final void execute() {
      java.util.Vector items = new java.util.Vector();
      items.addElement(this.buy);
      items.addElement(this.upgrade);
      GameCanvas.menu.show(items, 0);
   }
}
