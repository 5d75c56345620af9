/*
 * Command that sends the selected entry of its QuestListScreen to the server, then tells the user
 * the request went out.
 */
package game2;

final class AccountAction implements Command {
   private QuestListScreen owner;

   AccountAction(QuestListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      // The cast to byte keeps only the low 8 bits of the id, so an id of 200 goes out as -56.
      PacketSender.getInstance().sendOptionalByte((byte)1, (byte)this.owner.selectedItem().id);
      GameCanvas.sendDialog(Strings.requestSentText());
   }
}
