/*
 * Requests the next level for the held item: level 4 sends 5, cast to a byte, then shows a sent
 * dialog.
 */
package game2;

final class UpgradeAction implements Command {
   private DialogHolder holder;

   UpgradeAction(DialogHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void execute() {
      PacketSender.getInstance().sendByteOp116((byte)(this.holder.item.level + 1));
      GameCanvas.sendDialog(Strings.upgradeSentText());
   }
}
