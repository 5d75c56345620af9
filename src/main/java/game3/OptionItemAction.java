package game3;

/**
 * Offers the options of the selected entry.
 */
final class OptionItemAction implements CommandAction {
    final GameStrings owner;

    OptionItemAction(GameStrings owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameStrings.setMessage((byte) this.owner.selectedIndex, "");
    }
}
