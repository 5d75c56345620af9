/*
 * Drives the equipment and inventory handling headless by feeding hand-built packets to
 * MessageHandler and catching every outgoing PacketBuffer in one shared list. setUp loads the
 * labels, makes a Director and feeds a single catalogue message (type 90, step 4), and the later
 * lookups and stat checks read from that catalogue. The tests share static screens,
 * TerrainMidlet.myInfo, OutfitScreen.allEquips and the sent list, so state left by one test can
 * reach another; tests that count sends after setup clear the list before the action they measure.
 */
package game0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * game0's equipment and inventory: the catalogue download (90 step 4), the owned equipment (101)
 * opening the equipment screen, wearing a part and saving it (102, answered by 102), and the inventory grid of the
 * screen's menu.
 */
public class Game0EquipJobTest {
    /**
     * Filled by the connection set in setUp; sentAs scans all of it, so a count covers everything
     * sent since the last clear.
     */
    static final java.util.List<PacketBuffer> sent = new java.util.ArrayList<>();

    @BeforeClass
    public static void setUp() throws Exception {
        Game0Setup.start();
        PacketSender.getInstance().setConnection(sent::add);
        Director.loadLabels(0);
        Director.instance = new Director();
        // step 4: the equipment catalogue of character 0, parts 0..3, templates 1 and 2
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        // Four rows follow, one per part 0..3, each with two templates; only part 0's entries
        // carry the extra byte written inside the loop.
        d.writeByte(1);
        d.writeByte(0);
        d.writeShort(100);
        d.writeByte(4);
        for (int part = 0; part < 4; part++) {
            d.writeByte(part);
            d.writeByte(2);
            for (int t = 1; t <= 2; t++) {
                d.writeShort(t);
                if (part == 0) {
                    d.writeByte(0);
                }
                d.writeShort(t);
                d.writeByte(0);
                d.write(new byte[6 * 8]);
                // Puts 5·t first and 2·t third among the ten bytes, so template 1 starts with 5
                // and template 2 with 10; the equipment test checks that a worn item's own value
                // replaces this 5.
                d.write(new byte[] {(byte) (5 * t), 0, (byte) (2 * t), 0, 0, 0, (byte) t, 0, 0, 0});
            }
        }
        d.writeShort(0);
        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(msg);
        out.writeByte(4);
        // One above the held version, so the message's version differs from
        // GameCanvas.equipVersion whatever that value is; the int after it is the catalogue's byte
        // length.
        out.writeByte(GameCanvas.equipVersion + 1);
        out.writeInt(bytes.size());
        out.write(bytes.toByteArray());
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 90, msg.toByteArray()));
    }

    /**
     * Writes one owned item; of its ten longs the first is 7·template and the third 2·template, so
     * template 1 gives 7 and template 2 gives 14, the numbers checked after the helmet is worn.
     */
    private static void item(DataOutputStream out, int id, int part, int template, String name, int days) throws Exception {
        out.writeInt(id);
        out.writeByte(0);
        out.writeByte(part);
        out.writeShort(template);
        out.writeUTF(name);
        out.writeByte(10);
        for (int i = 0; i < 10; i++) {
            out.writeLong(i == 0 ? 7 * template : i == 2 ? 2 * template : 0);
        }
        // Days of 0 mark the run-out item, 1004 in the equipment test, which the screen refuses to
        // wear.
        out.writeByte(days);
        out.writeByte(1);
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(0);
    }

    /**
     * Compares against the type cast to byte, so the count matches the stored signed type for any
     * int given.
     */
    private static int sentAs(int type) {
        int n = 0;
        for (PacketBuffer p : sent) {
            if (p.type == (byte) type) {
                n++;
            }
        }
        return n;
    }

    /**
     * The ten-second timeout turns a lookup that never returns into a failure instead of a hung
     * run.
     */
    @Test(timeout = 10000)
    public void aPartMissingFromTheCatalogueIsNotFound() {
        // the fourth row's part: the lookup ends (it looped for ever when a row's index passed its size)
        assertNull(HudPanel.findItem((byte) 0, (byte) 3, 99));
        // Template 2 of part 3 is in the catalogue, and the found entry's uid is that template
        // number.
        assertEquals(2L, HudPanel.findItem((byte) 0, (byte) 3, 2).uid);
    }

    @Test
    public void theOwnedEquipmentOpensTheScreenWhereAPartIsWornAndSaved() throws Exception {
        PlayerInfo me = TerrainMidlet.myInfo;
        me.parts[0][0] = 1;
        me.parts[0][1] = 1;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Three items follow, then five ints giving the worn id of each slot: 1001 in the first,
        // -1 (none) in the rest.
        out.writeByte(3);
        item(out, 1001, 0, 1, "Mũ sắt", 30);
        item(out, 1002, 0, 2, "Mũ vàng", 30);
        item(out, 1004, 1, 2, "Áo giáp", 0);
        out.writeInt(1001);
        out.writeInt(-1);
        out.writeInt(-1);
        out.writeInt(-1);
        out.writeInt(-1);
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 101, bytes.toByteArray()));
        OutfitScreen screen = OutfitScreen.instance;
        assertSame(screen, GameCanvas.cScreen);
        // Ten scroll steps are enough for the panel to reach offset 0.
        for (int i = 0; i < 10; i++) {
            screen.updateScroll();                              // each tick: the panel slides in
        }
        assertEquals(0, screen.offsetX);
        assertEquals(3, screen.displayedItems.size());
        assertEquals(1001, me.equipSet.parts[0].id);
        assertEquals(7L, me.equipSet.parts[0].baseStats[0]);    // the worn item 1001's, not the catalogue's 5

        // the run-out part is refused; the second helmet is worn in the preview, its stats counted
        screen.update();                                        // takes the item count
        for (int i = 0; i < 2; i++) {
            GameCanvas.inputKey[6] = true;
            screen.update();                                    // Right twice: "Áo giáp"
        }
        assertEquals("Áo giáp", screen.getSelected().name);
        screen.centerCommand.action.run();
        // 1004 is the part 1 item written with 0 days, so slot 1 keeps -1.
        assertEquals(-1, screen.equippedIds[1]);
        GameCanvas.inputKey[4] = true;
        screen.update();                                        // Left: "Mũ vàng"
        screen.centerCommand.action.run();
        assertEquals(1002, screen.equippedIds[0]);
        // uid 2 is 1002's template, and 14 is 7·2 from the item helper, not the catalogue's 10.
        assertEquals(2L, me.equipSet.parts[0].uid);
        assertEquals(14L, me.equipSet.parts[0].baseStats[0]);

        // the right key asks to save; yes sends 102 with the part ids
        screen.rightCommand.action.run();
        GameCanvas.dialogScreen.leftCommand.action.run();
        assertEquals(1, sentAs(102));
        // the answer 102 [0]: saved; the waiting dialog closes, the menu shows, the part stays worn,
        // and the screen opened again leaves by its right key without asking
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 102, new byte[] {0}));
        assertNull(GameCanvas.inputSystem);
        assertSame(Director.instance, GameCanvas.cScreen);
        assertEquals(2L, me.equipSet.parts[0].uid);
        // onEnter then onShow reopens the screen as from the menu, and the worn part must survive
        // that.
        screen.onEnter();
        screen.onShow(Director.instance);
        assertEquals(2L, me.equipSet.parts[0].uid);             // reopened, Mũ vàng is still the one worn
        screen.rightCommand.action.run();
        assertNull(GameCanvas.inputSystem);
        assertTrue(screen.finished);

        // the menu's "Trang bị" opens the inventory grid of everything owned; its right key leaves
        new MenuBuilderAction(screen).run();
        java.util.Vector entries = GameCanvas.optionMenu.entries;
        ((MenuCommand) entries.lastElement()).action.run();
        EquipScreen grid = EquipScreen.instance;
        assertSame(grid, GameCanvas.cScreen);
        // All three owned items are listed, including the run-out 1004.
        assertEquals(3, grid.items.size());
        grid.tick();
        // One Right press moves the selection from the first item to the second.
        GameCanvas.inputKey[6] = true;
        grid.update();
        assertSame(grid.items.elementAt(1), grid.getSelectedItem());
        grid.rightCommand.action.run();
        assertTrue(grid.finished);
    }

    @Test
    public void theLoginKeepsEachCharactersWornPartsTheVipSetFirst() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The login fields before the per-character parts; only their byte layout matters here.
        out.writeInt(1);
        out.writeLong(5000);
        out.writeLong(100);
        out.writeByte(0);
        out.writeShort(0);
        out.writeByte(0);
        // Each character has a flag and five shorts, ten when the flag is set (character 1 only);
        // values c·10+j make the target traceable: character 1's 10..14 land in vipParts[1] and
        // 15..19 in parts[1].
        for (int c = 0; c < 10; c++) {
            out.writeBoolean(c == 1);
            for (int j = 0; j < (c == 1 ? 10 : 5); j++) {
                out.writeShort(c * 10 + j);
            }
        }
        // Padding of 108 ints, 35 bytes and three empty strings fills the rest of the login
        // message so readLogin reaches its end.
        for (int i = 0; i < 36 * 3; i++) {
            out.writeInt(0);
        }
        out.write(new byte[7 * 5]);
        out.writeUTF("");
        out.writeUTF("");
        out.writeUTF("");
        MessageHandler.readLogin(new java.io.DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())));
        PlayerInfo me = TerrainMidlet.myInfo;
        assertArrayEquals(new short[] {0, 1, 2, 3, 4}, me.parts[0]);
        assertArrayEquals(new short[] {10, 11, 12, 13, 14}, me.vipParts[1]);
        assertArrayEquals(new short[] {15, 16, 17, 18, 19}, me.parts[1]);
    }

    @Test
    public void theShopsEquipmentOnSaleShowsEachItemsNameAndLevel() throws Exception {
        TerrainMidlet.myInfo.slot = 0;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A list of one item on sale.
        out.writeShort(1);
        out.write(new byte[] {0, 0, 0, 1});            // character 0, part 0, template 1
        out.writeUTF("Mũ sắt");
        out.writeInt(1000);
        out.writeInt(10);
        out.write(new byte[] {30, 3});                 // days, level
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 103, bytes.toByteArray()));
        EquipShopScreen shop = EquipShopScreen.instance;
        assertSame(shop, GameCanvas.cScreen);
        assertEquals("Mũ sắt", shop.selectedItem.description);   // the panel's "Mũ sắt (lvl 3)"
        assertEquals(3, shop.selectedItem.type);

        // Menu > "Lựa chọn 2", 2, Có: one 104 [0, template 1, currency 1] a unit; each answer adds the item
        shop.leftCommand.action.run();
        ((MenuCommand) GameCanvas.optionMenu.entries.elementAt(1)).action.run();
        // A quantity of 2 yields two separate 104 requests, one per unit.
        GameCanvas.fromInput.inputField.setText("2");
        GameCanvas.fromInput.centerCommand.action.run();
        sent.clear();
        GameCanvas.dialogScreen.leftCommand.action.run();
        assertEquals(2, sentAs(104));
        // The second request sent carries the same four bytes as the first.
        assertArrayEquals(new byte[] {0, 0, 1, 1}, sent.get(1).toByteArray());
        int owned = OutfitScreen.allEquips.size();
        // Reuses the stream for the shop's answer: a 0 byte then one owned item, which adds one
        // entry to allEquips and closes the waiting dialog.
        bytes.reset();
        out.writeByte(0);
        item(out, 1006, 0, 1, "Mũ sắt", 30);
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 104, bytes.toByteArray()));
        assertEquals(owned + 1, OutfitScreen.allEquips.size());
        assertNull(GameCanvas.inputSystem);
    }

    @Test
    public void theGridsMenuSendsTheChosenPartsInOneRequest() {
        // Two owned parts, each marked chosen with a count of 1, replace allEquips before the grid
        // is opened, so onOpen reads them.
        java.util.Vector owned = new java.util.Vector();
        for (int i = 0; i < 2; i++) {
            ItemData part = new ItemData();
            part.slot = i;
            part.maxCount = 1;
            part.locked = true;                                 // chosen, one of it
            owned.addElement(part);
        }
        OutfitScreen.allEquips = owned;
        EquipScreen grid = EquipScreen.instance;
        grid.onOpen();
        sent.clear();
        new MenuButtonAction(grid).run();
        ((MenuCommand) GameCanvas.optionMenu.entries.firstElement()).action.run();
        // Both chosen parts go out in a single 104 rather than one request each.
        assertEquals(1, sentAs(104));
    }
}
