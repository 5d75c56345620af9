package game3;

final class WaitingDialogAction2 implements Command2 {
   @Override
   public final void run() {
      ServerMessages.getInstance().sendRequest29();
      GameCanvas.sendDialogWating(Strings.waitingText());
   }
}
