/*
 * Command that starts a login on the chosen server through TerrainMidlet.
 */
package game2;

final class ServerLoginTask implements Command {

    @Override
    public final void execute() {
        TerrainMidlet.loginOnServer();
    }
}
