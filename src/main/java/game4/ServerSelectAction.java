/*
 * Connects to the server picked on the owner's screen. It returns early when MovingUnit.names is
 * empty or null. Otherwise it takes host and port from nameList and shortCodes at selectedServer,
 * starts the game and saves the index under "mcntn_data".
 */
package game4;

final class ServerSelectAction implements Action {
    private SubmitNameAction owner;

    ServerSelectAction(final SubmitNameAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        if (MovingUnit.names == null || MovingUnit.names.length == 0) {
            return;
        }
        TerrainMidlet.serverHost = MovingUnit.nameList[this.owner.owner.selectedServer];
        TerrainMidlet.serverPort = MovingUnit.shortCodes[this.owner.owner.selectedServer];
        new StringBuffer("[lb] IP= ").append(TerrainMidlet.serverHost).append(" PORT= ").append(TerrainMidlet.serverPort);
        this.owner.owner.startGame();
        GameUtil.saveByte("mcntn_data", this.owner.owner.selectedServer);
    }
}
