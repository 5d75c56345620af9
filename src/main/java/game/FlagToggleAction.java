/*
 * Flips GameState.started each time the action runs.
 */
package game;

final class FlagToggleAction implements Action {
   @Override
   public final void execute() {
      GameState.started = !GameState.started;
   }
}
