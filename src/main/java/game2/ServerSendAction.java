/*
 * Sets the owning BauCuaGame as the HistoryMenu's sub-screen; any exception from that call is
 * printed and otherwise ignored.
 */
package game2;

final class ServerSendAction
implements Command {
    private BauCuaGame owner;

    ServerSendAction(BauCuaGame bauCuaGame) {
        this.owner = bauCuaGame;
    }

    @Override
    public final void run() {
        try {
            HistoryMenu.instance.setSubScreen(this.owner);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
