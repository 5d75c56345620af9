/*
 * Feeds game0's server packets for the data download (90), shop purchase (72), links panel (122),
 * top-up labels (-14), SMS offer (121) and lucky wheel (110) into MessageHandler. Each test then
 * checks the screens, the saved records and the packets sent back. Outgoing packets are captured
 * in a static vector, and read() decodes the first bytes of a captured payload. Both shop-purchase
 * tests use buyOneLessOfTheFirstItem, which arms the quantity box, lowers it with one key press
 * and buys. The wheel test runs the packet handler on a separate thread because the handler does
 * not return until enough wheel ticks have run.
 */
package game0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;


/** game0's data download after the login, the login menu's settings, the shop's purchase and the lucky wheel. */
public class Game0ShopDataJobsTest {
    /**
     * Shared by every test in the class. Tests clear it before the action under test, so size()
     * and lastElement() refer to that action only.
     */
    private static final Vector<PacketBuffer> sent = new Vector<>();

    @BeforeClass
    public static void setUp() {
        Game0Setup.start();
        PacketSender.getInstance().setConnection(sent::addElement);
    }

    /**
     * Returns the first n bytes of the packet's payload. readFully throws EOFException if the
     * payload is shorter than n.
     */
    private static byte[] read(PacketBuffer packet, int n) throws Exception {
        byte[] b = new byte[n];
        new DataInputStream(new java.io.ByteArrayInputStream(packet.toByteArray())).readFully(b);
        return b;
    }

    @Test
    public void charactersStepOfTheDownloadLoadsKeepsAndAsksForTheNext() throws Exception {
        // one archive entry, name and body XOR-coded with the archive's key
        byte[] key = "XOR_KEY_PLACEHOLDER".getBytes();
        byte[] name = "yellowP.png".getBytes();
        byte[] png = Files.readAllBytes(Paths.get("assets/res/tick0.png"));
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        DataOutputStream a = new DataOutputStream(archive);
        // The archive layout is an entry count of 1, the name's length byte, the coded name, the
        // body length as a short, and then the coded body.
        a.writeByte(1);
        a.writeByte(name.length);
        for (int i = 0; i < name.length; i++) {
            a.writeByte(name[i] ^ key[i % key.length]);
        }
        a.writeShort(png.length);
        for (int i = 0; i < png.length; i++) {
            a.writeByte(png[i] ^ key[i % key.length]);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(3);                          // step 3: characters
        // The version is one above the current one, so the step counts as new and its archive is
        // loaded.
        out.writeByte(GameCanvas.playerVersion + 1);
        out.writeShort(archive.size());
        out.write(archive.toByteArray());
        // Clearing the slot first means the assertNotNull below can only pass if the archive's
        // image was loaded.
        Gunner.unitImages[0] = null;
        sent.clear();

        MessageHandler.instance.onPacket(new PacketBuffer((byte) 90, bytes.toByteArray()));

        assertNotNull(Gunner.unitImages[0]);
        // Both the new version and the raw archive are kept in the record store under these two
        // keys.
        assertEquals(GameCanvas.playerVersion + 1, GameUtil.loadByte("playerVersion2"));
        assertEquals(archive.size(), GameUtil.loadBytes("playerdata2").length);
        assertEquals(90, sent.lastElement().type);
        assertEquals(4, read(sent.lastElement(), 1)[0]);   // next: equipment

        // a kept version loads nothing and goes on with the next step
        sent.clear();
        // Step 5 with the current levelVersion is already up to date: nothing is loaded and no
        // further step is requested.
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 90, new byte[] {5, GameCanvas.levelVersion}));
        assertTrue(sent.isEmpty());                         // step 5 is the last
    }

    @Test
    public void loginMenuOpensTheSettingsWhoseOkGoesBack() {
        LoginScreen login = LoginScreen.instance;
        login.show();
        login.menuCommand.action.run();
        assertTrue(GameCanvas.optionMenu.active);
        assertEquals(3, GameCanvas.optionMenu.entries.size());
        GameCanvas.inputKey[12] = true;                     // left soft key runs the first entry
        GameCanvas.optionMenu.handleInput();
        // The key is released right after one handleInput call so that it does not stay pressed
        // for later screens.
        GameCanvas.inputKey[12] = false;
        assertTrue(GameCanvas.cScreen instanceof SettingsScreen);
        GameCanvas.cScreen.centerCommand.action.run();
        assertSame(login, GameCanvas.cScreen);
    }

    /** Opens the shop on these items, arms the quantity box on the first, takes one less and buys. */
    private static void buyOneLessOfTheFirstItem(Vector items) {
        // The items are set before the shop is created, and the shop is made the static instance
        // before onEnter.
        SpinScreen.setItems(items);
        SpinScreen shop = new SpinScreen();
        SpinScreen.instance = shop;
        shop.onEnter(Director.instance);
        // Clearing here leaves only the packets from the purchase itself.
        // aLuongOnlyItemBoughtSeveralAtOnceSendsTheBuy relies on this when it expects exactly one.
        sent.clear();
        shop.leftCommand.action.run();                      // arms the quantity box
        GameCanvas.inputKey[4] = true;                      // one less
        shop.update();
        shop.leftCommand.action.run();                      // buys
    }

    @Test
    public void shopBuysTheChosenQuantityAndTheAnswerUpdatesTheMoney() throws Exception {
        Vector items = new Vector();
        for (int i = 0; i < 36; i++) {
            items.addElement(new ItemIcon((byte) i, 0, i == 0 ? 10 : 0, -1));
        }
        TerrainMidlet.myInfo.coins = 5000;
        buyOneLessOfTheFirstItem(items);
        // The first six payload bytes are the currency in [0], the item index in [1] and the
        // quantity in [5]. Bytes 2 to 4 are not checked.
        byte[] buy = read(sent.lastElement(), 6);
        assertEquals(72, sent.lastElement().type);
        assertEquals(0, buy[0]);                            // with coins
        assertEquals(0, buy[1]);                            // item 0
        assertEquals(SpinScreen.amount, buy[5]);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The answer is a byte 1, the item index 0, the item's new amount 98, the balance 4020,
        // and then a long 100.
        out.writeByte(1);
        out.writeByte(0);
        out.writeInt(98);
        out.writeLong(4020);
        out.writeLong(100);
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 72, bytes.toByteArray()));
        assertEquals(98, SpinScreen.itemAt(0).amount);
        assertEquals(4020L, TerrainMidlet.myInfo.coins);
        // One answer sets both coins and money to 4020.
        assertEquals(4020L, TerrainMidlet.myInfo.money);    // the room's and the wheel's balance
    }

    @Test
    public void theShopsRightKeyClosesTheQuantityBoxThenGoesBackToTheMenuWhereItOpensAgain() {
        Vector items = new Vector();
        for (int i = 0; i < 36; i++) {
            items.addElement(new ItemIcon((byte) i, 0, 10, -1));
        }
        SpinScreen.setItems(items);
        SpinScreen shop = new SpinScreen();
        shop.onEnter(Director.instance);
        shop.leftCommand.action.run();                      // arms the quantity box
        shop.rightCommand.action.run();                     // Trở về closes it
        assertFalse(shop.active);
        assertSame(shop, GameCanvas.cScreen);
        // The first press of the right key only closed the quantity box, as the assertions just
        // above show. This second press leaves the shop.
        shop.rightCommand.action.run();                     // Trở về again slides out to the menu
        // Five ticks are enough for the slide-out to reach the menu. The twenty ticks below bring
        // offsetX back to 0 when the shop is entered again.
        for (int frame = 0; frame < 5; frame++) {
            shop.tick();
        }
        assertSame(Director.instance, GameCanvas.cScreen);
        shop.onEnter(Director.instance);                    // and in again, on screen
        for (int frame = 0; frame < 20; frame++) {
            shop.tick();
        }
        assertEquals(0, shop.offsetX);
    }

    @Test
    public void linksPanelOpensAndItsGiftCodeEntrySendsTheTypedCode() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The panel packet starts with a 0 byte and then lists entries as three strings each: an
        // id, a label and an action. Two entries are written here.
        out.writeByte(0);
        out.writeUTF("1");
        out.writeUTF("Nhập giftcode");
        out.writeUTF("napthe: giftcode");
        out.writeUTF("2");
        out.writeUTF("Trang chủ");
        out.writeUTF("http://example.com");
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 122, bytes.toByteArray()));
        GiftCodeScreen panel = GiftCodeScreen.instance;
        assertSame(panel, GameCanvas.cScreen);

        // Using the first entry, "Nhập giftcode", opens fromInput as the active input.
        panel.useSelectedItem();
        assertSame(GameCanvas.fromInput, GameCanvas.inputSystem);
        GameCanvas.fromInput.inputField.setText("ABC123");
        sent.clear();
        GameCanvas.fromInput.centerCommand.action.run();
        assertEquals(77, sent.lastElement().type);
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(sent.lastElement().toByteArray()));
        // The action "napthe: giftcode" sends the text after its colon, including the leading
        // space, followed by the typed code.
        assertEquals(" giftcode", in.readUTF());
        assertEquals("ABC123", in.readUTF());
    }

    @Test
    public void topUpLabelsFillTheUtilitiesListAndItsSmsOfferEndsUnpaid() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A -1 byte, a count of 2, and then the labels. The second label ends up in
        // menuLabels[7][1].
        out.writeByte(-1);
        out.writeByte(2);
        out.writeUTF("Nạp 10.000");
        out.writeUTF("Nạp 20.000");
        MessageHandler.instance.onPacket(new PacketBuffer((byte) -14, bytes.toByteArray()));
        assertEquals("Nạp 20.000", Director.menuLabels[7][1]);
        // The login screen uses the same label array object as the director, so it sees the new
        // labels too.
        assertSame(Director.menuLabels, LoginScreen.menuLabels);

        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        out.writeBoolean(true);
        out.writeUTF("NAP 10000 player");
        out.writeUTF("8085");
        // The active input is cleared before the SMS answer arrives.
        GameCanvas.inputSystem = null;
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 121, bytes.toByteArray()));
        // The test expects the dialog to show Strings.infoMessage() whatever the payload's text
        // and number are.
        assertEquals(Strings.infoMessage(), String.join(" ", GameCanvas.dialogScreen.lines));
    }
    @Test
    public void luckyWheelSendsTheSpinAndItsAnswerTurnsTheWheelToTheWonSector() throws Exception {
        Director.loadLabels(0);
        Director.instance = new Director();
        SpinWheelScreen wheel = new SpinWheelScreen();
        SpinWheelScreen.instance = wheel;
        wheel.enter(Director.instance);
        sent.clear();
        // Ten updates with fire held charge the power. The update after release sends the spin.
        for (int i = 0; i < 10; i++) {
            GameCanvas.inputKey[5] = true;                  // fire held: the power charges
            wheel.update();
        }
        GameCanvas.inputKey[5] = false;                     // released: one spin for coins
        wheel.update();
        assertEquals(110, sent.lastElement().type);
        byte[] spin = read(sent.lastElement(), 5);
        // A first byte of 0 means paying with coins, and the fifth byte, 1, is a single spin.
        assertEquals(0, spin[0]);
        assertEquals(1, spin[4]);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Ten sectors, each written as two bytes and then an amount of (i + 1) * 100. The won
        // sector is 3, and its amount is (3 + 1) * 100 = 400, which gives the dialog "400 xu.".
        out.writeInt(1);
        out.writeByte(10);
        for (int i = 0; i < 10; i++) {
            out.writeByte(1);
            out.writeByte(0);
            out.writeInt((i + 1) * 100);
        }
        out.writeByte(3);
        out.writeInt(0);
        // onPacket blocks until the wheel stops, so it runs on a separate thread while this thread
        // ticks the wheel.
        Thread reader = new Thread(() -> MessageHandler.instance.onPacket(new PacketBuffer((byte) 110, bytes.toByteArray())));
        reader.start();
        // Polls for at most 400 × 5 ms, about two seconds, until the reader thread reaches
        // WAITING.
        for (int i = 0; i < 400 && reader.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(5);
        }
        assertTrue(reader.isAlive());                       // the reader holds until the wheel stops
        // Each pass advances gameTick and ticks the wheel, for up to 20000 passes, and stops as
        // soon as the reader thread finishes.
        for (int i = 0; i < 20000 && reader.isAlive(); i++) {
            GameCanvas.gameTick++;
            wheel.tick();
            Thread.sleep(0, 1000);
        }
        reader.join(1000);
        assertTrue(!reader.isAlive());
        assertEquals("400 xu.", String.join(" ", GameCanvas.dialogScreen.lines));
    }

    @Test
    public void aLuongOnlyItemBoughtSeveralAtOnceSendsTheBuy() throws Exception {
        Vector items = new Vector();
        for (int i = 0; i < 36; i++) {
            // Item 0 has no xu price (-1) and a lượng price of 10, so the purchase has to use
            // lượng.
            items.addElement(new ItemIcon((byte) i, 0, -1, i == 0 ? 10 : -1));   // no xu price
        }
        TerrainMidlet.myInfo.gold = 5000;
        buyOneLessOfTheFirstItem(items);                    // with lượng
        // Exactly one packet was sent, and its first byte, 1, selects lượng.
        assertEquals(1, sent.size());
        byte[] buy = read(sent.lastElement(), 6);
        assertEquals(1, buy[0]);
        assertEquals(SpinScreen.amount, buy[5]);
    }
}
