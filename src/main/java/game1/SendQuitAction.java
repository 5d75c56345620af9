/*
 * Shows a waiting dialog, then sends the equipped ids of the verify action's equipment screen as a
 * gun change.
 */
package game1;

final class SendQuitAction implements Action {

   private VerifyDataAction verifyAction;


   SendQuitAction(VerifyDataAction verifyAction) {
      super();
      this.verifyAction = verifyAction;
   }

   @Override
   public final void perform() {
      EquipmentScreen screen = this.verifyAction.screen;
      GameCanvas.sendDialogWating(Strings.waitingText());
      ServerMessenger.getInstance().sendGunChange(screen.equippedIds);
   }
}
