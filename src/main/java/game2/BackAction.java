/*
 * Command that goes back to the item list it came from, or to the main menu otherwise.
 */
package game2;

final class BackAction implements Command {
   @Override
   public final void execute() {
      if(!ItemListScreen.openedFromList) {
         MainMenuScreen.instance.onEnter();
      } else {
         ItemListScreen.current.onEnter();
      }

   }
}
