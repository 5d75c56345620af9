package game1;

import java.util.Vector;

/**
 * The items the server offers to pick from: the chosen one is sent back.
 */
public final class ItemPickScreen extends PickListScreen {
    public static ItemPickScreen instance;

    public void setItems(Vector list) {
        setRows(list);
    }

    @Override
    String title() {
        return Strings.getDefaultTitle();
    }

    @Override
    String label(Object row) {
        return ((ItemData2) row).name;
    }

    @Override
    void pick(Object row) {
        ServerMessenger.getInstance().sendSelection((byte) ((ItemData2) row).listIndex);
    }
}
