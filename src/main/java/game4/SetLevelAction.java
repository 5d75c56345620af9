package game4;

final class SetLevelAction implements Action {

   @Override
   public final void execute() {
      Game.getInstance().sendInt56(8);
   }
}
