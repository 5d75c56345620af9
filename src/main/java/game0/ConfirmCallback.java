package game0;

/**
 * Confirmed menu entry: opens the package's link through the platform and closes the midlet.
 */
final class ConfirmCallback implements Action {
    private final Director lobby;

    public void run() {
        Director.openPlatformUrl(NoticeScreen.linkUrl);
    }
    public ConfirmCallback(Director lobby) {
        this.lobby = lobby;
    }
}
