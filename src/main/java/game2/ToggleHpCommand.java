/*
 * Flips whether HP is shown and saves the settings right after.
 */
package game2;

final class ToggleHpCommand implements Command {
   @Override
   public final void execute() {
      Character.showHp = !Character.showHp;
      Character.saveSettings();
   }
}
