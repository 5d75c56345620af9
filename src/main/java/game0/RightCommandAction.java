package game0;

/**
 * The equip screen's right command: marks the screen as closing; rebuilding its list clears it.
 */
final class RightCommandAction implements Action {
    private final EquipScreen owner;

    public RightCommandAction(EquipScreen a0) {
        this.owner = a0;
    }
    public void run() {
        this.owner.closing = true;
    }
}
