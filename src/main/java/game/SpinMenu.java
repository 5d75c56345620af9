package game;

/** Multi-spin: asks how many spins (1..100) in the currency of mode (0 gold, 1 gems). */
final class SpinMenu implements Action {
   final SpinMenuCommand owner;
   final byte mode;

   SpinMenu(SpinMenuCommand owner, byte mode) {
      this.owner = owner;
      this.mode = mode;
   }

   @Override
   public final void execute() {
      GameCanvas.fromInput.open(Strings.spinCountPrompt(), new SpinCountInputAction(this), new ClearCanvasQuietAction(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
