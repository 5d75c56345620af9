package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * CHƠI > DANH SÁCH, the equipment, as the program joins it: the equipment owned (101) opens the
 * screen over the menu with the character's items and the parts it wears; "Chọn" wears the
 * selected item, and going back with a change saves the worn ids (102); GIẢI TRÍ > PHẦN THƯỞNG's
 * equipment on sale (103) lists the character's items with their prices, buys one (104) and closes back to the menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EquipmentJobTest {
    static final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    static final DataOutputStream out = new DataOutputStream(bytes);
    static final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    @BeforeClass
    public static void setUp() throws Exception {
        CharacterShopJobTest.setUp(); // login (character 0, worn templates 0), tables, an empty equipment record
        GameCanvas.loadData(equipmentRecord(), (byte) 1);
        ServerListsTest.recordSent(sent);
    }

    /** The equipment record (GameCanvas.loadData kind 1): character 0's five parts, templates 0 and 1 each. */
    static byte[] equipmentRecord() throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(1);
        d.writeByte(0);
        d.writeShort(100);
        d.writeByte(5);
        for (int part = 0; part < 5; part++) {
            d.writeByte(part);
            d.writeByte(2);
            for (int template = 0; template < 2; template++) {
                d.writeShort(template);
                if (part == 0) {
                    d.writeByte(0);
                }
                d.writeShort(0);
                d.writeByte(0);
                d.write(new byte[6 * 8 + 10]);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", png);
        d.writeShort(png.size());
        png.writeTo(d);
        d.write(new byte[20]);
        return b.toByteArray();
    }

    static void send(int type) {
        ServerListsTest.receive(type, out, bytes);
        bytes.reset();
    }

    static void item(int id, int part, int template, String name, int... stats) throws Exception {
        out.writeInt(id);
        out.writeByte(0);
        out.writeByte(part);
        out.writeShort(template);
        out.writeUTF(name);
        out.writeByte(stats.length);
        for (int s : stats) {
            out.writeLong(s);
        }
        out.write(new byte[] {30, 1, 0, 2, 0}); // days, grade, VIP level, upgrade, lock
    }

    @Test
    public void aTheEquipmentOwnedOpensTheScreenWithTheWornParts() throws Exception {
        GameCanvas.cScreen = MainMenuScreen.instance;
        out.writeByte(2);
        item(11, 0, 0, "Mu sat", 10, 5);
        item(12, 0, 1, "Mu vang", 20, 10);
        out.write(new byte[] {0, 0, 0, 11, -1, -1, -1, -1, 0, 0, 0, 13, -1, -1, -1, -1, -1, -1, -1, -1});
        send(101);
        EquipmentScreen screen = EquipmentScreen.instance;
        assertSame(screen, GameCanvas.cScreen);
        assertEquals(2, screen.equippedItems.size());
        assertEquals(11, TerrainMidlet.myInfo.equipSlots.slots[0].typeId);
        assertEquals("Mu sat", screen.getSelected().name);
        assertEquals(10, screen.getSelected().baseStats[0]);
        assertEquals(5, screen.getSelected().percentStats[0]);
        screen.leftCommand.action.execute(); // Menu: Làm mới (the second entry) shows the selected item's detail
        ((MenuItem) GameCanvas.menuPanel.entries.elementAt(0)).action.execute();
        assertSame(GameCanvas.dialogBox, GameCanvas.inputSystem);
        GameCanvas.clean();
    }

    @Test
    public void bRightThenChooseWearsTheOtherHelmetAndGoingBackAsksToSaveTheNewId() {
        EquipmentScreen screen = EquipmentScreen.instance;
        screen.update(); // the keys wrap against the count seen at the last frame
        GameCanvas.inputKey[6] = true;
        screen.update();
        assertEquals("Mu vang", screen.getSelected().name);
        assertEquals(10, TerrainMidlet.myInfo.diffA[0]); // 20 against the worn 10
        GameCanvas.inputKey[5] = true; // Chọn
        screen.update();
        assertEquals(20, TerrainMidlet.myInfo.equipSlots.slots[0].baseStats[0]);

        GameCanvas.inputKey[13] = true; // Trở về: the ids differ, so it asks first
        screen.update();
        sent.reset();
        GameCanvas.dialogBox.leftItem.action.execute(); // yes
        assertEquals("[102, 0, 0, 0, 12, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1]", java.util.Arrays.toString(sent.toByteArray()));
    }

    @Test
    public void cTheEquipmentOnSaleListsTheCharactersItemsAndClosesBackToTheMenu() throws Exception {
        out.writeShort(2);
        for (int character = 0; character < 2; character++) { // character 1 has no group in the record
            out.write(new byte[] {(byte) character, 0, 0, 1});
            out.writeUTF("Mu vang");
            out.writeInt(2000);
            out.writeInt(-1); // not sold for gold
            out.write(new byte[] {30, 2});
        }
        send(103);
        EquipShopScreen shop = EquipShopScreen.instance;
        assertSame(shop, GameCanvas.cScreen);
        assertEquals("Mu vang 2000 30", shop.selectedItem.description + " " + shop.selectedItem.maxStack + " " + shop.selectedItem.expiryDays);
        assertEquals(Strings.getUseText(), shop.centerCommand.label); // the xu price alone: Mua bằng xu
        PlayerInfo me = TerrainMidlet.myInfo;
        assertTrue(engine.HeadlessGdx.drawn(shop::paint).contains("Số dư: " + me.money + " xu-" + me.gold + " lượng"));
        sent.reset();
        shop.centerCommand.action.execute();
        assertEquals("[104, 0, 0, 1, 0]", java.util.Arrays.toString(sent.toByteArray())); // template 1, in xu
        out.writeByte(0);
        item(15, 0, 1, "Mu vang");
        send(104); // the item bought joins the equipment owned
        assertEquals("Mu vang", ((EquipItem) EquipmentScreen.equipItems.lastElement()).name);
        shop.rightCommand.action.execute();
        for (int i = 0; i < 5; i++) {
            shop.tick();
        }
        assertSame(MainMenuScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void dMenuListOpensTheGridOfTheEquipmentOwnedOverTheMenu() {
        EquipmentScreen screen = EquipmentScreen.instance;
        screen.leftCommand.action.execute(); // Menu: Danh sách is the last entry
        java.util.Vector entries = GameCanvas.menuPanel.entries;
        MenuItem list = (MenuItem) entries.lastElement();
        assertEquals("Danh sách", list.label);
        list.action.execute();
        assertSame(EquipListScreen.instance, GameCanvas.cScreen);
        assertSame(EquipmentScreen.equipItems, EquipListScreen.instance.items);
        assertSame(MainMenuScreen.instance, EquipListScreen.instance.parent);
        EquipListScreen.instance.rightCommand.action.execute(); // Trở về: the grid slides out to the menu
        assertEquals("Trở về", EquipListScreen.instance.rightCommand.label);
        for (int i = 0; i < 5; i++) EquipListScreen.instance.tick();
        assertSame(MainMenuScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void eTheGridsCentreKeyGoesBackAsItsRightKeyDoes() {
        EquipmentScreen.instance.leftCommand.action.execute(); // Menu > Danh sách
        ((MenuItem) GameCanvas.menuPanel.entries.lastElement()).action.execute();
        EquipListScreen grid = EquipListScreen.instance;
        assertEquals("Trở về", grid.centerCommand.label);
        grid.centerCommand.action.execute();
        for (int i = 0; i < 5; i++) grid.tick();
        assertSame(MainMenuScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void fTheGridsXemThongTinSendsTheMarkedItemsInOne104() {
        EquipmentScreen.instance.leftCommand.action.execute(); // Menu > Danh sách
        ((MenuItem) GameCanvas.menuPanel.entries.lastElement()).action.execute();
        EquipListScreen grid = EquipListScreen.instance;
        ((EquipItem) grid.items.elementAt(0)).equipped = true;
        ((EquipItem) grid.items.elementAt(1)).equipped = true;
        sent.reset();
        grid.actionCommand.action.execute();
        assertEquals("[104, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0]", java.util.Arrays.toString(sent.toByteArray()));
    }

    @Test
    public void gATapBelowTheLastItemSelectsTheLastOne() {
        EquipmentScreen screen = EquipmentScreen.instance;
        GameCanvas.cScreen = screen;
        GameCanvas.touchX = GameCanvas.wdith / 2 - 78;
        GameCanvas.xTouch = GameCanvas.yTouch = screen.x + 169; // the grid's bottom row, no drag
        GameCanvas.onClick = true;
        screen.update();
        GameCanvas.onClick = false;
        assertSame(screen.equippedItems.lastElement(), screen.getSelected());
    }

    @Test
    public void hNoEquipmentOnSaleForTheCharacterOpensAnEmptyList() throws Exception {
        GameCanvas.cScreen = MainMenuScreen.instance;
        out.writeShort(0);
        send(103);
        assertSame(EquipShopScreen.instance, GameCanvas.cScreen);
        assertEquals(null, EquipShopScreen.instance.selectedItem);
    }

    @Test
    public void iAnItemsStatIsItsFlatValuePlusItsShareOfTheCharacters() throws Exception {
        item(16, 0, 0, "Mu sat", 10, 50);
        EquipItem helmet = PacketReceiver.readOwnedItem(new java.io.DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())));
        bytes.reset();
        assertEquals(10 + 50 * TerrainMidlet.myInfo.attributes[0] / 100, helmet.computedStats[0]);
    }
}
