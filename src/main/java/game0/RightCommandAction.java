package game0;

final class RightCommandAction implements Action {
    public RightCommandAction(EquipScreen a0) {
    }
    public void run() {
    }
}
