/*
 * Command that sets screenMode to 2 on the owner of the session reached through its StartGameTask.
 */
package game2;

final class ResetStatsAction
        implements Command {

    ResetStatsAction(StartGameTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Back to the login form.
        StartGameTask.getSession(task).owner.screenMode = 2;
    }

    private StartGameTask task;

}
