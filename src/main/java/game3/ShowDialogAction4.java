package game3;

final class ShowDialogAction4 implements Action {
   private ListMenu owner;

   ShowDialogAction4( ListMenu owner ) {
      this.owner = owner;
   }

   /**
    * The owner is stored but unused; it always shows the wait dialog.
    */
   @Override
   public final void run() {
      ListMenu.showWaitDialog();
   }
}
