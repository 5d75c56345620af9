/*
 * Advances the tutorial to step 2 when run.
 */
package game;

final class TutorialPowerHintAction implements Action {
   public final void execute() {
	   GameState.tutorialStep = 2;
   }
}
