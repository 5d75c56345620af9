package game4;

final class BackAction3 implements Action {
   @Override
   public final void run() {
      // Returns by re-entering the shared event menu instance.
      EventMenuScreen.instance.onEnter();
   }
}
