/*
 * Shows the waiting dialog, then sends UpgradeScreen.selection through ServerMessages.sendByteAlt.
 */
package game3;

final class WaitingDialogAction implements CommandAction {

   @Override
   public final void run() {
      GameCanvas.sendDialogWating(Strings.waitingText());
      ServerMessages.getInstance().sendByteAlt((byte)UpgradeScreen.selection);
   }
}
