package game0;

/**
 * The right command ("Trở về") of the equipment on sale: the screen slides out and hands back to
 * the screen it was opened over, as the equip screen's right command does.
 */
final class CommandListener implements Action {
    private final EquipShopScreen owner;

    public CommandListener(EquipShopScreen owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.finished = true;
    }
}
