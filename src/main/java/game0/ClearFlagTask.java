package game0;

final class ClearFlagTask implements Action {
   private ScreenHolder holder;

   ClearFlagTask(ScreenHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void run() {
      this.holder.screen.busy = false;
      GameCanvas.clean();
   }
    public void run() {
    }
}
