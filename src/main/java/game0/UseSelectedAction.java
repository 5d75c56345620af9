/*
 * When run, tells the OutfitScreen it was built with to use its selected entry.
 */
package game0;

final class UseSelectedAction implements Action {
    private OutfitScreen target;

    UseSelectedAction(OutfitScreen target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.useSelected();
    }
}
