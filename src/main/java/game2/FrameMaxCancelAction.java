package game2;

/**
 * Closes the frame-limit input.
 */
final class FrameMaxCancelAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
