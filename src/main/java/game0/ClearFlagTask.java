/*
 * Clears the busy flag of the holder's owner, then calls GameCanvas.clean.
 */
package game0;

final class ClearFlagTask implements Action {
   private ScreenHolder holder;

   ClearFlagTask(ScreenHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void run() {
      this.holder.owner.busy = false;
      GameCanvas.clean();
   }
}
