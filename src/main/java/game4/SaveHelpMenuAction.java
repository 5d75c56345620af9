/*
 * Opens the toast as a three-choice dialog: a save choice, an unlabeled choice that runs the same
 * SaveGameAction, and a help choice that opens a new HelpScreen. It then routes input to the
 * toast.
 */
package game4;

final class SaveHelpMenuAction implements Action {

   private EventMenuScreen owner;


   SaveHelpMenuAction(EventMenuScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      SaveGameAction saveAction = new SaveGameAction();
      GameCanvas.toast.openChoice(Strings.confirmPrompt(), new Command(Strings.saveLabel(), saveAction), new Command("", saveAction), new Command(Strings.helpLabel(), new HelpScreen()));
      GameCanvas.inputSystem = GameCanvas.toast;
   }
}
