/*
 * Keeps the current map as a Vector of Display pieces built from a level record, and uses them for
 * pixel hit tests, blast effects and per-frame updates. loadLevel parses a record's bytes into
 * mapWidth, mapHeight and pieces, and sends each uncached id through ServerMessenger.
 * onImageLoaded then hands each arriving image to its pieces and finishes the load once every
 * pending id has arrived. selectLevel relies on the mapHeight and levelId that loadLevel sets, and
 * picks the scene, scroll and stage from the same records. All state is static and shared, apart
 * from levelId and the two load counters.
 */
package game1;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class MapManager {

    /**
     * Map pieces of the loaded level, in load order; loadLevel appends to this list without
     * clearing it, and hit tests, blasts and updates all walk it.
     */
    public static Vector bullets = new Vector();

    public static byte mode;
    /**
     * RecordData entries whose flags field holds the level id that loadLevel and selectLevel match
     * against.
     */
    public static Vector levelData = new Vector();
    public static String[] nameTable;
    public static String[] labelTable;
    /**
     * Set false at the start of loadLevel; selectLevel sets it true when the matching record gives
     * a stage (valueE not -1).
     */
    public static boolean levelLoaded;
    /**
     * Chooses the splash in spawnBullets: 0 makes Effect objects, 1 and 2 spawn particles of kind
     * 6 and 14, and any other value spawns nothing.
     */
    public static byte stage;
    public static Background currentScene;
    /**
     * Images received by onImageLoaded, tagged with their piece id, oldest first; trimmed to 30
     * entries, or 5 in game mode 2.
     */
    private static Vector imageCache = new Vector();
    /**
     * Ids listed here get false as the last Display constructor argument in loadLevel; it must be
     * non-null before a level loads.
     */
    public static short[] shortTable;
    public static int mapWidth;
    /**
     * Read from the level header; mapHeight also bounds the falling loop in fireBullet and sets
     * the base scroll in selectLevel.
     */
    public static int mapHeight;
    public int levelId;
    /**
     * Number of distinct image ids still awaited after loadLevel; doneCount counts arrivals, and
     * the load finishes when the two become equal.
     */
    private int loadedCount = 0;
    private int doneCount = 0;

    public static void addBullet(Display bullet) {
        bullets.addElement(bullet);
    }

    /**
     * A point hits only when it lies inside a piece's rectangle and the piece's pixel at the local
     * offset (x - piece.x, y - piece.y) converts to true; unlike fireBullet, inactive pieces are
     * tested too.
     */
    public static boolean isHit(int x, int y) {
        for (int index = 0; index < bullets.size(); ++index) {
            Display piece;
            if (MathUtil.pointInRect(x, y, (piece = (Display) bullets.elementAt(index)).x, piece.y, piece.width, piece.height) && MathUtil.toBoolean(piece.getPixel(x - piece.x, y - piece.y))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when it spawns a splash or skips one because too many projectiles are out (4 or
     * more in game mode 2, 7 or more in mode 1); false means the point is above the stage's line,
     * or the stage or type is outside 0-2.
     */
    public static boolean spawnBullets(int x, int y, byte type) {
        if (GameScreen.gameMode == 2) {
            if (GameScreen.projectiles.size() > 3) {
                return true;
            }
        } else if (GameScreen.gameMode == 1 && GameScreen.projectiles.size() > 6) {
            return true;
        }
        // Stage 0 splashes only below scrollY + 48; types 0, 1 and 2 give one, two or three
        // effects, e.g. type 2 at (100, 200) places them at (100, 190), (112, 200) and (88, 200).
        if (stage == 0) {
            if (y >= Background.scrollY + 48) {
                if (type == 0) {
                    new Effect(x, y, (byte) 2);
                    return true;
                }

                if (type == 1) {
                    new Effect(x, y - 5, (byte) 2);
                    new Effect(x, y + 6, (byte) 2);
                    return true;
                }

                if (type == 2) {
                    new Effect(x, y - 10, (byte) 2);
                    new Effect(x + 12, y, (byte) 2);
                    new Effect(x - 12, y, (byte) 2);
                    return true;
                }
            }
        } else if (stage == 1) {
            if (y >= Background.horizonY) {
                if (type == 0) {
                    GameScreen.particles.spawnWith(x, y, MathUtil.randomRange(-4, 4), MathUtil.randomRange(-11, -9), (byte) 6);
                    return true;
                }

                if (type == 1) {
                    GameScreen.particles.spawnWith(x, y, MathUtil.randomRange(-4, 4), MathUtil.randomRange(-14, -12), (byte) 6);
                    GameScreen.particles.spawnWith(x, y, MathUtil.randomRange(-6, 6), MathUtil.randomRange(-11, -9), (byte) 6);
                    return true;
                }

                if (type == 2) {
                    GameScreen.particles.spawnWith(x, y, MathUtil.randomRange(-4, 4), MathUtil.randomRange(-13, -11), (byte) 6);
                    GameScreen.particles.spawnWith(x, y, MathUtil.randomRange(-6, 6), MathUtil.randomRange(-11, -9), (byte) 6);
                    GameScreen.particles.spawnWith(x, y, MathUtil.randomRange(-2, 2), MathUtil.randomRange(-17, -15), (byte) 6);
                    return true;
                }
            }
        } else if (stage == 2) {
            if (y >= Background.horizonY) {
                if (type == 0) {
                    GameScreen.particles.spawnWith(x, y, MathUtil.randomRange(-4, 4), MathUtil.randomRange(-11, -9), (byte) 14);
                    return true;
                }

                if (type == 1) {
                    GameScreen.particles.spawnWith(x, y, MathUtil.randomRange(-4, 4), MathUtil.randomRange(-14, -12), (byte) 14);
                    GameScreen.particles.spawnWith(x, y, MathUtil.randomRange(-6, 6), MathUtil.randomRange(-11, -9), (byte) 14);
                    return true;
                }

                if (type == 2) {
                    GameScreen.particles.spawnWith(x, y, MathUtil.randomRange(-4, 4), MathUtil.randomRange(-13, -11), (byte) 14);
                    GameScreen.particles.spawnWith(x, y, MathUtil.randomRange(-6, 6), MathUtil.randomRange(-11, -9), (byte) 14);
                    GameScreen.particles.spawnWith(x, y, MathUtil.randomRange(-2, 2), MathUtil.randomRange(-17, -15), (byte) 14);
                    return true;
                }
            }
        }

        return false;
    }


    public static void clearLevelData() {
        levelData.removeAllElements();
    }

    /**
     * The blast box is centred on (x, y) with the bullet type's size, e.g. width 20 at x 100 spans
     * 90 to 110; every active piece it overlaps gets onHit, entities near it are knocked, and all
     * projectiles are flagged.
     */
    public static void fireBullet(int x, int y, byte bulletType) {
        (new StringBuffer("[u] x= ")).append(x).append(" y=").append(y).append(" bulletType=").append(bulletType);
        int bulletWidth = Display.getWidth(bulletType);
        int bulletHeight = Display.getHeight(bulletType);

        int index;
        Display piece;
        for (index = 0; index < bullets.size(); ++index) {
            piece = (Display) bullets.elementAt(index);
            if (piece.active && MathUtil.rectsOverlap(x - bulletWidth / 2, y - bulletHeight / 2, bulletWidth, bulletHeight, piece.x, piece.y, piece.width, piece.height)) {
                ((Display) bullets.elementAt(index)).onHit(x, y, bulletType);
            }
        }

        for (index = 0; index < EntityManager.entities.length; ++index) {
            Player entity = EntityManager.entities[index];
            if (entity != null) {
                // An entity is hit when the point 12 pixels above its position falls inside the
                // blast box.
                if (MathUtil.pointInRect(entity.x, entity.y - 12, x - bulletWidth / 2, y - bulletHeight / 2, bulletWidth, bulletHeight)) {
                    Player target = EntityManager.entities[index];
                    // Entities in state 5 or with aimAngle 30 keep their state; others get state 0
                    // when the blast is at or left of them and 2 when it is to their right.
                    if (target.state != 5 && target.aimAngle != 30) {
                        target.setState(x <= target.x ? 0 : 2);
                    }

                    // These three flags are set on every hit entity, including those whose state
                    // was kept.
                    target = EntityManager.entities[index];
                    target.needsUpdate = false;
                    target.isJumping = true;
                    target.isRunning = true;
                }

                // Let the entity drop until it stands on the map again
                if (EntityManager.entities[index].gunType == 16) {
                    // This runs for every entity with gunType 16, hit or not; the loop tests
                    // before it steps, so groundY increases one at a time until the map is solid
                    // at (x, groundY) or it passes mapHeight.
                    Player faller;
                    do {
                        faller = EntityManager.entities[index];
                        if (isHit(faller.x, faller.groundY)) {
                            break;
                        }

                        faller = EntityManager.entities[index];
                        faller.groundY = faller.groundY + 1;
                    } while (faller.groundY <= mapHeight);
                }
            }
        }

        // Each non-null projectile gets pendingCheck set; every element must be a Walker for the
        // cast to succeed.
        for (index = 0; index < GameScreen.projectiles.size(); ++index) {
            Walker walker;
            if ((walker = (Walker) GameScreen.projectiles.elementAt(index)) != null && !walker.pendingCheck) {
                walker.pendingCheck = true;
            }
        }
    }

    /**
     * True only for a piece with this id that already has frames; pieces without them don't count.
     */
    public static boolean hasSprite(long id) {
        for (int index = 0; index < bullets.size(); ++index) {
            Display piece;
            if ((piece = (Display) bullets.elementAt(index)).frames != null && piece.id == id) {
                return true;
            }
        }

        return false;
    }

    /**
     * Resets the current scene, if any, then updates each non-null piece in list order.
     */
    public static void updateSprites() {
        if (currentScene != null) {
            currentScene.reset();
        }


        for (int index = 0; index < bullets.size(); ++index) {
            if ((Display) bullets.elementAt(index) != null) {
                ((Display) bullets.elementAt(index)).update();
            }
        }

    }

    /**
     * Returns the frames of the first piece with this id, which may themselves be null; null also
     * when no piece matches.
     */
    public static int[] getSpriteFrames(long id) {
        for (int index = 0; index < bullets.size(); ++index) {
            Display piece;
            if ((piece = (Display) bullets.elementAt(index)).id == id) {
                return piece.frames;
            }
        }

        return null;
    }

    /**
     * Linear search; a null shortTable throws NullPointerException.
     */
    private static boolean isInShortTable(long value) {
        for (int index = 0; index < shortTable.length; ++index) {
            if (value == (long) shortTable[index]) {
                return true;
            }
        }

        return false;
    }

    private static boolean hasImage(long id) {
        for (int index = 0; index < imageCache.size(); ++index) {
            if (((CachedImage) imageCache.elementAt(index)).id == id) {
                return true;
            }
        }

        return false;
    }

    /**
     * Scans from the oldest entry, so with repeated ids the oldest image wins; null when the id is
     * not cached.
     */
    private static Image getImage(long id) {
        for (int index = 0; index < imageCache.size(); ++index) {
            CachedImage cached;
            if ((cached = (CachedImage) imageCache.elementAt(index)).id == id) {
                return cached.image;
            }
        }
        
        return null;
    }

    public final void selectLevel() {
        // The base scroll is mapHeight minus the two background images' heights plus 37, e.g. 400
        // - (100 + 60) + 37 = 277; it is set in every game mode, before any record offset is
        // added.
        Background.scrollY = mapHeight - (Background.topImage.getHeight() + Background.bottomImage.getHeight()) + 37;
        // In game mode 2 only the scroll is set; the scene, stage and levelLoaded keep their
        // values.
        if (GameScreen.gameMode != 2) {
            for (int index = 0; index < levelData.size(); ++index) {
                RecordData record;
                // The first record whose flags equal levelId wins; a field of -1 leaves the
                // default, and valueC is shifted up by 100 before use.
                if (this.levelId == (record = (RecordData) levelData.elementAt(index)).flags) {
                    Background bg;
                    bg = new Background((byte) record.valueA);
                    currentScene = bg;
					
                    if (record.valueB != -1) {
                        bg.posX = record.valueB;
                    }

                    if (record.valueC != -1) {
                        bg.posY = record.valueC - 100;
                    }

                    if (record.valueD != -1) {
                        Background.scrollY += record.valueD;
                    }

                    if (record.valueE != -1) {
                        stage =(byte)record.valueE;
                        levelLoaded = true;
                    }
                    break;
                }
            }
        }
    }

    /**
     * levelId must have a record in levelData; when several share it, the loop does not stop, so
     * the last one's bytes are used.
     */
    public final void loadLevel(int levelId) {
        levelLoaded = false;
        this.levelId = levelId;
        byte[] data = null;

        for (int index = 0; index < levelData.size(); ++index) {
            RecordData record;
            if ((record = (RecordData) levelData.elementAt(index)).flags == levelId) {
                data = record.data;
            }
        }
        this.loadedCount = 0;
        this.doneCount = 0;
        mapWidth = MathUtil.readUnsignedShort(0, data);
        mapHeight = MathUtil.readUnsignedShort(2, data);
        // The header is width (bytes 0-1), height (bytes 2-3) and an unsigned entry count at byte 4,
        // so up to 255 entries can be read.
        int count = data[4] & 0xFF;
        long[] ids = new long[count];
        Hashtable pending = new Hashtable();
        // Entry i starts at 5 + 5i, so with count 3 the entries occupy bytes 5 to 19.
        int offset = 5;

        // Each entry takes 5 bytes: an id followed by two 16-bit values
        for (int i = 0; i < count; ++i) {
            // The id is a signed byte widened to long, so byte 0xC8 gives -56, and that value is
            // used for cache lookups, the request and the pending key.
            ids[i] = (long) data[offset];
            // Pieces whose image is already cached get it at once and add nothing to the wait.
            if (hasImage(ids[i])) {
                Display piece = new Display(ids[i], MathUtil.readUnsignedShort(offset + 1, data), MathUtil.readUnsignedShort(offset + 3, data), getImage(ids[i]), !isInShortTable(ids[i]));
                bullets.addElement(piece);
            } else {
                // Otherwise the piece starts without an image and its id goes into pending; the
                // request is sent once per distinct id, though every piece with that id is added.
                Display piece = new Display(ids[i], MathUtil.readUnsignedShort(offset + 1, data), MathUtil.readUnsignedShort(offset + 3, data), null, !isInShortTable(ids[i]));
                bullets.addElement(piece);
                if (!pending.containsKey(String.valueOf(ids[i]))) {
                    ServerMessenger.getInstance().sendLongWithOptional((byte) 2, ids[i], (byte) -1);
                }

                pending.put(String.valueOf(ids[i]), new CachedImage(null, ids[i]));
            }

            offset += 5;
        }

        // Counts distinct ids, e.g. uncached entries with ids 4, 4 and 7 give 2.
        this.loadedCount = pending.size();
        // With nothing to wait for, the load completes here instead of in onImageLoaded: the pause
        // is lifted with flag 0 sent, and GameCanvas.clean runs.
        if (pending.size() == 0 && GameMenu.isPaused) {
            GameMenu.isPaused = false;
            ServerMessenger.getInstance().sendFlag((byte) 0);
        }

        if (this.loadedCount == 0) {
            GameCanvas.clean();
        }

    }

    /**
     * Every call counts one arrival, even for an id no piece uses; the finish step runs only on
     * the arrival that makes doneCount equal loadedCount, so later arrivals don't repeat it.
     */
    public final void onImageLoaded(long id, Image image) {
        for (int index = 0; index < bullets.size(); ++index) {
            Display piece;
            if ((piece = (Display) bullets.elementAt(index)).id == id) {
                piece.setImage(image);
            }
        }

	    if(++this.doneCount == this.loadedCount){
	      GameCanvas.clean();
	      if(GameMenu.isPaused){
		GameMenu.isPaused = false;
		ServerMessenger.getInstance().sendFlag((byte) 0);
	      }
	    }

        // A sixth image in game mode 2 drops the first one cached, leaving 5.
        imageCache.addElement(new CachedImage(image, id));
        if (imageCache.size() >= (GameScreen.gameMode != 2 ? 30 : 5)) {
            while (imageCache.size() > (GameScreen.gameMode != 2 ? 30 : 5)) {
                imageCache.removeElementAt(0);
            }
        }
        (new StringBuffer("[u] Image map size= ")).append(imageCache.size());
    }

    // ---- the names the battle and packet code use ----
    /** Whether the stage strip is drawn on this level. */
    public static boolean stageVisible;

    /**
     * Re-applies scene, scroll and stage for the stored levelId without parsing the map again.
     */
    public final void reload() {
        selectLevel();
    }

    /** A new battle on the level loaded before it (-6): its scene, scroll and stage. */
    public final void reset() {
        selectLevel();
    }

    public final void update() {
        updateSprites();
    }

    /**
     * Delegates to onImageLoaded, so it also counts toward finishing the current load.
     */
    public final void setIcon(long id, Image image) {
        onImageLoaded(id, image);
    }
}
