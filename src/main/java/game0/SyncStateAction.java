package game0;

final class SyncStateAction implements Action {
   private GameStarter owner;

   SyncStateAction(GameStarter owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      // Moves the starter's owner to state 2 and copies the server name and connect texts for
      // display.
      this.owner.owner.state = 2;
      this.owner.owner.label = this.owner.owner.server.name;
      this.owner.owner.title = this.owner.owner.connectTitle;
      this.owner.owner.subtitle = this.owner.owner.status;
   }
}
