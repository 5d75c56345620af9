/*
 * Options back command: hands control to GameCanvas.clean, nothing else.
 */
package game1;

final class OptionsBackAction implements Action {

   @Override
   public final void perform() {
      GameCanvas.clean();
   }
}
