/*
 * Closes the dialog and sends the owner's slot with the selected entry's id.
 */
package game2;

/**
 * Uses the selected entry of the list.
 */
final class UseItemAction implements Command {
   private final PlayerListScreen owner;

   UseItemAction(PlayerListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      // The slot is narrowed to a byte and the id to a short; selectedIndex must lie within items.
      PacketSender.getInstance().sendByteShort((byte) this.owner.slot, (short) ((PlayerInfo) this.owner.items.elementAt(this.owner.selectedIndex)).id);
   }
}
