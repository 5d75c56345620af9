/*
 * Hides the given carousel screen by calling its onHide when executed.
 */
package game;

final class ResumeScreenCommand implements Action {
   private CarouselScreen screen;

   ResumeScreenCommand(CarouselScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      this.screen.onHide();
   }
}
