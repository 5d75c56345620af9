/*
 * An Action that calls ServerMessenger's sendEmptyAlt and then shows the waiting dialog.
 */
package game1;

final class WaitDialogAction2 implements Action {
   @Override
   public final void run() {
      ServerMessenger.getInstance().sendEmptyAlt();
      GameCanvas.sendDialogWating(Strings.waitingMessage());
   }
}
