/*
 * Stores the typed number as Character.dotStep and saves the settings; text that is not a short,
 * such as 40000, falls back to 100.
 */
package game2;

final class SecondaryShortInputCommand implements Command {
   @Override
   public final void execute() {
      short value;
      try {
         value = Short.parseShort(GameCanvas.fromInput.textBox.getText());
      } catch (Exception e) {
         value = 100;
      }

      Character.dotStep = value;
      GameCanvas.clean();
      Character.saveSettings();
   }
}
