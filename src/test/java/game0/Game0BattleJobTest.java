package game0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * game0's battle through its own reader and screen, headless: the map (-6 and its piece's
 * picture, 126), the start (20), the turn (24), the battle's menu and item bar (26 sent), the
 * local unit's fire (22 sent), the shot (84)
 * flying into a hole in the ground and the hits reported (79), hp (51), the result (50) and the
 * way back to the waiting room.
 */
public class Game0BattleJobTest {
    /** A 400 x 100 solid picture, the map piece. */
    static final String GROUND = "89504e470d0a1a0a0000000d49484452000001900000006408030000009f15964500000003504c54458b5a2ba6f285250000003e4944415478daedc13101000000c2a0f54f6d0b2fa0000000000000000000000000000000000000000000000000000000000000000000000000000080a7019ca40001d87b1c5e0000000049454e44ae426082";
    static final Vector<PacketBuffer> sent = new Vector<>();

    @BeforeClass
    public static void setUp() throws Exception {
        Game0Setup.start();
        PacketSender.getInstance().setConnection(sent::addElement);
        TerrainMidlet.myInfo.id = 1;
        // the values: map 3 of 800 x 400 with two pieces of picture 1 at (0,300) and (400,300)
        ByteArrayOutputStream map = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(map);
        m.writeShort(800);
        m.writeShort(400);
        m.writeByte(2);
        m.writeByte(1);
        m.writeShort(0);
        m.writeShort(300);
        m.writeByte(1);
        m.writeShort(400);
        m.writeShort(300);
        ByteArrayOutputStream values = new ByteArrayOutputStream();
        DataOutputStream v = new DataOutputStream(values);
        v.writeByte(1);
        v.writeByte(3);
        v.writeShort(map.size());
        v.write(map.toByteArray());
        for (int i = 0; i < 5; i++) {
            v.writeShort(i == 0 ? 0 : -1);
        }
        v.writeUTF("Sa mạc");
        v.writeUTF("map0");
        GameCanvas.loadData(values.toByteArray(), (byte) 0);
        Gunner.maxAngles = new short[25];
        // the waiting room: the player in seat 0, another in seat 1
        ByteArrayOutputStream room = new ByteArrayOutputStream();
        DataOutputStream r = new DataOutputStream(room);
        r.writeInt(1);
        r.writeInt(1);
        r.writeShort(0);
        for (int id = 1; id <= 8; id++) {
            r.writeInt(id <= 2 ? id : -1);
            if (id <= 2) {
                r.writeShort(0);
                r.writeUTF(id == 1 ? "player" : "other");
                r.writeLong(1000);
                r.writeLong(1);
                r.writeByte(0);
                for (int i = 0; i < 5; i++) {
                    r.writeShort(0);
                }
                r.writeBoolean(true);
                r.writeBoolean(false);
            }
        }
        receive(8, room.toByteArray());
    }

    static void receive(int command, byte[] payload) {
        MessageHandler.instance.onPacket(new PacketBuffer((byte) command, payload));
    }

    static byte[] start() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);
        out.writeByte(30);
        out.writeShort(100);
        out.writeShort(150);
        out.writeShort(250);
        out.writeLong(1000);
        out.writeShort(600);
        out.writeShort(250);
        out.writeLong(1000);
        for (int i = 2; i < 8; i++) {
            out.writeShort(-1);
        }
        return bytes.toByteArray();
    }

    /** A shot of seat `index`, whole points along a straight line (mode 1, one path). */
    static byte[] shot(int index, int fromX, int toX, int y) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeByte(0);
        out.writeByte(index);
        out.writeByte(0);
        out.writeShort(fromX);
        out.writeShort(y);
        out.writeShort(45);
        out.writeByte(1);
        out.writeByte(1);
        out.writeShort(11);
        for (int i = 0; i <= 10; i++) {
            out.writeShort(fromX + (toX - fromX) * i / 10);
            out.writeShort(y - 40 + i * 4);
        }
        out.writeByte(0);
        return bytes.toByteArray();
    }

    /** The cleared pixels of the map's pieces. */
    static int holes() {
        int count = 0;
        for (int i = 0; i < BulletManager.bullets.size(); i++) {
            Explosion piece = (Explosion) BulletManager.bullets.elementAt(i);
            for (int y = 0; y < piece.height; y++) {
                for (int x = 0; x < piece.width; x++) {
                    count += piece.pixelAt(x, y) == 0 ? 1 : 0;
                }
            }
        }
        return count;
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            GameCanvas.gameTick++;
            GameScreen.instance.update();
            GameScreen.instance.tick();
            // as the canvas's frame loop does: 20 ticks after a shot ends, the waiting reader goes on
            if (GameCanvas.syncWaiting && ++GameCanvas.syncFrames == 20) {
                GameCanvas.syncWaiting = false;
                GameCanvas.syncFrames = 0;
                synchronized (MessageHandler.lock) {
                    MessageHandler.lock.notify();
                }
            }
        }
    }

    @Test
    public void battleRunsFromTheStartToTheResultAndBackToTheWaitingRoom() throws Exception {
        byte[] png = java.util.HexFormat.of().parseHex(GROUND);
        // headless, pictures from files are not read: the water layers and the character get the piece's picture
        Backdrop.topLayer = Backdrop.bottomLayer = Gunner.unitImages[0] = javax.microedition.lcdui.Image.createImage(png, 0, png.length);
        receive(92, new byte[] {0, 0});                // no unbreakable pieces
        receive(-6, new byte[] {3});
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(picture);
        p.writeByte(2);
        p.writeLong(1);
        p.writeShort(png.length);
        p.write(png);
        receive(126, picture.toByteArray());
        assertEquals(2, BulletManager.bullets.size());
        assertTrue(BulletManager.hitTest(450, 350));
        assertEquals(0, holes());

        receive(20, start());
        receive(24, new byte[] {0});
        assertSame(GameScreen.instance, GameCanvas.cScreen);
        Gunner me = EntityManager.slots[0];
        assertEquals(0, GameScreen.localPlayer);
        assertTrue(me.canFire && EntityManager.isTurnActive());
        assertEquals(30, GameState.controller.seconds);   // the turn timer: the start's seconds, counting down
        Thread.sleep(1000);
        ticks(1);
        assertEquals(29, GameState.controller.seconds);
        ticks(80);
        assertEquals(300, me.y);                      // fell onto the ground

        // the left soft key opens the battle's menu; its items entry the item bar, where fire uses one (26)
        sent.clear();
        GameCanvas.inputKey[12] = true;
        ticks(1);
        assertTrue(GameCanvas.optionMenu.active);
        assertEquals(2, GameCanvas.optionMenu.entries.size());
        GameCanvas.optionMenu.active = false;
        ((Command) GameCanvas.optionMenu.entries.elementAt(0)).action.run();
        me.itemSlots = new int[] {-1, 3};
        GameCanvas.inputKey[6] = true;
        ticks(1);
        GameCanvas.inputKey[5] = true;
        ticks(1);
        assertEquals(26, sent.lastElement().type);
        assertEquals(-1, me.itemSlots[1]);

        // fire: the key held charges the power, its release sends the shot (22)
        sent.clear();
        GameCanvas.keyReleased[5] = GameCanvas.inputKey[5] = true;
        ticks(10);
        assertTrue(me.chargePower > 1);
        GameCanvas.keyReleased[5] = GameCanvas.inputKey[5] = false;
        ticks(1);
        assertEquals(22, sent.lastElement().type);

        // the shot flies (the reader waits meanwhile), blows a hole, and its hits go out (79)
        sent.clear();
        Thread reader = new Thread(() -> {
            try {
                receive(84, shot(0, 160, 600, 300));
            } catch (Exception e) {
            }
        });
        reader.start();
        for (int i = 0; i < 400 && reader.isAlive(); i++) {
            ticks(1);
            Thread.sleep(2);
        }
        assertFalse(reader.isAlive());
        assertEquals(79, sent.lastElement().type);
        assertTrue(holes() > 0);                        // a hole where it landed

        receive(51, new byte[] {1, 0, 0, 0, 0, 0, 0, 2, 88, 15});
        assertEquals(600, EntityManager.slots[1].hp);
        receive(50, new byte[] {1, 0, 0, 0, 1, (byte) 244});
        assertEquals(GameScreen.WON + " +500", GameScreen.statusText);
        GameCanvas.inputKey[5] = true;
        ticks(1);
        assertSame(RoomScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void shotPathsHolesAndResultsFollowTheRules() throws Exception {
        receive(20, start());
        GameCanvas.cScreen = RoomScreen.instance;        // off the battle screen the reader does not wait
        // mode 0: the first point whole, then byte steps
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {0, 0, 1, 0});
        out.writeShort(600);
        out.writeShort(288);
        out.writeShort(135);
        out.write(new byte[] {1, 1});
        out.writeShort(3);
        out.writeShort(600);
        out.writeShort(288);
        out.write(new byte[] {-5, -7, -5, 3, 0});
        receive(84, bytes.toByteArray());
        GameScreen.itemManager.update();
        Bullet bullet = (Bullet) GameScreen.itemManager.bullets.elementAt(0);
        assertEquals("[600, 595, 590]", java.util.Arrays.toString(bullet.xPositions));
        assertEquals("[288, 281, 284]", java.util.Arrays.toString(bullet.yPositions));
        assertEquals(0, EntityManager.slots[1].facing); // faces its path, to the left

        // a hole is an oval of the bullet type's size: 60 x 48 for type 9, 36 x 28 for the others
        Explosion piece = new Explosion(5, 0, 0, javax.microedition.lcdui.Image.createImage(
                java.util.HexFormat.of().parseHex(GROUND), 0, GROUND.length() / 2), true);
        piece.damage(100, 50, (byte) 9);
        assertEquals(0, piece.pixelAt(129, 50));
        assertTrue(piece.pixelAt(131, 50) != 0);
        assertTrue(piece.pixelAt(100, 75) != 0);
        piece.damage(300, 50, (byte) 0);
        assertEquals(0, piece.pixelAt(317, 50));
        assertTrue(piece.pixelAt(319, 50) != 0);

        // the result: team 1 is the even seats (the player's), 0 a draw
        GameScreen.instance.showResult((byte) 2, -100);
        assertEquals(GameScreen.LOST + " -100", GameScreen.statusText);
        GameScreen.instance.showResult((byte) 0, 0);
        assertEquals(GameScreen.DRAW, GameScreen.statusText);
    }

    /** A shot of seat 0 of `type` with `paths` paths of whole points (mode 1): the first flies, the others are its follow-ups. */
    static byte[] kindShot(int type, int paths) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {1, 0, 0, (byte) type});
        out.writeShort(160);
        out.writeShort(288);
        out.writeShort(45);
        if (type == 14) {
            out.writeShort(0);
        }
        out.write(new byte[] {1, (byte) paths});
        for (int p = 0; p < paths; p++) {
            out.writeShort(11);
            for (int i = 0; i <= 10; i++) {
                out.writeShort(p == 0 ? 160 + i * 40 : 300 + p * 20);
                out.writeShort(p == 0 ? 288 - 20 + Math.abs(5 - i) * 4 : 100 + i * 20);
            }
        }
        out.writeByte(0);
        return bytes.toByteArray();
    }

    @Test
    public void specialShotsFireTheirFollowUpBulletsAndEndTheTurn() throws Exception {
        receive(20, start());
        receive(24, new byte[] {0});
        // kind, paths, the follow-up bullet its impact fires: 4 the air strike, 14 the beam, 16 rain,
        // 23 stars (20 ticks later), 28 the spread; 13 starts a timer of the shot controller
        int[][] kinds = {{4, 2, 3}, {14, 2, 15}, {16, 7, 12}, {23, 8, 24}, {28, 14, 29}, {13, 1, 13}};
        for (int[] kind : kinds) {
            sent.clear();
            java.util.Set<Integer> flown = new java.util.HashSet<>();
            Thread reader = new Thread(() -> {
                try {
                    receive(84, kindShot(kind[0], kind[1]));
                } catch (Exception e) {
                }
            });
            reader.start();
            for (int i = 0; i < 400 && reader.isAlive(); i++) {
                ticks(1);
                for (Object bullet : GameScreen.itemManager.bullets) {
                    flown.add((int) ((Bullet) bullet).bulletType);
                }
                Thread.sleep(2);
            }
            assertFalse(reader.isAlive());
            assertTrue("kind " + kind[0], flown.contains(kind[2]));
            assertEquals(79, sent.lastElement().type);     // the turn ended with its hits
        }
        assertEquals(1, BulletController.effects.size());  // kind 13's timer
    }

    @Test
    public void aBossesKind43FliesOverTheMapFiringEachPathWhereItStartsAndEndsTheTurn() throws Exception {
        receive(20, start());
        receive(24, new byte[] {1});
        EntityManager.slots[1] = new ItemBox(2, (byte) 1, 600, 250, true, 0, (byte) 16, 1000);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {1, 0, 1, 43});
        out.writeShort(600);
        out.writeShort(250);
        out.writeShort(45);
        out.write(new byte[] {1, 10});
        for (int p = 0; p < 10; p++) {                  // ten paths straight down from x 100, 150, ... 550
            out.writeShort(11);
            for (int i = 0; i <= 10; i++) {
                out.writeShort(100 + p * 50);
                out.writeShort(100 + i * 20);
            }
        }
        out.writeByte(0);
        sent.clear();
        Thread reader = new Thread(() -> receive(84, bytes.toByteArray()));
        reader.start();
        for (int i = 0; i < 400 && reader.isAlive(); i++) {
            ticks(1);
            Thread.sleep(2);
        }
        assertFalse(reader.isAlive());
        assertEquals(79, sent.lastElement().type);     // the turn ended with its hits
    }

    @Test
    public void theWeathersMode1KeepsItsFallingParticlesOnTheMap() throws Exception {
        SnowEffect weather = new SnowEffect();
        weather.setMode(1);
        for (int i = 0; i < 200; i++) {                 // 15 to 20 pixels down a tick: 3000 or more
            weather.update();
        }
        java.lang.reflect.Field ys = SnowEffect.class.getDeclaredField("ys");
        ys.setAccessible(true);
        assertTrue(java.util.Arrays.stream((int[]) ys.get(weather)).anyMatch(y -> y <= Backdrop.height + 40));
        GameScreen.effects.removeAllElements();
    }

    @Test
    public void aMapOfMoreThan127PiecesLoads() {
        byte[] map = new byte[5 + 128 * 5];                      // 800 x 400, 128 pieces of picture 1
        map[0] = 3;
        map[1] = 32;
        map[2] = 1;
        map[3] = (byte) 144;
        map[4] = (byte) 128;
        for (int i = 0; i < 128; i++) {
            map[5 + i * 5] = 1;
        }
        BulletManager.entries.addElement(new MapData(map, (byte) 9, new short[5]));
        receive(92, new byte[] {0, 0});                          // no unbreakable pieces
        receive(-6, new byte[] {9});
        assertEquals(128, BulletManager.bullets.size());
    }
}
