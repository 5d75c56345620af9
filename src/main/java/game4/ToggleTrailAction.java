/*
 * Flips Unit.showTrail, then calls Unit.saveSettings so the new value is the one saved.
 */
package game4;

final class ToggleTrailAction implements Action {

   @Override
   public final void execute() {
      Unit.showTrail = !Unit.showTrail;
      Unit.saveSettings();
   }
}
