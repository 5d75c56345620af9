package game0;

/**
 * Action that only makes the shared input dialog the active input system; nothing in the dialog is
 * opened or changed.
 */
final class ShowInputAction2 implements Action {
   @Override
   public final void run() {
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
