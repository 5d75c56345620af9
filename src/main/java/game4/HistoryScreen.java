/*
 * Shows the entries of BaucuaTable.logs as a scrolling list inside a box drawn over another
 * screen. handleInput turns keys 8 and 2 and screen taps into selectedIndex and targetScroll.
 * smoothScroll eases scrollPos toward that target, and decayPull shrinks the sideways pullOffset
 * before stepping the scroll. paint draws the inner screen, then the box and its rows shifted by
 * both offsets, using the same 20 px row pitch that handleInput assumes.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public final class HistoryScreen extends BaseScreen2 {

   public static HistoryScreen instance;
   /**
    * Painted under the history box on every paint with no null check, so setInnerScreen must run
    * before the first paint.
    */
   public BaseScreen2 innerScreen;
   public int maxScroll;
   private int pullOffset;
   private int scrollPos;
   private int scrollFraction;
   private int scrollVelocity;
   private boolean dragging = false;
   private int dragStart = 0;
   private int targetScroll;

   public int selectedIndex;


	@Override
	public void setInnerScreen(BaseScreen2 innerScreen1) {
		this.innerScreen = innerScreen1;
		GameCanvas.popupQueue.removeAllElements();
		GameCanvas.listMenu.selectedIndex = 0;
		super.onShow();
	}

    public HistoryScreen() {
        this.rightCommand = new Command(Strings.commandLabel(), new DelegateAction(this));
    }

    /**
     * Moves scrollPos about a quarter of the remaining gap per call in 4-bit fixed point: the gap
     * times 4 is added to scrollFraction, whole sixteenths go to scrollPos and the remainder 0..15
     * is kept. From 0 toward 100: a=400 gives pos 25 and fraction 0; next a=300 gives pos 43 and
     * fraction 12.
     */
    @Override
    public final void smoothScroll() {
        if (this.scrollPos != this.targetScroll) {
            int a = (this.targetScroll - this.scrollPos) << 2;
            this.scrollVelocity = a;
            this.scrollFraction += a;
            this.scrollPos += this.scrollFraction >> 4;
            this.scrollFraction &= 15;
        }
    }

    /**
     * Halves pullOffset toward zero on each call. Because the shift floors, a positive value
     * reaches 0 (1 plus -1 is 0), but a negative one stalls at -1 (1>>1 is 0), so -1 is snapped to
     * 0 below.
     */
    @Override
    public final void decayPull() {
        if (this.pullOffset != 0) {
            this.pullOffset += -this.pullOffset >> 1;
        }

        if (this.pullOffset == -1) {
            this.pullOffset = 0;
        }

        this.smoothScroll();
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            selectedIndex += 1;
            if (selectedIndex == BaucuaTable.logs.size())
            	selectedIndex = 0;
            // Places the selected row near the bottom of the view: rows are 20 px apart, less the
            // height minus two header rows. With height 320 and rowHeight 20, index 20 gives 400 -
            // 280 = 120, then clamped to 0..maxScroll.
            targetScroll = selectedIndex * 20 - (GameCanvas.hieght - 2 * BaseScreen2.rowHeight);
            if (targetScroll > maxScroll) targetScroll = maxScroll;
            if (targetScroll < 0) targetScroll = 0;
            // On the first or last entry scrollPos jumps straight to the target, so a wrap between
            // the ends does not animate across the whole list.
            if (selectedIndex == BaucuaTable.logs.size() -1 ||selectedIndex == 0)
            	scrollPos = targetScroll;
        } else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            selectedIndex -= 1;
            if (selectedIndex < 0)
            	selectedIndex = BaucuaTable.logs.size() -1;
            targetScroll = selectedIndex * 20 - (GameCanvas.hieght - 2 * BaseScreen2.rowHeight);
            if (targetScroll > maxScroll) targetScroll = maxScroll;
            if (targetScroll < 0) targetScroll = 0;
            if (selectedIndex == BaucuaTable.logs.size() -1 ||selectedIndex == 0)
            	scrollPos = targetScroll;
        }
        
        if (GameCanvas.onTouch) {
            if (!dragging) {
                dragging = true;
                dragStart = scrollPos;
            }
            targetScroll = dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (targetScroll > maxScroll) targetScroll = maxScroll;
            if (targetScroll < 0) targetScroll = 0;
            
        }
        
        if (GameCanvas.onClick) {
            dragging = false;
            int distance = GameCanvas.xTouch - GameCanvas.yTouch;

            int listH = GameCanvas.hieght - 60;
            
            if (GameCanvas.checkClick(0, 20, GameCanvas.wdith, listH) && Math.abs(distance) < 10) {
                // Row under the tap: scroll offset plus touch y, less the header height, divided
                // by the 20 px pitch. It is compared before clamping, so tapping the row that is
                // already selected runs the center command, or the right one if none.
                int clickedListIndex = (targetScroll + GameCanvas.yTouch - (2 * BaseScreen2.rowHeight + 20)) / 20;

                    if (clickedListIndex == selectedIndex) {
                        // Double click simulation
                        if (this.centerCommand != null) {
                            this.centerCommand.action.execute();
                        } else if (this.rightCommand != null) {
                            this.rightCommand.action.execute();
                        }
                    }
                    selectedIndex = clickedListIndex;
                    if (selectedIndex < 0) selectedIndex = 0;
                    if (selectedIndex >= BaucuaTable.logs.size()) selectedIndex = BaucuaTable.logs.size() - 1;
                }
            }
    
    }

    @Override
    public void paint(Graphics g) {
		innerScreen.paint(g);
        int boxX = 10;
        int boxY = 20;
        int boxWidth = GameCanvas.wdith-19;
        int boxHeight =GameCanvas.hieght-59;

g.setClip(boxX, boxY,   boxWidth, boxHeight);
g.setColor(0xCAFBFF);
g.fillRect(boxX, boxY,  GameCanvas.wdith  - boxY, GameCanvas.hieght - 60);
g.setColor(0x4F9375);
g.drawRect(boxX, boxY,  GameCanvas.wdith  - boxY, GameCanvas.hieght - 60);
g.translate( boxX, boxY);
g.translate( pullOffset, 0);

        TextRenderer.titleFont.draw(g, "LICHSU", 10, 3,  0);

        g.setColor(0x157ABA);
        
        g.fillRect(1, 25, GameCanvas.wdith-21, BaseScreen2.rowHeight);
        g.translate( 0, 25+ BaseScreen2.rowHeight);
      g.setClip(0, 0,   GameCanvas.wdith-boxY, GameCanvas.hieght-86-BaseScreen2.rowHeight);

      g.translate( 0, -scrollPos);
      int y = 0;
        for(int index = 0; index < BaucuaTable.logs.size(); ++index) {
           String item = (String)BaucuaTable.logs.elementAt(index);
            TextRenderer.itemFont.draw(g, item, 11, 3+y, 0);
             // boxY doubles as the 20 px row pitch, which must match the 20 used in handleInput
             // for scroll targets and tap hit tests.
             y+=boxY;
        }
        super.paint(g);
     }

}
