/*
 * Tests for the game's shop and equipment screens, run headlessly. Each test either writes a
 * server message with DataOutputStream in the byte layout the handler reads and passes it through
 * MessageDispatcher to GameMessageHandler, or presses keys through GameCanvas.inputKey and catches
 * outgoing messages by swapping the MessageSender connection. It then checks the screens, the
 * player and the bytes sent. Screens, TerrainMidlet.myInfo, RollScreen's items and the screen
 * singletons are static and shared across tests, so each test sets the state it depends on itself.
 */
package game4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import engine.HeadlessGdx;

import org.junit.BeforeClass;
import org.junit.Test;

/** The item shop: a quantity is chosen and bought, and the server's answer updates the stock. */
public class ShopJobTest {

    /**
     * Runs once for the whole class, and everything it sets is static, so every test below shares
     * it. createScreens comes last, after the size, toast and list menu are assigned.
     */
    @BeforeClass
    public static void setUp() {
        HeadlessGdx.start();
        engine.Assets.assetRoot = "./assets/res";
        GameCanvas.wdith = 240;
        GameCanvas.hieght = 320;
        GameCanvas.toast = new Toast();
        GameCanvas.listMenu = new ListMenu();
        GameCanvas.createScreens();
    }

    /** Every message sent from now on. */
    private static Vector sentMessages() {
        // The anonymous connection appends each message to this vector in send order, so index 0
        // is the first message sent. It replaces any earlier connection, so messages sent before
        // this call are not collected.
        final Vector sent = new Vector();
        MessageSender.getInstance().setConnection(new Connection() {
            public void send(ByteStreamBuffer message) {
                sent.addElement(message);
            }
        });
        return sent;
    }

    /** The equipment pieces of character 0, as the data download gives them: template 0 in slots 0 and 1. */
    private static void characterZeroTemplates() {
        // Builds one ItemList for character 0 with two GlassGroups, slots 0 and 1, each holding
        // one ItemData whose last argument is that slot.
        ItemList character = new ItemList((byte) 0);
        character.items = new Vector();
        for (byte slot = 0; slot < 2; slot++) {
            GlassGroup group = new GlassGroup(slot);
            // As the data loader makes them: the category is the group's type, the slot.
            group.items.addElement(new ItemData((short) 0, slot, new short[6], new short[6], new byte[6],
                    new byte[6], new byte[6], new byte[6], (short) 0, slot));
            character.items.addElement(group);
        }
        // A fresh vector replaces whatever earlier tests left, so character 0 is the only
        // character with templates. The tests at 153 and 300 use this to give items of character 1
        // that have nothing to match.
        TerrainRenderer.glassList = new Vector();
        TerrainRenderer.glassList.addElement(character);
    }

    /** The player, playing character 0 with its templates loaded and nothing worn yet. */
    private static PlayerInfo characterZeroPlayer() {
        // The templates are installed and characterId is set before reset and refresh run, so
        // those calls see character 0 with its pieces loaded.
        characterZeroTemplates();
        PlayerInfo me = TerrainMidlet.myInfo;
        me.characterId = 0;
        me.reset();
        me.refresh();
        return me;
    }

    /** The equipment owned (101): per item its id, character, part and days left, and its name; the first is worn. */
    private static void receiveOwned(int[][] items, String... names) throws Exception {
        // Each item is written as: int id, byte character, byte part, short 0, UTF name, byte 0,
        // byte days left, int 0. Five worn ids follow the list: the first item's id, then -1 for
        // each of the other four. For example, {11, 0, 0, 30} writes 11, 0, 0, 0, the name, 0, 30,
        // 0.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(items.length);
        for (int i = 0; i < items.length; i++) {
            out.writeInt(items[i][0]);
            out.writeByte(items[i][1]);
            out.writeByte(items[i][2]);
            out.writeShort(0);
            out.writeUTF(names[i]);
            out.writeByte(0);
            out.writeByte(items[i][3]);
            out.writeInt(0);
        }
        for (int worn : new int[] {items[0][0], -1, -1, -1, -1}) {
            out.writeInt(worn);
        }
        // The handler runs inside onMessage, so callers can assert on its effects immediately
        // afterwards.
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 101, bytes.toByteArray()));
    }

    @Test
    public void aQuantityIsBoughtAndTheAnswerSetsTheStockAndTheGold() throws Exception {
        // Fills all 36 shop tiles. The third argument is the coin price (1 here) and the fourth is
        // the luong price (-1 here, none), which is the reverse of the test at 363. With 100 gold,
        // 98 coins is affordable.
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
        // The payload is a byte 0 for coins (the luong bet at 380 sends 1), then four zero bytes,
        // then the quantity 98, which is the starting 99 lowered once by the left key.
        assertEquals(72, sent[0].type);
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 98}, sent[0].toByteArray());

        // The answer to 72 is: byte 1, byte 3 (the tile index), int 5 (its new stock), long 2
        // (gold), long 7 (gems). The asserts check that tile 3's x becomes 5 and that both
        // balances are replaced rather than added to.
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
        PlayerInfo me = characterZeroPlayer();
        // Two parts of character 0; the first, worn, has 30 days left and the second none.
        receiveOwned(new int[][] {{11, 0, 0, 30}, {12, 0, 1, 0}}, "Mũ sắt", "Áo giáp");
        // The worn item's part is 0, so it fills parts[0].
        assertEquals(11, me.equipment.parts[0].id);
        EquipmentScreen screen = EquipmentScreen.instance;
        // reload rebuilds the screen's list from the equipment just received, so both owned items
        // appear in the order they were sent.
        screen.reload();
        assertEquals(2, screen.items.size());
        assertEquals("Áo giáp", ((ItemData) screen.items.elementAt(1)).itemName);
        assertEquals(30, ((ItemData) screen.items.elementAt(0)).duration);
        // Fire takes the part selected; the second one has run out and is refused.
        screen.selectedIndex = 1;
        // inputSystem is cleared so the assertion sees what this key press set, not something left
        // over from earlier.
        GameCanvas.inputSystem = null;
        GameCanvas.inputKey[5] = true;
        screen.handleInput();
        // The refusal appears as the shared toast becoming the input system.
        assertEquals(GameCanvas.toast, GameCanvas.inputSystem);
        // The Menu's Kiểm tra opens the list of the items owned.
        GameCanvas.inputSystem = null;
        new CheckPlayersAction(new MenuBuilderAction(screen)).run();
        assertSame(ItemListScreen4.instance, GameCanvas.cScreen);
        // The owned list holds the same two items as the equipment screen.
        assertEquals(2, ItemListScreen4.instance.items.size());
    }

    @Test
    public void anItemOwnedWhoseTemplateTheDownloadLacksIsLeftOutAndTheRestIsRead() throws Exception {
        PlayerInfo me = characterZeroPlayer();
        // Character 0's part, worn, then one of character 1, whose templates the download didn't give.
        receiveOwned(new int[][] {{21, 0, 0, 30}, {22, 1, 0, 30}}, "Mũ sắt", "Mũ sắt");
        // The item for character 1 has no template, yet the message is still handled and the worn
        // part of character 0 is set.
        assertEquals(21, me.equipment.parts[0].id);
    }

    @Test
    public void anItemsStatTotalsAreItsFlatPartPlusItsShareOfThePlayersBase() {
        // Only stats 0 and 1 are used. The array passed below is read as pairs of flat value and
        // percent of the base.
        TerrainMidlet.myInfo.baseStats[0] = 205;
        TerrainMidlet.myInfo.baseStats[1] = 100;
        ItemData item = new ItemData();
        // Flat 10 and 15 % of 205 give 40; flat 3 and no percent give 3.
        item.setStatsFromArray(new long[] {10, 15, 3, 0});
        // 10 + 15 % of 205 = 10 + 30.75 = 40.75, stored as 40, so the fraction is dropped.
        assertEquals(40, item.statValues[0]);
        assertEquals(3, item.statValues[1]);
    }

    @Test
    public void theItemListOfTheShopOpensWithBothPrices() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Kind 0 is the item list. Each item is: long id, UTF name, UTF description, int price
        // 100*i, int -1 or 5, byte 1, byte 0. The second item gives price 200 and quantity 5.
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
        ItemShopScreen list = ItemShopScreen.instance;
        assertEquals(2, list.items.size());
        ItemData second = (ItemData) list.items.elementAt(1);
        assertEquals(200, second.sellPrice);
        assertEquals(5, second.quantity);
        // Handling the message also makes the list the current screen.
        assertEquals(list, GameCanvas.cScreen);
    }

    @Test
    public void anEmptyItemListOrEventShopOpensWithNothingSelectedAndCanBeClosed() throws Exception {
        // Clearing the singleton makes the first round cover the case where no item-list screen
        // exists yet.
        ItemShopScreen.instance = null;
        // Kind 0 is the item list and kind 3 is the event shop, which reads an int of points (40)
        // before its items. Nothing follows, so both lists are empty.
        for (int kind : new int[] {0, 3}) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(kind);
            if (kind == 3) {
                out.writeInt(40);
            }
            new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) -3, bytes.toByteArray()));
            assertSame(kind == 3 ? ShopScreen.instance : ItemShopScreen.instance, GameCanvas.cScreen);
            // The right key steps through the (empty) list.
            GameCanvas.inputKey[6] = true;
            // Pressing right on an empty list must not fail, and afterwards only the right
            // command, the one for closing, remains.
            GameCanvas.cScreen.handleInput();
            assertNotNull(GameCanvas.cScreen.rightCommand);
            assertNull(GameCanvas.cScreen.leftCommand);
        }
    }

    @Test
    public void aTapOnTheSecondRowOfTheItemListOrEventShopSelectsItsFirstItem() throws Exception {
        for (int kind : new int[] {0, 3}) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(kind);
            if (kind == 3) {
                out.writeInt(40);
            }
            // Nine items give a full first row of eight and one more. Event shop items leave out
            // the two ints.
            for (int i = 0; i < 9; i++) {
                out.writeLong(i);
                out.writeUTF("Vật phẩm " + i);
                out.writeUTF("Mô tả");
                if (kind != 3) {
                    out.writeInt(100);
                    out.writeInt(5);
                }
                out.writeByte(1);
                out.writeByte(0);
            }
            new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) -3, bytes.toByteArray()));
            ItemShopScreen shop = (ItemShopScreen) GameCanvas.cScreen;
            // Eight 20-pixel cells a row below a 20-pixel header: this tap is on item 8.
            GameCanvas.touchX = (kind == 3 ? shop.left : shop.menuX) + 10;
            GameCanvas.xTouch = GameCanvas.yTouch = (kind == 3 ? shop.top : shop.menuY) + 45;
            // onClick is set only for this one call and cleared afterwards, so later input is not
            // read as a tap.
            GameCanvas.onClick = true;
            shop.handleInput();
            GameCanvas.onClick = false;
            assertEquals(8, shop.getSelectedItem().itemId);
        }
    }

    @Test
    public void theSpecialItemsOpenTheirListWithEachPrice() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Message -12 is: byte count, then per entry byte id, UTF name, int 500*i, int -1 or 20,
        // byte i, byte 10. The first entry therefore has min 500 and max -1.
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
        // Buying two of it for xu asks the quantity, confirms, and sends -12 (1, 0, its id) for each.
        Vector sent = sentMessages();
        new QuantityPromptAction(list, list, 0).run();
        GameCanvas.fromInput.itemList.setText("2");
        new QuantityInputAction(list, list).run();
        // The confirmation text includes the typed quantity and the entry's name.
        assertEquals("Bạn có muốn mua 2 Đá 1?", String.join(" ", GameCanvas.toast.getLines()));
        new RepeatBatchAction(list, list).run();
        assertEquals(2, sent.size());
        // Each message's payload is 1, 0 and the entry id, which is 1 for Đá 1.
        assertArrayEquals(new byte[] {1, 0, 1}, ((ByteStreamBuffer) sent.elementAt(1)).toByteArray());
    }

    @Test
    public void aShorterSpecialItemsListAfterTheSecondRowWasChosenOpensAtItsFirstRow() throws Exception {
        // Round one sends two entries and Down moves to row 2 (index 1). Round two sends one
        // entry, and Down cannot go past its only row. The final assert shows the shorter list did
        // not keep index 1.
        for (int count = 2; count > 0; count--) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(count);
            for (int i = 1; i <= count; i++) {
                out.writeByte(i);
                out.writeUTF("Đá " + i);
                out.writeInt(500);
                out.writeInt(-1);
                out.writeByte(i);
                out.writeByte(10);
            }
            new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) -12, bytes.toByteArray()));
            // Down selects the second row of the first list.
            GameCanvas.inputKey[8] = true;
            LevelSelectScreen.instance.handleInput();
        }
        assertEquals("Đá 1", LevelSelectScreen.instance.selectedEntry().name);
    }

    @Test
    public void theEquipmentOnSaleShowsThePlayersCharactersItemsAndAsksTheXuPrice() throws Exception {
        characterZeroTemplates();
        // The player's type is 0, matching character 0, the only one with templates.
        TerrainMidlet.myInfo.type = 0;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Short count 3, then per item: byte character, a byte that is 1 only for the third item,
        // short template 0, UTF name, int price 1000+i, int -1, byte 30, byte 1. Item 0 belongs to
        // character 1 and is left out, so "Mũ 1" at 1001 is selected first.
        out.writeShort(3);
        for (int i = 0; i < 3; i++) {
            // The first item is character 1's, the others character 0's.
            out.writeByte(i == 0 ? 1 : 0);
            out.writeByte(i == 2 ? 1 : 0);
            out.writeShort(0);
            out.writeUTF("Mũ " + i);
            out.writeInt(1000 + i);
            out.writeInt(-1);
            out.writeByte(30);
            out.writeByte(1);
        }
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 103, bytes.toByteArray()));
        InventoryScreen screen = InventoryScreen.instance;
        assertEquals(screen, GameCanvas.cScreen);
        assertEquals("Mũ 1", screen.selectedItem.description);
        // The centre key buys the selected item: its price asks for the quantity.
        GameCanvas.inputKey[5] = true;
        screen.handleInput();
        // A set price opens the shared quantity input.
        assertSame(GameCanvas.fromInput, GameCanvas.inputSystem);
        GameCanvas.fromInput.itemList.setText("2");
        new ConfirmQuantityAction(screen).run();
        // The confirmation quotes the selected item's xu price, 1001.
        assertEquals(true, String.join(" ", GameCanvas.toast.getLines()).contains("1001 xu"));
        // Yes buys one 104 (type 0, template 0, xu) per unit.
        Vector sent = sentMessages();
        new ConfirmBuyAction(screen).run();
        // A quantity of 2 gives two 104 messages, one for each unit.
        assertEquals(2, sent.size());
        assertEquals(104, ((ByteStreamBuffer) sent.elementAt(1)).type);
        assertArrayEquals(new byte[] {0, 0, 0, 0}, ((ByteStreamBuffer) sent.elementAt(1)).toByteArray());
    }

    @Test
    public void theEventShopOpensWithItsPointsAndEachItemsNameAndText() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Kind 3 (event shop), 40 points, then one item: long 21, UTF name, UTF text, byte 20,
        // byte 7.
        out.writeByte(3);
        out.writeInt(40);
        out.writeLong(21);
        out.writeUTF("Mũ sinh nhật");
        out.writeUTF("Quà sự kiện");
        out.writeByte(20);
        out.writeByte(7);
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) -3, bytes.toByteArray()));
        ShopScreen shop = ShopScreen.instance;
        assertEquals(shop, GameCanvas.cScreen);
        assertEquals(40, shop.eventPoints);
        // The screen draws description as the item's name and itemName as its text.
        assertEquals("Mũ sinh nhật", shop.getSelectedItem().description);
        assertEquals("Quà sự kiện", shop.getSelectedItem().itemName);
        // "Đổi" with no amount typed exchanges the default amount of the selected item (21).
        Vector sent = sentMessages();
        // Empty input means no amount was typed.
        GameCanvas.fromInput.itemList.setText("");
        new AmountInputAction(new ExchangeAction(shop)).execute();
        assertEquals(-3, ((ByteStreamBuffer) sent.elementAt(0)).type);
        // Byte index 9 of the payload holds the default amount, 21.
        assertEquals(21, ((ByteStreamBuffer) sent.elementAt(0)).toByteArray()[9]);
    }

    @Test
    public void aBetOnAnItemSoldOnlyForLuongIsSentAtTheLuongPrice() {
        Vector items = new Vector();
        for (int i = 0; i < 36; i++) {
            // Here the coin price is -1 and the luong price is 1, and the player has 100 gems.
            items.addElement(new SpriteTile((byte) i, 0, -1, 1));
        }
        RollScreen.setItems(items);
        TerrainMidlet.myInfo.gems = 100;
        Vector sent = sentMessages();
        RollScreen shop = new RollScreen();
        shop.enter(null);
        // Fire opens the quantity (99), fire bets it: 99 luong, as no coin price is set (-1).
        GameCanvas.inputKey[5] = true;
        shop.handleInput();
        GameCanvas.inputKey[5] = true;
        shop.handleInput();
        // The second fire sends at once: only one message, with 1 for luong and quantity 99
        // unchanged.
        assertEquals(1, sent.size());
        assertArrayEquals(new byte[] {1, 0, 0, 0, 0, 99}, ((ByteStreamBuffer) sent.elementAt(0)).toByteArray());
    }

    @Test
    public void anItemOfKind36OpensTheQuantityOnlyAfterItsConfirmIsAnswered() {
        Vector items = new Vector();
        for (int i = 0; i < 36; i++) {
            // Only tile 0 has kind 36. The others keep their index as their kind.
            items.addElement(new SpriteTile((byte) (i == 0 ? 36 : i), 0, 1, -1));
        }
        RollScreen.setItems(items);
        TerrainMidlet.myInfo.gold = 100;
        Vector sent = sentMessages();
        RollScreen shop = new RollScreen();
        shop.enter(null);
        // Fire asks first; the quantity opens on its yes, and nothing is bought yet.
        GameCanvas.inputKey[5] = true;
        shop.handleInput();
        // rolling stays false while the confirmation toast waits.
        assertEquals(false, shop.rolling);
        // Running the toast's left command plays the yes answer.
        GameCanvas.toast.leftCommand.action.run();
        assertEquals(true, shop.rolling);
        // Opening the quantity does not send anything yet.
        assertEquals(0, sent.size());
    }

    @Test
    public void theItemsMarkedForSaleGoOutInOneRequest() {
        // Three items, all marked, with typeIds 5, 6 and 7.
        ItemListScreen4 list = ItemListScreen4.instance;
        list.items = new Vector();
        for (int i = 0; i < 3; i++) {
            ItemData item = new ItemData();
            item.typeId = 5 + i;
            item.isSelected = true;
            list.items.addElement(item);
        }
        Vector sent = sentMessages();
        new SellMarkedAction(list).run();
        assertEquals(1, sent.size());
        // One message whose payload is byte 1, the count 3, then each typeId as a big-endian int:
        // 0,0,0,5 then 0,0,0,6 then 0,0,0,7.
        assertArrayEquals(new byte[] {1, 3, 0, 0, 0, 5, 0, 0, 0, 6, 0, 0, 0, 7},
                ((ByteStreamBuffer) sent.elementAt(0)).toByteArray());
    }
}
