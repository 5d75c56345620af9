package game4;

/** Back from the achievements to the screen they were asked from (the main menu when none). */
final class StatsBackAction implements Action {

    StatsBackAction() {
    }

    @Override
    public final void run() {
        BaseScreen2 previous = StatsScreen.instance.parent;
        (previous != null ? previous : EventMenuScreen.instance).show();
    }
}
