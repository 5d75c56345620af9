package game2;

/**
 * Without a screen: the SMS was not charged, so the player is told. With the shop: the back key,
 * which leaves the amount box first, then the shop.
 */
final class DefaultAction implements Command {
   private final BattleItemShopScreen screen;

   DefaultAction() {
      this(null);
   }

   DefaultAction(BattleItemShopScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      if (this.screen == null) {
         GameCanvas.sendDialog(Strings.smsFailed());
      } else if (this.screen.buyMode) {
         this.screen.buyMode = false;
      } else {
         // The shop's way out, as its confirm (CleanupAction) takes it: it slides out to the menu.
         this.screen.closing = true;
         GameCanvas.clean();
      }
   }
}
