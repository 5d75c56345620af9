package game;

/** The equipment Menu's second entry (the first commit's ShowGiftMenuAction): shows the selected item's detail, as the sisters' entry at that place. */
final class RefreshAction2 implements Action {
   private final ShowGiftMenuAction owner;

   RefreshAction2(ShowGiftMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.owner.showDetail();
   }
}
