/*
 * Menu action that sends level 2 through the shared server messenger.
 */
package game1;

final class ChangeModeAction implements Action {
      public final void run() {
         ServerMessenger.getInstance().sendLevel(2);
      }
   }
