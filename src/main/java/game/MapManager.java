/*
 * Holds the static state of the battle map: terrain pieces, a small piece-image cache, per-map
 * settings entries and the backdrop view. loadMap turns a map's bytes into pieces and asks the
 * server for missing images, addImage fills them in and clears the canvas once all have arrived,
 * and updateMap applies the map's settings entry to the backdrop and surface. During play
 * hitsPiece, detonate and spawnProjectile read and change the pieces.
 */
package game;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class MapManager {
   public static boolean hazardsEnabled;
   /**
    * Pieces of the loaded map, appended by loadMap and addPiece.
    */
   public static Vector pieces = new Vector();
   /**
    * PriceEntry objects whose expiry field holds the piece id; addImage trims it to 30 entries, or
    * 5 in screen mode 2.
    */
   private static Vector imageMap = new Vector();
   /**
    * FrameData per map: format holds the map id, data its layout bytes.
    */
   public static Vector mapEntries = new Vector();
   /**
    * Ids listed here get pieces built with a false last flag.
    */
   public static short[] mapDefs;
   public static Background mapView;
   public static String[] mapNames;
   public static String[] mapPaths;
   public static boolean loaded;
   /**
    * Chooses spawnProjectile's reaction: hits in mode 0, particle types 6 and 14 in modes 1 and 2.
    */
   public static byte mode;
   public static byte mapCount;
   public static String[] names;
   public static String[] paths;
   // A map-wide effect (1 dark, 2 red) drawn while effectActive is set.
   public static boolean effectActive;
   public static int effect;
   public static int mapWidth;
   public static int mapHeight;
   public int currentMap;
   /**
    * Distinct images the last loadMap requested; doneCount counts arrivals against it.
    */
   private int loadCount = 0;
   private int doneCount = 0;

   public static void addPiece(MapPiece piece) {
      pieces.addElement(piece);
   }

   /**
    * True for the first piece whose rectangle holds the point and whose pixel at the local offset
    * is set per intToBoolean.
    */
   public static boolean hitsPiece(int x, int y) {
      for(int i = 0; i < pieces.size(); ++i) {
         MapPiece piece = (MapPiece)pieces.elementAt(i);
         int left = piece.x;
         int top = piece.y;
         int width = piece.width;
         int height = piece.height;
         if (GameUtils.isInsideRect(x, y, left, top, width, height) && GameUtils.intToBoolean(piece.pixelAt(x - piece.x, y - piece.y))) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns true after spawning one, two or three effects for spread 0, 1 or 2 once y reaches the
    * line, surfaceY + 48 in mode 0 or bottomY otherwise; other spreads, other modes or points
    * above the line return false, and more than three effects in screen mode 2 return true with
    * nothing spawned.
    */
   public static boolean spawnProjectile(int x, int y, byte spread) {
      if (GameState.screenMode == 2) {
         if (GameState.effects.size() > 3) {
            return true;
         }

         if (GameState.screenMode == 1 && GameState.effects.size() > 6) {
            return true;
         }
      }

      if (mode == 0) {
         if (y >= Background.surfaceY + 48) {
            if (spread == 0) {
               new Hit(x, y, (byte)2);
               return true;
            }

            // Spread 1 stacks two hits 11 pixels apart; spread 2 places one 10 up and two 12 to
            // each side.
            if (spread == 1) {
               new Hit(x, y - 5, (byte)2);
               new Hit(x, y + 6, (byte)2);
               return true;
            }

            if (spread == 2) {
               new Hit(x, y - 10, (byte)2);
               new Hit(x + 12, y, (byte)2);
               new Hit(x - 12, y, (byte)2);
               return true;
            }
         }
      } else if (mode == 1) {
         if (y >= Background.bottomY) {
            if (spread == 0) {
               // Vertical speeds are negative, so particles start upward on a y-down screen.
               GameState.particleSystem.addChecked(x, y, GameUtils.randomRange(-4, 4), GameUtils.randomRange(-11, -9), (byte)6);
               return true;
            }

            if (spread == 1) {
               GameState.particleSystem.addChecked(x, y, GameUtils.randomRange(-4, 4), GameUtils.randomRange(-14, -12), (byte)6);
               GameState.particleSystem.addChecked(x, y, GameUtils.randomRange(-6, 6), GameUtils.randomRange(-11, -9), (byte)6);
               return true;
            }

            if (spread == 2) {
               GameState.particleSystem.addChecked(x, y, GameUtils.randomRange(-4, 4), GameUtils.randomRange(-13, -11), (byte)6);
               GameState.particleSystem.addChecked(x, y, GameUtils.randomRange(-6, 6), GameUtils.randomRange(-11, -9), (byte)6);
               GameState.particleSystem.addChecked(x, y, GameUtils.randomRange(-2, 2), GameUtils.randomRange(-17, -15), (byte)6);
               return true;
            }
         }
      } else if (mode == 2 && y >= Background.bottomY) {
         if (spread == 0) {
            GameState.particleSystem.addChecked(x, y, GameUtils.randomRange(-4, 4), GameUtils.randomRange(-11, -9), (byte)14);
            return true;
         }

         if (spread == 1) {
            GameState.particleSystem.addChecked(x, y, GameUtils.randomRange(-4, 4), GameUtils.randomRange(-14, -12), (byte)14);
            GameState.particleSystem.addChecked(x, y, GameUtils.randomRange(-6, 6), GameUtils.randomRange(-11, -9), (byte)14);
            return true;
         }

         if (spread == 2) {
            GameState.particleSystem.addChecked(x, y, GameUtils.randomRange(-4, 4), GameUtils.randomRange(-13, -11), (byte)14);
            GameState.particleSystem.addChecked(x, y, GameUtils.randomRange(-6, 6), GameUtils.randomRange(-11, -9), (byte)14);
            GameState.particleSystem.addChecked(x, y, GameUtils.randomRange(-2, 2), GameUtils.randomRange(-17, -15), (byte)14);
            return true;
         }
      }

      return false;
   }

   /**
    * Clears only the map entries; the pieces list is left as it is.
    */
   public static void clearMapEntries() {
      mapEntries.removeAllElements();
   }

   /**
    * Sizes a blast box from the bullet type and centres it on x,y; e.g. a 40 by 30 box at (100,
    * 200) covers x 80 to 120 and y 185 to 215. Active pieces overlapping it are hit, units whose
    * point 12 pixels above y lies inside it get flagged and may be knocked, and every projectile
    * is asked to start.
    */
   public static void detonate(int x, int y, byte type) {
      StringBuffer log = new StringBuffer("[u] x= ");
      log.append(x).append(" y=").append(y).append(" bulletType=").append(type);
      int width = MapPiece.getWidth(type);
      int height = MapPiece.getHeight(type);

      int i;
      for(i = 0; i < pieces.size(); ++i) {
         MapPiece piece = (MapPiece)pieces.elementAt(i);
         if (piece.active) {
            int left = x - width / 2;
            int top = y - height / 2;
            int pieceX = piece.x;
            int pieceY = piece.y;
            int pieceWidth = piece.width;
            int pieceHeight = piece.height;
            if (GameUtils.rectsOverlap(left, top, width, height, pieceX, pieceY, pieceWidth, pieceHeight)) {
               ((MapPiece)pieces.elementAt(i)).hit(x, y, type);
            }
         }
      }

      for(i = 0; i < PlayerRoster.players.length; ++i) {
         Unit unit = PlayerRoster.players[i];
         if (unit != null) {
            int unitX = unit.x;
            int unitY = unit.y - 12;
            int left = x - width / 2;
            int top = y - height / 2;
            if (GameUtils.isInsideRect(unitX, unitY, left, top, width, height)) {
               Unit target = PlayerRoster.players[i];
               // Units in state 5 or with weapon 30 skip the knock but still get the flags below;
               // direction is 2 when the blast is right of the unit.
               if (target.state != 5 && target.currentWeapon != 30) {
                  int direction;
                  if (x > target.x) {
                     direction = 2;
                  } else {
                     direction = 0;
                  }

                  target.beginAttack(direction);
               }

               target = PlayerRoster.players[i];
               target.needsUpdate = false;
               target.pendingStep = true;
               target.facingRight = true;
            }

            // Applies to every present unit with gunType 16, inside the blast or not.
            if (PlayerRoster.players[i].gunType == 16) {
               // move the unit down until it stands on terrain or passes the map bottom
               int groundY;
               do {
                  Unit target = PlayerRoster.players[i];
                  if (hitsPiece(target.x, target.groundY)) {
                     break;
                  }

                  target = PlayerRoster.players[i];
                  groundY = target.groundY + 1;
                  target.groundY = groundY;
               } while(groundY <= mapHeight);
            }
         }
      }

      for(i = 0; i < GameState.projectiles.size(); ++i) {
         MovingUnit projectile = (MovingUnit)GameState.projectiles.elementAt(i);
         if (projectile != null && !projectile.startRequested) {
            projectile.startRequested = true;
         }
      }

   }

   /**
    * A piece still waiting for its image does not count.
    */
   public static boolean hasImage(long id) {
      for(int i = 0; i < pieces.size(); ++i) {
         MapPiece piece = (MapPiece)pieces.elementAt(i);
         if (piece.pixels != null && piece.id == id) {
            return true;
         }
      }

      return false;
   }

   public static void updatePieces() {
      if (mapView != null) {
         mapView.update();
      }

      for(int i = 0; i < pieces.size(); ++i) {
         if ((MapPiece)pieces.elementAt(i) != null) {
            ((MapPiece)pieces.elementAt(i)).update();
         }
      }

   }

   /**
    * Pixels of the first piece with this id; null when none matches or its image has not arrived.
    */
   public static int[] getMapData(long id) {
      for(int i = 0; i < pieces.size(); ++i) {
         MapPiece piece = (MapPiece)pieces.elementAt(i);
         if (piece.id == id) {
            return piece.pixels;
         }
      }

      return null;
   }

   private static boolean isLocked(long id) {
      for(int i = 0; i < mapDefs.length; ++i) {
         if (id == (long)mapDefs[i]) {
            return true;
         }
      }

      return false;
   }

   private static boolean hasCachedImage(long id) {
      for(int i = 0; i < imageMap.size(); ++i) {
         if (((PriceEntry)imageMap.elementAt(i)).expiry == id) {
            return true;
         }
      }

      return false;
   }

   private static Image getCachedImage(long id) {
      for(int i = 0; i < imageMap.size(); ++i) {
         PriceEntry entry = (PriceEntry)imageMap.elementAt(i);
         if (entry.expiry == id) {
            return entry.item;
         }
      }

      return null;
   }

   /**
    * Outside screen mode 2, only the first settings entry for currentMap is applied. E.g.
    * mapHeight 600 with layers of 100 and 80 gives surfaceY 457 before originY shifts it.
    */
   public final void updateMap() {
      // Surface height is the map height minus both layer heights plus 37; the floor is the map's bottom.
      Background.surfaceY = mapHeight - (Background.topLayer.getHeight() + Background.bottomLayer.getHeight()) + 37;
      Background.bottomY = mapHeight;
      if (GameState.screenMode != 2) {
         for(int i = 0; i < mapEntries.size(); ++i) {
            FrameData entry = (FrameData)mapEntries.elementAt(i);
            // Fields are reused: tileWidth picks the backdrop type, tileHeight sets offsetX,
            // originX sets offsetY less 100, originY shifts surfaceY and frameCount sets mode.
            if (this.currentMap == entry.format) {
               mapView = new Background((byte)entry.tileWidth);
               // -1 marks a value that is not set
               short value = entry.tileHeight;
               byte none = -1;
               if (value != none) {
                  mapView.offsetX = value;
               }

               short offsetY = entry.originX;
               if (offsetY != none) {
                  mapView.offsetY = offsetY - 100;
               }

               value = entry.originY;
               if (value != none) {
                  Background.surfaceY += value;
               }

               value = entry.frameCount;
               if (value != none) {
                  mode = (byte)value;
                  // loaded turns true only when the entry gives a mode.
                  loaded = true;
               }
               break;
            }
         }
      }

   }

   /**
    * Width and height are unsigned shorts at offsets 0 and 2, and records start at offset 5. Each
    * record becomes a piece with its cached image or none; the canvas is cleared here when nothing
    * was requested, else addImage does it.
    */
   public final void loadMap(int mapId) {
      loaded = false;
      this.currentMap = mapId;
      byte[] data = null;

      int offset;
      for(int i = 0; i < mapEntries.size(); ++i) {
         FrameData entry = (FrameData)mapEntries.elementAt(i);
         // The last matching entry wins since the loop does not stop; a map without an entry
         // leaves data null.
         if (entry.format == mapId) {
            data = entry.data;
         }
      }

      this.loadCount = 0;
      this.doneCount = 0;
      mapWidth = GameUtils.readUnsignedShort(0, data);
      mapHeight = GameUtils.readUnsignedShort(2, data);
      // Count is an unsigned byte, so up to 255 records are read.
      int count = data[4] & 0xFF;
      long[] ids = new long[count];
      Hashtable requested = new Hashtable();
      offset = 5;

      // each record: 1 byte id, 2 bytes x, 2 bytes y
      for(int i = 0; i < count; ++i) {
         // The id byte is signed, so ids above 127 come out negative.
         ids[i] = (long)data[offset];
         MapPiece piece;
         if (hasCachedImage(ids[i])) {
            piece = new MapPiece(ids[i], GameUtils.readUnsignedShort(offset + 1, data), GameUtils.readUnsignedShort(offset + 3, data), getCachedImage(ids[i]), !isLocked(ids[i]));
            pieces.addElement(piece);
         } else {
            piece = new MapPiece(ids[i], GameUtils.readUnsignedShort(offset + 1, data), GameUtils.readUnsignedShort(offset + 3, data), null, !isLocked(ids[i]));
            pieces.addElement(piece);
            if (!requested.containsKey(String.valueOf(ids[i]))) {
               // Keyed by the id string, so ids 3, 3, 7 all missing send two requests and set
               // loadCount to 2.
               MessageSender.getInstance().sendByteLongByteCmd126((byte)2, ids[i], (byte)-1);
            }

            requested.put(String.valueOf(ids[i]), new PriceEntry(null, ids[i]));
         }

         offset += 5;
      }

      this.loadCount = requested.size();
      if (requested.size() == 0 && MainMenuScreen.needsReset) {
         MainMenuScreen.needsReset = false;
         MessageSender.getInstance().sendByteCmd83((byte)0);
      }

      if (this.loadCount == 0) {
         GameCanvas.clean();
      }

   }

   /**
    * Gives the image to every piece with this id and caches it; the cache drops its oldest
    * entries, so a 31st image in normal mode evicts the first.
    */
   public final void addImage(long id, Image image) {
      for(int i = 0; i < pieces.size(); ++i) {
         MapPiece piece = (MapPiece)pieces.elementAt(i);
         if (piece.id == id) {
            piece.setImage(image);
         }
      }

      ++this.doneCount;
      // Equality means only the last awaited image clears the canvas and, if needsReset, sends its
      // command; loadMap resets both counters.
      if (this.doneCount == this.loadCount) {
         GameCanvas.clean();
         if (MainMenuScreen.needsReset) {
            MainMenuScreen.needsReset = false;
            MessageSender.getInstance().sendByteCmd83((byte)0);
         }
      }

      imageMap.addElement(new PriceEntry(image, id));
      int limit = 30;
      if (GameState.screenMode == 2) {
         limit = 5;
      }

      if (imageMap.size() >= limit) {
         while(imageMap.size() > limit) {
            imageMap.removeElementAt(0);
         }
      }

      new StringBuffer("[u] Image map size= ").append(imageMap.size());
   }

   public static boolean isSolid(int x, int y) {
      return hitsPiece(x, y);
   }

   public static void tick() {
      updatePieces();
   }

   /** Applies the loaded map's backdrop settings as a match starts (the map came with -6). */
   public final void load() {
      updateMap();
   }

   /** Applies the backdrop settings again, after a graphics option changed. */
   public final void reload() {
      updateMap();
   }

   /**
    * Re-applies the current map's settings, as load and reload do.
    */
   public final void refresh() {
      updateMap();
   }
}
