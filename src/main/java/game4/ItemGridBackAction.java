/*
 * When the grid screen's locked flag is set, shows its parent, or the list screen if there is
 * none; otherwise sends byte -2 through sendByte17.
 */
package game4;

final class ItemGridBackAction implements Action {
   private ItemGridScreen screen;

   ItemGridBackAction(ItemGridScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      if (screen.locked) {
         if (screen.parent != null) {
            screen.parent.show();
         } else {
            ListScreen.instance.show();
         }
      } else {
         MessageSender.getInstance().sendByte17((byte)-2);
      }
   }
}
