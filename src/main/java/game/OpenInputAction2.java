package game;

final class OpenInputAction2 implements Action {
   @Override
   public final void execute() {
      GameCanvas.fromInput.setMessage(Strings.quantityPrompt(), new SendQuantityAction(), new ClearCanvasOnlyAction(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
