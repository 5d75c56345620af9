/*
 * Clears the input of the map screen it was built with whenever it runs.
 */
package game2;

/**
 * Closes the room's chat line.
 */
final class CloseAction implements Command {
   private final MapScreen owner;

   CloseAction(MapScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      MapScreen.clearInput(this.owner);
   }
}
