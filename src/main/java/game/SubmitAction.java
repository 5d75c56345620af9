package game;

final class SubmitAction implements Action {
   private final BankerGame owner;

   SubmitAction(BankerGame owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      HistoryPanel.instance.enter(this.owner); // the table's history, as game0/game3 open it
   }
}
