package game1;

import java.util.Vector;

/**
 * The equipment the server offers (103): a pick buys the item, 104 [0, template, currency 0 xu / 1 lượng].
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
        return ((Item) row).name;
    }

    @Override
    void pick(Object row) {
        Item item = (Item) row;
        ServerMessenger.getInstance().sendArrayOrShort((byte) 0, null, (short) item.id, (byte) (item.priceXu < 0 ? 1 : 0));
    }
}
