/*
 * Calls sendEmptyOp71 and then shows the waiting text in a waiting dialog.
 */
package game2;

final class ShowWaitingCommand implements Command {
   @Override
   public final void execute() {
      PacketSender.getInstance().sendEmptyOp71();
      GameCanvas.sendDialogWating(Strings.waitingText());
   }
}
