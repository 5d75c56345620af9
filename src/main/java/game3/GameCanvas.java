/*
 * Runs the game's only canvas. The constructor detects key and touch support, builds the shared
 * dialog and list widgets, and starts a thread whose run loop ticks, updates and repaints forever.
 * Key and pointer callbacks record state in static arrays and fields, which the loop and the
 * screens read on the next tick. Painting draws the current screen, then the active input system,
 * then an open option or select list, then widgets. Static helpers parse cached records into game
 * tables, cut and rotate images, and open dialogs by assigning dialog to inputSystem, which stops
 * the loop from calling the current screen's update.
 */
package game3;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.GdxBatch;

/**
 * All state is static, so the single instance held in gameCanvas and every screen share the same
 * input flags, sizes, lists and widgets.
 */
public final class GameCanvas extends Canvas implements Runnable {
   public static int dialogDelay;
   public static Vector elements = new Vector();
   public static int field_12;
   public static int field_27;
   public static boolean flashActive;
   public static int flashTimer;
   public static java.util.Hashtable<Object, Image> imageCache = new java.util.Hashtable<Object, Image>();
   public static boolean isWaiting;
   public static Vector messageList = new Vector();
   public static Vector overlayList = new Vector();
   public static int panelWidth;
   public static boolean shakeEnabled;
   public static int shakeTimer;
   public static int touchCount;
   public static boolean touchEnabled;
   public static int touchTime;
   public static boolean useCenterKey;
   public static int waitCount;
   public static int waitTicks;
   // set when getKeyCode(8) reports -20; keys are then mapped through getGameAction
   private static boolean useGameActions;
   public static Vector widgets = new Vector();
   /**
    * One flag per input slot, set by keyPressed; nothing in this class sets an entry back to
    * false, so a slot stays true here once pressed.
    */
   public static boolean[] inputKey = new boolean[14];
   /**
    * Despite the name, an entry is true while its key is held: keyPressed sets it and keyReleased
    * clears it.
    */
   public static boolean[] keyReleased = new boolean[14];
   public static boolean isTouch;
   /**
    * onTouch is true between a press and its release; onClick becomes true on release and is
    * cleared at the end of the next loop tick.
    */
   public static boolean onTouch;
   public static boolean onClick;
   /**
    * pressY keeps the press position, while touchX and yTouch follow the pointer through press,
    * drag and release.
    */
   public static int pressY;
   public static int yTouch;
   public static int touchX;
   /**
    * Screen size and centre are read once in the constructor, after full-screen mode is set.
    */
   public static int centerY;
   public static int hw;
   public static int wdith;
   public static int hieght;
   public static GameCanvas gameCanvas;
   public static Screen cScreen;
   public static BauCuaTable bauCuaScreen;
   /**
    * When non-null it receives key presses before cScreen, is painted over it, and is updated
    * instead of cScreen each tick.
    */
   public static SoftKeyBar inputSystem;
   public static RecentList recentList;
   /**
    * Incremented once per loop tick; when it passes 10000 it is reset to 0.
    */
   public static int gameTick;
   public static Dialog dialog;
   public static SelectListScreen selectList;
   public static OptionList optionList;
   public static MessageBanner messageBanner;
   public static CounterPanel counterPanel;
   /**
    * Counted down by one per tick, stopping at zero.
    */
   public static int delayTicks;
   public static InputDialog fromInput;
   public static int bigImageCount;
   /**
    * Version bytes of cached downloads, filled by loadSavedData; a stored -1 becomes 0.
    */
   public static byte iconVersion;
   public static byte valuesVersion;
   public static byte playerVersion;
   public static byte equipVersion;
   public static byte levelVersion;
   /**
    * While true, the loop counts syncTicks up to 20, then clears the flag and notifies one thread
    * waiting on SyncMonitor.lock.
    */
   public static boolean syncPending;
   public static int syncTicks;
   /**
    * True when the platform property starts with RIM; such devices get their own raw key mapping.
    */
   public static boolean isRim;
   private Thread loopThread;

   public GameCanvas() {
      gameCanvas = this;
      // getKeyCode(8) asks for the key bound to the FIRE game action; a result of -20 switches key
      // handling to game actions.
      boolean detected = this.getKeyCode(8) == -20;
      useGameActions = detected;
      detected = System.getProperty("microedition.platform").indexOf("RIM") == 0;
      isRim = detected;
      // Full-screen mode comes first so getWidth and getHeight return the full-screen size.
      this.setFullScreenMode(true);
      wdith = this.getWidth();
      hieght = this.getHeight();
      hw = wdith / 2;
      centerY = hieght / 2;
      SplashScreen.instance.init();
      if (this.hasPointerEvents()) {
         isTouch = true;
         // Only touch screens change Screen.pointerSpacing; without pointer events it keeps its
         // existing value.
         Screen.pointerSpacing = 35;
      } else {
         isTouch = false;
      }

      Feedback.init();
      dialog = new Dialog();
      selectList = new SelectListScreen();
      optionList = new OptionList();
      // The loop thread starts last, after dialog, selectList and optionList exist, because run
      // reads them on every tick; cScreen must also be assigned before the first tick, since run
      // calls it without a null check.
      this.loopThread = new Thread(this);
      this.loopThread.start();
   }

   public static void SaveRms(String name, byte[] data) {
      GameUtils.saveBytes(data, name);
   }

   /**
    * Returns true only during a touch or a pending click whose point lies inside the rectangle,
    * edges included: checkClick(10, 20, 100, 30) accepts a point at (110, 50).
    */
   public static boolean checkClick(int x, int y, int width, int height) {
      if (onTouch || onClick) {
         return touchX >= x && touchX <= x + width && yTouch >= y && yTouch <= y + height;
      } else {
         return false;
      }
   }

   public static void clean() {
      inputSystem = null;
   }

   /**
    * Treats the source as square frames stacked vertically, each as tall as the image is wide; for
    * a 32 px wide strip, frame 3 copies rows 96 to 127 into a new 32x32 image with alpha.
    */
   public static Image cutImage(Image source, int frame) {
      int size = source.getWidth();
      int[] pixels = new int[size * size];
      source.getRGB(pixels, 0, size, 0, size * frame, size, size);
      return Image.createRGBImage(pixels, size, size, true);
   }

   /**
    * Looks up the slice map by sliceId and then the frame under a Short key, so the inner map must
    * be keyed by Short; a missing table, slice or frame yields null.
    */
   public static Image cutImageFromSlices(int sliceId, int frame) {
      if (Image.tileMaps != null && Image.tileMaps.containsKey(sliceId)) {
         Map slices;
         return (slices = (Map)Image.tileMaps.get(sliceId)) != null && slices.containsKey((short)frame) ? (Image)slices.get((short)frame) : null;
      } else {
         return null;
      }
   }

   /**
    * Rotates by inverse mapping: for each destination pixel it steps a source coordinate in 8.8
    * fixed point around the image centre and copies the nearest source pixel. The result has the
    * source's size, so rotated corners are cut off.
    */
   public static Image rotateImage(Image source, int angle, Graphics g, int x, int y, boolean drawNow) {
      int width = source.getWidth();
      int height = source.getHeight();
      int size = width * height;
      int[] pixels = new int[size];
      source.getRGB(pixels, 0, width, 0, 0, width, height);
      int[] rotated = new int[size];
      // sine and cosine rescaled from thousandths to 8-bit fixed point
      int sinFixed = GameUtils.sin(angle) * 256 / 1000;
      int cosFixed = GameUtils.cos(angle) * 256 / 1000;
      // rowOffset starts at the centre row and drops by one per row, so dy = -rowOffset equals row
      // - centerRow.
      int centerRow = height >> 1;
      int rowOffset = centerRow;

      for(int row = 0; row < height; ++row) {
         int target = row * width;
         int dy = -rowOffset;
         int halfWidth = width >> 1;
         // Source point for column 0 of this row, i.e. dx = -halfWidth rotated and moved back to
         // the centre. With sine 0 and cosine 1000 (sinFixed 0, cosFixed 256): sourceX =
         // -halfWidth*256 + halfWidth*256 = 0 and sourceY = (row - centerRow)*256 + centerRow*256
         // = row*256, so every pixel is copied unchanged.
         int sourceX = dy * sinFixed - halfWidth * cosFixed + (halfWidth << 8);
         int sourceY = dy * cosFixed + halfWidth * sinFixed + (centerRow << 8);

         for(int column = 0; column < width; ++column) {
            int pixelX = sourceX >> 8;
            int pixelY = sourceY >> 8;
            // Samples outside the source are clamped to the nearest edge pixel, so areas uncovered
            // by rotation repeat the border rather than becoming transparent.
            if (pixelX < 0) {
               pixelX = 0;
            }

            if (pixelY < 0) {
               pixelY = 0;
            }

            if (pixelX > width - 1) {
               pixelX = width - 1;
            }

            if (pixelY > height - 1) {
               pixelY = height - 1;
            }

            rotated[target++] = pixels[pixelX + pixelY * width];
            // Each destination column moves the source point by (cos, -sin).
            sourceX += cosFixed;
            sourceY -= sinFixed;
         }

         --rowOffset;
      }

      // Anchor 3 is HCENTER | VCENTER, so x and y give the centre of the drawn image; drawing
      // directly returns null.
      if (drawNow) {
         g.drawImage(Image.createRGBImage(rotated, width, height, true), x, y, 3);
         return null;
      } else {
         return Image.createRGBImage(rotated, width, height, true);
      }
   }

   /**
    * Builds the screen singletons and shared panels; the constructor does not call it, so it must
    * run before any of these instances is used.
    */
   public static void createScreens() {
      EquipShopScreen.instance = new EquipShopScreen();
      SpinScreen.instance = new SpinScreen();
      ItemScreen.instance = new ItemScreen();
      ItemListScreen.instance = new ItemListScreen();
      ScrollListScreen.instance = new ScrollListScreen();
      HistoryScreen.instance = new HistoryScreen();
      messageBanner = new MessageBanner();
      fromInput = new InputDialog();
      counterPanel = new CounterPanel();
      LevelListScreen.current = new LevelListScreen(0);
      LevelListScreen.pending = new LevelListScreen(1);
      ConfigScreen.instance = new ConfigScreen();
      BoxPickScreen.instance = new BoxPickScreen();
      ItemDetailScreen.instance = new ItemDetailScreen();
      EquipListScreen.instance = new EquipListScreen();
      StatsScreen.instance = new StatsScreen();
      GameState.level = new ObjectManager();
      ListMenu.instance = new ListMenu();
      PlayerMapScreen.instance = new PlayerMapScreen();
      GameStrings.instance = new GameStrings();
      GameMenuScreen.initMenuTexts(0);
      recentList = new RecentList();
   }

   public static void saveByte(String name, byte value) {
      GameUtils.saveByte(name, value);
   }

   /**
    * The OK command closes the input before running action; the dialog then becomes the input
    * system.
    */
   public static void showMessage(String message, CommandAction action) {
      dialog.show(message, null, new Command("OK", new CloseInputThenAction(action)), null);
      inputSystem = dialog;
   }

   public static void showDialog(String message, CommandAction action) {
      showMessage(message, action);
   }

   public static void showDialog(String message, CommandAction yesAction, CommandAction noAction) {
      showConfirm(message, yesAction, noAction);
   }

   /**
    * Three commands: the yes action is bound both to the labelled command and to a middle command
    * with an empty label, and no to the third.
    */
   public static void showConfirm(String message, CommandAction yesAction, CommandAction noAction) {
      dialog.show(message, new Command(Strings.yesLabel(), yesAction), new Command("", yesAction), new Command(Strings.noLabel(), noAction));
      inputSystem = dialog;
   }

   // type 0: values data, 1: equipment data, 2: level captions
   public static void loadRecord(byte[] data, byte type) {
      // Fields are read big-endian through DataInputStream; exceptions inside a branch are
      // swallowed, so a short record leaves the tables filled up to the last field that was read.
      ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
      DataInputStream input = new DataInputStream(byteInput);

      if (type == 0) {
         try {
            byte count = input.readByte();
            ObjectManager.state = count;
            ObjectManager.labels = new String[count];
            ObjectManager.tags = new String[ObjectManager.state];

            // Each entry: type byte, 16-bit length, that many data bytes, five 16-bit values, then
            // label and tag as UTF strings. Entries are appended to levelEntries, which is not
            // emptied first.
            for(int index = 0; index < ObjectManager.state; ++index) {
               byte entryType = input.readByte();
               short length = input.readShort();
               byte[] entryData = new byte[length];
               input.read(entryData, 0, length);
               short[] values = new short[5];

               for(int valueIndex = 0; valueIndex < 5; ++valueIndex) {
                  values[valueIndex] = input.readShort();
               }

               ObjectManager.labels[index] = input.readUTF();
               ObjectManager.tags[index] = input.readUTF();
               LevelEntry entry = new LevelEntry(entryData, entryType, values);
               ObjectManager.levelEntries.addElement(entry);
            }
         } catch (Exception e) {
         }
      } else if (type == 1) {
         try {
            StringBuffer logLine = new StringBuffer("[coreLG/a] dataLent= ");
            logLine.append(data.length);
            // The glass list is replaced before parsing; the parsed groups reach GlassSet only
            // through setGlassList once all of them have been read.
            GlassSet.glassList = new Vector();
            Vector groups = new Vector();
            bigImageCount = input.readByte();
            logLine = new StringBuffer("[coreLG/a] NBIG IMAGE======== ");
            logLine.append(bigImageCount);

            // Layout: group count byte, then per group a type byte, a 16-bit count and a bucket
            // count byte, and per bucket a type byte and an item count byte.
            for(int groupIndex = 0; groupIndex < bigImageCount; ++groupIndex) {
               byte groupType = input.readByte();
               ItemSlot group = new ItemSlot(groupType);
               group.count = input.readShort();
               byte bucketCount = input.readByte();
               Vector buckets = new Vector();

               for(int bucketIndex = 0; bucketIndex < bucketCount; ++bucketIndex) {
                  byte bucketType = input.readByte();
                  ItemBucket bucket = new ItemBucket(bucketType);
                  Vector items = new Vector();
                  byte itemCount = input.readByte();

                  for(int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                     // Item record: id, an extra byte only in type-0 buckets, value, rarity, six
                     // slots of two shorts and four bytes, then ten stat bytes. That is
                     // 2+1+2+1+6*8+10 = 64 bytes in a type-0 bucket and 63 otherwise.
                     short itemId = input.readShort();
                     byte extra = 0;
                     if (bucketType == 0) {
                        extra = input.readByte();
                     }

                     short itemValue = input.readShort();
                     byte rarity = input.readByte();
                     short[] firstValues = new short[6];
                     short[] secondValues = new short[6];
                     byte[] firstBytes = new byte[6];
                     byte[] secondBytes = new byte[6];
                     byte[] thirdBytes = new byte[6];
                     byte[] fourthBytes = new byte[6];

                     for(int slot = 0; slot < 6; ++slot) {
                        firstValues[slot] = input.readShort();
                        secondValues[slot] = input.readShort();
                        firstBytes[slot] = input.readByte();
                        secondBytes[slot] = input.readByte();
                        thirdBytes[slot] = input.readByte();
                        fourthBytes[slot] = input.readByte();
                     }

                     long[] stats = new long[10];

                     for(int statIndex = 0; statIndex < 10; ++statIndex) {
                        // Stat bytes are signed, so each long holds a value from -128 to 127.
                        stats[statIndex] = input.readByte();
                     }

                     Item item = new Item(itemId, bucketType, firstValues, secondValues, firstBytes, secondBytes, thirdBytes, fourthBytes, itemValue, extra);
                     item.rarity = rarity;
                     // updateFinalStats runs before the stat array is applied, and setStats and
                     // setExtraStats both receive the same array.
                     item.updateFinalStats();
                     item.setStats(stats);
                     item.setExtraStats(stats);
                     items.addElement(item);
                  }

                  bucket.items = items;
                  buckets.addElement(bucket);
               }

               group.items = buckets;
               groups.addElement(group);
            }

            GlassSet.setGlassList(groups);
            // After the groups come a length-prefixed icon image, then exactly ten length-prefixed
            // tile images decoded into imageCacheB slots 0 to 9.
            short iconLength = input.readShort();
            byte[] iconData = new byte[iconLength];
            input.read(iconData, 0, iconLength);
            EquipPanel.itemIcon = Image.createImage(iconData, 0, iconLength);

            for(int imageIndex = 0; imageIndex < 10; ++imageIndex) {
               short imageLength = input.readShort();
               byte[] imageData = new byte[imageLength];
               input.read(imageData, 0, imageLength);
               GlassSet.imageCacheB[imageIndex] = Image.decodeTiles(imageData, 0, imageLength, imageIndex);
            }
         } catch (IOException e) {
         }
      } else if (type == 2) {
         try {
            // Count byte, then per entry a UTF name and an 8-byte level; myInfo is refreshed only
            // after all entries are read.
            byte count = input.readByte();
            PlayerInfo.names = new String[count];
            PlayerInfo.levels = new long[count];

            for(int index = 0; index < count; ++index) {
               PlayerInfo.names[index] = input.readUTF();
               PlayerInfo.levels[index] = input.readLong();
               StringBuffer logLine = new StringBuffer("[coreLG/a] str = ");
               logLine.append(PlayerInfo.names[index]);
               logLine.append(" caption lvl= ");
               logLine.append(PlayerInfo.levels[index]);
            }

            TerrainMidlet.myInfo.refresh();
         } catch (IOException e) {
         }
      }

      // Closing sits outside the branches so it runs for every type, including one that matches no
      // branch.
      try {
         input.close();
         byteInput.close();
      } catch (IOException e) {
      }
   }

   public static byte[] readRecord(String name) {
      return GameUtils.loadBytes(name);
   }

   /**
    * Restores five version bytes, reports the values version to the server, then parses each
    * cached record that exists: values, icons, player textures, equipment and level captions, in
    * that order.
    */
   public static void loadSavedData() {
      iconVersion = (byte)GameUtils.loadFirstByte("iconversion2");
      // A -1 from loadFirstByte is stored as 0, so each version ends up 0 or the saved value.
      if (iconVersion == -1) {
         iconVersion = (byte)0;
      }

      StringBuffer logLine = new StringBuffer("iconversion2: ");
      logLine.append(iconVersion);
      valuesVersion = (byte)GameUtils.loadFirstByte("valuesversion2");
      if (valuesVersion == -1) {
         valuesVersion = (byte)0;
      }

      logLine = new StringBuffer("valuesversion2: ");
      logLine.append(valuesVersion);
      playerVersion = (byte)GameUtils.loadFirstByte("playerVersion2");
      if (playerVersion == -1) {
         playerVersion = (byte)0;
      }

      logLine = new StringBuffer("playerVersion2: ");
      logLine.append(playerVersion);
      equipVersion = (byte)GameUtils.loadFirstByte("equipVersion2");
      if (equipVersion == -1) {
         equipVersion = (byte)0;
      }

      logLine = new StringBuffer("equipVersion2: ");
      logLine.append(equipVersion);
      levelVersion = (byte)GameUtils.loadFirstByte("levelCVersion2");
      if (levelVersion == -1) {
         levelVersion = (byte)0;
      }

      logLine = new StringBuffer("levelCVersion2: ");
      logLine.append(levelVersion);
      ServerMessages.getInstance().sendDataDownloadStep((byte)2, valuesVersion);
      // Each record is loaded twice, once to test that it exists and again through readRecord to
      // parse it; missing values data sets ConfigScreen.needsDefaults instead.
      if (GameUtils.loadBytes("valuesdata2") != null) {
         byte[] valuesData = GameCanvas.readRecord("valuesdata2");
         loadRecord(valuesData, (byte)0);
      } else {
         ConfigScreen.needsDefaults = true;
      }

      if (GameUtils.loadBytes("icondata2") != null) {
         byte[] iconData = GameCanvas.readRecord("icondata2");
         PlayerMapScreen.loadMapImages(iconData);
      }

      if (GameUtils.loadBytes("playerdata2") != null) {
         byte[] playerData = GameCanvas.readRecord("playerdata2");
         Tank.loadTextures(playerData);
      }

      if (GameUtils.loadBytes("equipdata2") != null) {
         byte[] equipData = GameCanvas.readRecord("equipdata2");
         loadRecord(equipData, (byte)1);
      }

      if (GameUtils.loadBytes("levelCData2") != null) {
         byte[] levelData = GameCanvas.readRecord("levelCData2");
         loadRecord(levelData, (byte)2);
      }

   }

   /**
    * Shows a dialog with no commands; nothing in this method gives the user a way to close it.
    */
   public static void showText(String message) {
      dialog.show(message, null, null, null);
      inputSystem = dialog;
   }

   public static void sendDialog(String message) {
      dialog.show(message, null, new Command("OK", new CloseInputAction()), null);
      inputSystem = dialog;
   }

   /**
    * The only command is Cancel, which runs ExitCheckAction.
    */
   public static void sendDialogWating(String message) {
      dialog.show(message, null, new Command("Cancel", new ExitCheckAction()), null);
      inputSystem = dialog;
   }

   /**
    * Like showConfirm, but the no command runs DismissInputAction.
    */
   public static void sendYesNo(String message, CommandAction yesAction) {
      dialog.show(message, new Command(Strings.yesLabel(), yesAction), new Command("", yesAction), new Command(Strings.noLabel(), new DismissInputAction()));
      inputSystem = dialog;
   }

   /**
    * Translates a press into slot flags in inputKey and keyReleased; keys not consumed by the
    * early mappings are also passed to inputSystem and cScreen.
    */
   @Override
   public final void keyPressed(int key) {
      int action;
      // With game actions, UP, LEFT, RIGHT, DOWN and FIRE (1, 2, 5, 6, 8) fill slots 2, 4, 6, 8
      // and 5 and return early, so those keys never reach inputSystem or cScreen; -21 and -22 are
      // renamed to -6 and -7.
      if (useGameActions) {
         if ((action = this.getGameAction(key)) == 1) {
            keyReleased[2] = true;
            inputKey[2] = true;
            return;
         } else if (action == 2) {
            keyReleased[4] = true;
            inputKey[4] = true;
            return;
         } else if (action == 5) {
            keyReleased[6] = true;
            inputKey[6] = true;
            return;
         } else if (action == 6) {
            keyReleased[8] = true;
            inputKey[8] = true;
            return;
         } else if (action == 8) {
            keyReleased[5] = true;
            inputKey[5] = true;
            return;
         } else if (key == -21) {
            key = -6;
         } else if (key == -22) {
            key = -7;
         }
      } else if (isRim) {
         if (key == -8) {
            keyReleased[5] = true;
            inputKey[5] = true;
            return;
         }

         if (key == 1) {
            keyReleased[2] = true;
            inputKey[2] = true;
            return;
         }

         if (key == 2) {
            keyReleased[4] = true;
            inputKey[4] = true;
            return;
         }

         if (key == 5) {
            keyReleased[6] = true;
            inputKey[6] = true;
            return;
         }

         if (key == 6) {
            keyReleased[8] = true;
            inputKey[8] = true;
            return;
         }
      }

      // All other keys go to the input system first and then always to cScreen, before the slot
      // switch runs.
      if (inputSystem != null) {
         inputSystem.onKey(key);
      }

      cScreen.onKey(key);
      // Remaining codes: -1 and -38 to slot 2, -2 and -39 to 8, -3 to 4, -4 to 6, -5 and 10 to 5,
      // -6 and -21 to 12, -7 and -22 to 13, 35 (#) to 11 and 42 (*) to 10; any other code sets no
      // slot.
      switch(key) {
      case -39:
         keyReleased[8] = true;
         inputKey[8] = true;
         return;
      case -38:
         keyReleased[2] = true;
         inputKey[2] = true;
         return;
      case -22:
      case -7:
         keyReleased[13] = true;
         inputKey[13] = true;
         return;
      case -21:
      case -6:
         keyReleased[12] = true;
         inputKey[12] = true;
         return;
      case -5:
         keyReleased[5] = true;
         inputKey[5] = true;
         return;
      case -4:
         keyReleased[6] = true;
         inputKey[6] = true;
         return;
      case -3:
         keyReleased[4] = true;
         inputKey[4] = true;
         return;
      case -2:
         keyReleased[8] = true;
         inputKey[8] = true;
         return;
      case -1:
         keyReleased[2] = true;
         inputKey[2] = true;
         return;
      default:
         if (key == 10) {
            keyReleased[5] = true;
            inputKey[5] = true;
            return;
         } else if (key == 35) {
            keyReleased[11] = true;
            inputKey[11] = true;
            return;
         } else {
            if (key == 42) {
               keyReleased[10] = true;
               inputKey[10] = true;
            }

         }
      }
   }

   /**
    * Uses the same mapping as keyPressed but only clears the held flag in keyReleased; inputKey is
    * left set, and no screen receives a call.
    */
   @Override
   public final void keyReleased(int key) {
      int action;
      if (useGameActions) {
         if ((action = this.getGameAction(key)) == 1) {
            keyReleased[2] = false;
            return;
         } else if (action == 2) {
            keyReleased[4] = false;
            return;
         } else if (action == 5) {
            keyReleased[6] = false;
            return;
         } else if (action == 6) {
            keyReleased[8] = false;
            return;
         } else if (action == 8) {
            keyReleased[5] = false;
            return;
         } else if (key == -21) {
            key = -6;
         } else if (key == -22) {
            key = -7;
         }
      } else if (isRim) {
         if (key == -8) {
            keyReleased[5] = false;
            return;
         }

         if (key == 1) {
            keyReleased[2] = false;
            return;
         }

         if (key == 2) {
            keyReleased[4] = false;
            return;
         }

         if (key == 5) {
            keyReleased[6] = false;
            return;
         }

         if (key == 6) {
            keyReleased[8] = false;
            return;
         }

         // Only on release, RIM code 27 is handled as -7 and clears slot 13.
         if (key == 27) {
            key = -7;
         }
      }

      switch(key) {
      case -39:
         keyReleased[8] = false;
         return;
      case -38:
         keyReleased[2] = false;
         return;
      case -22:
      case -7:
         keyReleased[13] = false;
         return;
      case -21:
      case -6:
         keyReleased[12] = false;
         return;
      case -5:
         keyReleased[5] = false;
         return;
      case -4:
         keyReleased[6] = false;
         return;
      case -3:
         keyReleased[4] = false;
         return;
      case -2:
         keyReleased[8] = false;
         return;
      case -1:
         keyReleased[2] = false;
         return;
      default:
         if (key == 10) {
            keyReleased[5] = false;
            return;
         } else if (key == 35) {
            keyReleased[11] = false;
            return;
         } else {
            if (key == 42) {
               keyReleased[10] = false;
            }

         }
      }
   }

   /**
    * Draws in layers: screen, input system, then at most one list overlay (the option list takes
    * precedence), with widgets last on top.
    */
   @Override
   public final void paint(Graphics g) {
      cScreen.paint(g);
      byte bottomMargin = 12;
      int index;
      if (inputSystem != null) {
         inputSystem.paint(g);
      }

      if (optionList.active) {
         // Translation is reset to absolute coordinates before drawing the panel, since the
         // earlier painters may leave g translated.
         g.translate(-g.getTranslateX(), -g.getTranslateY());
         Screen.drawPanel(optionList.left - 2, optionList.bottom - 6, optionList.width, optionList.height + 12, g);
         g.translate(optionList.left + 5, optionList.top + 2);
         g.setClip(-5, 0, optionList.width, optionList.height);
         // Shifting by savedScroll scrolls the rows inside the clip; row index sits at y =
         // (itemHeight + rowHeight) * index.
         g.translate(0, -OptionList.savedScroll);

         for(index = 0; index < optionList.options.size(); ++index) {
            g.setColor(0);
            // Highlight and labels draw only when bottom equals top; on touch the highlight starts
            // 1 px lower and is 8 px taller, and labels move down 5 px.
            if (index == optionList.selectedIndex && optionList.bottom == optionList.top) {
               g.setColor(16767817);
               if (isTouch) {
                  g.fillRect(0, (Screen.itemHeight + optionList.rowHeight) * index + 1, optionList.width - 14, Screen.itemHeight + 8);
               } else {
                  g.fillRect(0, (Screen.itemHeight + optionList.rowHeight) * index, optionList.width - 14, Screen.itemHeight);
               }
            }

            if (optionList.bottom == optionList.top) {
               int textY = (Screen.itemHeight + optionList.rowHeight) * index + 3;
               int touchShift;
               if (isTouch) {
                  touchShift = 5;
               } else {
                  touchShift = 0;
               }

               TextRenderer.menuFont.drawText(g, ((Command)optionList.options.elementAt(index)).label, 5, textY + touchShift, 0);
            }
         }

         g.translate(-g.getTranslateX(), -g.getTranslateY());
         // A wide clip undoes the list clip before the two soft-key labels are drawn at the bottom
         // corners, 12 px up on touch screens and 3 px otherwise.
         g.setClip(-1000, -1000, 2000, 2000);
         if (!isTouch) {
            bottomMargin = 3;
         }

         TextRenderer.menuFont.drawText(g, Strings.leftLabel(), 5, hieght - TextRenderer.menuFont.getHeight() - bottomMargin, 0);
         TextRenderer.menuFont.drawText(g, Strings.noLabel(), wdith - 5, hieght - TextRenderer.menuFont.getHeight() - bottomMargin, 1);
      } else if (selectList.active) {
         g.translate(-g.getTranslateX(), -g.getTranslateY());
         g.setClip(0, 0, wdith, hieght);
         Screen.drawFrame(g, selectList.top - 25, 4, selectList.height + 25, "");
         // Rows are 30 px apart on touch screens and 24 px otherwise; the highlight is 170 px
         // wide, centred on the screen.
         byte rowSpacing;
         if (isTouch) {
            rowSpacing = 30;
         } else {
            rowSpacing = 24;
         }

         for(index = 0; index < selectList.items.size(); ++index) {
            g.setColor(0);
            if (index == selectList.selectedIndex) {
               g.setColor(16767817);
               g.fillRect(wdith / 2 - 85, selectList.top + index * rowSpacing - 1, 170, 24);
            }

            TextRenderer.listFont.drawText(g, ((Command)selectList.items.elementAt(index)).label, hw, selectList.top + index * rowSpacing, 2);
         }
      }

      // Widgets are drawn with a large clip, so they sit above every overlay.
      g.setClip(0, 0, 1000, 1000);

      for(index = 0; index < widgets.size(); ++index) {
         ((Widget)widgets.elementAt(index)).paint(g);
      }

   }

   /**
    * A press starts a touch and cancels any click left from an earlier release.
    */
   @Override
   protected final void pointerPressed(int x, int y) {
      onTouch = true;
      onClick = false;
      touchX = x;
      yTouch = y;
      pressY = y;
   }

   /**
    * A release turns the touch into a click, which the loop honours for one tick.
    */
   @Override
   protected final void pointerReleased(int x, int y) {
      onClick = true;
      onTouch = false;
      touchX = x;
      yTouch = y;
   }

   @Override
   protected final void pointerDragged(int x, int y) {
      touchX = x;
      yTouch = y;
   }

   /**
    * Each tick: counters, widget popups, list scrolling, cScreen.tick, sync wake-up, input
    * handling, then a blocking repaint and a sleep. The loop has no exit.
    */
   @Override
   public final void run() {
      while(true) {
         ++gameTick;
         if (gameTick > 10000) {
            gameTick = 0;
         }

         System.currentTimeMillis();
         if (delayTicks > 0) {
            --delayTicks;
         }

         // Each widget is handed to GdxBatch.popup once per tick.
         for(int index = 0; index < widgets.size(); ++index) {
            GdxBatch.popup((Widget)widgets.elementAt(index));
         }

         if (optionList.active) {
            // Example: savedScroll 0, scrollOffset 100, remainder 0 gives step 400, so savedScroll
            // becomes 25 with remainder 0; next tick the gap of 75 gives step 300, +18 and
            // remainder 12, carried into the following step.
            int scroll = OptionList.savedScroll;
            int target = OptionList.scrollOffset;
            if (scroll != target) {
               // eases the scroll position towards its target in 1/16 steps
               OptionList.unusedOffset = (target - scroll) * 4;
               int step = OptionList.unusedOffset + OptionList.unusedScroll;
               OptionList.savedScroll = scroll + (step >> 4);
               OptionList.unusedScroll = step & 15;
            }

            int top = optionList.top;
            int bottom = optionList.bottom;
            if (top > bottom) {
               int step = top - bottom >> 1;
               if (step <= 0) {
                  step = 1;
               }

               optionList.top = top - step;
            }

            optionList.top = bottom;
            // Overscroll snaps back: above the top within 15 px of the target, the target becomes
            // 0; past maxScroll within 10 px, it becomes maxScroll.
            if (Math.abs(target - OptionList.savedScroll) < 15 && OptionList.savedScroll < 0) {
               OptionList.scrollOffset = 0;
            }

            if (Math.abs(OptionList.scrollOffset - OptionList.savedScroll) < 10 && OptionList.savedScroll > OptionList.maxScroll) {
               OptionList.scrollOffset = OptionList.maxScroll;
            }
         } else if (selectList.active) {
            int scroll = selectList.scrollOffset;
            int top = selectList.top;
            if (scroll > top) {
               int step = scroll - top >> 1;
               if (step <= 0) {
                  step = 1;
               }

               selectList.scrollOffset = scroll - step;
            }

            selectList.scrollOffset = top;
         }

         // The screen ticks every frame, even while a dialog or list has the input.
         cScreen.tick();
         if (syncPending) {
            ++syncTicks;
            if (syncTicks == 20) {
               syncTicks = 0;
               syncPending = false;
               synchronized(SyncMonitor.lock) {
                  SyncMonitor.lock.notify();
               }
            }
         }

         // An open option list takes all input; otherwise the select list, then the input system
         // or the screen, handle it.
         if (optionList.active) {
            optionList.handleInput();
         } else {
            if (selectList.active) {
               // Up and down wrap: moving up from row 0 goes to the last row, and down from the
               // last goes to 0. Any confirm key closes the list before running the action, so the
               // action can open a new list.
               if (inputKey[2]) {
                  --selectList.selectedIndex;
                  if (selectList.selectedIndex < 0) {
                     selectList.selectedIndex = selectList.items.size() - 1;
                  }
               } else if (inputKey[8]) {
                  ++selectList.selectedIndex;
                  if (selectList.selectedIndex > selectList.items.size() - 1) {
                     selectList.selectedIndex = 0;
                  }
               } else if (inputKey[5] || inputKey[12] || inputKey[13] || Screen.keyHeld((byte)2) || Screen.keyHeld((byte)0) || Screen.keyHeld((byte)1)) {
                  selectList.active = false;
                  if (selectList.items.size() > 0) {
                     ((Command)selectList.items.elementAt(selectList.selectedIndex)).action.run();
                  }
               }

               // Touch rows are taken as 30 px tall: a tap at top + 65 picks row 2. The first tap
               // on a row selects it, and a second tap on the same row runs it.
               if (onClick) {
                  if (checkClick(0, selectList.top, wdith, selectList.height)) {
                     int row = (yTouch - selectList.top) / 30;
                     if (selectList.selectedIndex != row) {
                        selectList.selectedIndex = row;
                     } else {
                        selectList.active = false;
                        if (selectList.items.size() > 0) {
                           ((Command)selectList.items.elementAt(selectList.selectedIndex)).action.run();
                        }
                     }
                  }
               }

               Screen.updateInput();
            }

            // While an input system is set, the screen's update is skipped; with none, slots 12
            // and 13 both set together trigger a server message.
            if (inputSystem != null) {
               inputSystem.update();
            } else {
               if (inputKey[12] && inputKey[13]) {
                  ServerMessages.getInstance().sendNoArgs4();
               }

               cScreen.update();
            }
         }

         // Clearing here limits each release to one tick of click handling.
         onClick = false;
         // serviceRepaints blocks until paint returns, so drawing never overlaps the next tick's
         // updates.
         this.repaint();
         this.serviceRepaints();
         // When free memory falls below 102400 bytes (100 KB), a collection is requested.
         if (Runtime.getRuntime().freeMemory() < 102400L) {
            System.gc();
         }

         // Sleep scales with TerrainMidlet.Speed: Speed 1 gives 25 ms, Speed 5 gives 125 / 9 = 13
         // ms, and Speed 10 gives 0 ms.
         long sleepTime = 25L * (10L - TerrainMidlet.Speed) / 9L;

         try {
            GdxBatch.loopSleep(sleepTime);
         } catch (InterruptedException e) {
         }
      }
   }
}
