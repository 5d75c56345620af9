package game0;

/**
 * Action that sets pendingOpen on the login screen reached through the owner's menu.
 */
final class ShowOverlayAction implements Action {
   private ApplySettingsAction owner;

   ShowOverlayAction(ApplySettingsAction owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.menu.loginScreen.pendingOpen = true;
   }
}
