package game4;

/** Back from the achievements to the main menu. */
final class StatsAction implements Action {

    StatsAction() {
    }

    @Override
    public final void run() {
        EventMenuScreen.instance.show();
    }
}
