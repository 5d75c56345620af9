package game;

/**
 * Calls load on the screen held by the CheckDataTask passed in at construction.
 */
final class RefreshCommand implements Action {
   @Override
   public final void execute() {
      this.owner.screen.load(); // EquipmentScreen reloads in load()
   }

   private CheckDataTask owner;

   RefreshCommand(CheckDataTask checkDataTask) {
      this.owner = checkDataTask;
   }
}
