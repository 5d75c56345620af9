package game4;

final class ItemSelectAction implements Action {
   
   private ItemListScreen6 owner;
   
    ItemSelectAction(ItemListScreen6 x) {
      this.owner = x;
   }
    
    @Override
    public final void execute() {
       // Runs the selected row's action.
       this.owner.onItemSelected();
    }
}
