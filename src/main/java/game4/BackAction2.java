package game4;

final class BackAction2 implements Action {
   private ItemGridScreen screen;

   BackAction2(ItemGridScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      // A locked screen returns locally, to its parent or else the list screen; otherwise the
      // choice goes out as a message.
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
