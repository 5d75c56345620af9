package game3;

/**
 * The action of a unit that is still locked: it only says so.
 */
final class LockedAction implements Command2 {
    LockedAction() {
    }

    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.lockedText());
    }
}
