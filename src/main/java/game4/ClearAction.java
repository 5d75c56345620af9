/*
 * Action bound to one game context: executing it resets the context, writes zero to the first
 * entry of its flag array, and then marks the context as close-requested.
 */
package game4;

final class ClearAction implements Action {
   private GameContext context;

   ClearAction(GameContext context) {
      this.context = context;
   }

   @Override
   public final void execute() {
      this.context.reset();
      GameContext context = this.context;
      for (int i = 0; i < 5; i++) {
         byte[] flags = context.flags;
         flags[0] = 0;
         flags[0] = 0;
      }
      // Set after reset(), so the flag ends up true whatever reset() does to it.
      context.closeRequested = true;
   }
}
