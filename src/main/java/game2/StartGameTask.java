/*
 * Shows the login wait dialog, clears skill cooldowns and the canvas, then puts the login screen
 * into mode 3 with server, login and reset-stats commands in Current, leftCommand and
 * rightCommand. Any exception is printed, not thrown on.
 */
package game2;

final class StartGameTask implements Runnable {
    private NameCheckAction session;

    StartGameTask(NameCheckAction session) {
        this.session = session;
    }

    static NameCheckAction getSession(StartGameTask task) {
        return task.session;
    }

    @Override
    public final void run() {
        try {
            GameCanvas.sendDialog(Strings.loginWaitText());
            TerrainMidlet.clearSkillCooldowns();
            GameCanvas.clean();
            LoginScreen owner = this.session.owner;
            owner.screenMode = 3;
            // The server and reset-stats actions receive this task, whose session getSession
            // returns.
            owner.Current = new MenuCommand(Strings.serverLabel(), new ServerConfigAction(this));
            this.session.owner.leftCommand = new MenuCommand(Strings.loginLabel(), new ServerLoginTask());
            this.session.owner.rightCommand = new MenuCommand(Strings.resetStatsLabel(), new ResetStatsAction(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
