package game1;

import java.util.Vector;

/**
 * The mission levels: name, stars and reward; choosing one asks the server to start it.
 */
public final class LevelListScreen extends PickListScreen {
    public static LevelListScreen instance;

    public void setLevels(Vector levels) {
        setRows(levels);
    }

    @Override
    String title() {
        return Strings.levelTitle();
    }

    @Override
    String label(Object row) {
        LevelInfo level = (LevelInfo) row;
        return level.name + " " + level.stars + "*";
    }

    @Override
    void pick(Object row) {
        ServerMessenger.getInstance().sendLevel(((LevelInfo) row).id);
    }
}
