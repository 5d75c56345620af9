package game3;

/**
 * The name confirmation of the setup screens: which setup step it belongs to.
 */
final class ConfirmNameAction {
    final ModeSelectAction owner;

    ConfirmNameAction(ModeSelectAction owner) {
        this.owner = owner;
    }
}
