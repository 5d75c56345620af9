package game2;

/**
 * Asks the server for the room list.
 */
final class RoomAction implements Command {
   private final MapScreen owner;

   RoomAction(MapScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      PacketSender.getInstance().requestList((byte) 0, "");
      GameCanvas.sendDialog(Strings.pleaseWaitText());
   }
}
