/*
 * Shows the quantity prompt in the shared fromInput box and makes it the active input system.
 */
package game2;

final class AskQuantityAction implements Command {

	@Override
	public final void execute() {
		GameCanvas.fromInput.show(Strings.quantityPrompt(),
				new ParseQuantityAction(), new ClearInputCommand(), 1);
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
