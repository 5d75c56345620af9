package game0;

final class BackCommandAction implements Action {
    public BackCommandAction(EquipScreen a0) {
    }
    public void run() {
    }
}
