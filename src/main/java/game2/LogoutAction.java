/*
 * Command that sends the pair true and -1 to the server, then shows the request-sent notice.
 */
package game2;

final class LogoutAction implements Command {
   @Override
   public final void execute() {
      PacketSender.getInstance().sendBoolInt(true, -1);
      GameCanvas.sendDialog(Strings.requestSentText());
   }
}
