package game0;

final class MenuButtonAction implements Action {
    public MenuButtonAction(EquipScreen a0) {
    }
    public void run() {
    }
}
