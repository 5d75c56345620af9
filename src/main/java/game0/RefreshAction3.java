package game0;

final class RefreshAction3 implements Action {
    private EquipScreen2 target;

    RefreshAction3(EquipScreen2 target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.useSelected();
    }
}
