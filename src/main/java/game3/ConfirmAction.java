/*
 * Sets the confirmed flag on the screen's outer object, calls GameCanvas.clean(), then runs that
 * object's center command action.
 */
package game3;

final class ConfirmAction implements CommandAction {
   private ChallengeCommand screen;

   ConfirmAction(ChallengeCommand screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      this.screen.outer.confirmed = true;
      GameCanvas.clean();
      this.screen.outer.centerCommand.action.run();
   }
}
