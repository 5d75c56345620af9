/*
 * Builds PNG bytes in memory and checks that Image decodes whole images, splits a tall sheet into
 * strips and a sheet into a numbered tile map, and reads ARGB pixels back. The last case uses
 * createRGBImage with alpha processing on.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import engine.HeadlessGdx;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class ImageTest {

    @BeforeClass
    public static void setUp() {
        HeadlessGdx.start();
    }

    /**
     * Encodes a width by height image, filled with opaque red, as PNG bytes.
     */
    private static byte[] png(int width, int height) throws IOException {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(1, 0, 0, 1);
        pixmap.fill();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PixmapIO.PNG writer = new PixmapIO.PNG();
        writer.write(out, pixmap);
        writer.dispose();
        return out.toByteArray();
    }

    @Test
    public void decodesWholeImagesStripsAndTiles() throws IOException {
        byte[] data = png(3, 2);
        Image image = Image.createImage(data, 0, data.length);
        assertEquals(3, image.getWidth());
        assertEquals(2, image.getHeight());
        int[] argb = new int[2];
        // With offset 0 and scan length 2, this reads a 2 by 1 block from x 1, y 1: the right two
        // pixels of the second row, both 0xFFFF0000.
        image.getRGB(argb, 0, 2, 1, 1, 2, 1);
        assertArrayEquals(new int[] {0xFFFF0000, 0xFFFF0000}, argb);

        byte[] sheet = png(4, 40);
        Image strips = Image.createImage(sheet, 0, (short) sheet.length);
        // The 4 by 40 sheet leaves 3 entries in Image.strips, and strip 2 is 8 pixels tall.
        assertEquals(40, strips.getHeight());
        assertEquals(3, Image.strips.size());
        assertEquals(8, ((Image) Image.strips.get((short) 2)).getHeight());

        byte[] tiles = png(4, 14);
        // The tiles go into Image.tileMaps under the given id 7: 3 tiles, with tile 0 4 pixels
        // tall.
        Image.decodeTiles(tiles, 0, tiles.length, 7);
        Map tileMap = (Map) Image.tileMaps.get(7);
        assertEquals(3, tileMap.size());
        assertEquals(4, ((Image) tileMap.get((short) 0)).getHeight());
    }

    @Test
    public void rgbImagesGiveBackTheirPixelsWithTheKeyColourTransparent() {
        Image image = Image.createRGBImage(new int[] {0xFF00FF00, -256, 0x80123456, 7}, 2, 2, true);
        assertEquals(2, image.getWidth());
        int[] argb = new int[6];
        // Offset 1 and scan length 3 put row 0 at indices 1 and 2 and row 1 at 4 and 5, so indices
        // 0 and 3 stay 0. -256 (0xFFFFFF00) reads back as 0, while 0x80123456 and 7 come back
        // unchanged.
        image.getRGB(argb, 1, 3, 0, 0, 2, 2);
        assertArrayEquals(new int[] {0, 0xFF00FF00, 0, 0, 0x80123456, 7}, argb);
    }
}
