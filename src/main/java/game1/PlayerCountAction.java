package game1;

/**
 * The last fall request of the local player: 1 makes the next fire press start the fall.
 */
final class PlayerCountAction {
    static int lastRequested;

    private PlayerCountAction() {
    }
}
