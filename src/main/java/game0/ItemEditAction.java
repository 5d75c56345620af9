/*
 * Action bound to one PlayerListScreen that opens a rename prompt for the selected player. It
 * requires a selection within items and an expired GameCanvas.busyTimer. The prompt joins the name
 * prompt, the current name and a colon, and SaveNameAction receives this action.
 */
package game0;

final class ItemEditAction implements Action {
   final PlayerListScreen owner;

   ItemEditAction(PlayerListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      PlayerListScreen screen = this.owner;
      int index = this.owner.selectedIndex;
      if (screen.selectedIndex >= 0 && index < screen.items.size()) {
         // While busyTimer is above zero, only the busy message is shown and no prompt opens.
         if (GameCanvas.busyTimer > 0) {
            GameCanvas.sendDialog(Strings.getBusyMessage());
         } else {
            PlayerInfo player = (PlayerInfo)this.owner.items.elementAt(this.owner.selectedIndex);
            InputDialogScreen inputScreen = GameCanvas.fromInput;
            StringBuilder prompt = new StringBuilder();
            inputScreen.show(prompt.append(Strings.getNamePrompt()).append(player.name).append(":").toString(), new SaveNameAction(this), new DismissAction(), 0);
            GameCanvas.inputSystem = GameCanvas.fromInput;
         }
      }
   }
}
