package game1;

import java.util.Vector;

/**
 * The flags on sale (Mua > "Mua cờ", -12 [0]): name and prices in xu and lượng (-1: not sold for
 * it); choosing one buys it with the first price it has, -12 [1, option, id].
 */
public final class LevelListScreen extends PickListScreen {
    public static LevelListScreen instance;

    public void setLevels(Vector levels) {
        setRows(levels);
        GameCanvas.clean();
    }

    @Override
    String title() {
        return Strings.buyItemFlag();
    }

    @Override
    String label(Object row) {
        LevelInfo level = (LevelInfo) row;
        return level.name + (level.requirement != -1 ? " " + level.requirement + Strings.coinUnit() : "")
                + (level.reward != -1 ? " " + level.reward + Strings.gemUnit() : "");
    }

    @Override
    void pick(Object row) {
        LevelInfo level = (LevelInfo) row;
        ServerMessenger.getInstance().sendFlagPair((byte) 1, (byte) (level.requirement != -1 ? 0 : 1), (byte) level.id);
    }
}
