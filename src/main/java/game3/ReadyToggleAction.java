/*
 * Handles commands for a BauCuaTable, picked by an action code. Code 0 toggles ready state for a
 * player who is not the owner, or sends a start request for the owner. Code 3 calls
 * endTurnIfBetting, code 6 calls confirmTransfer, and any other code does nothing.
 */
package game3;

public class ReadyToggleAction implements CommandAction {
    private final int action;
    private final BauCuaTable table;

    public ReadyToggleAction(BauCuaTable table, int action) {
        this.action = action;
        this.table = table;
    }

    @Override
    public void run() {
        switch(this.action) {
            case 0:
                // Only a player who is not the owner toggles ready; the owner's path is the money
                // check below.
                if(this.table.ownerId != TerrainMidlet.myInfo.userId) {
                    BauCuaTable p;
                    // Going ready refreshes the table, shows a wait dialog, sends true, and then
                    // replaces the table's current command with a cancel-ready one bound to a new
                    // action 0. Going back refreshes, swaps the command back, shows the dialog and
                    // sends false.
                    if(this.table.myReady == 0) {
                        this.table.myReady = 1;
                        this.table.refreshState();
                        GameCanvas.sendDialogWating(Strings.waitText());
                        ServerMessages.getInstance().sendBool(this.table.myReady != 0);
                        p = this.table;
                        p.current = new Command("Hủy Sẵn sàng", new ReadyToggleAction(p, 0));
                    } else {
                        this.table.myReady = 0;
                        this.table.refreshState();
                        p = this.table;
                        p.current = new Command("Sẵn sàng", new ReadyToggleAction(p, 0));
                        GameCanvas.sendDialogWating(Strings.waitText());
                        ServerMessages.getInstance().sendBool(false);
                    }
                } else {
                    // The owner gets a not-enough-money notice, and the start request is not sent.
                    if(BauCuaTable.requiredMoney(this.table) > TerrainMidlet.myInfo.money) {
                        GameCanvas.sendDialog(Strings.notEnoughMoneyText());
                        return;
                    }

                    // Reached only when the owner has at least the table's required money.
                    ServerMessages.getInstance().sendNoArgs20();
                }
                break;
            case 3:
                this.table.endTurnIfBetting();
                break;
            case 6:
                this.table.confirmTransfer();
        }

    }
}
