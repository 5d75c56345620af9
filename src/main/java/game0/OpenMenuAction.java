package game0;

final class OpenMenuAction implements Action {
    public OpenMenuAction(EquipScreen2 a0) {
    }
    public void run() {
    }
}
