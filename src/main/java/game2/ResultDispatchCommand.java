/*
 * Clears the owner's resetPending flag, then sends the request that matches the owner list
 * screen's mode. Modes at or below 0 send the negated mode with the slot, so mode -2 goes out as
 * byte 2. Modes 3 and 5 each have their own message, and every other mode sends the slot alone.
 * Every mode above 0 also shows a processing dialog.
 */
package game2;

final class ResultDispatchCommand implements Command {
   private PlayerListScreen owner;

   ResultDispatchCommand(PlayerListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.resetPending = false;
      if (this.owner.mode <= 0) {
         PacketSender sender = PacketSender.getInstance();
         PlayerListScreen screen = this.owner;
         sender.sendByteInt((byte)(-screen.mode), screen.slot);
      } else if (this.owner.mode == 3) {
         PacketSender.getInstance().sendBoolInt(true, -1);
         GameCanvas.sendDialogWating(Strings.processingText());
      } else if (this.owner.mode == 5) {
         PacketSender.getInstance().sendByteShort((byte)this.owner.slot, ItemListScreen.pending.level.id);
         GameCanvas.sendDialogWating(Strings.processingText());
      } else {
         PacketSender.getInstance().sendByteValue(this.owner.slot);
         GameCanvas.sendDialogWating(Strings.processingText());
      }
   }
}
