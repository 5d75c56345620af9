package game;

public final class OpenChargeLimitInputAction implements Action {
	public final void execute() {
		// Opens numeric input mode 1 prefilled with the current charge limit.
		GameCanvas.fromInput.open("L\u1ef1c b\u1eafn", new SetChargeLimitAction(), new ClearCanvasQuietAction(), 1);
		GameCanvas.fromInput.buttonBounds.setText(String.valueOf(Unit.chargeLimit));
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
