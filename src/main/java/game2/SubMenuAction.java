package game2;

/**
 * The level list's menu: the minimum and maximum count entries.
 */
final class SubMenuAction implements Command {
   private final MenuItem2 min;
   private final MenuItem2 max;

   SubMenuAction(MenuItem2 min, MenuItem2 max) {
      this.min = min;
      this.max = max;
   }

   @Override
   public final void execute() {
      java.util.Vector items = new java.util.Vector();
      items.addElement(this.min);
      items.addElement(this.max);
      GameCanvas.menu.show(items, 0);
   }
}
