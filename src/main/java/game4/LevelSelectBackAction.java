/*
 * Returns to the event menu screen by calling its onEnter.
 */
package game4;

final class LevelSelectBackAction implements Action {
   @Override
   public final void run() {
      EventMenuScreen.instance.onEnter();
   }
}
