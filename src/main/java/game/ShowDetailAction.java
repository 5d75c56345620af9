package game;

/** The equipment Menu's second entry (ShowGiftMenuAction): shows the selected item's detail, as the sisters' entry at that place. */
final class ShowDetailAction implements Action {
   private final ShowGiftMenuAction owner;

   ShowDetailAction(ShowGiftMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.owner.showDetail();
   }
}
