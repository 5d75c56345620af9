/*
 * Sends the confirmed order as one packet per unit: quantity 3 sends three identical packets, each
 * carrying byte 1, the chosen option index as a byte and the selected level's id.
 */
package game2;

class ConfirmSendAction implements Command {
   final LevelSelectScreen outer;
   private LevelSelectScreen screen;

   public ConfirmSendAction(LevelSelectScreen outerScreen, LevelSelectScreen screenParam) {
      this.outer = outerScreen;
      this.screen = screenParam;
   }

   @Override
   public void execute() {
      for(int i = 0; i < this.screen.quantity; ++i) {
         PacketSender.getInstance().sendConditionalBytes((byte)1, (byte)this.screen.pendingQuantity, this.screen.selectedLevel().levelId);
      }

   }
}
