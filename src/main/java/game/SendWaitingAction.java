/*
 * Shows a waiting dialog, then sends the carousel's selected index as the one-byte opcode 69
 * request.
 */
package game;

final class SendWaitingAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.sendDialogWating(Strings.K3());
      MessageSender.getInstance().sendByteCmd69((byte)CarouselScreen.selectedIndex);
   }
}
