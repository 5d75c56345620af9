/*
 * Sends sendByteIntPairs with bytes 1 and -1 and null arrays, then resets the screen's items
 * locally and clears the canvas.
 */
package game2;

final class ResetEquipCommand implements Command {
   private EquipScreen owner;

   ResetEquipCommand(EquipScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      PacketSender.getInstance().sendByteIntPairs((byte)1, (byte)-1, null, null);
      this.owner.resetItems();
      GameCanvas.clean();
   }
}
