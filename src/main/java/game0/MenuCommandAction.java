package game0;

final class MenuCommandAction implements Action {
    public MenuCommandAction(EquipScreen a0) {
    }
    public void run() {
    }
}
