/*
 * Shows the shared input form with a title prompt and confirm and cancel actions, then makes it
 * the active input system.
 */
package game4;

final class OpenInputPanelAction implements Action
{

    OpenInputPanelAction()
    {
    }

    @Override
	public final void run()
    {
        GameCanvas.fromInput.showMessage(Strings.getTitleMessage(), new ConfirmAction(), new NameInputCancelAction(), 3);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
