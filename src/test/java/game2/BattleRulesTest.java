/*
 * Checks the battle rules through static state that every test shares: terrain pieces registered
 * with StageManager answer point-hit queries and lose an oval where a shot lands, the camera eases
 * toward its target and stays inside the map, settings are saved to and read back from the record
 * store, and rain drifts with the wind. setUp fixes a 240 x 320 screen, and the camera arithmetic
 * depends on that size. Tests that use the static bullet list empty it first.
 */
package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import engine.HeadlessGdx;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the battle rests on: solid ground, holes a shot makes, the camera and settings. */
public class BattleRulesTest {

  @BeforeClass
  public static void setUp() {
    HeadlessGdx.start();
    assets.ResourcePaths.rmsDir = "target/test-rms-game2";
    engine.Assets.assetRoot = "./assets/res";
    GameCanvas.wdith = 240;
    GameCanvas.hieght = 320;
  }

  /** A 100 x 40 piece of solid ground at (50, 200), without an image. */
  private static TerrainPiece ground() {
    // The piece covers x 50..149 and y 200..239, so (100, 210) lies inside it and (40, 210) lies
    // to its left.
    TerrainPiece piece = new TerrainPiece(1, 50, 200, null, true);
    piece.width = 100;
    piece.height = 40;
    piece.pixels = new int[100 * 40];
    java.util.Arrays.fill(piece.pixels, 0xFF6B4E2A);
    return piece;
  }

  @Test
  public void aShotClearsAnOvalOfItsTypeAndTheRestStaysSolid() {
    StageManager.bullets.removeAllElements();
    TerrainPiece piece = ground();
    StageManager.addBullet(piece);
    assertTrue(StageManager.isPointHit(100, 210));
    assertFalse(StageManager.isPointHit(40, 210));

    piece.onHit(100, 210, (byte) 0);
    assertFalse(StageManager.isPointHit(100, 210));
    // Points two pixels inside and two pixels outside half the type-0 width from the centre show
    // where the cleared edge falls. (60, 235), near a corner, stays solid.
    assertFalse(StageManager.isPointHit(100 + TerrainPiece.widthOf((byte) 0) / 2 - 2, 210));
    assertTrue(StageManager.isPointHit(100 + TerrainPiece.widthOf((byte) 0) / 2 + 2, 210));
    assertTrue(StageManager.isPointHit(60, 235));
    assertTrue(TerrainPiece.widthOf((byte) 9) > TerrainPiece.widthOf((byte) 0));
  }

  @Test
  public void aPieceThatCannotBeDamagedIsLeftWhole() {
    StageManager.bullets.removeAllElements();
    TerrainPiece piece = ground();
    piece.active = false;
    StageManager.addBullet(piece);
    // An empty character array gives the impact no characters to reach.
    EntityList.entities = new Character[0];
    StageManager.onBulletImpact(100, 210, (byte) 0);
    assertTrue(StageManager.isPointHit(100, 210));
  }

  @Test
  public void theCameraEasesToItsTargetAndStaysInsideTheMap() {
    StageManager.mapWidth = 1000;
    StageManager.mapHeight = 600;
    Camera.x = Camera.y = 0;
    Camera camera = new Camera();
    // The target x is the point minus half the 240-pixel width: 620 - 120 = 500. The target y is
    // 400 - 160 = 240. The first update covers a quarter of the distance: 500 / 4 = 125.
    camera.centerOn(620, 400);
    assertEquals(1, Camera.mode);
    camera.update();
    assertEquals((620 - 120) / 4, Camera.x);
    for (int i = 0; i < 40; i++) {
      camera.update();
    }
    assertEquals(500, Camera.x);
    assertEquals(240, Camera.y);

    camera.centerOn(5000, 400);
    for (int i = 0; i < 40; i++) {
      camera.update();
    }
    // The clamp keeps one screen width inside the 1000-wide map: 1000 - 240 = 760.
    assertEquals(1000 - 240, Camera.x);

    Camera.mode = 0;
    // In mode 0 the camera moves by speedX instead of easing, from 760 to 760 - 20 = 740.
    Camera.speedX = -20;
    camera.update();
    assertEquals(1000 - 260, Camera.x);
  }

  @Test
  public void windAndSoundSettingsAreKeptInTheRecordStore() {
    GameUtil.saveByte("sound", 70);
    GameUtil.saveByte("speed", 8);
    assertEquals(70, GameUtil.loadFirstByte("sound"));
    TerrainMidlet.Speed = 5;
    // prepareLogin reads the speed back from the store, so the saved 8 replaces the 5 set just
    // before.
    TerrainMidlet.prepareLogin();
    assertEquals(8, TerrainMidlet.Speed);
    assertEquals(4, TerrainMidlet.angleSpeedLevel(3));
    assertEquals(1, TerrainMidlet.angleSpeedLevel(-2));
  }

  @Test
  public void rainDriftsWithTheWindAndKeepsFallingOnTheMap() throws Exception {
    StageManager.mapWidth = 400;
    StageManager.mapHeight = 300;
    BattleScreen.aimX = 48;
    Snow rain = new Snow();
    rain.start(1);
    java.lang.reflect.Field xf = Snow.class.getDeclaredField("xs");
    java.lang.reflect.Field yf = Snow.class.getDeclaredField("ys");
    xf.setAccessible(true);
    yf.setAccessible(true);
    int[] xs = (int[]) xf.get(rain);
    int x0 = xs[0];
    rain.update();
    // Either the first drop started past 390 on the 400-wide map, or it moved by exactly windStep
    // in one update.
    assertTrue(x0 > 390 || xs[0] == x0 + rain.windStep);
    for (int i = 0; i < 100; i++) {
      rain.update();
    }
    for (int y : (int[]) yf.get(rain)) {
      assertTrue(y <= Backdrop.groundY + 40);
    }
  }
}
