package game0;

/**
 * Action that forwards to the run method of the owner's subScreen.
 */
final class PanelAction implements Action {
   private final HistoryListScreen owner;

   PanelAction(HistoryListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.subScreen.run();
   }
}
