/*
 * Shows a 4-column grid of 12 item slots with a selection cursor, tab titles, a timed popup, the
 * player's balances and floating effects. update moves the cursor by keys or taps, unless locked
 * is set. tick advances the animation counter, the popup, each slot and each effect. The soft keys
 * depend on locked and are rebuilt only by layoutButtons. onShow must run before tick or paint,
 * because slotItems is created there.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemGridScreen extends BaseScreen2
{

	public static ItemGridScreen instance;
	public Slot slotItems[];
	public int slotIds[];
	public int selectedSlot;
	public boolean locked;
	public static Popup popup;
	/**
	 * cellSize, gridX and gridY are fixed in the constructor, and gridX and gridY mark the centre
	 * of the first cell.
	 */
	private int cellSize;
	private int columns;
	private int gridX;
	private int gridY;
	int animFrame;
	boolean animating;
	private int slotCount;
	public static String tabNames[];
	int pageIndex;
        
public ItemGridScreen() {
    this.slotCount = 12;
    this.slotIds = new int[this.slotCount];
    animFrame = 0;
    if (GameCanvas.wdith >= 240) {
        this.cellSize = 50;
    } else {
        this.cellSize = 40;
    }
    this.columns = 4;
    int slotSize = this.cellSize;
    // This centres the 4 columns. For example, a 240 px width with 50 px cells gives (240 - 200)/2
    // + 25 = 45.
    this.gridX = (GameCanvas.wdith - this.columns * slotSize) / 2 + slotSize / 2;
    int gridY = 40;
    if (GameCanvas.wdith <= GameCanvas.hieght) {
        gridY = 70;
    }
    // Portrait screens start the grid at 70 px and others at 40 px. Widths under 200 px override
    // this with 25 px plus half a cell.
    this.gridY = gridY + this.cellSize / 2;
    if (GameCanvas.wdith < 200) {
        this.gridY = this.cellSize / 2 + 25;
    }
    layoutButtons();
}


    @Override
    public final void onShow() {
        GameScreen.effects = new Vector();
        // Each show starts with empty slots, unlocked input, page 0 and a fresh effects list.
        this.slotIds = new int[slotCount];
        this.slotItems = new Slot[12];
        this.locked = false;
        this.pageIndex = 0;
        layoutButtons();
        super.enter(GameCanvas.cScreen);
    }

  @Override
  public final void update() {
      super.update();
      // While locked, only super.update runs and every key and tap is ignored.
      if (!this.locked) {
          boolean[] inputKey = GameCanvas.inputKey;
          // Each handled key flag is cleared so that one press moves the cursor once. Keys 4 and 6
          // step by one slot and wrap around the ends.
          if (inputKey[4]) {
              inputKey[4] = false;
              this.selectedSlot--;
              if (this.selectedSlot < 0) {
                  this.selectedSlot = this.slotCount - 1;
              }
          }
          if (inputKey[6]) {
              inputKey[6] = false;
              this.selectedSlot++;
              if (this.selectedSlot > this.slotCount - 1) {
                  this.selectedSlot = 0;
              }
          }

          // Keys 8 and 2 move a whole row and clamp at the ends instead of wrapping.
          if (inputKey[8]) {
              inputKey[8] = false;
              this.selectedSlot += this.columns;
              if (this.selectedSlot > this.slotCount - 1) {
                  this.selectedSlot = this.slotCount - 1;
              }
          }
          if (inputKey[2]) {
              inputKey[2] = false;
              this.selectedSlot -= this.columns;
              if (this.selectedSlot < 0) {
                  this.selectedSlot = 0;
              }

          }
          if (GameCanvas.onClick) {
              // Adding half a cell turns the centre-based grid origin into the grid's top-left
              // corner. For example, gridX 45, 50 px cells and touchX 130 give dx = 110, which is
              // column 2.
              int dx = GameCanvas.touchX - this.gridX + this.cellSize / 2;
              int dy = GameCanvas.yTouch - this.gridY + this.cellSize / 2;
              // The grid has slotCount/columns = 3 rows, and taps outside it are ignored.
              if (dx < 0 || dy < 0 || dx >= this.columns * this.cellSize || dy >= (this.slotCount / this.columns) * this.cellSize) {
                  return;
              }
              int idx = dx / this.cellSize + dy / this.cellSize * this.columns;
              // Taps outside the grid are rejected above; -1 is rejected and other values are clamped below.
              if (idx == -1) {
                  return;
              }

              // A tap on the slot that is already selected runs the right command before the
              // selection is reassigned.
              if (idx == this.selectedSlot && this.rightCommand != null) {
                  this.rightCommand.action.execute();
              }
              this.selectedSlot = idx;
              if (this.selectedSlot < 0) {
                  this.selectedSlot = 0;
              }
              if (this.selectedSlot > this.slotCount - 1) {
                  this.selectedSlot = this.slotCount - 1;
              }

          }
      }
  }


   @Override
   public final void paint(Graphics g)
   {
           Assets.drawBase(g);
	int y;
		for(y = 0; y < tabNames.length; y++)
			TextRenderer.infoFont.drawString(g, tabNames[y], GameCanvas.wdith / 2, y * 20 + 5, 3);

		if(popup != null)
			popup.drawTimer(g);
                int col = 0;
                int row = 0;
                // Slots are laid out row by row, wrapping to the next row after `columns` cells.
                for (int i = 0; i < slotCount; i++) {
                  int x = gridX + col * cellSize;
                  y = gridY + row * cellSize;
                  if (i == selectedSlot && !locked) {
                     g.setColor(3374591);
                     // The highlight square uses the box image's width for both sides, plus 2 px
                     // on each side, and is centred on the cell.
                     g.fillRect(x - 2 - Monster.boxImage.getWidth()/2, y - 2 - Monster.boxImage.getWidth()/2, Monster.boxImage.getWidth() + 4, Monster.boxImage.getWidth() + 4);
                  }

                  Slot slot = slotItems[i];
                  if (slot != null) {
                     slot.draw(g, x, y);
                  } else
                     g.drawImage(Monster.boxImage, x, y, 3);

                  col++;
                  if (col == columns)
                  {
                     col = 0;
                     row++;
                  }

               }

      // Coins and gems are drawn just above the header-height margin at the bottom.
      PlayerInfo info = TerrainMidlet.myInfo;
      TextRenderer.normalFont.drawString(g, info.coins + " " + Strings.coinUnit() + " - " + info.gems + " " + Strings.gemUnit(), 5, GameCanvas.hieght - BaseScreen2.headerHeight - 20, 0);

      for(y = 0; y < GameScreen.effects.size(); y++)
    	  ((Effect)GameScreen.effects.elementAt(y)).draw(g);
		
      super.paint(g);
   }

	@Override
	public final void tick()
	{
            // animFrame counts to 20 and then resets, clearing animating.
            if (animating) {
               animFrame++;
               if (animFrame == 20) {
                  animFrame = 0;
                  animating = false;
               }
            }

            if (popup != null) {
               popup.tick();
               // The popup is dropped once its counter falls below zero.
               if (popup.second < 0) {
                  popup = null;
               }
            }
	    for(int y = 0; y < 12; y++)
	    {
                final Slot slot = this.slotItems[y];
                if(slot != null)
                    slot.update();
            }
            int i = 0;
            while(i < GameScreen.effects.size())
            {
                final Effect effect = (Effect)GameScreen.effects.elementAt(i);
                effect.update();
                i++;
            }
	}
	
   /**
    * Returns the first filled slot with the matching id, or null if no slot matches.
    */
   public final Slot findItemById(int sId)
   {
      for(int y = 0; y < slotItems.length; y++)
      {
	 Slot slot = this.slotItems[y];
	 if(slot != null && slot.id == sId)
	    return slot;
      }

      return null;
   }

	/**
	 * The right command is always set. Locked mode gets a return command and no left command;
	 * unlocked mode gets a left command and no back command.
	 */
	public final void layoutButtons()
	{
            if (locked) {
               backCommand = new Command(Strings.returnLabel(), new ItemGridBackAction(this));
            } else
               backCommand = null;
            
            rightCommand = new Command(Strings.slotActionLabel(), new CancelAction(this));
            
            if (!locked)
               leftCommand = new Command("Xong", new CloseAction(this));
            else
               leftCommand = null;
	}

}
