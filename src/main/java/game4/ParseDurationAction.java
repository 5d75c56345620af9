/*
 * Stores the input form's number in Unit.ammoLimit, sets ParseTimeAction.lastResult to 1 and
 * closes the form.
 */
package game4;

final class ParseDurationAction implements Action {

   @Override
   public final void execute() {
      int value;
      try {
         value = Integer.parseInt(GameCanvas.fromInput.itemList.getText());
      } catch (Exception e) {
         // Empty or non-numeric text, such as "abc", falls back to 30.
         value = 30;
      }

      Unit.ammoLimit = value;
      ParseTimeAction.lastResult = 1;
      GameCanvas.clean();
   }
}
