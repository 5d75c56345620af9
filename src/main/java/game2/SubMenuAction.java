package game2;

/**
 * The level list's menu: the minimum and maximum count entries.
 */
final class SubMenuAction implements Command {
   private final MenuCommand min;
   private final MenuCommand max;

   SubMenuAction(MenuCommand min, MenuCommand max) {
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
