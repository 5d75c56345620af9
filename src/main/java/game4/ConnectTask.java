/*
 * Shows a connecting dialog, opens the connection and then moves the owning form to state 3. It
 * swaps the form's soft keys for three commands: connect to server, reload the server list and
 * apply the configuration.
 */
package game4;

final class ConnectTask implements Runnable {

   private SubmitNameAction owner;


   ConnectTask(SubmitNameAction owner) {
      this.owner = owner;
   }

   static SubmitNameAction getOwner(ConnectTask task) {
      return task.owner;
   }

   @Override
   public final void run() {
      // Any exception, including one from initConnection, is only printed, and the form's commands
      // are then left as they were.
      try {
         GameCanvas.sendDialog(Strings.connectingText());
         TerrainMidlet.initConnection();
         GameCanvas.clean();
         // Reached only after initConnection returns without throwing.
         this.owner.owner.screenState = 3;
         // The form's soft keys, which "Áp dụng" (ApplyConfigAction) puts back.
         this.owner.owner.savedLeftCommand = this.owner.owner.leftCommand;
         this.owner.owner.savedRightCommand = this.owner.owner.rightCommand;
         // ConnectServerAction and ApplyConfigAction receive this task, from which getOwner gives
         // back the owning SubmitNameAction.
         this.owner.owner.centerCommand = new Command(Strings.connectServerLabel(), new ConnectServerAction(this));
         this.owner.owner.leftCommand = new Command(Strings.reloadServersLabel(), new TerrainInitJob());
         this.owner.owner.rightCommand = new Command(Strings.applyConfigLabel(), new ApplyConfigAction(this));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
