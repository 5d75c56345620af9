/*
 * Shows the processing message in a dialog when run.
 */
package game4;

final class SmsSentAction implements Action {
   public final void run() {
      GameCanvas.sendDialog(Strings.processingMessage());
   }
}
