/*
 * Command that asks a yes/no question quoting the local player's money, and runs BuyItemAction
 * when the answer is yes.
 */
package game2;

final class ConfirmDialogAction2 implements Command {
   @Override
   public final void execute() {
      GameCanvas.sendYesNo((new StringBuilder()).append(Strings.confirmPrefix()).append(TerrainMidlet.myInfo.money).append(Strings.confirmSuffix()).toString(), new BuyItemAction());
   }
}
