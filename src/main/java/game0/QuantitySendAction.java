/*
 * Sends one purchase packet per unit of quantity, each with the chosen currency index and the
 * selected level's id; a quantity of 3 sends three identical packets.
 */
package game0;

class QuantitySendAction implements Action {
   private LevelListScreen screen;
   final LevelListScreen outer;

   public QuantitySendAction(LevelListScreen outer, LevelListScreen screen) {
      this.outer = outer;
      this.screen = screen;
   }

   @Override
   public void run() {
      for(int count = 0; count < this.screen.quantity; ++count) {
         PacketSender.getInstance().sendByteOptional((byte) 1, (byte) this.screen.pendingIndex, this.screen.selectedLevel().id);
      }
   }
}
