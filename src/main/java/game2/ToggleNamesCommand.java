/*
 * Flips whether names are shown and saves the settings right after.
 */
package game2;

final class ToggleNamesCommand implements Command {
   @Override
   public final void execute() {
      Character.showNames = !Character.showNames;
      Character.saveSettings();
   }
}
