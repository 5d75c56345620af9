/*
 * Equipment screen for the player's current class. A static list holds every owned item;
 * reloadFromSave snapshots the five worn parts, picks this class's non-stackable items into
 * shownItems, and works out the stat totals. Moving the selection through the grid (keys or taps)
 * compares the chosen item with the one worn in its slot, and useItem puts it on the avatar or
 * sends it to the server. onLayout eases the grid scroll toward its target each frame, and enter
 * puts the snapshot back. reloadFromSave has to run before any change is made, because it takes
 * the snapshot that enter restores.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.StatCorrection;

/**
 * Keeps one shared instance. The grid scroll state is static, so it carries over between openings.
 */
public final class EquipPanel extends Screen {
   /**
    * Every owned item, equipment and stackable material alike; shownItems is filled from it.
    */
   public static Vector allEquips = new Vector();
   public static EquipPanel instance;
   private int itemCount;
   private int pageCount;
   private int selectedIndex;
   /**
    * Five derived stat totals worked out by computeStats and drawn in the summary column.
    */
   private long[] slotValues;
   private int cellOffset;
   /**
    * Bounce state for the item-name strip. x is the pixel offset and y the direction, +1 or -1.
    */
   private Rect infoScroll;
   private int touchStartScroll;
   private boolean dragging;
   /**
    * Scroll offset the grid moves toward. Drags, selection changes and onLayout's clamps set it.
    */
   private static int scrollTarget;
   /**
    * Screen positions of the five equipment slots, indexed the same way as slotX.
    */
   private int[] slotY;
   private Item[] slotItems;
   private int columns;
   private int[] slotX;
   /**
    * Current grid scroll in pixels, eased toward scrollTarget by onLayout.
    */
   private static int scrollPos;
   private int cellHeight;
   private int selectedSlot;
   private String itemName;
   private int nameX;
   int[] equippedIds;
   private static int scrollDelta;
   /**
    * Low four bits carried between easing steps, so small moves are not lost to the shift.
    */
   private static int scrollFraction;
   /**
    * Bounce state for the time and rank strip, used the same way as infoScroll.
    */
   private Rect nameScroll;
   public static Image itemIcon;
   /**
    * Maps each slot position to the slot number an item carries, used to record equippedIds.
    */
   private byte[] slotIndices;
   public Vector shownItems;
   public short[] equippedSlotIds;
   private Vector savedList;
   /**
    * Deep copies of the worn parts taken by saveSlots, for restoreSlots to put back.
    */
   private Item[] savedSlots;
   private int canvasWidth;
   private String infoText;
   private GlassSet displaySet;
   private Command menuCommand;
   private Command backCommand;
   private int nameOffset;

   public static void addToAll(Item eq) {
      allEquips.addElement(eq);
   }

   /**
    * Adds a stackable item to the shared list. The first stackable entry with the same itemId
    * absorbs it: one more when isDuplicate is false, or newItem.count more when it is true. For
    * example, an entry of 4 with a duplicate of count 3 becomes 7. When no entry matches, or the
    * list is empty, the loop ends with i equal to the size, and the new item is placed at the
    * front instead.
    */
   public static void grantItem(Item newItem, boolean isDuplicate) {
      Item equip = null;

      int i;
      for(i = 0; i < allEquips.size(); ++i) {
         equip = (Item)allEquips.elementAt(i);
         StringBuffer sb = new StringBuffer("[dz] all equipID = ");
         sb.append(equip.itemId);
         sb.append(" material id= ");
         sb.append(newItem.itemId);
         if (equip.stackable && equip.itemId == newItem.itemId) {
            break;
         }
      }

      // Not found: register the new stack and fetch its icon if needed
      if (i == allEquips.size()) {
         // The icon comes from the registry when it is already loaded; otherwise it is requested
         // from the server, and setItemIcon fills it in later.
         if (ImageRegistry.contains(newItem.iconId)) {
            newItem.icon = ImageRegistry.findImage(newItem.itemId);
         } else {
            ServerMessages.getInstance().sendLongOptional((byte)0, newItem.itemId, (byte)-1);
         }

         allEquips.insertElementAt(newItem, 0);
         return;
      }

      if (!isDuplicate) {
         ++equip.count;
      } else {
         equip.count += newItem.count;
      }

   }

   public static void setAllEquips(Vector equips) {
      allEquips = equips;
   }

   /**
    * Returns the first shown item whose typeId matches, or null when there is none.
    */
   public final Item findEquipById(int targetId) {
      for(int eq = 0; eq < this.shownItems.size(); ++eq) {
         Item itemObj = (Item)this.shownItems.elementAt(eq);
         if (itemObj.typeId == targetId) {
            return itemObj;
         }
      }

      return null;
   }

   /**
    * Front insertion into both lists makes the new item index 0 of the grid.
    */
   public final void addEquip(Item eq) {
      allEquips.insertElementAt(eq, 0);
      this.shownItems.insertElementAt(eq, 0);
   }

   /**
    * Soft keys are Menu on the left, use in the center and info on the right. The 150 by 170 panel
    * is centred horizontally and vertically in the area above the command bar. Touch devices get
    * 30-pixel cells in 2 columns with a 5-pixel inset, so the cells are easier to tap; others get
    * 20-pixel cells in 3 columns.
    */
   public EquipPanel() {
      this.slotValues = new long[5];
      this.nameOffset = -1;
      this.infoText = this.itemName = "";
      this.nameScroll = new Rect(0, 1);
      this.infoScroll = new Rect(0, 1);
      this.slotItems = new Item[5];
      this.displaySet = null;
      this.touchStartScroll = 0;
      this.dragging = false;
      this.menuCommand = new Command("Menu", new MenuListener(this));
      this.leftCommand = this.menuCommand;
      this.backCommand = new Command(Strings.useLabel(), new UpdateEngineCommand(this));
      this.centerCommand = this.backCommand;
      this.rightCommand = new Command(Strings.infoLabel(), new CheckVersionAction(this));
      this.title = Strings.equipTitle();
      this.panelX = GameCanvas.wdith / 2 - 75;
      int centerY = (GameCanvas.hieght - Screen.barHeight) / 2;
      this.panelY = centerY - 85;
      this.panelWidth = 150;
      this.panelHeight = 170;
      this.canvasWidth = GameCanvas.wdith;
      this.slotX = new int[]{this.canvasWidth / 2 - 52, this.canvasWidth / 2 - 77, this.canvasWidth / 2 - 27, this.canvasWidth / 2 - 37, this.canvasWidth / 2 - 67};
      this.slotY = new int[]{centerY - 52, centerY - 30, centerY - 30, centerY - 2, centerY - 2};
      this.slotIndices = new byte[]{0, 1, 2, 3, 4};
      this.equippedIds = new int[5];
      this.shownItems = new Vector();
      this.equippedSlotIds = new short[5];
      this.savedList = new Vector();
      this.savedSlots = new Item[5];
      this.frameStyle = 4;
      this.initLayout();
      if (GameCanvas.isTouch) {
         this.cellHeight = 30;
         this.columns = 2;
         this.cellOffset = 5;
      } else {
         this.cellHeight = 20;
         this.columns = 3;
         this.cellOffset = 0;
      }
   }

   /**
    * Moves a strip one pixel in its direction, and turns it back when it passes either end. With
    * threshold 20, starting at x 0 moving right: x reaches 6 and turns, falls to -21 and turns
    * again, so the text slides between -21 and 6.
    */
   private static Rect advanceBounce(Rect target, int threshold) {
      target.x += target.y;
      if (target.y == -1 && Math.abs(target.x) > threshold) {
         target.y = -target.y;
      }

      if (target.y == 1 && target.x > 5) {
         target.y = -target.y;
      }

      return target;
   }

   /**
    * Draws the level and five stat rows 18 pixels apart. Each row shows an icon (row c of the
    * 16-pixel stat strip), the total from slotValues, and the base and bonus differences. A
    * difference is drawn in the plain, positive or negative font when its sign code is 0, 1 or 2.
    */
   private void drawSummary(Graphics g) {
      TextRenderer.mainFont.drawString(g, "Level: " + TerrainMidlet.myInfo.level, canvasWidth / 2 + 24, panelY + 22, 3);
      TextRenderer.mainFont.drawString(g, TerrainMidlet.myInfo.levelPercent + "%", canvasWidth / 2 + 75, panelY + 22, 3);

      for(int c = 0; c < 5; ++c) {
         g.drawRegion(GameState.statImg, 0, c << 4, 16, 16, 0, canvasWidth / 2 - 1, panelY + 46 + c * 18, 3);
         g.setColor(2378093);
         g.fillRect(GameCanvas.wdith / 2 + 9, panelY + 38 + c * 18, 35, 16);
         g.fillRect(GameCanvas.wdith / 2 + 46, panelY + 38 + c * 18, 18, 16);
         g.fillRect(GameCanvas.wdith / 2 + 66, panelY + 38 + c * 18, 19, 16);
         PlayerInfo p = TerrainMidlet.myInfo;
         String baseDigits = String.valueOf(Math.abs(p.baseDiff[c]));
         String bonusDigits = String.valueOf(Math.abs(p.bonusDiff[c]));
         TextRenderer.plainFont.drawString(g, String.valueOf(this.slotValues[c]), canvasWidth / 2 + 26, panelY + 39 + c * 18, 3);
         if (p.baseDiffSign[c] == 0L) {
            TextRenderer.plainFont.drawString(g, baseDigits, canvasWidth / 2 + 56, panelY + 39 + c * 18, 3);
         }

         if (p.baseDiffSign[c] == 2L) {
            TextRenderer.negativeFont.drawString(g, baseDigits, canvasWidth / 2 + 56, panelY + 39 + c * 18, 3);
         }

         if (p.baseDiffSign[c] == 1L) {
            TextRenderer.positiveFont.drawString(g, baseDigits, canvasWidth / 2 + 56, panelY + 39 + c * 18, 3);
         }

         if (p.bonusDiffSign[c] == 0L) {
            TextRenderer.plainFont.drawString(g, bonusDigits, canvasWidth / 2 + 75, panelY + 39 + c * 18, 3);
         }

         if (p.bonusDiffSign[c] == 2L) {
            TextRenderer.negativeFont.drawString(g, bonusDigits, canvasWidth / 2 + 75, panelY + 39 + c * 18, 3);
         }

         if (p.bonusDiffSign[c] == 1L) {
            TextRenderer.positiveFont.drawString(g, bonusDigits, canvasWidth / 2 + 75, panelY + 39 + c * 18, 3);
         }
      }

   }

   /**
    * Looks up the display glass for each worn part in the current class. Empty parts, or parts
    * with typeId -1, use id -1. Otherwise the item's itemId is used, narrowed to a byte.
    */
   private void refreshSlotItems() {
      for(int i = 0; i < 5; ++i) {
         PlayerInfo info = TerrainMidlet.myInfo;
         Item equipped = info.avatar.parts[i];
         byte glassId = -1;
         if (equipped != null && equipped.typeId != -1) {
            glassId = (byte)((int)equipped.itemId);
         }

         this.slotItems[i] = GlassSet.findGlass(info.index, (byte)i, (short)glassId);
      }

   }

   /**
    * Fills the player's diff arrays by comparing the selected item with what is worn in its slot.
    * Stackable and displayMode 1 items are compared with themselves, so every difference is 0. For
    * example, a new base of 12 against a worn 8 gives a diff of 4 with sign 1; 8 against 12 gives
    * -4 with sign 2.
    */
   private void updateSelection() {
      if (this.shownItems.size() != 0) {
         Item newItem = this.getSelected();
         PlayerInfo playerInfo = TerrainMidlet.myInfo;
         if (newItem != null) {
            Item equip = playerInfo.avatar.parts[newItem.slot];
            if (newItem.stackable || newItem.displayMode == 1) {
               equip = newItem;
            }

            long[] newBase = newItem.baseStats;
            long[] newBonus = newItem.bonusPercents;
            long[] eqBase = null;
            long[] eqBonus = null;
            if (equip != null) {
               eqBase = equip.baseStats;
               eqBonus = equip.bonusPercents;
            }

            for(int stat = 0; stat < 5; ++stat) {
               long newStatBase = newBase[stat];
               long newStatBonus = newBonus[stat];
               long baseLoss = 0L;
               long bonusLoss = 0L;
               if (equip != null) {
                  baseLoss = eqBase[stat];
                  bonusLoss = eqBonus[stat];
               }

               if (equip != null) {
                  playerInfo.baseDiff[stat] = newStatBase - baseLoss;
                  playerInfo.bonusDiff[stat] = newStatBonus - bonusLoss;
               } else {
                  // With an empty slot, a fresh zeroed Item stands in. It is kept in equip, so the
                  // remaining stats compare against it as well, and each diff equals the new
                  // item's own value.
                  equip = new Item();

                  for(int k = 0; k < 5; ++k) {
                     equip.baseStats[stat] = 0L;
                     equip.bonusPercents[stat] = 0L;
                  }

                  eqBase = equip.baseStats;
                  playerInfo.baseDiff[stat] = newStatBase - eqBase[stat];
                  eqBonus = equip.bonusPercents;
                  playerInfo.bonusDiff[stat] = newStatBonus - eqBonus[stat];
               }

               if (playerInfo.baseDiff[stat] == 0L) {
                  playerInfo.baseDiffSign[stat] = 0L;
               } else if (playerInfo.baseDiff[stat] > 0L) {
                  playerInfo.baseDiffSign[stat] = 1L;
               } else {
                  playerInfo.baseDiffSign[stat] = 2L;
               }

               if (playerInfo.bonusDiff[stat] == 0L) {
                  playerInfo.bonusDiffSign[stat] = 0L;
               } else if (playerInfo.bonusDiff[stat] > 0L) {
                  playerInfo.bonusDiffSign[stat] = 1L;
               } else {
                  playerInfo.bonusDiffSign[stat] = 2L;
               }
            }

            this.updateInfo();
            // Restarts the name strip's bounce for the newly selected item.
            this.infoScroll.x = -1;
         }
      }

      // Keeps the selected row inside the 60-pixel viewport. For example, with 3 columns of 20
      // pixels, index 10 is row 3 at offset 60. With a target of 0, 60+20 exceeds 60, so the
      // target becomes 20.
      int selectedRow = this.selectedIndex / this.columns;
      int paddingBottom = selectedRow * this.cellHeight;
      if (paddingBottom < scrollTarget) {
         scrollTarget = paddingBottom;
      } else if (paddingBottom + this.cellHeight > scrollTarget + 60) {
         scrollTarget = paddingBottom + this.cellHeight - 60;
      }

   }

   /**
    * Leaving the screen throws away trial changes: the worn parts and the list return to the
    * saveSlots snapshot.
    */
   public final void enter() {
      this.closed = true;
      GameCanvas.clean();
      this.restoreSlots();
   }

   public final void useSelectedItem() {
      useItem(this.getSelected());
   }

   /**
    * Ignores stackable items. Expired items (expiryDays 0) only show a dialog. displayMode 1 items
    * are sent to the server directly. The cloak uses flag 0 for VIP classes and also toggles
    * isDirty. The equipment list's Dùng hands on its own selected item.
    */
   public final void useItem(Item equip) {
      if (equip != null && !equip.stackable) {
         if (equip.expiryDays == 0) {
            GameCanvas.sendDialog("Trang bị đã hết hạn sử dụng, vui lòng gia hạn thêm.");
         } else {
            PlayerInfo psc = TerrainMidlet.myInfo;
            if (equip.displayMode == 1) {
               if (equip.itemId != PlayerInfo.cloakId) {
                  ServerMessages.getInstance().sendByteIntG((byte)1, equip.typeId);
               } else {
                  if (TerrainMidlet.isVip[psc.index]) {
                     ServerMessages.getInstance().sendByteIntG((byte)0, equip.typeId);
                  } else {
                     ServerMessages.getInstance().sendByteIntG((byte)1, equip.typeId);
                  }

                  equip.isDirty = !equip.isDirty;
               }
            } else {
               StringBuffer sb = new StringBuffer("[dz] Equip level= ");
               sb.append(equip.rarity);
               // rarity is used as the level requirement; a higher value than the player's level
               // only shows a message.
               if (equip.rarity > psc.level) {
                  StringBuilder sb2 = new StringBuilder();
                  sb2.append(Strings.levelRequiredPrefix());
                  sb2.append(equip.rarity);
                  sb2.append(Strings.levelRequiredSuffix());
                  GameCanvas.sendDialog(sb2.toString());
                  return;
               }

               // An item whose typeId is already worn in any slot changes nothing.
               for(int eqObj = 0; eqObj < 5; ++eqObj) {
                  Item equipObj = psc.avatar.parts[eqObj];
                  if (equipObj != null && equip.typeId == equipObj.typeId) {
                     return;
                  }
               }

               for(int i = 0; i < this.slotIndices.length; ++i) {
                  if (equip.slot == this.slotIndices[i]) {
                     this.equippedIds[i] = equip.typeId;
                  }
               }

               // Updates the glass and the player's equipment before copying the chosen item into
               // its avatar part. A part is first created from the glass when the slot was empty,
               // so copyFrom has a target. The slot images and the totals are then rebuilt.
               GlassSet.copyGlass(psc.index, equip.slot, psc.equipIds[psc.index][equip.slot]);
               psc.applyEquipment();
               Item selected = equip;
               if (selected != null) {
                  if (psc.avatar.parts[selected.slot] == null) {
                     psc.avatar.parts[selected.slot] = GlassSet.findGlass(selected.category, selected.slot, selected.itemId);
                  }

                  psc.avatar.parts[selected.slot].copyFrom(selected);
               }

               this.refreshSlotItems();
               this.refreshStats();
            }

         }
      }
   }

   public final void showInfo() {
      GameCanvas.sendDialog(this.infoText);
   }

   public final void refreshStats() {
      this.computeStats();
   }

   /**
    * Sums the base stats and bonus percents of the five worn parts, plus the cloak for VIP classes
    * (the first shown item whose itemId is cloakId). From these it derives the five totals, with
    * integer division throughout. For example, base0 5, worn 3 and bonus 10 give 50+1000+30 =
    * 1080, plus 1005*10/100 = 100, so 1180.
    */
   public void computeStats() {
      PlayerInfo pl = TerrainMidlet.myInfo;
      long[] eqmStats = new long[5];
      long[] bonusSum = new long[5];
      Item cloakItem = null;
      if (TerrainMidlet.isVip[TerrainMidlet.myInfo.index]) {
         for(int p = 0; p < this.shownItems.size(); ++p) {
            Item eqmItem = (Item)this.shownItems.elementAt(p);
            if (eqmItem.itemId == PlayerInfo.cloakId) {
               cloakItem = eqmItem;
               break;
            }
         }
      }

      int idx;
      Item equipped;
      for(idx = 0; idx < 5; ++idx) {
         equipped = pl.avatar.parts[idx];
         if (equipped != null) {
            for(int s = 0; s < 5; ++s) {
               eqmStats[s] += equipped.baseStats[s];
               bonusSum[s] += equipped.bonusPercents[s];
            }
         }
      }

      if (cloakItem != null) {
         for(idx = 0; idx < 5; ++idx) {
            eqmStats[idx] += cloakItem.baseStats[idx];
            bonusSum[idx] += cloakItem.bonusPercents[idx];
         }
      }

      StatCorrection.save(eqmStats, bonusSum, pl.baseStats);
      long[] base = pl.baseStats;
      this.slotValues[0] = base[0] * 10L + 1000L + eqmStats[0] * 10L;
      this.slotValues[0] += (base[0] + 1000L) * bonusSum[0] / 100L;
      // The class group's count scales stat 1. For example, a count of 200 with a total of 30 and
      // a bonus of 5 gives 200*(10+100+5)/100 = 230.
      long classBase = GlassSet.findGlassGroup(pl.index).count;
      long total1 = eqmStats[1] + pl.baseStats[1];
      long total2 = eqmStats[2] + pl.baseStats[2];
      long total3 = eqmStats[3] + pl.baseStats[3];
      long total4 = eqmStats[4] + pl.baseStats[4];
      this.slotValues[1] = classBase * (total1 / 3L + 100L + bonusSum[1]) / 100L;
      // Stats 2 to 4 are the total times ten plus the bonus percent of that. For example, a total
      // of 20 with a bonus of 15 gives 200 + 15*200/100 = 230.
      this.slotValues[2] = total2 * 10L + bonusSum[2] * (total2 * 10L) / 100L;
      this.slotValues[3] = total3 * 10L + bonusSum[3] * (total3 * 10L) / 100L;
      this.slotValues[4] = total4 * 10L + bonusSum[4] * (total4 * 10L) / 100L;
      StatCorrection.fix(this.slotValues);
   }

   /**
    * Prepares the screen for opening. It snapshots the worn parts before anything can change them,
    * rebuilds the class's item list from the shared list, and recomputes every total.
    */
   public final void reloadFromSave() {
      this.closed = false;
      this.selectedIndex = 0;
      PlayerInfo totals = TerrainMidlet.myInfo;
      PlayerInfo.cloakId = totals.specialIds[totals.index][1];
      this.saveSlots();
      this.updateInfo();
      totals.resetStats();

      int i;
      Item itemObj;
      // Rebuilds totalStats from each worn part's finalStats, after resetStats has cleared the
      // totals.
      for(i = 0; i < 5; ++i) {
         itemObj = totals.avatar.parts[i];
         if (itemObj != null) {
            itemObj.computeStats();
            Item slotItem = totals.avatar.parts[i];

            for(int s = 0; s < 5; ++s) {
               totals.totalStats[s] += (long)slotItem.finalStats[s];
            }
         }
      }

      for(i = 0; i < 5; ++i) {
         this.equippedIds[i] = -1;
         this.equippedSlotIds[i] = -1;
      }

      this.shownItems.removeAllElements();

      for(i = 0; i < allEquips.size(); ++i) {
         itemObj = (Item)allEquips.elementAt(i);
         // Only non-stackable items of the current class (category equal to the class index) go
         // into the grid.
         if (!itemObj.stackable && itemObj.category == TerrainMidlet.myInfo.index) {
            this.shownItems.addElement(itemObj);
         }
      }

      long lastId = -1L;

      // Requests icons for stackables that lack one. lastId only skips an item whose itemId equals
      // the previous stackable's, so repeated ids that are not next to each other are requested
      // again.
      for(i = 0; i < allEquips.size(); ++i) {
         itemObj = (Item)allEquips.elementAt(i);
         if (itemObj.stackable && lastId != itemObj.itemId) {
            if (itemObj.icon == null) {
               if (ImageRegistry.contains(itemObj.iconId)) {
                  itemObj.icon = ImageRegistry.findImage(itemObj.iconId);
               }

               ServerMessages.getInstance().sendLongOptional((byte)0, itemObj.itemId, (byte)-1);
            }

            lastId = itemObj.itemId;
         }
      }

      // A worn part with the same typeId as a listed item takes that item's stats, so the totals
      // match the list entries.
      for(i = 0; i < this.shownItems.size(); ++i) {
         itemObj = (Item)this.shownItems.elementAt(i);
         Item temp = totals.avatar.parts[itemObj.slot];
         if (temp != null && temp.typeId == itemObj.typeId) {
            temp.clearStats();
            totals.avatar.parts[itemObj.slot].copyStats(itemObj);
         }
      }

      // savedList is the same Vector as shownItems, not a copy.
      this.savedList = this.shownItems;
      this.refreshSlotItems();
      this.refreshStats();
      this.updateSelection();
   }

   @Override
   public final void onShow(Screen backScreen) {
      // Clamps the selection into range. On an empty list it ends at -1, which is harmless because
      // getSelected returns null there.
      if (this.selectedIndex < 0) {
         this.selectedIndex = 0;
      }

      if (this.selectedIndex > this.shownItems.size() - 1) {
         this.selectedIndex = this.shownItems.size() - 1;
      }

      if (this.getSelected() != null) {
         this.updateInfo();
      }

      super.onShow(backScreen);
   }

   @Override
   public final void handleInput() {
      // Keys 4 and 6 move one cell and wrap around the list. Keys 8 and 2 move a whole row and
      // stop at the ends. itemCount comes from the last onLayout.
      super.handleInput();
      if (this.shownItems.size() != 0) {
         int topRow;
         if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            this.selectedIndex--;
            if (this.selectedIndex < 0) {
               this.selectedIndex = this.itemCount - 1;
            }

            this.updateSelection();
         }

         if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            this.selectedIndex++;
            if (this.selectedIndex > this.itemCount - 1) {
               this.selectedIndex = 0;
            }

            this.updateSelection();
         }

         if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            this.selectedIndex += this.columns;
            if (this.selectedIndex > this.itemCount - 1) {
               this.selectedIndex = this.itemCount - 1;
            }

            this.updateSelection();
         }

         if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            this.selectedIndex -= this.columns;
            if (this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            this.updateSelection();
         }

         // Dragging scrolls from where the touch began. Moving the finger up by 20 pixels raises
         // the target by 20, so the list follows the finger.
         if (GameCanvas.onTouch) {
            if (!this.dragging) {
               this.touchStartScroll = scrollPos;
               this.dragging = true;
            }

            scrollTarget = this.touchStartScroll + (GameCanvas.pressY - GameCanvas.yTouch);
         }

         if (GameCanvas.onClick) {
            this.dragging = false;
            // A release within 10 pixels of the press counts as a tap rather than a drag.
            if (Math.abs(GameCanvas.pressY - GameCanvas.yTouch) < 10) {
               if (GameCanvas.checkClick(this.canvasWidth / 2 - 78, panelY + 102, 72, 67)) {
                  // Converts the tap to an index: column from x, row from y plus scroll. For
                  // example, with 30-pixel cells, 2 columns and scroll 0, an x offset of 40 and a
                  // y offset of 70 give column 1, row 2, index 5.
                  topRow = (GameCanvas.touchX - panelX - 6) / this.cellHeight;
                  int rowIndex = (scrollTarget + GameCanvas.yTouch - panelY - 105) / this.cellHeight;
                  topRow += rowIndex * this.columns;
                  // Tapping the already selected cell triggers the center command
                  if (topRow == this.selectedIndex && this.centerCommand != null) {
                     this.centerCommand.action.run();
                  }

                  this.selectedIndex = topRow;
                  if (this.selectedIndex < 0) {
                     this.selectedIndex = 0;
                  }

                  if (this.selectedIndex > this.shownItems.size() - 1) {
                     this.selectedIndex = this.shownItems.size() - 1;
                  }

                  this.updateInfo();
               }

               this.updateSelection();
            }
         }

      }
   }

   @Override
   public final void paint(Graphics g) {
      super.paint(g);
      // Frames the highlighted equipment slot, then draws each slot's glass or the empty
      // placeholder.
      g.setColor(16767817);
      g.drawRect(this.slotX[this.selectedSlot] - 9, this.slotY[this.selectedSlot] - 9, 17, 17);
      g.drawRect(this.slotX[this.selectedSlot] - 10, this.slotY[this.selectedSlot] - 10, 19, 19);
      g.setColor(1521982);
      g.drawRect(this.slotX[this.selectedSlot] - 11, this.slotY[this.selectedSlot] - 11, 21, 21);

      for(int slot = 0; slot < 5; ++slot) {
         int slotTop = this.slotY[slot];
         int slotMid = this.slotX[slot];
         g.setColor(4156571);
         g.fillRoundRect(slotMid - 10, slotTop - 10, 20, 20, 4, 4);
         g.fillRect(slotMid - 9, slotTop - 9, 18, 18);
         Item itemAtSlot = this.slotItems[slot];
         if (itemAtSlot != null) {
            itemAtSlot.draw(g, this.slotX[slot] - 8, this.slotY[slot] - 8, itemAtSlot.selectedIndex);
         } else {
            g.drawRegion(GameState.trsImg, 0, 0, 16, 16, 0, this.slotX[slot], this.slotY[slot], 3);
         }
      }

      PlayerInfo pl = TerrainMidlet.myInfo;
      // VIP classes draw the tank with the VIP avatar set.
      if (TerrainMidlet.isVip[pl.index]) {
         this.displaySet = pl.vipAvatar;
      } else {
         this.displaySet = pl.avatar;
      }

      // Ticks 0 to 2 of each five use gun frame 4 and ticks 3 to 4 use frame 5, so the gun
      // animates.
      int frame = GameCanvas.gameTick % 5;
      if (frame <= 2) {
         frame = 4;
      } else {
         frame = 5;
      }

      Tank.drawGunIcon(g, pl.index, frame, GameCanvas.wdith / 2 - 52, panelY + 71, 0, this.displaySet);
      int baseY = panelY + 102;
      int centerX = canvasWidth / 2 - 78;
      int startX = centerX;
      int column = 0;
      int row = 0;
      int selRow = 0;
      int selCol = 0;
      boolean isSelected = false;
      g.setColor(4156571);
      g.fillRoundRect(this.canvasWidth / 2 - 86, panelY + 96, 72, 67, 6, 6);
      g.setColor(4156571);
      g.drawRoundRect(this.canvasWidth / 2 - 86, panelY + 96, 72, 67, 6, 6);
      // The grid is clipped to its box and shifted up by scrollPos. The selection frame is drawn
      // after all cells so that no cell covers it.
      g.setClip(centerX - 1, baseY + -1, 62, 60);
      g.translate(0, -scrollPos);
      int setColumn = 0;

      int clock;
      // Lays items out left to right, wrapping after columns cells. When the index reaches the
      // list size, the branch below finishes the rest of the screen and returns.
      while(true) {
         if (setColumn >= this.shownItems.size()) {
            if (isSelected) {
               g.setColor(16767817);
               g.drawRect(selCol, selRow, 18, 18);
            }

            // Resets the clip and translation before the label strips, which are drawn in
            // unshifted screen coordinates.
            g.setClip(0, 0, 1000, 1000);
            g.translate(0, -g.getTranslateY());
            g.setColor(1521982);
            g.setClip(this.canvasWidth / 2 - 9, panelY + 130, 95, 60);
            g.fillRoundRect(this.canvasWidth / 2 - 9, panelY + 130, 95, 16, 6, 6);
            g.fillRoundRect(this.canvasWidth / 2 - 9, panelY + 148, 95, 16, 6, 6);
            PlayerInfo psc = TerrainMidlet.myInfo;
            StringBuilder sb = new StringBuilder();
            sb.append(GameUtils.formatSeconds(psc.timeSeconds));
            sb.append(Strings.timeSuffix());
            sb.append("-");
            sb.append(psc.rank);
            sb.append(Strings.rankSuffix());
            String rankLabel = sb.toString();
            int rankWidth = TextRenderer.mainFont.getWidth(rankLabel);
            // The time and rank label bounces only when it is wider than 85 pixels, ranging over
            // its excess width.
            if (rankWidth > 85) {
               advanceBounce(this.nameScroll, rankWidth - 80);
            }

            clock = this.nameScroll.x;
            baseY = panelY + 131;
            TextRenderer.plainFont.drawString(g, rankLabel, clock + this.nameX, baseY, 0);
            startX = this.canvasWidth / 2 - 4;
            baseY = panelY + 149;
            int nameWidth = TextRenderer.mainFont.getWidth(this.itemName);
            if (nameWidth > 85) {
               advanceBounce(this.infoScroll, nameWidth - 80);
            }

            clock = this.infoScroll.x;
            TextRenderer.positiveFont.drawString(g, this.itemName, startX + this.nameOffset + clock, baseY, 0);
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            this.drawSummary(g);
            this.paintCommands(g);
            return;
         }

         Item item = (Item)this.shownItems.elementAt(setColumn);
         int cellX = startX + column * this.cellHeight + this.cellOffset;
         int cellY = baseY + row * this.cellHeight + this.cellOffset;
         if (item != null) {
            Item equipped = pl.avatar.parts[item.slot];
            // Cell backgrounds mark, in drawing order: worn items, displayMode 1 items, the VIP
            // cloak, expired items and items being dragged. A later colour covers an earlier one.
            if (equipped != null && item.typeId == equipped.typeId) {
               g.setColor(4819660);
               g.fillRect(cellX, cellY, 16, 16);
            }

            if (item.displayMode == 1) {
               g.setColor(5361158);
               g.fillRect(cellX, cellY, 16, 16);
               if (TerrainMidlet.isVip[pl.index]) {
                  if (item.itemId == PlayerInfo.cloakId) {
                     g.setColor(5963263);
                     g.fillRect(cellX, cellY, 16, 16);
                  }
               }
            }

            if (item.expiryDays == 0) {
               g.setColor(9014930);
               g.fillRect(cellX, cellY, 16, 16);
            }

            if (this.selectedIndex == setColumn) {
               selCol = cellX - 1;
               selRow = cellY - 1;
               isSelected = true;
            }

            if (item.dragging) {
               g.setColor(16777215);
               g.fillRect(cellX, cellY, 16, 16);
            }

            item.draw(g, cellX, cellY, item.selectedIndex);
            if (!item.stackable) {
               // Grade dots, dark on the selected cell
               for(clock = 0; clock < 3 - item.grade; ++clock) {
                  if (setColumn != this.selectedIndex) {
                     g.setColor(16377901);
                     g.fillRect(cellX + (clock << 2), cellY, 2, 2);
                  } else {
                     g.setColor(0);
                     g.fillRect(cellX + (clock << 2), cellY, 2, 2);
                  }
               }
            }
         }

         ++column;
         if (column == this.columns) {
            ++row;
            column = 0;
         }

         ++setColumn;
      }
   }

   @Override
   public final void onLayout() {
      super.onLayout();
      this.itemCount = this.shownItems.size();
      // Ease the scroll position toward the target in 1/16 steps
      if (scrollPos != scrollTarget) {
         // Moves a quarter of the remaining gap per frame and carries the remainder in
         // scrollFraction. For example, from 0 toward 40: 160>>4 moves 10; then a gap of 30 gives
         // 120, which moves 7 and keeps 8.
         scrollDelta = scrollTarget - scrollPos;
         scrollDelta <<= 2;
         int newSum = scrollFraction + scrollDelta;
         scrollPos += newSum >> 4;
         scrollFraction = newSum & 15;
      }

      // pageCount is the number of rows, rounded up. For example, 5 items in 2 columns give 3
      // rows.
      this.pageCount = this.itemCount / this.columns;
      if (this.itemCount % this.columns != 0) {
         ++this.pageCount;
      }

      // The last clamp to 0 wins when the list fits the 60-pixel view. For example, 4 items in 2
      // columns of 30 give a maximum of 0, and fewer items give a negative maximum that is raised
      // to 0.
      int maxScroll = this.pageCount * this.cellHeight - 60;
      if (scrollPos > maxScroll) {
         scrollPos = maxScroll;
      }

      if (scrollPos < 0) {
         scrollPos = 0;
      }

      if (scrollTarget > maxScroll) {
         scrollTarget = maxScroll;
      }

      if (scrollTarget < 0) {
         scrollTarget = 0;
      }

      // Puts the Menu and use commands back each layout, and refreshes the cloak id for the
      // current class.
      this.centerCommand = this.backCommand;
      this.leftCommand = this.menuCommand;
      PlayerInfo p = TerrainMidlet.myInfo;
      PlayerInfo.cloakId = p.specialIds[p.index][1];
   }

   /**
    * Reduces the first matching shown item: equipment is matched by typeId and stackables by
    * itemId. It stops at zero and drops the item, so a count of 3 reduced by 5 ends at 0 and is
    * removed.
    */
   public final void consumeItem(int id, long amount) {
      for(int i = 0; i < this.shownItems.size(); ++i) {
         Item e = (Item)this.shownItems.elementAt(i);
         if (!e.stackable) {
            if (e.typeId == id) {
               e.count -= amount;
               if (e.count <= 0L) {
                  e.count = 0L;
                  this.shownItems.removeElement(e);
               }

               return;
            }
         } else if (e.itemId == (long)id) {
            e.count -= amount;
            if (e.count <= 0L) {
               e.count = 0L;
               this.shownItems.removeElement(e);
            }

            return;
         }
      }

   }

   /**
    * Fills the icon of every stackable with this itemId in both lists. The two lists can hold the
    * same objects.
    */
   public final void setItemIcon(long itemId, Image img) {
      int i;
      for(i = 0; i < allEquips.size(); ++i) {
         Item eq = (Item)allEquips.elementAt(i);
         if (eq.stackable && eq.itemId == itemId) {
            eq.icon = img;
         }
      }

      for(i = 0; i < this.shownItems.size(); ++i) {
         Item eq2 = (Item)this.shownItems.elementAt(i);
         if (eq2.stackable && eq2.itemId == itemId) {
            eq2.icon = img;
         }
      }

   }

   /**
    * Returns null on an empty list. Otherwise selectedIndex has to be in range, which the clamps
    * in onShow, handleInput and updateSelection keep.
    */
   public final Item getSelected() {
      return this.shownItems.size() != 0 ? (Item)this.shownItems.elementAt(this.selectedIndex) : null;
   }

   /**
    * Copies the snapshot back into existing avatar parts. Any exception silently ends the restore,
    * leaving the remaining slots and the list reference as they were.
    */
   public final void restoreSlots() {
      try {
         PlayerInfo p = TerrainMidlet.myInfo;

         for(int i = 0; i < this.savedSlots.length; ++i) {
            if (this.savedSlots[i] != null) {
               p.avatar.parts[i].copyFrom(this.savedSlots[i]);
            }
         }

         this.shownItems = this.savedList;
      } catch (Exception ignored) {
      }

   }

   /**
    * Records each worn part's typeId, narrowed to a short, and writes its itemId back to the
    * class's equipIds. It also stores a deep copy, so later edits to the part leave the snapshot
    * unchanged. Empty slots get -1 and no copy.
    */
   public final void saveSlots() {
      PlayerInfo playerInfo = TerrainMidlet.myInfo;

      for(int i = 0; i < 5; ++i) {
         Item item = playerInfo.avatar.parts[i];
         if (item != null) {
            this.equippedSlotIds[i] = (short)item.typeId;
            playerInfo.equipIds[playerInfo.index][i] = item.itemId;
            this.savedSlots[i] = new Item();
            this.savedSlots[i].copyFrom(playerInfo.avatar.parts[i]);
         } else {
            this.equippedSlotIds[i] = -1;
            this.savedSlots[i] = null;
         }

         this.equippedIds[i] = this.equippedSlotIds[i];
      }

   }

   /**
    * Takes the strip text from the item's label. Stackables use itemName as their info text and
    * other items use their description; with nothing selected, the info text stays empty.
    */
   public final void updateInfo() {
      this.nameOffset = -1;
      this.infoText = "";
      Item item = this.getSelected();
      if (item != null) {
         this.nameX = this.canvasWidth / 2 - 4;
         this.itemName = item.label;
         if (item.stackable) {
            this.infoText = item.itemName;
         } else {
            this.infoText = item.getDescription();
         }

         TextRenderer.mainFont.getWidth(this.itemName);
      }

   }

   boolean fromEquipList;

   public final void showResult() {
      showInfo();
   }

   public final void reload() {
      reloadFromSave();
   }
}
