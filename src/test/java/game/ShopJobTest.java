/*
 * Exercises the shop through packet -3 on static streams shared by every test. item appends one
 * item row to out, ServerListsTest.receive delivers the buffer, and sent collects what the shop
 * sends through the recording connection. Every test ends with bytes empty: the later two reset it
 * right after their receive, and the first relies on that because it writes without resetting.
 * Tests first make the main menu current, so the shop opens over it and Đóng returns to it.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * GIẢI TRÍ > CỬA HÀNG, the item shop, as the program joins it: the shop's list (-3 kind 0) opens
 * over the menu with each item's prices, and "Mua nhiều" sends the typed quantity, in xu or, for
 * an item sold only for gold, in gold (-3 [1, payment, id, quantity]).
 */
public class ShopJobTest {
    static final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    static final DataOutputStream out = new DataOutputStream(bytes);
    static final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    @BeforeClass
    public static void setUp() {
        ServerListsTest.setUp();
        ServerListsTest.recordSent(sent);
    }

    /**
     * Row layout: long id, name, an empty string, the int xu price, the int gold price, then two
     * flag bytes. A price of -1 leaves that payment out, as Khien (xu -1) and the Mon rows (gold
     * -1) show.
     */
    static void item(long id, String name, int xu, int gold) throws Exception {
        out.writeLong(id);
        out.writeUTF(name);
        out.writeUTF("");
        out.writeInt(xu);
        out.writeInt(gold);
        out.write(new byte[] {0, 0}); // usable, new
    }

    @Test
    public void theListOpensAndBuyManySendsTheQuantityInXuOrInGold() throws Exception {
        GameCanvas.cScreen = MainMenuScreen.instance;
        out.writeByte(0);
        item(21, "Hop mau", 3000, 5);
        item(23, "Khien", -1, 20);
        ServerListsTest.receive(-3, out, bytes);
        InventoryScreen shop = InventoryScreen.instance;
        assertSame(shop, GameCanvas.cScreen);
        assertEquals("Hop mau", shop.getSelectedItem().name);
        // The xu price, 3000 for Hop mau, reads back as maxStack.
        assertEquals(3000, shop.getSelectedItem().maxStack);

        sent.reset();
        new BuyManyAction(shop).execute(); // "Mua", the xu price
        GameCanvas.fromInput.buttonBounds.setText("3");
        // The confirm wraps a second BuyManyAction and reads the typed "3" from the input field.
        new BuyManyConfirmAction(new BuyManyAction(shop)).execute();
        // Trace: type -3, kind 1, payment 0 for xu, the long 21 as seven zeros and 21, then the
        // quantity 3 as 0, 0, 0, 3.
        assertEquals("[-3, 1, 0, 0, 0, 0, 0, 0, 0, 0, 21, 0, 0, 0, 0, 0, 0, 0, 3]", java.util.Arrays.toString(sent.toByteArray()));

        GameCanvas.inputKey[6] = true; // right: the gold-only item, whose soft key is "Mua bằng lượng"
        shop.update();
        assertEquals(-1, shop.getSelectedItem().maxStack);
        // The gold-only item's left key holds a BuyManyTask rather than a BuyManyAction; the
        // confirm below wraps it.
        assertEquals(BuyManyTask.class, shop.leftCommand.action.getClass());
        sent.reset();
        GameCanvas.fromInput.buttonBounds.setText("2");
        new BuyManyConfirmAction(shop.leftCommand.action).execute();
        // The same layout with payment 1 for gold, id 23 and quantity 2.
        assertEquals("[-3, 1, 1, 0, 0, 0, 0, 0, 0, 0, 23, 0, 0, 0, 0, 0, 0, 0, 2]", java.util.Arrays.toString(sent.toByteArray()));
    }

    @Test
    public void aTapOnTheSecondRowRightAfterTheListOpensSelectsThatRowsItem() throws Exception {
        GameCanvas.cScreen = MainMenuScreen.instance;
        bytes.reset();
        out.writeByte(0);
        for (int i = 0; i < 9; i++) {
            item(30 + i, "Mon " + i, 100, -1);
        }
        ServerListsTest.receive(-3, out, bytes);
        bytes.reset();
        InventoryScreen shop = InventoryScreen.instance;
        // The tap's y (x + 21, plus 40 or 20) and the expected item (4 or 8) both follow
        // GameCanvas.isTouch, so the test holds in either mode.
        GameCanvas.touchX = shop.width + 9; // the second row's first cell
        GameCanvas.yTouch = GameCanvas.xTouch = shop.x + 21 + (GameCanvas.isTouch ? 40 : 20);
        GameCanvas.onClick = true;
        shop.update();
        GameCanvas.onClick = false;
        assertEquals("Mon " + (GameCanvas.isTouch ? 4 : 8), shop.getSelectedItem().name);
    }

    @Test
    public void anEmptyShopOrEventShopOpensWithOnlyItsCloseKey() throws Exception {
        // Runs only kinds 0 and 3, since kind steps by 3. No items follow either, so neither shop
        // has a left key.
        for (int kind = 0; kind <= 3; kind += 3) {
            GameCanvas.cScreen = MainMenuScreen.instance;
            bytes.reset();
            out.writeByte(kind);
            if (kind == 3) {
                out.writeInt(0); // the points
            }
            ServerListsTest.receive(-3, out, bytes);
            bytes.reset();
            InventoryScreen shop = kind == 3 ? ShopEventScreen.instance3 : InventoryScreen.instance;
            assertSame(shop, GameCanvas.cScreen);
            assertNull(shop.leftCommand);
            shop.rightCommand.action.execute(); // Đóng
            // Five ticks give the close time to finish before the main menu is checked as current.
            for (int i = 0; i < 5; i++) {
                shop.tick();
            }
            assertSame(MainMenuScreen.instance, GameCanvas.cScreen);
        }
    }
}
