/*
 * Action that, when run, tells its carousel screen to return to its previous state.
 */
package game4;

final class CarouselBackAction implements Action {

    private CarouselScreen target;

    CarouselBackAction(final CarouselScreen target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.returnToPrevious();
    }
}
