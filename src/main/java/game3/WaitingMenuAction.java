package game3;

final class WaitingMenuAction implements Command2 {
   @Override
   public final void run() {
      ServerMessages.getInstance().sendRequest29();
      GameCanvas.sendDialogWating(Strings.waitingText());
   }
}
