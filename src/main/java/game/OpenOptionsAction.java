package game;

final class OpenOptionsAction implements Action {
   private MenuScreen2 owner;

   OpenOptionsAction(MenuScreen2 owner) {
      this.owner = owner;
   }

   public final void execute() {
      SaveGameAction action = new SaveGameAction();
      // Both the save item and the blank item run the same save action.
      GameCanvas.commandDialog.showOptions(Texts.confirmText(), new MenuItem(Texts.saveLabel(), action), new MenuItem("", action), new MenuItem(Texts.helpLabel(), new HelpScreen()));
      GameCanvas.inputSystem = GameCanvas.commandDialog;
   }
}
