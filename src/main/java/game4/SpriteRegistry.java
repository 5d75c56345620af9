/*
 * Holds the loaded level as static state: map size, terrain sprites with per-pixel hit tests,
 * level settings and a capped image cache. loadMap parses a map record into sprites, taking images
 * from the cache or requesting each missing id from the server once. onImageLoaded fills those
 * images in, and when every requested one has arrived it clears the canvas and reports readiness.
 * selectLevel then applies the level entry chosen by loadMap. Bullets use isHit and sendBullet to
 * test terrain, damage breakable sprites and make nearby units react, and firePattern draws
 * splashes.
 */
package game4;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class SpriteRegistry {
   public static String[] levelTitles;
   /** Below this height a unit has fallen out of the map. */
   public static int fallLimitY = 10000;
   /** Whether bullets look for map triggers as they fly. */
   public static boolean checkingTriggers;

   public static void addObject(MovingUnit unit) {
      GameScreen.objects.addElement(unit);
   }

   /** Whether the bullet at (x, y) touches solid terrain; mode 1 also looks one pixel below. */
   public static boolean probe(int x, int y, byte mode) {
      return isHit(x, y) || (mode == 1 && isHit(x, y + 1));
   }

   /** The map is drawn again from its pieces. */
   public final void refresh() {
      selectLevel();
   }

   public final void reload() {
      selectLevel();
   }

   public final void reset() {
      destroyAll();
   }

   public static Vector sprites = new Vector();
   public static byte mode;
   public static Vector levelEntries = new Vector();
   public static String[] levelNames;
   public static String[] levelDescriptions;
   public static boolean levelLoaded;
   public static byte levelType;
   public static Assets currentLevel;
   /**
    * Recent images paired with their sprite ids, oldest first. onImageLoaded caps the list at 5 in
    * game mode 2 and at 30 otherwise.
    */
   private static Vector imageCache = new Vector();
   public static short[] specialIds;
   public static int mapWidth;
   public static int mapHeight;
   /**
    * Set by loadMap and read by selectLevel, so loadMap must run first for selectLevel to find the
    * matching entry.
    */
   public int levelIndex;
   /**
    * Counts distinct image ids that loadMap requested; onImageLoaded compares loadedCount against
    * it.
    */
   private int expectedCount = 0;
   private int loadedCount = 0;

   public static void addSprite(Config sprite) {
      sprites.addElement(sprite);
   }

   /**
    * A point hits a sprite only if it lies in the sprite's rectangle and GameUtil.toBoolean
    * accepts the pixel at the sprite-local offset. For example, a sprite at (40, 60) tested at
    * (45, 70) checks pixel (5, 10). The first hit returns true; an empty list returns false.
    */
   public static boolean isHit(int x, int y) {
      for(int index = 0; index < sprites.size(); ++index) {
         Config sprite = (Config)sprites.elementAt(index);
         if (GameUtil.pointInRect(x, y, sprite.x, sprite.y, sprite.width, sprite.height) && GameUtil.toBoolean(sprite.pixelAt(x - sprite.x, y - sprite.y))) {
            return true;
         }
      }

      return false;
   }

   /**
    * Spawns one, two or three splash pieces for patterns 0, 1 and 2 at or below the level's splash
    * line and returns true. Other patterns, points above the line and unknown level types return
    * false. In game mode 2 it returns true without spawning once more than three effects exist.
    */
   public static boolean firePattern(int x, int y, byte pattern) {
      if (GameScreen.gameMode == 2) {
         if (GameScreen.effects.size() > 3) {
            return true;
         }

         if (GameScreen.gameMode == 1 && GameScreen.effects.size() > 6) {
            return true;
         }
      }

      if (levelType == 0) {
         if (y >= Assets.surfaceY + 48) {
            if (pattern == 0) {
               new Effect(x, y, (byte)2);
               return true;
            } else if (pattern == 1) {
               new Effect(x, y - 5, (byte)2);
               new Effect(x, y + 6, (byte)2);
               return true;
            } else if (pattern == 2) {
               new Effect(x, y - 10, (byte)2);
               new Effect(x + 12, y, (byte)2);
               new Effect(x - 12, y, (byte)2);
               return true;
            } else {
               return false;
            }
         } else {
            return false;
         }
      } else if (levelType == 1) {
         // Negative vertical speeds throw the particles upward. Type 1 uses particle kind 6 and
         // type 2 uses kind 14; the patterns are otherwise the same.
         if (y >= Assets.splashY) {
            if (pattern == 0) {
               GameScreen.particles.addConditional(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-11, -9), (byte)6);
               return true;
            } else if (pattern == 1) {
               GameScreen.particles.addConditional(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-14, -12), (byte)6);
               GameScreen.particles.addConditional(x, y, GameUtil.randomRange(-6, 6), GameUtil.randomRange(-11, -9), (byte)6);
               return true;
            } else if (pattern == 2) {
               GameScreen.particles.addConditional(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-13, -11), (byte)6);
               GameScreen.particles.addConditional(x, y, GameUtil.randomRange(-6, 6), GameUtil.randomRange(-11, -9), (byte)6);
               GameScreen.particles.addConditional(x, y, GameUtil.randomRange(-2, 2), GameUtil.randomRange(-17, -15), (byte)6);
               return true;
            } else {
               return false;
            }
         } else {
            return false;
         }
      } else if (levelType == 2 && y >= Assets.splashY) {
         if (pattern == 0) {
            GameScreen.particles.addConditional(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-11, -9), (byte)14);
            return true;
         } else if (pattern == 1) {
            GameScreen.particles.addConditional(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-14, -12), (byte)14);
            GameScreen.particles.addConditional(x, y, GameUtil.randomRange(-6, 6), GameUtil.randomRange(-11, -9), (byte)14);
            return true;
         } else if (pattern == 2) {
            GameScreen.particles.addConditional(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-13, -11), (byte)14);
            GameScreen.particles.addConditional(x, y, GameUtil.randomRange(-6, 6), GameUtil.randomRange(-11, -9), (byte)14);
            GameScreen.particles.addConditional(x, y, GameUtil.randomRange(-2, 2), GameUtil.randomRange(-17, -15), (byte)14);
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   public final void selectLevel() {
      // Puts the surface 37 pixels below the top of the two stacked layers: with mapHeight 400 and
      // layers 100 and 60 high, surfaceY is 400 - 160 + 37 = 277. Recomputing it on every call
      // keeps the entry offset added below from piling up.
      Assets.surfaceY = mapHeight - (Assets.upperLayer.getHeight() + Assets.lowerLayer.getHeight()) + 37;
      // Game mode 2 keeps only this computed surface and ignores the level entry.
      if (GameScreen.gameMode != 2) {
         LevelMap entry = null;

         for(int index = 0; index < levelEntries.size(); ++index) {
            entry = (LevelMap)levelEntries.elementAt(index);
            // Only the first matching entry is used, and a field value of -1 means the default is
            // kept.
            if (this.levelIndex == entry.levelId) {
               currentLevel = new Assets((byte)entry.assetType);
               if (entry.layerValue != -1) {
                  currentLevel.layer = entry.layerValue;
               }

               if (entry.offsetValue != -1) {
                  // Stored offsets carry a bias of 100, so 130 becomes 30.
                  currentLevel.offset = entry.offsetValue - 100;
               }

               if (entry.surfaceOffset != -1) {
                  Assets.surfaceY += entry.surfaceOffset;
               }

               // levelLoaded becomes true only when the entry gives a level type; otherwise the
               // loop stops and the flag is left unchanged.
               if (entry.levelType != -1) {
                  levelType = (byte)entry.levelType;
                  levelLoaded = true;
                  return;
               }
               break;
            }
         }
      }

   }

   /**
    * Parses the map bytes of the entry with this id, so such an entry must exist; if several
    * entries share the id, the last one wins. The header holds width at 0, height at 2 and the
    * count at 4. New sprites are appended to the shared list, which this method does not empty.
    */
   public final void loadMap(int levelId) {
      levelLoaded = false;
      this.levelIndex = levelId;
      byte[] data = null;

      for(int entryIndex = 0; entryIndex < levelEntries.size(); ++entryIndex) {
         LevelMap entry = (LevelMap)levelEntries.elementAt(entryIndex);
         if (entry.levelId == levelId) {
            data = entry.mapData;
         }
      }

      // Resetting the counters means onImageLoaded counts only replies for this map.
      this.expectedCount = 0;
      this.loadedCount = 0;
      mapWidth = GameUtil.readUnsignedShort(0, data);
      mapHeight = GameUtil.readUnsignedShort(2, data);
      // The count is an unsigned byte, so up to 255 sprites can be read.
      int count = data[4] & 0xFF;
      long[] ids = new long[count];
      Hashtable pending = new Hashtable();
      int offset = 5;

      // each sprite record is 5 bytes: id, x (2 bytes), y (2 bytes)
      for(int spriteIndex = 0; spriteIndex < count; ++spriteIndex) {
         // The id byte is widened with its sign, so byte values above 127 become negative ids.
         // Record i starts at 5 + 5 * i; for example, record 2 has its id at 15, x at 16 and y at
         // 18.
         ids[spriteIndex] = data[offset];
         if (hasImageData(ids[spriteIndex])) {
            // Sprites whose id appears in specialIds are made not breakable.
            sprites.addElement(new Config(ids[spriteIndex], GameUtil.readUnsignedShort(offset + 1, data), GameUtil.readUnsignedShort(offset + 3, data), findImage(ids[spriteIndex]), !isSpecialId(ids[spriteIndex])));
         } else {
            sprites.addElement(new Config(ids[spriteIndex], GameUtil.readUnsignedShort(offset + 1, data), GameUtil.readUnsignedShort(offset + 3, data), null, !isSpecialId(ids[spriteIndex])));
            // pending is keyed by the id's text, so an id shared by several sprites is requested
            // once and counted once.
            if (!pending.containsKey(String.valueOf(ids[spriteIndex]))) {
               MessageSender.getInstance().sendLongMessage((byte)2, ids[spriteIndex], (byte)-1);
            }

            pending.put(String.valueOf(ids[spriteIndex]), new TimedItem(null, ids[spriteIndex]));
         }

         offset += 5;
      }

      // When no id is missing, no reply will come, so readiness is reported and the canvas is
      // cleared here rather than in onImageLoaded.
      this.expectedCount = pending.size();
      if (pending.size() == 0 && EventMenuScreen.ready) {
         EventMenuScreen.ready = false;
         MessageSender.getInstance().sendByte83((byte)0);
      }

      if (this.expectedCount == 0) {
         GameCanvas.clean();
      }

   }

   /**
    * Every sprite with this id gets the image, so sprites sharing an id need a single reply. Only
    * the call that brings loadedCount exactly to expectedCount clears the canvas and sends the
    * ready byte.
    */
   public final void onImageLoaded(long id, Image image) {
      TimedItem cached = null;

      int index;
      Config sprite;
      for(index = 0; index < sprites.size(); ++index) {
         sprite = (Config)sprites.elementAt(index);
         if (sprite.id == id) {
            sprite.setImage(image);
         }
      }

      ++this.loadedCount;
      if (this.loadedCount == this.expectedCount) {
         GameCanvas.clean();
         if (EventMenuScreen.ready) {
            EventMenuScreen.ready = false;
            MessageSender.getInstance().sendByte83((byte)0);
         }
      }

      // The image is cached even if no sprite matched it, so a later loadMap can reuse it.
      cached = new TimedItem(image, id);
      imageCache.addElement(cached);
      byte limit;
      if (GameScreen.gameMode == 2) {
         limit = 5;
      } else {
         limit = 30;
      }

      // Removes the oldest entries from the front until exactly limit remain; with limit 30 and 31
      // entries, one is removed.
      if (imageCache.size() >= limit) {
         for(index = limit; imageCache.size() > limit; imageCache.removeElementAt(0)) {
         }
      }

      (new StringBuffer("[u] Image map size= ")).append(imageCache.size());
   }

   public static void clearLevels() {
      levelEntries.removeAllElements();
   }

   /**
    * Centers a box of the bullet type's size on (x, y): a 20 by 10 bullet at (100, 50) covers 90
    * to 110 across and 45 to 55 down. Breakable sprites overlapping the box take the hit, and
    * units whose point 12 pixels above their position falls inside react. Every moving object not
    * already jumping is then asked to jump.
    */
   public static void sendBullet(int x, int y, byte bulletType) {
      (new StringBuffer("[u] x= ")).append(x).append(" y=").append(y).append(" bulletType=").append(bulletType);
      int bulletWidth = Config.bulletWidth(bulletType);
      int bulletHeight = Config.bulletHeight(bulletType);
      int start = 0;

      int index;
      for(index = 0; index < sprites.size(); ++index) {
         Config sprite = (Config)sprites.elementAt(index);
         if (sprite.breakable && GameUtil.rectsOverlap(x - bulletWidth / 2, y - bulletHeight / 2, bulletWidth, bulletHeight, sprite.x, sprite.y, sprite.width, sprite.height)) {
            ((Config)sprites.elementAt(index)).hit(x, y, bulletType);
         }
      }

      for(index = 0; index < UnitManager.entities.length; ++index) {
         if (UnitManager.entities[index] != null && GameUtil.pointInRect(UnitManager.entities[index].posX, UnitManager.entities[index].posY - 12, x - bulletWidth / 2, y - bulletHeight / 2, bulletWidth, bulletHeight)) {
            byte direction;
            // Direction 0 means the bullet is at or left of the unit, and 2 means it is to the
            // right.
            if (x <= UnitManager.entities[index].posX) {
               direction = 0;
            } else {
               direction = 2;
            }

            // Units in state 5 or whose last gun was 30 start no attack, but they still get the
            // flags below.
            if (UnitManager.entities[index].state != 5 && UnitManager.entities[index].lastGun != 30) {
               UnitManager.entities[index].beginAttack(direction);
            }

            UnitManager.entities[index].landPending = false;
            UnitManager.entities[index].respawning = true;
            UnitManager.entities[index].facingSet = true;
         }

         // For gun type 16, the walk counter moves down one pixel at a time until it meets terrain
         // or passes mapHeight.
         if (UnitManager.entities[index] != null && UnitManager.entities[index].gunType == 16) {
            do {
               if (isHit(UnitManager.entities[index].posX, UnitManager.entities[index].walkCounter)) {
                  break;
               }

               ++UnitManager.entities[index].walkCounter;
            } while(UnitManager.entities[index].walkCounter <= mapHeight);
         }
      }

      for(index = start; index < GameScreen.objects.size(); ++index) {
         MovingUnit unit = (MovingUnit)GameScreen.objects.elementAt(index);
         if (unit != null && !unit.jumpRequested) {
            unit.jumpRequested = true;
         }
      }

   }

   /**
    * Only sprites with non-null pixels count as a match.
    */
   public static boolean hasSpriteWithId(long id) {
      for(int index = 0; index < sprites.size(); ++index) {
         Config sprite = (Config)sprites.elementAt(index);
         if (sprite.pixels != null && sprite.id == id) {
            return true;
         }
      }

      return false;
   }

   /**
    * Releases the level assets and each sprite, but does not remove the sprites from the list.
    */
   public static void destroyAll() {
      if (currentLevel != null) {
         currentLevel.release();
      }

      for(int index = 0; index < sprites.size(); ++index) {
         if ((Config)sprites.elementAt(index) != null) {
            ((Config)sprites.elementAt(index)).release();
         }
      }

   }

   /**
    * Returns the pixels of the first sprite with this id, which may be null, or null when no
    * sprite matches.
    */
   public static int[] getSpritePixels(long id) {
      for(int index = 0; index < sprites.size(); ++index) {
         Config sprite = (Config)sprites.elementAt(index);
         if (sprite.id == id) {
            return sprite.pixels;
         }
      }

      return null;
   }

   private static boolean isSpecialId(long id) {
      for(int index = 0; index < specialIds.length; ++index) {
         if (id == specialIds[index]) {
            return true;
         }
      }

      return false;
   }

   /**
    * TimedItem.time holds the sprite id here, as onImageLoaded stores it.
    */
   private static boolean hasImageData(long id) {
      for(int index = 0; index < imageCache.size(); ++index) {
         if (((TimedItem)imageCache.elementAt(index)).time == id) {
            return true;
         }
      }

      return false;
   }

   private static Image findImage(long id) {
      for(int index = 0; index < imageCache.size(); ++index) {
         TimedItem cached = (TimedItem)imageCache.elementAt(index);
         if (cached.time == id) {
            return cached.item;
         }
      }

      return null;
   }
}
