package game2;

/**
 * Joins the selected session.
 */
final class SessionSelectAction implements Command {
   private final SessionManager owner;

   SessionSelectAction(SessionManager owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      PacketSender.getInstance().sendByteMessage((byte) SessionManager.selectedIndex);
      GameCanvas.sendDialogWating(Strings.pleaseWaitText());
   }
}
