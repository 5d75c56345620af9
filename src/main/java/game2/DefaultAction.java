package game2;

/**
 * Without a screen: the SMS was not charged, so the player is told. With the shop: clears the
 * chosen quantities back to none.
 */
final class DefaultAction implements Command {
   private final ShopScreen2 screen;

   DefaultAction() {
      this(null);
   }

   DefaultAction(ShopScreen2 screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      if (this.screen == null) {
         GameCanvas.sendDialog(Strings.smsFailed());
      } else {
         ShopScreen2.clearGains();
      }
   }
}
