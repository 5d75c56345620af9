/*
 * Back command for a GridMenuScreen. A disabled screen returns to its parent, or to
 * ListScreen.instance if it has none. Otherwise it sends byte op -2 through PacketSender.
 */
package game2;

final class BackAction2 implements Command {
   private GridMenuScreen screen;

   BackAction2(GridMenuScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      if(this.screen.disabled) {
         if(this.screen.parent != null) {
            this.screen.parent.execute();
         } else {
            ListScreen.instance.execute();
         }
      } else {
         PacketSender.getInstance().sendByteOpMinus17((byte)-2);
      }

   }
}
