/*
 * Sends the extend-time request for the item the owning equipment menu has selected, after
 * clearing the canvas, then shows a waiting dialog.
 */
package game2;

/**
 * Extends the selected item's time.
 */
final class ExtendAction implements Command {
   private final EquipMenuAction owner;

   ExtendAction(EquipMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      PacketSender.getInstance().sendByteShort((byte) 2, (short) this.owner.owner.currentItem().id);
      GameCanvas.sendDialogWating(Strings.waitText());
   }
}
