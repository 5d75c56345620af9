package javax.microedition.lcdui;

import app.core.GameScreen;
import assets.AssetLoader;
import engine.Assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps either a texture alone or a texture plus a CPU-side ARGB copy; width and height always
 * mirror the texture's size once loading finishes.
 */
public class Image {
    public Texture texture;
    public int[] pixels;
    public int width;
    public int height;
    public static Map strips;
    /**
     * Maps an image id to its tile map (tile index to tile image); decodeTiles recreates it if set
     * to null.
     */
    public static Map tileMaps = new HashMap<Integer, Map<Short, Image>>();


    public int getHeight() {
        return height;
    }


    /**
     * Copies ARGB values from the CPU copy when there is one, else from the texture's pixmap
     * (RGBA8888, turned into ARGB); the texture branch stops early once offset reaches the array
     * end.
     */
    public void readPixels(int[] aARGB, int offset, int scanLength, int x, int y, int width, int height) {
        if (pixels != null) {
            for (int j = y; j < y + height; j++, offset += scanLength) {
                System.arraycopy(pixels, j * this.width + x, aARGB, offset, width);
            }
        } else {
            if (texture == null) {
                throw new IllegalArgumentException("texture Image getRGB is NULL-----------.");
            }
            TextureData tData = texture.getTextureData();
            if (!tData.isPrepared()) {
                tData.prepare();
            }
            // consumePixmap may hand back a pixmap the texture data owns, so it is read here and
            // never disposed.
            Pixmap pixmap = tData.consumePixmap();
            for (int j = y; j < y + height; j++) {
                for (int i = x; i < x + width; i++) {
                    if (offset >= aARGB.length) {
                        return;
                    }
                    int p = Integer.rotateRight(pixmap.getPixel(i, j), 8);
                    aARGB[offset] = p;
                    // this colour value is treated as transparent
                    if (p == -256) {
                        aARGB[offset] = 0;
                    }
                    offset++;
                }
                // Skips the gap between the copied width and the row stride, e.g. scanLength 20
                // and width 16 advance 4 more.
                offset += scanLength - width;
            }
        }

    }

    public static void fromPixels(int width, int height, Image gameImage, int[] pixels, boolean[] finished) {
        convertPixels(width, height, gameImage, pixels, finished);
    }

    public static void loadBytes(byte[] encodedData, int offset, int len, Image image, boolean[] finished) {
        decodeImage(encodedData, offset, len, image, finished);
    }


    public static void loadTiles(byte[] encodedData, int offset, int len, boolean[] finished, Image image, int imageId) {
        splitIntoTiles(encodedData, offset, len, finished, image, imageId);

    }

    public static void loadStrips(byte[] encodedData, int offset, int len, Image image, boolean[] finished) {
        splitIntoStrips(encodedData, offset, len, image, finished);

    }


    /**
     * A leading "res" is stripped so "res/a.png" becomes "/a.png", and the calling package's own copy
     * is taken when there is one (see AssetLoader.resolve); a missing texture logs the path and
     * returns null.
     */
    public static Image loadResource(String path) {
        if (path.startsWith("res")) {
            path = path.substring(3);
        }
        path = AssetLoader.resolve(path);
        Texture texture = Assets.getInstance().getTexture(path);
        Image gameImage;
        if (texture != null) {
            gameImage = new Image();
            gameImage.texture = texture;
            gameImage.width = texture.getWidth();
            gameImage.height = gameImage.texture.getHeight();
        } else {
            System.err.println(path);
            gameImage = null;
        }
        return gameImage;
    }

    /**
     * The boolean argument is ignored.
     */
    public static Image fromArgb(int[] pixels, int w, int h, boolean processAlpha) {
        return fromPixelArray(pixels, w, h);
    }


    /**
     * Expects pixels to hold at least width*height values in row order; fewer throws out of bounds
     * and finished is never set, so the waiting caller spins forever.
     */
    private static void convertPixels(int width, int height, Image gameImage, int[] pixels, boolean[] finished) {
        int argb;
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        gameImage.pixels = new int[width * height];

        int idx = 0;
        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                argb = pixels[idx];
                // Pixmaps take RGBA8888, so the ARGB value is turned; the key colour draws clear.
                pixmap.drawPixel(w, h, argb == -256 ? 0 : Integer.rotateLeft(argb, 8));
                gameImage.pixels[idx] = argb;
                // this colour value is treated as transparent
                if (argb == -256) {
                    gameImage.pixels[idx] = 0;
                }
                idx++;
            }
        }

        // Texture creation needs the GL context, which is why this runs only from tasks posted to
        // the game thread.
        Texture imageTexture = new Texture(new PixmapTextureData(pixmap, null, false, false, true));
        gameImage.texture = imageTexture;
        gameImage.width = imageTexture.getWidth();
        gameImage.height = gameImage.texture.getHeight();
        gameImage.texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        // Set last so the waiting thread sees a fully built image.
        finished[0] = true;
    }


    /**
     * Decodes the encoded image data into a single texture
     */
    private static void decodeImage(byte[] encodedData, int offset, int len, Image image, boolean[] finished) {
        try {
            Pixmap pixmap = new Pixmap(encodedData, offset, len);
            Texture imageTexture = new Texture(new PixmapTextureData(pixmap, null, false, false, true));

            image.texture = imageTexture;
            image.width = imageTexture.getWidth();
            image.height = image.texture.getHeight();
            finished[0] = true;
        } catch (Exception e) {
            Gdx.app.error("Image", "Error: " + e.getMessage());
            e.printStackTrace();
            finished[0] = true;
        }
    }


    /**
     * Decoding that blocks until the image is complete
     * Runs on main thread to ensure context availability
     */
    public static Image decode(byte[] encodedData, int offset, int len) {
        Image image = new Image();

        boolean[] finished = new boolean[1];
        finished[0] = false;

	// Ensure decoding occurs on main thread (has context)
        GameScreen.runOnGameThread(1, new DecodeTask(encodedData, offset, len, image, finished));
        // A decode failure still sets finished, leaving image without a texture.
        waitFor(finished);
        return image;
    }

    public static Image fromPixelArray(int[] pixels, int w, int h) {
        Image image = new Image();

        boolean[] finished = new boolean[1];
        finished[0] = false;

	// Ensure pixel processing occurs on main thread (has context)
        GameScreen.runOnGameThread(1, new ArgbTask(w, h, image, pixels, finished));
        waitFor(finished);
        return image;
    }

    /**
     * Sprite sheet decoding that blocks until the image and its strips are complete
     * Runs on main thread to ensure context availability
     */
    public static Image decodeStrips(byte[] encodedData, int offset, int len) {
        Image image = new Image();

        strips = new HashMap();
        boolean[] finished = new boolean[1];
        finished[0] = false;

	// Ensure heavy pixmap operations occur on main thread (has context)
        Gdx.app.postRunnable(new StripDecodeTask(encodedData, offset, len, image, finished));
        waitFor(finished);
        return image;
    }

    /**
     * Tile map decoding that blocks until the image and its tiles are complete
     * Runs on main thread to ensure context availability
     */
    public static Image decodeTiles(byte[] encodedData, int offset, int len, int imageId) {
        Image image;
        // Returns null for missing data instead of blocking, since no task would be posted.
        if (encodedData == null || encodedData.length == 0) {
            Gdx.app.error("Image", "PlayerEquip Error: encodedData is null or empty");
            return null;
        }

        image = new Image();
        if(tileMaps == null) {
            tileMaps = new HashMap();
        }
        boolean[] finished = new boolean[1];
        finished[0] = false;

	// Ensure heavy pixmap operations occur on main thread (has context)
        Gdx.app.postRunnable(new TileDecodeTask(encodedData, offset, len, finished, image, imageId));
        waitFor(finished);
        return image;
    }



    /**
     * Splits a full image into separate textures of 16-pixel horizontal strips
     * and stores them in strips by strip index
     */
    private static void splitIntoStrips(byte[] encodedData, int offset, int len, Image image, boolean[] finished) {
        Pixmap pixmap;
        try {
            pixmap = new Pixmap(encodedData, offset, len);
            int pixmapWidth = pixmap.getWidth();
            int pixmapHeight = pixmap.getHeight();

            // Log original image dimensions
            Gdx.app.log("Image", "Original Size: " + pixmapWidth + "x" + pixmapHeight);

            // Calculate and store image dimensions BEFORE potential exceptions
            int imageWidth = pixmapWidth;
            int imageHeight = pixmapHeight;
            image.width = imageWidth;
            image.height = imageHeight;

            // Always cut into 16-pixel horizontal strips
            final int SLICE = 16;
            // Rounds up so a partial strip is kept, e.g. height 40 gives 3 strips of 16, 16 and 8
            // rows.
            int numSlices = (int) Math.ceil((float) pixmapHeight / SLICE);

            for (short i = 0; i < numSlices; i++) {
                int y = i * SLICE;
                int h = Math.min(SLICE, pixmapHeight - y);

                // Each strip copies the pixmap format of the source so drawPixmap needs no
                // conversion.
                Pixmap slicePixmap = new Pixmap(pixmapWidth, h, pixmap.getFormat());
                slicePixmap.drawPixmap(pixmap, 0, 0, 0, y, pixmapWidth, h);

                Texture sliceTexture = new Texture(new PixmapTextureData(slicePixmap, null, false, false, true));
                sliceTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

                Image strip = new Image();
                strip.texture = sliceTexture;
                strip.width = sliceTexture.getWidth();
                strip.height = sliceTexture.getHeight();

                strips.put((short) i, strip);
                // The strip pixmap stays alive; the managed texture data keeps it for pixel reads
                // and context reloads.
            }
            pixmap.dispose();
            // finished is set on both success and failure so waitFor always returns; on failure
            // image may have no texture.
            finished[0] = true;
        } catch (Exception e) {
            Gdx.app.error("Image", "Error: " + e.getMessage());
            e.printStackTrace();
            finished[0] = true;
        }
    }

    /**
     * Splits a full image into square tiles as wide as the image
     * and stores them in tileMaps under the given image id
     */
    private static void splitIntoTiles(byte[] encodedData, int offset, int len, boolean[] finished, Image image, int imageId) {
    	Pixmap pixmap;
        try {
            pixmap = new Pixmap(encodedData, offset, len);
            int pixmapWidth = pixmap.getWidth();
            int pixmapHeight = pixmap.getHeight();

            // Validate image dimensions
            if (pixmapWidth <= 0 || pixmapHeight <= 0) {
                Gdx.app.error("Image", "PlayerEquip Error: Invalid dimensions: " + pixmapWidth + "x" + pixmapHeight);
                pixmap.dispose();
                finished[0] = true;
                return;
            }

            // Calculate and store image dimensions BEFORE potential exceptions
            int imageWidth = pixmapWidth;
            int imageHeight = pixmapHeight;
            image.width = imageWidth;
            image.height = imageHeight;

            int TILE_SIZE = pixmapWidth;
            // Integer division drops a trailing partial tile, e.g. 32x80 gives 2 tiles of 32 rows;
            // a height below the width gives 0 and is rejected.
            int numSlices = imageHeight / TILE_SIZE;
            if (numSlices <= 0) {
                Gdx.app.error("Image", "PlayerEquip Error: Invalid number of slices: " + numSlices);
                pixmap.dispose();
                finished[0] = true;
                return;
            }
            Map tiles = new HashMap();

            for (short i = 0; i < numSlices; i++) {
                int y = i * TILE_SIZE;
                // With whole tiles only, h always equals TILE_SIZE here.
                int h = Math.min(TILE_SIZE, pixmapHeight - y);

                Pixmap slicePixmap = new Pixmap(pixmapWidth, h, pixmap.getFormat());
                slicePixmap.drawPixmap(pixmap, 0, 0, 0, y, pixmapWidth, h);

                Texture sliceTexture = new Texture(new PixmapTextureData(slicePixmap, null, false, false, true));
                sliceTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

                Image strip = new Image();
                strip.texture = sliceTexture;
                strip.width = sliceTexture.getWidth();
                strip.height = sliceTexture.getHeight();
                // Keys are boxed Short, so lookups must use a short, not an int.
                tiles.put((short) i, strip);

            }

           
            // A repeated id replaces the earlier tile map.
            tileMaps.put(imageId, tiles);

            pixmap.dispose();
            finished[0] = true;
        } catch (Exception e) {
            Gdx.app.error("Image", "PlayerEquip Error: " + e.getMessage());
            e.printStackTrace();
            finished[0] = true;
        }
    }

    /**
     * Wait for async loading to complete
     */
    private static void waitFor(boolean[] done) {
        // Polls every 10 ms; an interrupt is logged and polling goes on, so this returns only once
        // done[0] is true.
        while (!done[0]) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public int getWidth() {
        return width;
    }

    // MIDP names of the methods above, as the MIDlets call them. A short length
    // selects the strip decoding, whose strips land in strips; tiles land in tileMaps.
    public void getRGB(int[] argb, int offset, int scanLength, int x, int y, int width, int height) { readPixels(argb, offset, scanLength, x, y, width, height); }
    public static Image createImage(String path) { return loadResource(path); }
    public static Image createImage(byte[] data, int offset, int length) { return decode(data, offset, length); }
    public static Image createImage(byte[] data, int offset, short length) { return decodeStrips(data, offset, length); }
    public static Image createRGBImage(int[] argb, int width, int height, boolean alpha) { return fromArgb(argb, width, height, alpha); }
}
