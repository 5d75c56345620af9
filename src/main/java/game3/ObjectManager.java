/*
 * Holds the static list of level objects and a cache of images, builds a level's objects from a
 * packed entry payload, and routes shots against them. loadLevel parses the payload into
 * GameObjects and asks the server for any image that is not cached. onImageLoaded later gives each
 * image to its objects and counts arrivals against pendingCount, cleaning the canvas once all have
 * come. fire spawns bullets or player effects by mode and weapon type, and applyBullet passes a
 * hit to overlapping objects, tanks and markers. spawnPlayer reads levelId, which loadLevel sets,
 * to pick the background and mode.
 */
package game3;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ObjectManager {
    public static Vector objects;
    public static Background background;

    /**
     * TimedImage entries whose time field holds the image id, oldest at index 0 and trimmed in
     * onImageLoaded.
     */
    private static Vector imageCache;
    /**
     * Image ids whose objects get false as the last GameObject constructor argument; it must be
     * assigned before loadLevel runs.
     */
    public static short[] specialIds;
    /**
     * Level size, read from the first four payload bytes by loadLevel; height also bounds the tank
     * drop in applyBullet.
     */
    public static int width;
    public static int height;
    /**
     * Number of distinct image ids requested by the last loadLevel; onImageLoaded compares
     * arrivals against it.
     */
    private int pendingCount = 0;
    private int loadedCount = 0;
    public static Vector levelEntries;
    /**
     * Cleared by loadLevel and set by spawnPlayer only when the matching entry supplies a mode.
     */
    public static boolean loaded;
    /**
     * Selects the branch in fire: 0 spawns Bullets, while 1 and 2 add player effects of kind 6 or
     * 14.
     */
    public static byte mode;
    public static byte state;
    public static String[] labels;
    public static String[] tags;
    public int levelId;

    public static final void addObject(GameObject obj) {
        objects.addElement(obj);
    }

    /**
     * True when the point is inside an object's rectangle and that object's hitMask, taken at the
     * point relative to the object's corner, converts to true.
     */
    public static final boolean isHit(int x, int y) {
        for (int i = 0; i < objects.size(); i++) {
            GameObject obj = (GameObject) objects.elementAt(i);
            if (GameUtils.pointInRect(x, y, obj.x, obj.y, obj.width, obj.height) && GameUtils.toBoolean(obj.hitMask(x - obj.x, y - obj.y))) return true;
        }
        return false;
    }

    /**
     * Returns true when a shot was produced, and also returns true without firing when screen mode
     * 2 already has more than three particles. It returns false when no mode, height and weapon
     * case matches.
     */
    public static boolean fire(int x, int y, byte weaponType) {
        if (GameState.screenMode == 2) {
            if (GameState.particles.size() > 3) {
                return true;
            }
            if (GameState.screenMode == 1 && GameState.particles.size() > 6) {
                return true;
            }
        }

        // Mode 0 fires only at least 48 pixels below the horizon. Weapon 0 fires one bullet,
        // weapon 1 fires two bullets 11 pixels apart vertically, and weapon 2 fires three in a
        // spread 12 pixels either side.
        if (mode == 0
&& y >= Background.horizonY + 48) {
            if (weaponType == 0) {
                new Bullet(x, y, (byte)2);
                return true;
            }else if (weaponType == 1) {
                new Bullet(x, y - 5, (byte)2);
                new Bullet(x, y + 6, (byte)2);
                return true;
            }else if (weaponType == 2) {
                new Bullet(x, y - 10, (byte)2);
                new Bullet(x + 12, y, (byte)2);
                new Bullet(x - 12, y, (byte)2);
                return true;
            }
        } else {
            if (mode == 1) {
                // Modes 1 and 2 need y at or below thresholdY. Each higher weapon type adds an
                // effect with a faster upward start, e.g. weapon 2's third effect starts with a
                // vertical speed between -17 and -15.
                if (y >= Background.thresholdY) {
                    if (weaponType == 0) {
                        GameState.playerFx.addEffectLimited(x, y, GameUtils.randomRange(-4, 4), GameUtils.randomRange(-11, -9), (byte)6);
                        return true;
                    }else if (weaponType == 1) {
                        GameState.playerFx.addEffectLimited(x, y, GameUtils.randomRange(-4, 4), GameUtils.randomRange(-14, -12), (byte)6);
                        GameState.playerFx.addEffectLimited(x, y, GameUtils.randomRange(-6, 6), GameUtils.randomRange(-11, -9), (byte)6);
                        return true;
                    }else if (weaponType == 2) {
                        GameState.playerFx.addEffectLimited(x, y, GameUtils.randomRange(-4, 4), GameUtils.randomRange(-13, -11), (byte)6);
                        GameState.playerFx.addEffectLimited(x, y, GameUtils.randomRange(-6, 6), GameUtils.randomRange(-11, -9), (byte)6);
                        GameState.playerFx.addEffectLimited(x, y, GameUtils.randomRange(-2, 2), GameUtils.randomRange(-17, -15), (byte)6);
                        return true;
                    }
                }
            }else {
                if (mode == 2 && y >= Background.thresholdY) {
                    if (weaponType == 0) {
                        GameState.playerFx.addEffectLimited(x, y, GameUtils.randomRange(-4, 4), GameUtils.randomRange(-11, -9), (byte)14);
                        return true;
                    }else if (weaponType == 1) {
                        GameState.playerFx.addEffectLimited(x, y, GameUtils.randomRange(-4, 4), GameUtils.randomRange(-14, -12), (byte)14);
                        GameState.playerFx.addEffectLimited(x, y, GameUtils.randomRange(-6, 6), GameUtils.randomRange(-11, -9), (byte)14);
                        return true;
                    }else if (weaponType == 2) {
                        GameState.playerFx.addEffectLimited(x, y, GameUtils.randomRange(-4, 4), GameUtils.randomRange(-13, -11), (byte)14);
                        GameState.playerFx.addEffectLimited(x, y, GameUtils.randomRange(-6, 6), GameUtils.randomRange(-11, -9), (byte)14);
                        GameState.playerFx.addEffectLimited(x, y, GameUtils.randomRange(-2, 2), GameUtils.randomRange(-17, -15), (byte)14);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static  {
        // levelEntries exists from class load, so entries can be added before any level is loaded.
        levelEntries = new Vector();
    }

    public static final void clearLevelEntries() {
        levelEntries.removeAllElements();
    }

    /**
     * Centres a bullet-sized box on (x, y): a width of 10 at x = 100 spans 95 to 105. The hit is
     * applied to every active object the box overlaps, then tested against each tank.
     */
    public static final void applyBullet(int x, int y, byte type) {
        new StringBuffer("[u] x= ").append(x).append(" y=").append(y).append(" bulletType=").append(type);
        int width = GameObject.bulletWidth(type);
        int height = GameObject.bulletHeight(type);

        int i = 0;
        while (i < objects.size()) {
            GameObject obj = (GameObject) objects.elementAt(i);
            if (obj.active && GameUtils.rectsOverlap(x - (width / 2), y - (height / 2), width, height, obj.x, obj.y, obj.width, obj.height)) {
                ((GameObject) objects.elementAt(i)).applyBullet(x, y, type);
            }
            i++;
        }

        int idx = 0;
        while (idx < PlayerSlots.slots.length) {
            if (PlayerSlots.slots[idx] != null) {
                // A tank is hit when the point 12 pixels above its position falls inside the box.
                if (GameUtils.pointInRect(PlayerSlots.slots[idx].x, PlayerSlots.slots[idx].y - 12, x - (width / 2), y - (height / 2), width, height)) {
                    // Tanks in action state 5 or with ammo type 30 skip the skill but still have
                    // their landing flags reset. The skill is 0 when the hit is at or left of the
                    // tank, otherwise 2.
                    if (PlayerSlots.slots[idx].actionState != 5 && PlayerSlots.slots[idx].ammoType != 30) {
                        PlayerSlots.slots[idx].startSkill(x <= PlayerSlots.slots[idx].x ? 0 : 2);
                    }
                    PlayerSlots.slots[idx].landingCheck = false;
                    PlayerSlots.slots[idx].landPending = true;
                    PlayerSlots.slots[idx].canMove = true;
                }
                // Every tank with gun type 16 is dropped, whether or not the bullet hit it.
                if (PlayerSlots.slots[idx].gunType == 16) {
                    // Drop the tank until it rests on an object or falls below the level
                    while (!isHit(PlayerSlots.slots[idx].x, PlayerSlots.slots[idx].groundY)) {
                        Tank tank = PlayerSlots.slots[idx];
                        tank.groundY++;
                        // Stops once groundY passes the level height, so a tank with no object
                        // below it cannot loop forever.
                        if (PlayerSlots.slots[idx].groundY > ObjectManager.height) {
                            break;
                        }
                    }
                }
            }
            idx++;
        }

        int pi = 0;
        // Every marker not yet launched becomes launched on any bullet application.
        while (pi < GameState.markers.size()) {
            MovingObject projectile = (MovingObject) GameState.markers.elementAt(pi);
            if (projectile != null && !projectile.launched) {
                projectile.launched = true;
            }
            pi++;
        }
    }

    /**
     * Only objects with non-null points count, so an id match on an object without points does not
     * return true.
     */
    public static boolean hasObject(long id) {
        for (int i = 0; i < objects.size(); i++) {
            GameObject obj = (GameObject) objects.elementAt(i);
            if (obj.points != null && obj.id == id) {
                return true;
            }
        }

        return false;
    }

    /**
     * Updates the background first, then each non-null object in list order.
     */
    public static final void updateAll() {
        if (background != null) {
            background.update();
        }

        GameObject obj = null;
        for (int i = 0; i < objects.size(); i++) {
            obj = ((GameObject) objects.elementAt(i));
            if (obj != null) {
                obj.update();
            }
        }
    }

    /**
     * Returns the points of the first object with the id, which may themselves be null; returns
     * null when no id matches.
     */
    public static final int[] getObjectPoints(long id) {
        for (int i = 0; i < objects.size(); i++) {
            GameObject obj = (GameObject) objects.elementAt(i);
            if (obj.id == id) {
                return obj.points;
            }
        }
        return null;
    }

    /**
     * The short ids are widened to long for the comparison.
     */
    private static final boolean isSpecialId(long id) {
        for (int j = 0; j < specialIds.length; j++) {
            if (id == specialIds[j]) {
                return true;
            }
        }

        return false;
    }

    /**
     * loadLevel and onImageLoaded store the image id in TimedImage.time, so matching on time finds
     * the cached image.
     */
    private static final boolean hasImage(long id) {
        for (int i = 0; i < imageCache.size(); i++) {
            if (((TimedImage) imageCache.elementAt(i)).time == id) {
                    return true;
            }
        }

        return false;
    }

    private static final Image getImage(long id) {
        for (int i = 0; i < imageCache.size(); i++) {
            TimedImage tmp = (TimedImage) imageCache.elementAt(i);
            if (tmp.time == id) {
                return tmp.image;
            }
        }

        return null;
    }

    public final void spawnPlayer() {
        // For example, a height of 320 with images 100 and 60 high gives 320 - 160 + 37 = 197.
        // This runs even in screen mode 2, before the early return.
        Background.horizonY = height - (Background.topImage.getHeight() + Background.bottomImage.getHeight()) + 37;
        if (GameState.screenMode == 2) {
                return;
        }
        // The first entry whose type equals levelId supplies the background; -1 in any override
        // field keeps the default, and the y offset is stored 100 lower.
        for (int i = 0; i < levelEntries.size(); i++) {
            LevelEntry entry = (LevelEntry) levelEntries.elementAt(i);
            if (levelId == entry.type) {
                ObjectManager.background = new Background((byte)entry.backgroundId);
                if (entry.backgroundX != -1) ObjectManager.background.offsetX = entry.backgroundX;
                if (entry.backgroundY != -1) ObjectManager.background.offsetY = entry.backgroundY - 100;
                if (entry.horizonShift != -1) Background.horizonY += entry.horizonShift;
                if (entry.mode != -1) {
                    mode = (byte)entry.mode;
                    ObjectManager.loaded = true;
                }
                return;
            }
        }
    }

    /**
     * Payload layout: two unsigned shorts for width and height, one count byte, then count records
     * of 5 bytes each. Each record holds an image id byte and two unsigned shorts passed to the
     * GameObject constructor. For example, a count of 2 puts records at offsets 5 and 10, for 15
     * bytes in all.
     */
    public final void loadLevel(int level) {
        ObjectManager.loaded = false;
        levelId = level;
        byte[] payload = null;
        // All entries are scanned, so the last one whose type matches supplies the payload.
        for (int i = 0; i < levelEntries.size(); i++) {
            LevelEntry entry = (LevelEntry) levelEntries.elementAt(i);
            if (entry.type == level) {
                payload = entry.data;
            }
        }
        pendingCount = 0;
        loadedCount = 0;
        width = GameUtils.readUnsignedShort(0, payload);
        height = GameUtils.readUnsignedShort(2, payload);
        // The count is an unsigned byte, so up to 255 objects are read.
        int count = payload[4] & 0xFF;
        long[] imageIds = new long[count];
        Hashtable requestMap = new Hashtable();
        int offset = 5;
        for (int i = 0; i < count; i++) {
            // The id byte is signed, so stored values from 128 to 255 become negative ids.
            long imageId = (long)payload[offset];
            imageIds[i] = imageId;
            if (hasImage(imageId)) {
                GameObject obj = new GameObject(imageIds[i], (int) GameUtils.readUnsignedShort(offset + 1, payload), (int) GameUtils.readUnsignedShort(offset + 3, payload), getImage(imageIds[i]), !isSpecialId(imageIds[i]));
                objects.addElement(obj);
            } else {
                // Add the object without an image and request the image by its id once.
                GameObject obj = new GameObject(imageIds[i], GameUtils.readUnsignedShort(offset + 1, payload), GameUtils.readUnsignedShort(offset + 3, payload), null, !isSpecialId(imageIds[i]));
                objects.addElement(obj);
                String key = String.valueOf(imageIds[i]);
                if (!requestMap.containsKey(key)) {
                    ServerMessages.getInstance().sendLongOptional((byte)2, imageIds[i], (byte)-1);
                }
                requestMap.put(key, new TimedImage(null, imageIds[i]));
            }
            offset += 5;
        }
        // The map holds one key per distinct missing id, so its size is the number of images that
        // onImageLoaded must wait for.
        pendingCount = requestMap.size();
        // With nothing to fetch, the pending exit is sent and the canvas is cleaned right away;
        // otherwise onImageLoaded does both after the last image arrives.
        if (requestMap.size() == 0 && GameMenuScreen.pendingExit) {
            GameMenuScreen.pendingExit = false;
            ServerMessages.getInstance().sendByteCode((byte)0);
        }
        if (pendingCount == 0) {
            GameCanvas.clean();
        }
    }

    /**
     * Gives the image to every object with that id, counts the arrival and caches the image.
     */
    public final void onImageLoaded(long imageId, Image image) {
        for (int i = 0; i < objects.size(); i++) {
            GameObject obj = (GameObject) objects.elementAt(i);
            if (obj.id == imageId) {
                obj.setImage(image);
            }
        }

        int loaded = loadedCount;
        loadedCount = loaded + 1;
        // Fires only on the arrival that makes loadedCount equal pendingCount, e.g. the third of
        // three requested ids.
        if (loaded + 1 == pendingCount) {
            GameCanvas.clean();
            if (GameMenuScreen.pendingExit) {
                GameMenuScreen.pendingExit = false;
                ServerMessages.getInstance().sendByteCode((byte)0);
            }
        }
        imageCache.addElement(new TimedImage(image, imageId));
        // The cache limit is 5 in screen mode 2, else 30. Entries are dropped from index 0 until
        // the size is within the limit, e.g. 31 entries with a limit of 30 lose one.
        int limit = (GameState.screenMode == 2) ?
                5 : 30;
        if (ObjectManager.imageCache.size() >= limit) {
            while (imageCache.size() > limit) {
                imageCache.removeElementAt(0);
            }
        }
        new StringBuffer("[u] Image map size= ").append(imageCache.size());
    }

    static  {
        // Both lists exist from class load, so addObject and the cache lookups work before any
        // level is built.
        objects = new Vector();
        imageCache = new Vector();
    }
}
