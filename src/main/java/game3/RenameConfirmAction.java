/*
 * Sends the typed name with the selected item's count field, marks the item unlocked right away,
 * and shows a sent dialog.
 */
package game3;

final class RenameConfirmAction implements CommandAction {
  private RenamePromptAction action;

  RenameConfirmAction(RenamePromptAction action) {
    this.action = action;
  }

  @Override
  public final void run() {
    ItemData data = (ItemData) this.action.owner.screen.items.elementAt(this.action.owner.screen.selectedIndex);
    String input = GameCanvas.fromInput.inputField.getText();
    // Empty input sends nothing and leaves the item unchanged.
    if (input.length() != 0) {
      ServerMessages.getInstance().sendIntText(data.count, input);
      data.unlocked = true;
      GameCanvas.sendDialog(Strings.sentText());
      // Set right after the dialog opens, so it applies to this dialog.
      GameCanvas.dialogDelay = 100;
    }
  }

}
