/*
 * Applies the server chosen at screen.owner.serverIndex: host comes from mover.labels and port
 * from mover.sizes, then login starts and the index is saved as a byte. The public mover field is
 * read here, so it has to be assigned before run.
 */
package game0;

final class ServerSelectAction implements Action {
    private ValidateNameAction screen;

    ServerSelectAction(ValidateNameAction screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // No server list means nothing is applied.
        if (mover.names == null) return;
        if (mover.names.length == 0) return;
        TerrainMidlet.serverHost   = mover.labels[screen.owner.serverIndex];
        TerrainMidlet.serverPort = mover.sizes[screen.owner.serverIndex];
        new StringBuffer("[lb] IP= ")
            .append(TerrainMidlet.serverHost)
            .append(" PORT= ")
            .append(TerrainMidlet.serverPort);
        screen.owner.startLogin();
        GameUtil.saveByte("mcntn_data", screen.owner.serverIndex);
    }
    public Mover mover;
}
