/*
 * Opens a three-button options dialog titled with the confirm text, where the first two buttons
 * share one save action, the second with an empty label, and the third shows help; input then goes
 * to the dialog.
 */
package game;

final class OpenOptionsAction implements Action {
   private MainMenuScreen owner;

   OpenOptionsAction(MainMenuScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      SaveGameAction action = new SaveGameAction();
      GameCanvas.dialogBox.showOptions(Strings.confirmText(), new MenuItem(Strings.saveLabel(), action), new MenuItem("", action), new MenuItem(Strings.helpLabel(), new HelpMessageAction()));
      GameCanvas.inputSystem = GameCanvas.dialogBox;
   }
}
