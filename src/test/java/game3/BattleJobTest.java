/*
 * Tests that drive a two-player battle through server messages and read the client's replies from
 * sent. setUp loads one level through the data download, then the map message and its object
 * picture. Before each test, startABattle re-enters that map, seats the own player (id 5) and
 * another (id 9), and receives the start message, rebuilding the shared static battle state
 * (PlayerSlots, GameState, ObjectManager). The tests cover walking, aiming, firing, items, the
 * other tank's shot and the result, plus two weather checks that draw onto stub Graphics objects
 * that only count calls.
 */
package game3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** A battle as the server's messages drive it: the map, the start, turns, shots and the result. */
public class BattleJobTest {
    /**
     * Records every outgoing message, since the connection below appends to it instead of
     * transmitting.
     */
    private static final Vector<StreamBuffer> sent = new Vector<>();

    @BeforeClass
    public static void setUp() throws Exception {
        TestAssets.start();
        GameCanvas.dialog = new Dialog();
        GameCanvas.createScreens();
        ServerMessages.getInstance().setConnection(message -> sent.addElement(message));
        // the map: no see-through objects, a level entry (id 5, 600 x 400, one object of picture
        // 1 at (0,300)) from the data download, the map message and its picture
        receive(92, 0, 0);
        ByteArrayOutputStream level = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(level);
        // Level record: count 1, then id 5, a short 10, width 600, height 400, and one object of
        // picture 1 at (0,300). Five shorts follow, the first 0 and the rest -1, then a name and
        // an empty string.
        out.writeByte(1);
        out.writeByte(5); out.writeShort(10);
        out.writeShort(600); out.writeShort(400); out.writeByte(1); out.writeByte(1); out.writeShort(0); out.writeShort(300);
        for (int i = 0; i < 5; i++) {
            out.writeShort(i == 0 ? 0 : -1);
        }
        out.writeUTF("Map"); out.writeUTF("");
        ByteArrayOutputStream download = new ByteArrayOutputStream();
        out = new DataOutputStream(download);
        // The download message carries byte 2, a values version one above
        // GameCanvas.valuesVersion, and the record's byte length as a short before the record
        // itself.
        out.writeByte(2); out.writeByte(GameCanvas.valuesVersion + 1); out.writeShort(level.size());
        out.write(level.toByteArray());
        receive(90, download);
        // Empties sent so the next check sees only the request caused by the map message.
        sent.clear();
        receive(-6, 5);
        StreamBuffer request = sent.lastElement();
        assertEquals(126, request.type);
        DataInputStream asked = new DataInputStream(new ByteArrayInputStream(request.toBytes()));
        assertEquals(2, asked.readByte());
        // The map message for level 5 asks for the object's picture: a 126 request holding byte 2
        // and picture id 1 as a long.
        assertEquals(1L, asked.readLong());
        byte[] png = TestAssets.png(600, 100, 0xFF8B5A2B);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        out = new DataOutputStream(picture);
        // The answer repeats byte 2 and id 1, then the PNG's length and bytes.
        out.writeByte(2); out.writeLong(1); out.writeShort(png.length); out.write(png);
        receive(126, picture);
        // With the picture loaded, point (100,300) lies inside the object placed at (0,300), so it
        // counts as a hit.
        assertTrue(ObjectManager.isHit(100, 300));
    }

    @Before
    public void startABattle() throws Exception {
        // the map again (its picture is kept now), two players in the room, then the start:
        // seconds, money, each seat's x, y and hp
        receive(-6, 5);
        // This time no picture download is needed for the hit test to succeed.
        assertTrue(ObjectManager.isHit(100, 300));
        PlayerInfo me = new PlayerInfo();
        // The own id 5 is both the first room player and myInfo, so seat 0 is the own tank; the
        // first test checks that myIndex is 0.
        me.id = me.playerId = 5;
        TerrainMidlet.myInfo.id = TerrainMidlet.myInfo.playerId = 5;
        PlayerInfo other = new PlayerInfo();
        other.id = other.playerId = 9;
        Vector players = new Vector();
        players.addElement(me);
        players.addElement(other);
        PlayerMapScreen.instance.setPlayers(0, 0, players);
        ByteArrayOutputStream start = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(start);
        // Start message: byte 0, 30 seconds, money 100. Each seat then has an x and y short and an
        // hp long: seat 0 at (100,250) with 1000 hp, seat 1 at (420,250) with 800 hp.
        out.writeByte(0); out.writeByte(30); out.writeShort(100);
        out.writeShort(100); out.writeShort(250); out.writeLong(1000);
        out.writeShort(420); out.writeShort(250); out.writeLong(800);
        // Each of the six other seats is a single short -1, with no y or hp after it.
        for (int i = 2; i < 8; i++) {
            out.writeShort(-1);
        }
        receive(20, start);
        // Drops anything sent during the start, so each test sees only its own requests.
        sent.clear();
    }

    private static void receive(int command, ByteArrayOutputStream bytes) throws Exception {
        MessageHandler.getInstance().dispatch((byte) command, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    /**
     * Writes each int as one byte, keeping its low 8 bits.
     */
    private static void receive(int command, int... bytes) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b : bytes) {
            out.write(b);
        }
        receive(command, out);
    }

    @Test
    public void eachTankStandsWhereTheServerPutItAndLandsOnTheMap() {
        assertSame(GameState.instance, GameCanvas.cScreen);
        Tank mine = PlayerSlots.slots[0];
        Tank other = PlayerSlots.slots[1];
        assertEquals(100, mine.x);
        assertEquals(420, other.x);
        assertEquals(800, other.hp);
        assertEquals(0, GameState.myIndex);
        assertTrue(mine.isTeamOne && !other.isTeamOne);
        assertSame(other, PlayerSlots.findById(9));
        // Sixty updates let the tank fall from y 250 and come to rest at 299, one pixel above the
        // object's top edge at 300.
        for (int i = 0; i < 60; i++) {
            mine.update();
        }
        assertEquals(299, mine.y);
        assertFalse(mine.dead);
    }

    @Test
    public void onItsTurnTheTankWalksAimsAndFiresWithThePowerItWasHeld() throws Exception {
        Tank mine = PlayerSlots.slots[0];
        // Before any turn message, input does not move the tank.
        mine.handleInput();
        assertEquals(100, mine.x);
        // Turn 24 [0] hands the turn to seat 0, the own tank.
        receive(24, 0);
        assertTrue(PlayerSlots.isLocal() && mine.controllable);
        sent.clear();

        // Three ticks with key 4 move the tank 6 pixels left, from 100 to 94.
        GameCanvas.keyReleased[4] = true;
        for (int i = 0; i < 3; i++) {
            mine.handleInput();
        }
        GameCanvas.keyReleased[4] = false;
        assertEquals(94, mine.x);
        for (int i = 0; i < 100; i++) {
            // Walking is capped: after a hundred calls, walkTicks is still at most 60.
            mine.walk(true);
        }
        assertTrue(mine.walkTicks <= 60);

        int angle = mine.angle;
        GameCanvas.keyReleased[2] = true;
        mine.handleInput();
        GameCanvas.keyReleased[2] = false;
        assertEquals(angle + 1, mine.angle);
        // updateAim clamps an out-of-range angle such as 500 to at most 270 minus
        // gunAngleLimits[0].
        mine.angle = 500;
        mine.updateAim();
        assertTrue(mine.angle <= 270 - Tank.gunAngleLimits[0]);
        mine.angle = 60;

        // While the fire key is held, nothing is sent; releasing it sends the shot.
        GameCanvas.keyReleased[5] = true;
        for (int i = 0; i < 10; i++) {
            mine.handleInput();
        }
        assertTrue(sent.isEmpty());
        GameCanvas.keyReleased[5] = false;
        mine.handleInput();
        StreamBuffer fire = sent.lastElement();
        assertEquals(22, fire.type);
        // The shot payload is a byte, x, y, angle 60, a byte, then power 20, which ten held ticks
        // produced.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(fire.toBytes()));
        in.readByte();
        assertEquals(mine.x, in.readShort());
        assertEquals(mine.y, in.readShort());
        assertEquals(60, in.readShort());
        in.readByte();
        assertEquals(20, in.readByte());
        // After firing, the tank no longer takes control input.
        assertFalse(mine.controllable);
    }

    @Test
    public void onItsTurnAnItemFromTheItemBarIsSentOnceAndItsSlotUsedUp() throws Exception {
        // A fresh option list means the item bar opens with nothing left from earlier tests.
        GameCanvas.optionList = new OptionList();
        receive(24, 0);
        int[] items = PlayerSlots.slots[0].itemSlots;
        int item = items[0];
        new OpenItemsAction(GameState.instance).run();
        GameCanvas.inputKey[5] = true;
        // Pressing key 5 after opening the item bar uses the first slot: 26 [item] is sent and the
        // slot becomes -1.
        GameState.instance.update();
        StreamBuffer use = sent.lastElement();
        assertEquals(26, use.type);
        assertEquals(item, new DataInputStream(new ByteArrayInputStream(use.toBytes())).readByte());
        assertEquals(-1, items[0]);
        // one item a turn: a second choice sends nothing
        sent.clear();
        new OpenItemsAction(GameState.instance).run();
        GameCanvas.inputKey[5] = true;
        GameState.instance.update();
        GameCanvas.inputKey[5] = false;
        assertTrue(sent.isEmpty());
    }

    @Test
    public void theOtherTanksShotFliesItsPathReportsItsHitAndTheMatchEnds() throws Exception {
        // Turn 24 [1] gives the turn to the other seat, so the shot below is not a local one.
        receive(24, 1);
        assertFalse(PlayerSlots.isLocal());
        sent.clear();
        ByteArrayOutputStream shot = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(shot);
        // mode 0 (points after the first as byte steps), image set 1, seat 1, bullet 0, from
        // (400,290) at 135 degrees, one shot of one path with four points, no super point
        out.writeByte(0); out.writeByte(1); out.writeByte(1); out.writeByte(0);
        out.writeShort(400); out.writeShort(290); out.writeShort(135);
        out.writeByte(1); out.writeByte(1);
        out.writeShort(4);
        // The first point is absolute and each later point is a byte step from the one before:
        // (400,290), then -10,-20 gives (390,270), then -10,5 gives (380,275), then -10,25 gives
        // (370,300).
        out.writeShort(400); out.writeShort(290);
        out.writeByte(-10); out.writeByte(-20);
        out.writeByte(-10); out.writeByte(5);
        out.writeByte(-10); out.writeByte(25);
        out.writeByte(0);
        // The dispatch of 84 runs on its own thread. The test sees it still running while the shot
        // flies and finished only after the hit report, so the main thread must keep calling
        // inventory.update.
        Thread reader = new Thread(() -> {
            try {
                receive(84, shot);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        reader.start();
        // Polls up to 100 times, 10 ms apart, until the shot appears.
        for (int i = 0; i < 100 && GameState.inventory.shots.isEmpty(); i++) {
            Thread.sleep(10);
            GameState.inventory.update();
        }
        Projectile flying = (Projectile) GameState.inventory.shots.elementAt(0);
        assertArrayEquals(new short[] {400, 390, 380, 370}, flying.pathX);
        assertArrayEquals(new short[] {290, 270, 275, 300}, flying.pathY);
        assertTrue(reader.isAlive());
        // Up to 20 more updates let the shot land and send the 79 hit report.
        for (int i = 0; i < 20 && sent.isEmpty(); i++) {
            GameState.inventory.update();
        }
        assertEquals(79, sent.lastElement().type);
        reader.join(2000);
        assertFalse(reader.isAlive());

        receive(24, 0);
        // A turn change leaves ShotController.firing false.
        assertFalse(ShotController.firing);
        // the fire press of the own shot is still set when the result comes; the result stays
        GameCanvas.optionList = new OptionList();
        GameCanvas.inputKey[5] = true;
        // Result 50 with bytes 2,0,0,0,1,44 sets chatText to the team-two-wins text, and the
        // battle screen stays current.
        receive(50, 2, 0, 0, 0, 1, 44);
        GameState.instance.update();
        assertEquals(Strings.team2Wins(), GameState.chatText);
        assertSame(GameState.instance, GameCanvas.cScreen);
        // the wind (25: x, y) shows as the HUD's angle
        receive(25, 3, 4);
        // aimAngle is private, so reflection reads it. The wind (3,4) is expected as the
        // normalized angle of (3,-4), with y negated.
        java.lang.reflect.Field angle = GameState.class.getDeclaredField("aimAngle");
        angle.setAccessible(true);
        assertEquals(GameUtils.normalizeAngle(GameUtils.angleOf(3, -4)), angle.getInt(null));
    }

    @Test
    public void aWinOfTeamTwoEndsTheTurnAndShowsItsTanksVictory() throws Exception {
        receive(24, 1);
        // The same result during seat 1's turn ends that turn and sets seat 1's tank text to the
        // victory text.
        receive(50, 2, 0, 0, 0, 1, 44);
        assertFalse(PlayerSlots.slots[1].myTurn);
        assertEquals(Strings.victoryText(), PlayerSlots.slots[1].text);
    }

    @Test
    public void aRainyMapStillRainsAfterTheFirstDropsReachTheGround() {
        SnowEffect rain = new SnowEffect();
        // start(1) gives rain. After a hundred updates, drawBack should still draw lines.
        rain.start(1);
        for (int i = 0; i < 100; i++) {
            rain.update();
        }
        int[] falling = new int[1];
        rain.drawBack(new javax.microedition.lcdui.Graphics(null, null) {
            @Override
            public void drawLine(int x1, int y1, int x2, int y2) {
                // Counts only lines that start between the top and Background.groundY and within
                // the map width.
                if (y1 >= 0 && y1 <= Background.groundY && x1 >= 0 && x1 <= ObjectManager.width) {
                    falling[0]++;
                }
            }
        });
        assertTrue(falling[0] > 0);
    }

    @Test
    public void aSnowyMapDrawsItsFlakePicturesToo() {
        SnowEffect snow = new SnowEffect();
        // start(0) gives snow. drawFront counts image draws, and the stub's fillRect does nothing.
        snow.start(0);
        int[] pictures = new int[1];
        snow.drawFront(new javax.microedition.lcdui.Graphics(null, null) {
            @Override
            public void drawImage(javax.microedition.lcdui.Image image, int x, int y, int anchor) {
                pictures[0]++;
            }

            @Override
            public void fillRect(int x, int y, int width, int height) {
            }
        });
        assertTrue(pictures[0] > 0);
    }
}
