package game4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import engine.HeadlessGdx;

import org.junit.BeforeClass;
import org.junit.Test;

/** The item shop: a quantity is chosen and bought, and the server's answer updates the stock. */
public class ShopJobTest {

    @BeforeClass
    public static void setUp() {
        HeadlessGdx.start();
        engine.Assets.assetRoot = "./assets/res";
        GameCanvas.wdith = 240;
        GameCanvas.hieght = 320;
        GameCanvas.toast = new Toast();
    }

    @Test
    public void aQuantityIsBoughtAndTheAnswerSetsTheStockAndTheGold() throws Exception {
        Vector items = new Vector();
        for (int i = 0; i < 36; i++) {
            items.addElement(new SpriteTile((byte) i, 0, 1, -1));
        }
        RollScreen.setItems(items);
        TerrainMidlet.myInfo.gold = 100;
        final ByteStreamBuffer[] sent = new ByteStreamBuffer[1];
        MessageSender.getInstance().setConnection(new Connection() {
            public void send(ByteStreamBuffer message) {
                sent[0] = message;
            }
        });
        RollScreen shop = new RollScreen();
        shop.enter(null);
        // Fire opens the quantity (99 at first), left lowers it, fire buys it at the coin price.
        GameCanvas.inputKey[5] = true;
        shop.handleInput();
        GameCanvas.inputKey[4] = true;
        shop.handleInput();
        GameCanvas.inputKey[5] = true;
        shop.handleInput();
        assertEquals(72, sent[0].type);
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 98}, sent[0].toByteArray());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeByte(3);
        out.writeInt(5);
        out.writeLong(2L);
        out.writeLong(7L);
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 72, bytes.toByteArray()));
        assertEquals(5, RollScreen.itemAt(3).x);
        assertEquals(2L, TerrainMidlet.myInfo.gold);
        assertEquals(7L, TerrainMidlet.myInfo.gems);
    }

    @Test
    public void theEquipmentOwnedFillsTheEquipmentScreenWhichMarksTheWornPart() throws Exception {
        // The equipment pieces of character 0, as the data download gives them: template 0 in
        // slots 0 and 1.
        ItemList character = new ItemList((byte) 0);
        character.items = new Vector();
        for (byte slot = 0; slot < 2; slot++) {
            GlassGroup group = new GlassGroup(slot);
            // As the data loader makes them: the category is the group's type, the slot.
            group.items.addElement(new ItemData2((short) 0, slot, new short[6], new short[6], new byte[6],
                    new byte[6], new byte[6], new byte[6], (short) 0, slot));
            character.items.addElement(group);
        }
        TerrainRenderer.glassList = new Vector();
        TerrainRenderer.glassList.addElement(character);
        PlayerInfo me = TerrainMidlet.myInfo;
        me.characterId = 0;
        me.reset();
        me.refresh();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(2);
        for (int i = 0; i < 2; i++) {
            out.writeInt(11 + i);
            out.writeByte(0);
            out.writeByte(i);
            out.writeShort(0);
            out.writeUTF(i == 0 ? "Mũ sắt" : "Áo giáp");
            out.writeByte(0);
            out.writeByte(i == 0 ? 30 : 0);
            out.writeInt(0);
        }
        for (int worn : new int[] {11, -1, -1, -1, -1}) {
            out.writeInt(worn);
        }
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 101, bytes.toByteArray()));
        assertEquals(11, me.equipment.parts[0].id);
        EquipmentScreen screen = EquipmentScreen.instance;
        screen.reload();
        assertEquals(2, screen.items.size());
        assertEquals("Áo giáp", ((ItemData2) screen.items.elementAt(1)).itemName);
        assertEquals(30, ((ItemData2) screen.items.elementAt(0)).duration);
        // Fire takes the part selected; the second one has run out and is refused.
        screen.selectedIndex = 1;
        GameCanvas.inputSystem = null;
        GameCanvas.inputKey[5] = true;
        screen.handleInput();
        assertEquals(GameCanvas.toast, GameCanvas.inputSystem);
    }

    @Test
    public void theItemListOfTheShopOpensWithBothPrices() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);
        for (int i = 1; i <= 2; i++) {
            out.writeLong(i);
            out.writeUTF("Vật phẩm " + i);
            out.writeUTF("Mô tả");
            out.writeInt(100 * i);
            out.writeInt(i == 1 ? -1 : 5);
            out.writeByte(1);
            out.writeByte(0);
        }
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) -3, bytes.toByteArray()));
        ItemListScreen2 list = ItemListScreen2.instance;
        assertEquals(2, list.items.size());
        ItemData2 second = (ItemData2) list.items.elementAt(1);
        assertEquals(200, second.sellPrice);
        assertEquals(5, second.quantity);
        assertEquals(list, GameCanvas.cScreen);
    }

    @Test
    public void theSpecialItemsOpenTheirListWithEachPrice() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(2);
        for (int i = 1; i <= 2; i++) {
            out.writeByte(i);
            out.writeUTF("Đá " + i);
            out.writeInt(500 * i);
            out.writeInt(i == 1 ? -1 : 20);
            out.writeByte(i);
            out.writeByte(10);
        }
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) -12, bytes.toByteArray()));
        LevelSelectScreen list = LevelSelectScreen.instance;
        assertEquals(list, GameCanvas.cScreen);
        LevelEntry first = list.selectedEntry();
        assertEquals("Đá 1", first.name);
        assertEquals(500, first.minCount);
        assertEquals(-1, first.maxCount);
    }
}
