/*
 * Opens the shared input dialog asking for a name, with confirm and cancel actions, and makes it
 * the canvas's active input system.
 */
package game3;

final class InputNameCommand implements CommandAction {
    final MenuAction owner;

    InputNameCommand(MenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.fromInput.show(Strings.enterNameText(), new MenuConfirmAction(this), new NameInputCancelAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
