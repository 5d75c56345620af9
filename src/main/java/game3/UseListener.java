/*
 * Only shows the waiting dialog with Strings.waitText and sends no request itself.
 */
package game3;

/**
 * Uses the chosen item.
 */
final class UseListener implements CommandAction {
    UseListener() {
    }

    @Override
    public final void run() {
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
