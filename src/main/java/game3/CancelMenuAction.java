package game3;

/**
 * Closes the equipment menu without a choice.
 */
final class CancelMenuAction implements CommandAction {
    final EquipMenuAction owner;

    CancelMenuAction(EquipMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
