package game0;

/**
 * The equip screen's right command: the screen slides out; rebuilding its list clears the mark.
 */
final class RightCommandAction implements Action {
    private final EquipScreen owner;

    public RightCommandAction(EquipScreen owner) {
        this.owner = owner;
    }
    public void run() {
        this.owner.finished = true;
    }
}
