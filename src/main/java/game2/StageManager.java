/*
 * Loads and holds the current map: its size, the terrain pieces placed on it and its backdrop.
 * loadMap parses a map record into pieces and asks the server for any image the cache lacks.
 * onImageLoaded attaches each arriving image, caches it and resumes play once every requested
 * image has arrived. setupStage picks the backdrop and phase for the map id, and onBulletImpact
 * passes an impact to overlapping pieces and nearby characters. Most state is static and shared by
 * all instances; mapId and the two loading counters belong to the instance that called loadMap.
 */
package game2;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class StageManager {
    /**
     * Backdrop chosen by setupStage; released by releaseResources.
     */
    public static Backdrop activeView;
    /**
     * Selects the effect style in trySpawnPattern (0, 1 or 2); set from a map record's flags.
     */
    public static byte phase;
    /**
     * Terrain pieces of the current map, appended by loadMap and searched by every lookup below.
     */
    public static Vector bullets = new Vector();
    public static byte mapType;
    /**
     * SpriteData records, looked up by type equal to a map id; emptied by clearEffects.
     */
    public static Vector mapRecords = new Vector();
    public static String[] messages;
    public static String[] hints;
    public static boolean mapLoaded;
    /**
     * Image cache, oldest entry first; trimmed in onImageLoaded.
     */
    private static Vector imageEntries = new Vector();
    /**
     * Ids whose pieces are built with a false last constructor flag; must be set before loadMap,
     * since isExcluded reads its length.
     */
    public static short[] excludedIds;
    public static int mapWidth;
    public static int mapHeight;
    public int mapId;
    private int totalImages = 0; //async bullets images loading
    private int loadedCount = 0;

    public StageManager() {
    }

    public static void addBullet(TerrainPiece bullet) {
        bullets.addElement(bullet);
    }

    /**
     * Checks if a specific point hits any bullet.
     * Performs bounding box check first, then pixel check if needed.
     * 
     * @param x World X coordinate
     * @param y World Y coordinate
     * @return true if hits a solid part of a bullet
     */
    public static boolean isPointHit(int x, int y) {
        // Returns on the first piece that is solid at the point, so overlapping pieces are not all
        // checked.
        for (int i = 0; i < bullets.size(); i++) {
            TerrainPiece bullet = (TerrainPiece) bullets.elementAt(i);

            // 1. Coarse check: Bounding Box
            if (GameUtil.isPointInRect(x, y, bullet.x, bullet.y, bullet.width, bullet.height)) {

                // 2. Fine check: Pixel transparency
                // Calculate relative coordinates
                int relX = x - bullet.x;
                // For example, point (110, 55) on a piece at (100, 50) reads the piece's pixel
                // (10, 5).
                int relY = y - bullet.y;

                int pixel = bullet.pixelAt(relX, relY);

                // If pixel is "solid", we hit the bullet
                if (GameUtil.isNonZero(pixel)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false when nothing is spawned because the point is too high, the phase is not 0 to
     * 2, or the pattern is not 0 to 2.
     */
    public static boolean trySpawnPattern(int x, int y, byte pattern) {
        // In game mode 2 with more than 3 particles it reports true without spawning anything.
        if (BattleScreen.gameMode == 2) {
            if (BattleScreen.particles.size() > 3) {
                return true;
            } else if (BattleScreen.gameMode == 1 && BattleScreen.particles.size() > 6) {
                return true;
            }
        }
        // Phase 0 spawns kind-2 effects only at or below baseline + 48; patterns 0, 1 and 2 make
        // one, two and three effects.
        if (phase == 0) {
            if (y < Backdrop.baseline + 48) {
                return false;
            }
            // Pattern 2 at (50, 100), for example, makes effects at (50, 90), (62, 100) and (38,
            // 100).
            switch (pattern) {
                case 0:
                    new Effect(x, y, (byte) 2);
                    return true;
                case 1:
                    new Effect(x, y - 5, (byte) 2);
                    new Effect(x, y + 6, (byte) 2);
                    return true;
                case 2:
                    new Effect(x, y - 10, (byte) 2);
                    new Effect(x + 12, y, (byte) 2);
                    new Effect(x - 12, y, (byte) 2);
                    return true;
            }
        } else if (phase == 1) {
            if (y < Backdrop.threshold) {
                return false;
            }
            switch (pattern) {
                case 0:
                    BattleScreen.effectManager.spawnLimitedEffect(x, y, GameUtil.randomBetween(-4, 4), GameUtil.randomBetween(-11, -9), (byte) 6);
                    return true;
                case 1:
                    BattleScreen.effectManager.spawnLimitedEffect(x, y, GameUtil.randomBetween(-4, 4), GameUtil.randomBetween(-14, -12), (byte) 6);
                    BattleScreen.effectManager.spawnLimitedEffect(x, y, GameUtil.randomBetween(-6, 6), GameUtil.randomBetween(-11, -9), (byte) 6);
                    return true;
                case 2:
                    BattleScreen.effectManager.spawnLimitedEffect(x, y, GameUtil.randomBetween(-4, 4), GameUtil.randomBetween(-13, -11), (byte) 6);
                    BattleScreen.effectManager.spawnLimitedEffect(x, y, GameUtil.randomBetween(-6, 6), GameUtil.randomBetween(-11, -9), (byte) 6);
                    BattleScreen.effectManager.spawnLimitedEffect(x, y, GameUtil.randomBetween(-2, 2), GameUtil.randomBetween(-17, -15), (byte) 6);
                    return true;
            }
        } else if (phase == 2) {
            if (y < Backdrop.threshold) {
                return false;
            }
            switch (pattern) {
                case 0:
                    BattleScreen.effectManager.spawnLimitedEffect(x, y, GameUtil.randomBetween(-4, 4), GameUtil.randomBetween(-11, -9), (byte) 14);
                    return true;
                case 1:
                    BattleScreen.effectManager.spawnLimitedEffect(x, y, GameUtil.randomBetween(-4, 4), GameUtil.randomBetween(-14, -12), (byte) 14);
                    BattleScreen.effectManager.spawnLimitedEffect(x, y, GameUtil.randomBetween(-6, 6), GameUtil.randomBetween(-11, -9), (byte) 14);
                    return true;
                case 2:
                    BattleScreen.effectManager.spawnLimitedEffect(x, y, GameUtil.randomBetween(-4, 4), GameUtil.randomBetween(-13, -11), (byte) 14);
                    BattleScreen.effectManager.spawnLimitedEffect(x, y, GameUtil.randomBetween(-6, 6), GameUtil.randomBetween(-11, -9), (byte) 14);
                    BattleScreen.effectManager.spawnLimitedEffect(x, y, GameUtil.randomBetween(-2, 2), GameUtil.randomBetween(-17, -15), (byte) 14);
                    return true;
            }
        }
        return false;
    }

    /**
     * After this, loadMap and setupStage find no record for any map id.
     */
    public static void clearEffects() {
        mapRecords.removeAllElements();
    }

    /**
     * The impact area is a rectangle centred on (x, y), sized by the bullet type: width 20 and
     * height 10 at (100, 50) give the rectangle (90, 45, 20, 10).
     */
    public static void onBulletImpact(int x, int y, byte bulletType) {
        StringBuffer debug_log = new StringBuffer("[u] x= "+x+" y="+y+" bulletType="+bulletType);
        Character target;
        int bulletWidth = TerrainPiece.widthOf(bulletType);
        int bulletHeight = TerrainPiece.heightOf(bulletType);

        for (int i = 0; i < bullets.size(); i++) {
            TerrainPiece bullet = (TerrainPiece) bullets.elementAt(i);
            // Inactive pieces are skipped; each active piece that overlaps the area handles the
            // hit itself.
            if (bullet.active && GameUtil.isRectOverlapping(x - bulletWidth / 2, y - bulletHeight / 2, bulletWidth, bulletHeight, bullet.x, bullet.y, bullet.width, bullet.height)) {                
                ((TerrainPiece) bullets.elementAt(i)).onHit(x, y, bulletType);
            }
        }
        
        for (int j = 0; j < EntityList.entities.length; j++) { //check bullets vs Character
            if (EntityList.entities[j] != null) {
                // Tests the character's point 12 units above its position against the impact area.
                if (GameUtil.isPointInRect(EntityList.entities[j].posX, EntityList.entities[j].posY - 12, x - bulletWidth / 2, y - bulletHeight / 2, bulletWidth, bulletHeight)) {
                    target = EntityList.entities[j];
                    // Characters in state 5 or with gun code 30 are not stunned; the stun argument
                    // is 2 when the impact is to the right of the character, else 0.
                    if (target.state != 5 && target.gunCode != 30) {
                        target.stun(x > target.posX ? 2 : 0);
                      
                    }
                    // Stunned or not, every character in the area has falling cleared and
                    // pendingFall and canFire set.
                    target=EntityList.entities[j];
                    target.falling = false;
                    target.pendingFall = true;
                    target.canFire = true;
                }
                // scan downwards until the point hits a bullet or passes the map height
                if (EntityList.entities[j].gunType == 16) {
                    // For gun type 16, scanY moves down one unit at a time until it meets a solid
                    // piece or passes mapHeight; this runs for every such character, hit or not.
                    while(!isPointHit(EntityList.entities[j].posX, EntityList.entities[j].scanY))
                    if((EntityList.entities[j].scanY += 1) > mapHeight)break;
                }
            }
            
        }
        // Each sprite not already pending is marked pendingStep after the impact.
        for (int k = 0; k < BattleScreen.sprites.size(); k++) {
            Mover mover = (Mover) BattleScreen.sprites.elementAt(k);
            if (mover != null && !mover.pendingStep) {
                mover.pendingStep = true;
            }
        }
    }

    /**
     * True only if a piece with this id already has pixel data.
     */
    public static boolean hasActiveImage(long id) {
        for (int i = 0; i < bullets.size(); i++) {
            TerrainPiece bullet = (TerrainPiece) bullets.elementAt(i);
            if (bullet.pixels != null && bullet.imageId == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Frees the backdrop and each piece; the piece list itself keeps its entries.
     */
    public static void releaseResources() {
        if (activeView != null) {
            activeView.release();
        }
        
        TerrainPiece bullets_ = null;
        for (int i = 0; i < bullets.size(); i++) {
            bullets_ = (TerrainPiece) bullets.elementAt(i);
            if (bullets_ != null) {
                bullets_.release();
            }
        }
    }

    /**
     * Returns the pixels of the first piece with this id, which may still be null while its image
     * is loading.
     */
    public static int[] getImageData(long id) {
        for (int i = 0; i < bullets.size(); i++) {
            TerrainPiece bullet = (TerrainPiece) bullets.elementAt(i);
            if (bullet.imageId == id) {
                return bullet.pixels;
            }
        }
        return null;
    }

    private static boolean isExcluded(long id) {
        for (int i = 0; i < excludedIds.length; i++) {
            if (id == excludedIds[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search; the first entry with a matching id decides.
     */
    private static boolean hasImageEntry(long id) {
        for (int i = 0; i < imageEntries.size(); i++) {
            // Cache entries are keyed by their image id.
            if (((CachedImage) imageEntries.elementAt(i)).imageId == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first cached image with this id, or null when none is cached.
     */
    private static Image findImage(long id) {
        for (int i = 0; i < imageEntries.size(); i++) {
            CachedImage entry = (CachedImage) imageEntries.elementAt(i);
            if (entry.imageId == id) {
                return entry.image;
            }
        }
        return null;
    }

    /**
     * With mapHeight 400 and backdrop images 120 and 80 high, the baseline is 400 - 200 + 37 =
     * 237.
     */
    public final void setupStage() {
        Backdrop.baseline = mapHeight - (Backdrop.topImage.getHeight() + Backdrop.bottomImage.getHeight()) + 37;
        
        // In game mode 2 no backdrop is chosen, so activeView keeps its previous value.
        if (BattleScreen.gameMode != 2) {            
            SpriteData mapData = null;
            for (int i = 0; i < mapRecords.size(); i++) {
                mapData = (SpriteData) mapRecords.elementAt(i);
                // The first record with a matching type decides, and its fields are reused: x is
                // the backdrop type, y sets offsetX, width minus 100 sets offsetY, height is added
                // to the baseline and flags set the phase; -1 leaves a value unchanged.
                if (mapId == mapData.type) {
                    activeView = new Backdrop((byte) mapData.x);
                    if (mapData.y != -1) {
                        activeView.offsetX = mapData.y;
                    }
                    if (mapData.width != -1) {
                        activeView.offsetY = mapData.width - 100;
                    }
                    if (mapData.height != -1) {
                        Backdrop.baseline += mapData.height;
                    }
                    if (mapData.flags != -1) {
                        phase = (byte) mapData.flags;
                        // mapLoaded becomes true only when the record carries a phase.
                        mapLoaded = true;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Requires a record for this id in mapRecords; when several match, the last one's data is
     * used.
     */
    public final void loadMap(int id) {
        mapLoaded = false;
        mapId = id;
        byte[] weatherData = null;
        for (int i = 0; i < mapRecords.size(); i++) {
            SpriteData data = (SpriteData) mapRecords.elementAt(i);
            if (data.type == id) {
                weatherData = data.data;
            }
        }
        // *** async loading bullets [BEGIN]**** 
        totalImages = 0;
        loadedCount=0;
        // *** async loading bullets [END]**** 
        mapWidth = GameUtil.readUnsignedShort(0, weatherData);
        mapHeight = GameUtil.readUnsignedShort(2, weatherData);
        // The count is read as an unsigned byte, from 0 to 255.
        int numBullets = weatherData[4] & 0xFF;
        long[] imageIds = new long[numBullets];
        
        // *** async loading bullets [BEGIN]**** 
        Hashtable loadingImages = new Hashtable();
        // *** async loading bullets [END]**** 
       int offset = 5;
        for (int i = 0; i < numBullets; i++) {
            // The id is a signed byte widened to long, so it ranges from -128 to 127.
            imageIds[i] = (long) weatherData[offset];
            // Cached images are attached at once; otherwise the piece starts without an image and
            // waits for onImageLoaded.
            if (!hasImageEntry(imageIds[i])) {
                // *** async loading bullets [BEGIN]**** 
                bullets.addElement(
                        new TerrainPiece(imageIds[i],
                        GameUtil.readUnsignedShort(offset + 1, weatherData),
                        GameUtil.readUnsignedShort(offset + 3, weatherData),
                        null,
                        !isExcluded(imageIds[i])));
                // Keyed by the id as a string, so an id repeated within one map sends a single
                // request and is counted once in totalImages.
                if (!loadingImages.containsKey(String.valueOf(imageIds[i]))) {
                    PacketSender.getInstance().sendLongOptions((byte) 2, imageIds[i], (byte) -1);
                }
                loadingImages.put(String.valueOf(imageIds[i]), new CachedImage(null, imageIds[i]));
            } else {
                bullets.addElement(
                        new TerrainPiece(imageIds[i],
                        GameUtil.readUnsignedShort(offset + 1, weatherData),
                        GameUtil.readUnsignedShort(offset + 3, weatherData),
                        findImage(imageIds[i]),
                        !isExcluded(imageIds[i])));
            }
            offset += 5;
        }
        totalImages = loadingImages.size();
        // resume if paused and nothing to load - start
        if (loadingImages.size() ==0 && MainMenuScreen.paused) {
            MainMenuScreen.paused = false;
            PacketSender.getInstance().sendByteOp83((byte) 0);
        }
        // resume if paused and nothing to load - end
        if (totalImages == 0) GameCanvas.clean();        
    }
    /* *** async loading bullets[BEGIN]**** */
    public final void onImageLoaded(long imageId, Image image) {
        // Every piece sharing this id gets the image.
        for (int i = 0; i < bullets.size(); i++) {
            TerrainPiece bullet = (TerrainPiece) bullets.elementAt(i);
            if (bullet.imageId == imageId) {
                bullet.setImage(image);
            }
        }
        loadedCount++; //inc loaded img counter
        // The equality test fires once per load; a duplicate or late arrival past the total does
        // not fire it again.
        if (loadedCount == totalImages) {
            GameCanvas.clean(); //check if all requested imgs loaded
            if (MainMenuScreen.paused) { //resume if paused
                MainMenuScreen.paused = false;
                PacketSender.getInstance().sendByteOp83((byte) 0);
            }
        }
        // The cache holds up to 30 images, or 5 in game mode 2; with 31 entries and a limit of 30,
        // index 0 is removed once.
        imageEntries.addElement(new CachedImage(image, imageId));
        byte maxSize = (byte) (BattleScreen.gameMode != 2 ? 30: 5);
        if (imageEntries.size() >= maxSize) {
            while (imageEntries.size() > maxSize) {
                imageEntries.removeElementAt(0);
            }
        }
        new StringBuffer("[u] Image map size= ").append(imageEntries.size());
    }
    /* *** async loading bullets[END]**** */

    // The callers' names for the map work above.
    public static Image mapLayer;
    public static boolean trackingEnabled;
    /**
     * Frees the static shared backdrop and pieces, so it affects every instance.
     */
    public final void release() { releaseResources(); }
    /**
     * Reapplies backdrop and phase for this instance's mapId without parsing the map again.
     */
    public final void reload() { setupStage(); }
    /**
     * Returns trySpawnPattern's result unchanged.
     */
    public static boolean track(int x, int y, byte pattern) { return trySpawnPattern(x, y, pattern); }
}
