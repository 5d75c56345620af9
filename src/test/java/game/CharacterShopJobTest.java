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
 * ĐẤU TRƯỜNG, the characters' carousel, as the program joins it: the login (3) gives which
 * characters are owned and their prices, the game's tables (64) build the screen, and buying a
 * character sends 74 and its answer (74) makes it owned.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CharacterShopJobTest {

    static final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    static final DataOutputStream out = new DataOutputStream(bytes);
    static final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    @BeforeClass
    public static void setUp() throws Exception {
        ServerListsTest.setUp();
        assets.ResourcePaths.rmsDir = "target/test-rms-game-chars"; // its equipment record stays out of the other tests' store
        out.writeInt(1);
        out.writeLong(5000); // money (xu)
        out.writeLong(20); // gold
        out.write(new byte[] {0, 0, 0, 0});
        for (int i = 0; i < 10; i++) {
            out.writeBoolean(false);
            for (int j = 0; j < 5; j++) {
                out.writeShort(0);
            }
        }
        for (int i = 0; i < 36; i++) {
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
        }
        for (int i = 3; i < 10; i++) { // character 3 for 5 (thousand) xu or 50 gold, 4 for 9 or 10
            out.writeByte(i > 4 ? 1 : 0);
            out.writeShort(i == 3 ? 5 : i == 4 ? 9 : 0);
            out.writeShort(i == 3 ? 50 : i == 4 ? 10 : 0);
        }
        out.writeUTF("");
        out.writeUTF("");
        out.writeUTF("");
        send(3);
        out.write(new byte[] {9, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 10, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 10, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 4, 1, 0, 0, 30});
        send(64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", png);
        out.write(new byte[] {4, (byte) (GameCanvas.equipVersion + 1)}); // the equipment record: no groups, the sheet, ten empty images
        out.writeInt(1 + 2 + png.size() + 20);
        out.writeByte(0);
        out.writeShort(png.size());
        png.writeTo(out);
        out.write(new byte[20]);
        send(90);
        ServerListsTest.recordSent(sent);
    }

    static void send(int type) {
        ServerListsTest.receive(type, out, bytes);
        bytes.reset();
    }

    @Test
    public void aTheLoginGivesTheOwnedCharactersAndTheirPricesInXuAndGold() {
        assertEquals(1, CarouselScreen.lockedFlags[2]); // the first three are owned
        assertEquals(0, CarouselScreen.lockedFlags[3]);
        assertEquals(1, CarouselScreen.lockedFlags[5]);
        assertEquals(5000, CarouselScreen.levelValues[3]);
        assertEquals(50, CarouselScreen.scoreValues[3]);
    }

    @Test
    public void bBuyingTheNextCharacterWithXuSendsItAndTheAnswerMakesItOwned() throws Exception {
        MainMenuScreen.instance.onShow();
        CarouselScreen.instance.onEnter(MainMenuScreen.instance); // as the menu's ĐẤU TRƯỜNG row does
        assertSame(CarouselScreen.instance, GameCanvas.cScreen);
        CarouselScreen.selectedIndex = 2;
        GameCanvas.inputKey[6] = true; // right: character 3
        CarouselScreen.instance.update();
        assertEquals(3, CarouselScreen.selectedIndex);
        assertTrue(CarouselScreen.instance.centerCommand.action instanceof ShowTwoItemMenuAction);
        new ShowConfirmDialogAction().execute(); // the options' Xác nhận: the buy prompt names the character and its price
        assertEquals("Bạn có muốn KING KONG 5000 xu không?", LoginJobTest.shownMessage());

        sent.reset();
        new BuyItemAction().execute(); // the confirm's yes
        assertEquals("[74, 0, 0]", java.util.Arrays.toString(sent.toByteArray()));
        out.writeByte(0);
        send(74);
        assertEquals(1, CarouselScreen.lockedFlags[3]);
        assertTrue(CarouselScreen.instance.centerCommand.action instanceof SendWaitingAction);
    }

    @Test
    public void cAPriceAboveTheMoneyOrGoldSendsNothing() {
        CarouselScreen.selectedIndex = 4; // 9000 xu, 10 gold: 5000 xu and 20 gold
        sent.reset();
        new BuyItemAction().execute();
        assertEquals(0, sent.size());
        new BuyUpgradeAction().execute(); // gold is enough
        assertEquals("[74, 1, 1]", java.util.Arrays.toString(sent.toByteArray()));
    }
}
