/*
 * Clears the canvas and asks the server for the profile whose id is the owner screen's level id.
 */
package game2;

/**
 * Shows the selected entry's details.
 */
final class ShowSecondAction implements Command {
   private final ItemListMenuAction owner;

   ShowSecondAction(ItemListMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      PacketSender.getInstance().requestProfile(this.owner.owner.level.id);
   }
}
