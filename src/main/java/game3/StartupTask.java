package game3;

/**
 * Logs in from the login form off the UI thread: connects when needed and sends the account.
 */
final class StartupTask implements Runnable {
    private final ConnectCommand owner;

    StartupTask(ConnectCommand owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.outer.start();
    }
}
