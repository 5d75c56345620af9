/*
 * Flips through a Vector of MenuItem2 entries with the left and right keys, wrapping at both ends,
 * and draws the selected entry's title, text lines, progress, reward and icon rows shifted up by a
 * scroll offset. Keys 8 and 2 and touch set a target offset clamped to 0..maxScroll, and layout
 * eases the drawn offset toward it and recomputes maxScroll from the item count. items must be
 * non-empty before onEnter, paint or refreshCommands, since each reads items.elementAt(selected).
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Screen that pages through entries and shows the details of the selected one, with vertical scrolling.
 */
public final class ItemScreen extends BaseScreen2 {

   public static ItemScreen instance;

   public Vector items;

   public BaseScreen2 previous;
   public int selected;
   private int targetScroll;
   private int scroll;
   /**
    * Low four bits of sub-pixel progress carried between updateScroll calls; 0..15 after each
    * call.
    */
   private int scrollFraction;
   private int scrollStep;
   private int maxScroll;

   private int dragStart;
   private boolean dragging;

   public ItemScreen() {
      items = new Vector();
      selected = 0;
      dragStart = 0;
      dragging = false;
   }

   @Override
   public final void updateScroll() {
      if (scroll != targetScroll) {
         int diff = targetScroll - scroll;
         
         // eases toward the target, keeping 4 fractional bits between frames
         scrollStep = diff << 2;
         
         // Example: a diff of 20 gives step 80, integer part 5 and fraction 0; a diff of 1 adds 4
         // per frame, taking four frames per pixel. For diff -1 the step is -4, the shift floors
         // to -1 and the mask leaves 12.
         scrollFraction += scrollStep;
         int integerPart = scrollFraction >> 4;                
         scroll += integerPart;
         scrollFraction &= 0xf;
      }
   }

   @Override
   public final void onEnter(BaseScreen2 prev) {
      previous = prev;
      refreshCommands();

      super.show();
   }

   @Override
   public final void update() {
      super.update();

      if (GameCanvas.inputKey[4]) {
         // Clearing the key flag makes one press move one entry rather than one per frame.
         GameCanvas.inputKey[4] = false;
         if (--selected < 0) {
            selected = items.size() - 1;
         }

         // The centre command depends on the entry's usable flag, so commands are rebuilt after
         // each change.
         refreshCommands();
      }

      if (GameCanvas.inputKey[6]) {
         GameCanvas.inputKey[6] = false;
         if (++selected > items.size() - 1) {
            selected = 0;
         }

         refreshCommands();
      }

      // Each release moves the target 20 px; layout then eases the drawn offset there.
      if (GameCanvas.keyReleased[8]) {
         targetScroll += 20;
         new StringBuffer("[ej] cmyLim= ").append(maxScroll);
         if (targetScroll > maxScroll) {
            targetScroll = maxScroll;
         }
      }

      if (GameCanvas.keyReleased[2]) {
         targetScroll -= 20;
         if (targetScroll < 0) {
            targetScroll = 0;
         }
      }

      if (GameCanvas.onTouch) {
         // dragStart is taken from the drawn offset on the first touched frame, and the target is
         // that value plus xTouch minus yTouch, clamped to 0..maxScroll.
         if (!dragging) {
            dragStart = scroll;
            dragging = true;
         }

         targetScroll = dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
         if (targetScroll < 0) {
            targetScroll = 0;
         }

         if (targetScroll > maxScroll) {
            targetScroll = maxScroll;
         }
      }
   }

   @Override
   public final void paint(Graphics g) {
      Assets.clearScreen(g);
      g.translate(0, -scroll);
      MenuItem2 cur = (MenuItem2)items.elementAt(selected);

      TextRenderer.titleFont.drawString(g, Strings.itemScreenTitle(), GameCanvas.wdith >> 1, 5, 3);

      if (cur.bonusItem != null) {
         TextRenderer.labelFont.drawString(g, cur.bonusItem.name, GameCanvas.wdith >> 1, 30, 3);
         cur.bonusItem.draw(g, (GameCanvas.wdith >> 1) + (TextRenderer.labelFont.stringWidth(cur.bonusItem.name) >> 1) + 10, 30, cur.bonusItem.frame);
      }

      int i;
      // Text lines start at y 50 and step 18 px; the rows below are placed by cur.offsetY, not by
      // the line count.
      for (i = 0; i < cur.lines.length; ++i) {
         TextRenderer.textFont.drawString(g, cur.lines[i], GameCanvas.wdith >> 1, 50 + i * 18, 3);
      }

      TextRenderer.textFont.drawString(g, Strings.progressLabel() + ": " + TerrainMidlet.myInfo.progress + "/" + cur.required, GameCanvas.wdith >> 1, 53 + cur.offsetY, 3);
      cur.item.draw(g, (GameCanvas.wdith >> 1) - 78, 70 + cur.offsetY, cur.item.frame);
      TextRenderer.labelFont.drawString(g, "1x " + cur.item.name, (GameCanvas.wdith >> 1) - 55, 71 + cur.offsetY, 0);
      TextRenderer.labelFont.drawString(g, cur.done ? "1/1" : "0/1", (GameCanvas.wdith >> 1) + 70, 71 + cur.offsetY, 3);

      // icons, labels and values are read at the same index, so labels and values need at least
      // icons.length entries; a null icon only skips its image.
      for (i = 0; i < cur.icons.length; ++i) {
         if (cur.icons[i] != null) {
            g.drawImage(cur.icons[i], (GameCanvas.wdith >> 1) - 70, 97 + cur.offsetY + i * 18, 3);
         }

         TextRenderer.labelFont.drawString(g, cur.labels[i], (GameCanvas.wdith >> 1) - 55, 89 + cur.offsetY + i * 18, 0);
         TextRenderer.labelFont.drawString(g, cur.values[i], (GameCanvas.wdith >> 1) + 70, 89 + cur.offsetY + i * 18, 3);
      }

      super.paint(g);
   }

   @Override
   public final void layout() {
      updateScroll();

      items.elementAt(selected);
      // Example: 5 items on a 320 px screen with a 40 px bottom bar give 150 + 105 - 255 = 0, so
      // no scrolling; negative results are clamped to 0.
      maxScroll = items.size() * 30 + 105 - (GameCanvas.hieght - BaseScreen2.bottomBarHeight - 25);
      if (maxScroll < 0) {
         maxScroll = 0;
      }
   }

   public final void addItem(MenuItem2 item) {
      items.addElement(item);
   }

   public final MenuItem2 getItem(int index) {
      return (MenuItem2)items.elementAt(index);
   }

   public final void refreshCommands() {
      // Top and bottom commands are rebuilt on every call along with the centre one, which becomes
      // null for entries that are not usable.
      topCommand = new Command(Strings.waitDialogLabel(), new WaitDialogAction());
      bottomCommand = new Command("Menu", new ItemScreenMenuAction(this));
      MenuItem2 cur = (MenuItem2)items.elementAt(selected);
      if (cur.usable) {
         centerCommand = new Command(Strings.useLabel(), new UseListener(this));
      } else {
         centerCommand = null;
      }
   }
}
