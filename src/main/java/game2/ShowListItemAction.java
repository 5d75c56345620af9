/*
 * Clears the canvas, then opens a quantity input prompt on the screen reached through its
 * ShowListAction.
 */
package game2;

/**
 * Opens the selected equipment entry.
 */
final class ShowListItemAction implements Command {
   private final ShowListAction owner;

   ShowListItemAction(ShowListAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      this.owner.owner.showInputPrompt(Strings.quantityPrompt());
   }
}
