/*
 * Stores the typed number as Character.bulletMax and saves the settings; text that is not a short,
 * such as "abc", falls back to 100.
 */
package game2;

final class ShortInputSetter implements Command {
   @Override
   public final void execute() {
      short value;
      try {
         value = Short.parseShort(GameCanvas.fromInput.textBox.getText());
      } catch (Exception e) {
         value = 100;
      }

      Character.bulletMax = value;
      GameCanvas.clean();
      Character.saveSettings();
   }
}
