package game0;

final class EquipAction implements Action {
    public EquipAction(ItemListScreen2 a0) {
    }
    public void run() {
    }
}
