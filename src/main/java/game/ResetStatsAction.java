/*
 * Sends the player's pending stat points, restores free points from the local player's total,
 * zeroes the five deltas and pending values, and sets all five plusEnabled flags only when points
 * remain, then clears the canvas.
 */
package game;

final class ResetStatsAction implements Action {
   private Assets player;

   ResetStatsAction(Assets player) {
      this.player = player;
   }

   public final void execute() {
      MessageSender.getInstance().sendShortArrayCmd98(Assets.getPendingPoints(this.player));
      Assets.setFreePoints(this.player, TerrainMidlet.myInfo.points);

      int i;
      for(i = 0; i < 5; ++i) {
         this.player.deltas[i] = 0;
      }

      if (TerrainMidlet.myInfo.points > 0L) {
         for(i = 0; i < 5; ++i) {
            this.player.plusEnabled[i] = 1;
         }
      }

      for(i = 0; i < 5; ++i) {
         Assets.getPendingPoints(this.player)[i] = 0;
         this.player.deltas[i] = 0;
      }

      GameCanvas.clean();
   }
}
