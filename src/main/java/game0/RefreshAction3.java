package game0;

final class RefreshAction3 implements Action {
    private OutfitScreen target;

    RefreshAction3(OutfitScreen target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.useSelected();
    }
}
