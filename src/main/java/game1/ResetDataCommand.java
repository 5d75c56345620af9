/*
 * Cancels the gold put into the stats: resetData gives the unsent gold back, then closeRequested
 * is raised on the same data.
 */
package game1;

final class ResetDataCommand implements Action {

   private PlayerData playerData;


   ResetDataCommand(PlayerData playerData) {
      super();
      this.playerData = playerData;
   }

   @Override
   public final void perform() {
      this.playerData.resetData();
      PlayerData data = this.playerData;

      for(int i = 0; i < 5; ++i) {
         data.flags[0] = 0;
         data.flags[0] = 0;
      }

      data.closeRequested = true;
   }
}
