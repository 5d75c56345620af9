package game2;

/**
 * The room owner starts the battle (command 20, as BauCuaGame's owner does).
 */
final class RoomAction implements Command {
   private final MapScreen owner;

   RoomAction(MapScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      PacketSender.getInstance().sendEmptyOp20();
   }
}
