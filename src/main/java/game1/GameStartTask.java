package game1;

/**
 * The start screen's server step: a server choice whose selection sets the address the login
 * connects to (ApplyServerAction) and whose back command returns to the main commands
 * (RefreshPlayerAction).
 */
final class GameStartTask implements Action {
    final ServerChoice serverScreen = new ServerChoice();

    static GameStartTask getScreen(GameStartTask task) {
        return task;
    }

    /** Opens the server list in mode 1 with apply and back commands. */
    @Override
    public void run() {
        ServerChoice s = this.serverScreen;
        s.mode = 1;
        s.selectedServer = ServerSelectScreen.instance != null ? ServerSelectScreen.instance.serverIndex : 0;
        s.centerCommand = new MenuCommand(Strings.selectLabel(), new ApplyServerAction(this));
        s.rightCommand = new MenuCommand(Strings.backLabel(), new RefreshPlayerAction(this));
    }

    /** The state of the server choice. */
    static final class ServerChoice {
        int selectedServer;
        int mode;
        MenuCommand leftCommand;
        MenuCommand centerCommand;
        MenuCommand rightCommand;
        MenuCommand mainLeftCommand;
        MenuCommand mainCenterCommand;
        MenuCommand backCommand;
        final ServerChoice serverList = this;

        /** Connects again, to the server just chosen. */
        void reconnect() {
            ServerConnection.getInstance().close();
            ServerSelectScreen.connectAndLogin();
        }
    }
}
