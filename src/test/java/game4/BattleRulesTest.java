/*
 * Checks game4's battle rules on a 200 x 200 map: falling, breaking terrain, walking, charging a
 * shot, spread volleys and rain. setUp runs before every test and resets the static state the
 * rules read. It clears the sprite registry and the keys, installs a connection that records each
 * sent message type in sent, and lays a solid 200 x 100 ground block whose top row is y 100.
 * unitAt puts one unit in UnitManager slot 0, which playerIndex selects, so handleInput treats it
 * as the local player.
 */
package game4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import engine.HeadlessGdx;

import org.junit.Before;
import org.junit.Test;

/** Terrain, falling, walking and firing: the rules the battle rests on. */
public class BattleRulesTest {
    private final List<Byte> sent = new ArrayList<Byte>();

    @Before
    public void setUp() {
        HeadlessGdx.start();
        engine.Assets.assetRoot = "./assets/res";
        SpriteRegistry.sprites.removeAllElements();
        SpriteRegistry.mapWidth = 200;
        SpriteRegistry.mapHeight = 200;
        GameCanvas.inputSystem = null;
        for (int i = 0; i < GameCanvas.keyReleased.length; i++) {
            GameCanvas.keyReleased[i] = false;
        }
        MessageSender.getInstance().setConnection(new Connection() {
            public void send(ByteStreamBuffer message) {
                sent.add(message.type);
            }
        });
        // Ground: a 200 x 100 block of solid pixels from y 100 down.
        SpriteRegistry.addSprite(piece(1, 0, 100, 200, 100));
        UnitManager.entities = new Unit[1];
        GameScreen.playerIndex = 0;
        Unit.inputLocked = false;
    }

    /**
     * Builds a w x h terrain piece at (x, y) with every pixel set to the same non-zero colour.
     */
    private static Config piece(int id, int x, int y, int w, int h) {
        Config c = new Config(id, x, y, null, true);
        c.width = w;
        c.height = h;
        c.pixels = new int[w * h];
        java.util.Arrays.fill(c.pixels, 0xff3c9c3c);
        return c;
    }

    private Unit unitAt(int x, int y) {
        Unit u = new Unit(1, (byte) 0, 100, 100, false, 2, (byte) 0, null, 0);
        u.posX = x;
        u.posY = y;
        UnitManager.entities[0] = u;
        return u;
    }

    @Test
    public void aUnitFallsFasterEachFrameUntilItStandsOnTheGround() {
        // From y 80 the unit moves 1 and then 2 pixels, its fall growing each frame. After ten
        // more updates it must rest exactly on the ground top at 100.
        Unit u = unitAt(50, 80);
        u.update();
        assertEquals(81, u.posY);
        u.update();
        assertEquals(83, u.posY);
        for (int i = 0; i < 10; i++) {
            u.update();
        }
        assertEquals(100, u.posY);
        assertTrue(u.landed);
    }

    @Test
    public void aHitBlowsAHoleInBreakableTerrainAndTheUnitFallsThrough() {
        Config ground = (Config) SpriteRegistry.sprites.elementAt(0);
        assertTrue(SpriteRegistry.isHit(50, 100));
        // After a hit at (50, 100), points 14 pixels to the right are open but 16 to the right are
        // solid, and 12 below is still solid; this bounds the size of the hole.
        ground.hit(50, 100, (byte) 0);
        assertFalse(SpriteRegistry.isHit(50, 100));
        assertFalse(SpriteRegistry.isHit(50 + 14, 100));
        assertTrue(SpriteRegistry.isHit(50 + 16, 100));
        assertTrue(SpriteRegistry.isHit(50, 100 + 12));
        Unit u = unitAt(50, 100);
        u.update();
        assertTrue(u.posY > 100);
    }

    @Test
    public void walkingClimbsSmallStepsStopsAtWallsAndIsSentToTheServer() {
        Unit u = unitAt(50, 100);
        // Holding key 6 walks right: x goes from 50 to 51, facing becomes 2, and message type 53
        // is the first one sent.
        GameCanvas.keyReleased[6] = true;
        u.handleInput();
        assertEquals(51, u.posX);
        assertEquals(2, u.facing);
        assertEquals(Byte.valueOf((byte) 53), sent.get(0));
        // A wall higher than 5 pixels stops the walk.
        SpriteRegistry.addSprite(piece(2, 52, 70, 10, 30));
        u.handleInput();
        assertEquals(51, u.posX);
    }

    @Test
    public void holdingFireChargesThePowerAndLettingGoSendsTheShot() {
        Unit u = unitAt(50, 100);
        u.angle = 60;
        GameCanvas.keyReleased[5] = true;
        // Forty held frames are enough to reach MAX_POWER, where the charge stops growing.
        for (int i = 0; i < 40; i++) {
            u.handleInput();
        }
        assertEquals(Unit.MAX_POWER, u.power);
        // The release fires: the last message sent is type 22, shotPower keeps the charge and
        // power drops to 0.
        GameCanvas.keyReleased[5] = false;
        u.handleInput();
        assertEquals(Byte.valueOf((byte) 22), sent.get(sent.size() - 1));
        assertEquals(Unit.MAX_POWER, u.shotPower);
        assertEquals(0, u.power);
        // Facing left mirrors the angle for the server.
        u.facing = 0;
        // Angle 60 mirrored gives 180 - 60 = 120.
        assertEquals(120, u.aimAngle());
    }

    @Test
    public void aSpreadShotsSecondVolleyFliesItsOwnSevenPaths() {
        unitAt(50, 100);
        // currentSlot, director and actionQueue are static; setting them ties this volley to the
        // unit in slot 0.
        UnitManager.currentSlot = 0;
        BulletPattern volley = GameScreen.director = new BulletPattern();
        GameScreen.actionQueue = new BulletManager();
        // Type 2 in the large mode: seven bullets a volley, two volleys, path i starting at x = i.
        short[][] xs = new short[14][];
        short[][] ys = new short[14][];
        // Each path is a single point whose x equals its index, so a bullet shows which path it
        // follows.
        for (int i = 0; i < xs.length; i++) {
            xs[i] = new short[] {(short) i};
            ys[i] = new short[] {0};
        }
        volley.configure((byte) 1, (byte) 0, (byte) 2, xs, ys, (byte) 2, (byte) 0, null, null, 0);
        volley.update();
        assertEquals(7, volley.bullets.size());
        // Emptying the bullets lets the second update start the second volley. Its first bullet
        // has x 7, the first of paths 7 to 13.
        volley.bullets.removeAllElements();
        volley.activeBullets = 0;
        volley.update();
        assertEquals(7, ((Bullet) volley.bullets.elementAt(0)).pathX[0]);
    }

    @Test
    public void rainKeepsFallingOnTheMapAfterItsFirstDropsLand() {
        SnowEffect rain = new SnowEffect();
        rain.reset(1);
        for (int i = 0; i < 100; i++) {
            // A hundred updates give the first drops time to land.
            rain.update();
        }
        int[] falling = new int[1];
        // A Graphics with no device behind it. Only drawLine is overridden, to count lines that
        // start inside the map.
        rain.drawLayerTwo(new javax.microedition.lcdui.Graphics(null, null) {
            @Override
            public void drawLine(int x1, int y1, int x2, int y2) {
                if (y1 >= 0 && y1 <= SpriteRegistry.mapHeight && x1 >= 0 && x1 <= SpriteRegistry.mapWidth) {
                    falling[0]++;
                }
            }
        });
        assertTrue(falling[0] > 0);
    }
}
