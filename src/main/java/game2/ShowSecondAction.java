package game2;

/**
 * Shows the selected entry's details.
 */
final class ShowSecondAction implements Command {
   private final MainMenuAction2 owner;

   ShowSecondAction(MainMenuAction2 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      PacketSender.getInstance().requestProfile(this.owner.owner.level.id);
   }
}
