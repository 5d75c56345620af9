/*
 * First step of a two-prompt input: empty text shows an error dialog, otherwise the text is stored
 * and the shared input box reopens for the second prompt.
 */
package game2;

final class NameEntryAction implements Command {
   final MainMenuScreen owner;
   private final String[] values;
   private final String[] labels;

   NameEntryAction(MainMenuScreen owner, String[] values, String[] labels) {
      this.owner = owner;
      this.values = values;
      this.labels = labels;
   }

   @Override
   public final void execute() {
      if (GameCanvas.inputBox.textBox.getText().equals("")) {
         GameCanvas.showDialog(Strings2.emptyInputMessage(), new InputResetAction());
      } else {
         String[] entered = this.values;
         // Writes into the caller's array, so values needs at least one slot and the change is
         // visible to the caller.
         entered[0] = GameCanvas.inputBox.textBox.getText();
         InputPromptAction promptAction = new InputPromptAction(this, this.values, this.labels);
         ClearAndResetAction resetAction = new ClearAndResetAction(this);
         InputDialog dialog = GameCanvas.inputBox;
         String[] prompts = this.labels;
         // labels must hold at least two entries; the follow-up prompt uses index 1.
         dialog.show(prompts[1], promptAction, resetAction, 2);
         GameCanvas.inputSystem = GameCanvas.inputBox;
      }
   }
}
