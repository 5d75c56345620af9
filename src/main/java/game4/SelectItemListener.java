package game4;

/** Picks the character shown in the carousel. */
final class SelectItemListener implements Action {

    SelectItemListener() {
    }

    @Override
    public final void run() {
        CarouselScreen.instance.selectItem();
    }
}
