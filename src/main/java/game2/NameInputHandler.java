/*
 * Sends the typed map chat text when the screen state is 0, echoing it locally and clearing input.
 */
package game2;

final class NameInputHandler implements Command {
   private MapScreen owner;

   NameInputHandler(MapScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      if (MapScreen.getState(this.owner) == 0) {
         String message = MapScreen.mapCamera.getText();
         // Trimming only tests for blank input; the untrimmed text is sent, so "  hi" goes out
         // with its spaces.
         String trimmed = message.trim();
         if (!trimmed.equals("")) {
            MapScreen.mapCamera.setText("");
            PacketSender.getInstance().sendStringOp9(message);
            this.owner.showChat(TerrainMidlet.myInfo.playerId, message);
            MapScreen.clearInput(this.owner);
         }

      }
   }
}
