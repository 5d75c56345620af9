package game2;

final class ResetStatsAction
        implements Command {

    ResetStatsAction(StartGameTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Restores level and position from the saved profile values together with the state
        // change.
        StartGameTask.getTarget(task).session.state = 2;
        StartGameTask.getTarget(task).session.level = StartGameTask.getTarget(task).session.profile.level;
        StartGameTask.getTarget(task).session.currentX = StartGameTask.getTarget(task).session.savedX;
        StartGameTask.getTarget(task).session.currentY = StartGameTask.getTarget(task).session.savedY;
    }

    private StartGameTask task;

}
