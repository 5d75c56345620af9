package game;

/**
 * Runs the login form's loading task again after it failed.
 */
final class RetryAction implements Action {
  private final StartGameTask task;

  RetryAction(StartGameTask task) {
    this.task = task;
  }

  public final void execute() {
    new Thread(task).start();
  }
}
