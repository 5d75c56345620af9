/*
 * Menu action that only clears the game canvas when run.
 */
package game1;

final class ClearScreenAction implements Action {
      public final void run() {
         GameCanvas.clean();
      }
   }
