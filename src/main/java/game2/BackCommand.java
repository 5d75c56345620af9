package game2;

/**
 * Back from the map list to the waiting room it was opened from.
 */
final class BackCommand implements Command {
   @Override
   public final void execute() {
      MapScreen.instance.onEnter();
   }
}
