/*
 * Checks the game's basic rules one at a time, with no server: how text wraps and measures, the
 * elliptical hole a hit leaves in a terrain piece, how the camera eases and clamps, the turn
 * timer, the name index of an image pack and the level caption lookup. Several tests write static
 * fields that later tests also see.
 */
package game1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import engine.HeadlessGdx;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: text layout, terrain hits, the camera, the turn timer, packs. */
public class Game1RulesTest {

    /**
     * Runs once before all the tests. The 240 x 320 canvas sets the view size that the camera
     * numbers depend on: the half sizes 120 and 160, and the right clamp 1000 - 240.
     */
    @BeforeClass
    public static void startGdx() {
        HeadlessGdx.start();
        GameCanvas.wdith = 240;
        GameCanvas.hieght = 320;
    }

    @Test
    public void textWrapsAtSpacesWithinTheWidthAndTokensAreReplaced() {
        // Normal text is 6 pixels a character: 60 pixels hold 10.
        assertArrayEquals(new String[] {"Bạn không", "đủ tiền!"}, TextRenderer.white.wrap("Bạn không đủ tiền!", 60));
        // There is no space to break at, so the 13-letter word is cut after the 10 letters that
        // fit.
        assertArrayEquals(new String[] {"abcdefghij", "klm"}, TextRenderer.white.wrap("abcdefghijklm", 60));
        assertArrayEquals(new String[] {"a", "b"}, TextRenderer.white.wrap("a\nb", 60));
        // Nine characters at 6 pixels each make 54, so each accented letter counts as one
        // character.
        assertEquals(54, TextRenderer.white.getWidth("Đăng nhập"));
        assertEquals("http://x/?u=tester&v=tester", TextRenderer.replaceToken("http://x/?u=@username&v=@username", "@username", "tester"));
    }

    @Test
    public void aShotCarvesAnEllipseTheSizeOfItsBlastOutOfTheTerrain() {
        // A solid 80 x 60 piece at (100, 200). Every pixel gets an opaque colour, so getPixel
        // gives 1 until a hit clears the pixel.
        Display piece = new Display(1, 100, 200, null, true);
        piece.width = 80;
        piece.height = 60;
        piece.frames = new int[80 * 60];
        java.util.Arrays.fill(piece.frames, 0xff8a5a2b);

        byte bulletType = 0; // 40 x 30 blast
        // The hit at (140, 230) lands at (40, 30) inside the piece.
        piece.onHit(140, 230, bulletType);
        assertEquals(0, piece.getPixel(40, 30));   // the centre
        assertEquals(0, piece.getPixel(21, 30));   // just inside the left edge (radius 20)
        assertEquals(1, piece.getPixel(19, 30));   // just outside it
        assertEquals(0, piece.getPixel(40, 16));   // inside the top edge (radius 15)
        assertEquals(1, piece.getPixel(40, 14));
        // The offsets here are 18 and 13, and (18/20) squared plus (13/15) squared is about 0.81 +
        // 0.75, which is more than 1. So this point is inside the blast's box but outside the
        // ellipse.
        assertEquals(1, piece.getPixel(22, 17));   // a corner of the box stays
        assertEquals(0, piece.getPixel(-1, 0));    // outside the piece counts as empty
    }

    @Test
    public void theCameraFollowsItsTargetAQuarterAStepAndStaysInsideTheMap() {
        MapManager.mapWidth = 1000;
        MapManager.mapHeight = 600;
        GameSettings camera = new GameSettings();
        GameSettings.camX = 0;
        GameSettings.camY = 0;
        // The target top-left is (520 - 120, 300 - 160). One update closes a quarter of the gap
        // from (0, 0): 400 / 4 = 100 and 140 / 4 = 35.
        camera.setPosition(520, 300); // centre the view on (520, 300): top-left (400, 140)
        camera.update();
        assertEquals(100, GameSettings.camX);
        assertEquals(35, GameSettings.camY);
        assertEquals(GameSettings.camX, GameSettings.cameraX);
        for (int i = 0; i < 60; i++) {
            camera.update();
        }
        // Integer quarter steps stop moving once the gap is below 4. A gap of 3 gives 3 / 4 = 0,
        // so x stays at 397 and never reaches 400.
        assertEquals(397, GameSettings.camX);
        camera.setPosition(5000, 300);
        for (int i = 0; i < 60; i++) {
            camera.update();
        }
        // A target past the map's right side is clamped so that the view's right edge meets the
        // map's edge: 1000 - 240 = 760.
        assertEquals(1000 - 240, GameSettings.camX);
        // With mode 0 and scrollX far to the left of the map, a single update already reaches the
        // left bound 0.
        GameSettings.mode = 0;
        GameSettings.scrollX = -2000;
        camera.update();
        assertEquals(0, GameSettings.camX);
    }

    @Test
    public void theTurnTimerCountsDownOnceASecondFromTheServersSeconds() throws InterruptedException {
        CountdownTimer timer = new CountdownTimer();
        timer.setStartSeconds((byte) 20);
        timer.reset();
        assertEquals(20, timer.seconds);
        timer.tick();
        assertEquals(20, timer.seconds);
        Thread.sleep(1050);
        timer.tick();
        timer.tick();
        // One second has passed, yet two ticks take off only one second, so the count follows real
        // time and not the number of ticks.
        assertEquals(19, timer.seconds);
        assertEquals(1, timer.elapsed);
        timer.restart();
        assertFalse(timer.active);
        assertEquals(20, timer.seconds);
    }

    @Test
    public void anImagePackListsItsXorEncodedNames() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        String[] names = {"on.png", "bar.png"};
        byte[][] bodies = {{1, 2, 3}, {4, 5}};
        // The pack layout: a count byte; then, for each entry, the length byte of its XORed name,
        // the name itself and a short body length; then all the bodies XORed as one run.
        out.writeByte(names.length);
        for (int i = 0; i < names.length; i++) {
            byte[] name = names[i].getBytes();
            ResourceArchive.xor(name);
            out.writeByte(name.length);
            out.write(name);
            out.writeShort(bodies[i].length);
        }
        byte[] body = {1, 2, 3, 4, 5};
        ResourceArchive.xor(body);
        out.write(body);

        // contains takes the plain name, even though the index stores the names XORed.
        ResourceArchive pack = new ResourceArchive(bytes.toByteArray());
        assertTrue(pack.contains("on.png"));
        assertTrue(pack.contains("bar.png"));
        assertFalse(pack.contains("off.png"));
        assertNull(pack.getImage("off.png"));
    }

    @Test
    public void theLevelCaptionIsTheLastOneTheLevelReaches() {
        PlayerInfo.captionNames = new String[] {"Tân binh", "Hạ sĩ", "Trung sĩ"};
        PlayerInfo.captionLevels = new long[] {0, 10, 20};
        PlayerInfo player = new PlayerInfo();
        // Level 15 lies between the thresholds 10 and 20, so the caption at index 1 applies.
        player.level = 15;
        player.levelPercent = 40;
        player.updateLevelInfo();
        assertEquals("Hạ sĩ", player.title);
        assertEquals(40, player.percent);
        player.level = 20;
        // A level equal to a threshold counts as reaching it, so level 20 gives index 2.
        player.updateLevelInfo();
        assertEquals("Trung sĩ", player.title);
    }
}
