/*
 * Shows a scrollable grid of EquipItem entries with a text panel for the selected one and a
 * quantity dialog. setItems loads the list and works out rows and scroll limits. refreshSelection
 * rebuilds the panel texts and soft keys from the selected item through buildCommands, and clears
 * every item's picked quantity. update3 handles keypad and touch input, update eases scrollOffset
 * toward scrollTarget each frame, and paint draws the shifted grid, the info bars and the dialog.
 * Grid layout and scroll values are static, so all instances share them.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class InventoryScreen  extends AnimatedScreen
{
    int mode;
   public static InventoryScreen instance;
    private static Vector allItems=new Vector();
    /**
     * Static layout is rewritten by each constructor call: touch screens get 4 columns of 40-pixel
     * cells, others 8 columns of 20-pixel cells.
     */
    private static int columns=8;
    private static int rowCount,cellSize;
    private static int offsetX,offsetY;
    /**
     * scrollTarget is where the grid should be; update moves scrollOffset toward it and keeps
     * leftover sixteenths in scrollRemainder.
     */
    private static int scrollTarget;
    private static int scrollOffset;
    private static int scrollRemainder;
    private static int scrollStep;
    private static int maxScroll;
    private static int touchScrollStart = 0;
    private static boolean touchScrolling =false;
    private int selectedIndex;
    private int screenWidth=GameCanvas.wdith;
    MenuItem confirmCommand;
    Vector visibleItems=new Vector();
    /**
     * Holds the item image height divided by 16 until setItems replaces it with the list size;
     * left and right wrapping use it.
     */
    private int itemCount=GameState.itemImg.getHeight() / 16;
    /**
     * Its x is the marquee offset of the selected name, zeroed by refreshSelection.
     */
    private Box scrollState=new Box(0, 1);
   EquipItem selectedItem;;
   private  String selectedName = "", selectedDetail = "",selectedSummary="";
   int quantity=1;
   boolean showingDialog;
   private  String selectedSuffix;
   public InventoryScreen()
   {
   // width and x hold the grid panel's left and top, which update3 reads back for hit tests.
   width=GameCanvas.wdith/2-85;
   x=(GameCanvas.hieght-BaseScreen.commandBarHeight)/2-85;
   row=180;
   lines=4;
	message=Strings.inventoryTitle();
	updateLayout();
	if(GameCanvas.isTouch)
	{
		columns=4;
		offsetX=9;
		offsetY=5;
		cellSize=40;
	}
	else
	{
		columns=8;
		offsetX=0;
		offsetY=0;
		cellSize=20;
	}
   }
   /**
    * The left key depends on minLevel and maxStack, where -1 means unset: both set gives the menu
    * holding sell and more, only minLevel gives more, and anything else or no selection gives
    * sell.
    */
   private void buildCommands()
{
    MenuItem sell = new MenuItem(Strings.sellLabel(), new BuyManyAction(this));
    MenuItem more = new MenuItem(Strings.moreLabel(), new BuyManyTask(this));
    MenuItem options = new MenuItem("Menu", new MenuOpenAction(this, sell, more));

    if (selectedItem == null)
    {
        leftCommand = sell;
    }
    else
    {
        if (selectedItem.minLevel != -1 && selectedItem.maxStack != -1)
        {
            leftCommand = options;
        }
        else if (selectedItem.maxStack == -1 && selectedItem.minLevel != -1)
        {
            leftCommand = more;
        }
        else
        {
            leftCommand = sell;
        }

        rightCommand = new MenuItem(Strings.rightCommandLabel(), new ToggleTimerAction(this));

        // 🔹 دکمه نهایی — فقط اگر آیتم جدید باشد
        confirmCommand = new MenuItem(Strings.confirmLabel(), new StateSwitchCallback(this, options, more, sell));

        if (getSelectedItem().isNew)
        {
            centerCommand = confirmCommand;
        }
        else
        {
            centerCommand = null;
        }
    }
}

   /**
    * durability serves as the chosen quantity and equipped as the picked flag; both are cleared on
    * every selection change.
    */
   private void refreshSelection()
{
    quantity = 1;
    for (int i = 0; i < visibleItems.size(); i++)
    {
        EquipItem it = (EquipItem) visibleItems.elementAt(i);
        it.durability = 0;
        it.equipped = false;
    }

    // An empty shop has nothing to buy; it offers only its right key, which leaves.
    if (visibleItems.isEmpty())
    {
        leftCommand = centerCommand = null;
        rightCommand = new MenuItem(Strings.rightCommandLabel(), new ToggleTimerAction(this));
        return;
    }

    EquipItem it = (EquipItem) visibleItems.elementAt(selectedIndex);
    selectedItem = it;
    selectedName = selectedItem.name;

    selectedDetail = (selectedItem.count > 0) ? ("(+" + selectedItem.count + ") " + selectedItem.description) : selectedItem.description;

    // The dash appears only when maxStack is shown. maxStack 500, minLevel 20 and expiryDays 7
    // give "label: 500 primary-20 secondary(7 expiry)".
    String dur = (selectedItem.maxStack == -1 ? "" : "-") + selectedItem.minLevel + Strings.secondaryUnit();
    if (selectedItem.minLevel == -1)
        dur = "";

    String total = selectedItem.maxStack + Strings.primaryUnit();
    if (selectedItem.maxStack == -1)
        total = "";

    if (selectedItem.expiryDays > 0)
        selectedSuffix = "(" + selectedItem.expiryDays + Strings.expiryUnit() + ")";
    else
        selectedSuffix = "";

    selectedSummary = Strings.summaryLabel() + ": " + total + dur + selectedSuffix;

    buildCommands();

    scrollState.x = 0;
    // Assumes 4 cells per 40-pixel row, clamped to the last row: index 9 gives 80.
    scrollTarget = (selectedIndex / 4) * 40;
    if (scrollTarget < 0) scrollTarget = 0;
    if (scrollTarget > rowCount * 40 - 40)
        scrollTarget = rowCount * 40 - 40;
}

	@Override
	public void enter(BaseScreen oldscreen)
	{
		super.enter(oldscreen);
		scrollTarget=0;
		buildCommands();
		refreshSelection();
	}
@Override
public void update3()
{
   super.update3();
   // While the dialog is open, keys 4 and 6 or taps on the left and right halves of a box around
   // the centre change quantity; the return skips grid navigation.
   if (showingDialog)
{
EquipItem item = getSelectedItem();

// تقلیل مقدار
if (GameCanvas.inputKey[4] || (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200)))
{
// Keys are cleared after use so each press acts once.
GameCanvas.inputKey[4] = false;
quantity--;

// Quantity stops at 0, and at 0 the item is no longer marked picked.
if (quantity <= 0)
{
item.equipped = false;
quantity = 0;
}

item.durability = quantity;
}

// افزایش مقدار
if (GameCanvas.inputKey[6] || (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200)))
{
GameCanvas.inputKey[6] = false;

// stackCount above 5 removes the cap. Otherwise a press increments while quantity is at most 100,
// and a press above 100 sets it back to 100.
if (item.stackCount > 5 || quantity <= 100)
{
quantity++;
}
else if (quantity > 100)
{
quantity = 100;
}

item.durability = quantity;
item.equipped = (quantity > 0);
}

return;
}
else
{
	  // Left and right wrap across the list; down and up move one row and stop at the ends.
	  if (GameCanvas.inputKey[4])
	{
	   GameCanvas.inputKey[4] = false;
	   selectedIndex--;
	   if (selectedIndex < 0) selectedIndex = itemCount - 1;
	   refreshSelection();
	}
	if (GameCanvas.inputKey[6])
	{
	   GameCanvas.inputKey[6] = false;
	   selectedIndex++;
	   if (selectedIndex > itemCount - 1) selectedIndex = 0;
	   refreshSelection();
	}
	if (GameCanvas.inputKey[8])
	{
	   GameCanvas.inputKey[8] = false;
	   selectedIndex += columns;
	   if (selectedIndex > itemCount - 1) selectedIndex = itemCount - 1;
	   refreshSelection();
	}
	if (GameCanvas.inputKey[2])
	{
	   GameCanvas.inputKey[2] = false;
	   selectedIndex -= columns;
	   if (selectedIndex < 0) selectedIndex = 0;
	   refreshSelection();
	}
	
	 				if(GameCanvas.onTouch)
				{
					int rows=rowCount;
					// The offset at the start of a drag is saved once, then the target follows it
					// plus xTouch minus yTouch, clamped to whole 40-pixel rows.
					if(!touchScrolling)
					{
						touchScrollStart=scrollOffset;
						touchScrolling=true;
					}
					scrollTarget=touchScrollStart+(GameCanvas.xTouch-GameCanvas.yTouch);
					if(scrollTarget<0)scrollTarget=0;
					if(scrollTarget>rows*40-40)scrollTarget=rows*40-40;
				}
	if (GameCanvas.onClick)
{
	int top=x;
	int left=width;
	int index = -1;

	touchScrolling = false;
	// A release that moved less than 10 pixels inside the grid is a tap. With cellSize 40, 4
	// columns and scrollTarget 0, a tap 50 below the grid top and 90 past its inset gives row 1,
	// column 2, index 6.
	if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10
	&& GameCanvas.checkClick(left, top + 20, 160, 80))
	{
	   index = (scrollTarget + GameCanvas.yTouch - top - 20) / cellSize * columns + (GameCanvas.touchX - left - 8) / cellSize;
	} else {
	   index = -1;
	}

	   if (index != -1)
	   {
	// Tapping the cell that is already selected runs the left command.
	if (index == selectedIndex)
	{
	   if (leftCommand != null)
	   {
		  leftCommand.action.execute();
	   }
	}
	selectedIndex = index;
	if (selectedIndex < 0) selectedIndex = 0;
	// A tap past the last cell selects the last item.
	if (selectedIndex > allItems.size() - 1)
	{
	   selectedIndex = allItems.size() - 1;
	}
	refreshSelection();
}
   }
 } 
   }
   @Override
   public void paint(Graphics g)
   {
      super.paint(g);
	g.setColor(0x3a7ab8);
	g.fillRoundRect(screenWidth/2-85, x+23, 170, 78, 6, 6);
    int selected = selectedIndex;
    int startY = x + 29;
    int startX = (screenWidth/2 -78);
    g.setClip(screenWidth/2-80,x+27,170,72);
    // The grid is clipped to the panel and shifted up by scrollOffset.
    g.translate(0, -scrollOffset);
    g.setColor(0xffdb49);
	int col=0,row=0;
    for (int i = 0; i < visibleItems.size(); i++)
    {
		EquipItem it = (EquipItem) visibleItems.elementAt(i);
		int sz=cellSize;
		int ix=startX+col*sz+offsetX;
		int iy=startY+row*sz+offsetY;
        if (i == selected)
        {
			int px=ix-(GameCanvas.isTouch?12:2);
			int	py=iy-(GameCanvas.isTouch?12:2);
			int size=GameCanvas.isTouch?40:20;
			g.fillRect(px, py, size, size);
			// Without touch, painting the selected cell sets scrollTarget to its y less the start
			// and 20: with 20-pixel cells, row 3 gives 40.
			if(!GameCanvas.isTouch)
			scrollTarget=iy-(startY+20);
		}
			// Picked items get a blue square behind their icon.
			if(it.equipped)
			{
				g.setColor(0x55a4f2);
				g.fillRect(ix, iy, 16, 16);
			}
            it.drawWithCount(g, ix, iy, it.count);
		col++;
		if(col==columns)
		{
			row++;
			col=0;
		}
	}
	g.setClip(0,0,1000,1000);
  // Subtracting the current translation undoes the scroll shift for the panels below.
  g.translate(0, -g.getTranslateY());
	int baseY=x+103;
	    int xs = screenWidth / 2 - 85;
    PlayerInfo myInfo = TerrainMidlet.myInfo;
	String balanceText = Strings.balanceLabel() + ": " + myInfo.money + Strings.primaryUnit() + "-" + myInfo.gold + Strings.secondaryUnit();
	int w=TextRenderer.mainFont.stringWidth(selectedName);
	// A name wider than 155 pixels is passed to GameUtils.bounce with range w-150, and
	// scrollState.x then offsets it inside its clipped bar.
	if (w>155)GameUtils.bounce(scrollState, w-150); 
	int scrollX=scrollState.x;
	paintBase(g);
	if(!showingDialog)
	TextRenderer.mainFont.drawString(g,balanceText,xs+85,baseY-1,3);
	g.setColor(0x24496d);
	g.fillRoundRect(xs,baseY+14,170,16,6,6);
	g.fillRoundRect(xs,baseY+34,170,16,6,6);
	g.fillRoundRect(xs,baseY+54,170,16,6,6);
	TextRenderer.detailFont.drawString(g,selectedDetail,xs+6,baseY+15,0);
	TextRenderer.infoFont.drawString(g,selectedSummary,xs+6,baseY+35,0);		
	g.setClip(xs,baseY,170,this.row);	TextRenderer.infoFont.drawString(g,selectedName,xs+6+scrollX,baseY+55,0);
	if(showingDialog)
	{
	g.setClip(0,0,GameCanvas.wdith,GameCanvas.hieght);
	int ux=GameCanvas.wdith/2;
	int uy=GameCanvas.hieght/2;
	int width=150;
	int height=60;
	BaseScreen.drawDialogBox(ux-width/2,uy-height/2,width,height,g);
	TextRenderer.mainFont.drawString(g,Strings.quantityTitle(),GameCanvas.hw,uy-15,2);
	TextRenderer.mainFont.drawString(g,quantity+" "+Strings.quantityUnit(),ux,uy+3,2);
	// The arrows shift with gameTick modulo 3 in opposite directions.
	g.drawRegion(LobbyScreen.slotIcons[3],0,0,13,11,4,ux-40+(GameCanvas.gameTick%3),uy+5,0);
	g.drawRegion(LobbyScreen.slotIcons[3],0,0,13,11,7,ux+30-(GameCanvas.gameTick%3),uy+5,0);
	}
   }
   @Override
   public void update(){
       super.update();
		// Fixed-point easing moves a quarter of the remaining distance per frame and carries the
		// low 4 bits. Easing from 0 toward 40 gives step 160 and offset 10, then 120 and offset 17
		// with remainder 8.
		int off = scrollOffset;
		int target = scrollTarget;
		if (off != target) {
			int distance = target - off;
			int speed = 2;
			scrollStep =distance<<speed;
			int total = scrollRemainder + scrollStep;
			scrollOffset = off + (total >> 4);
			scrollRemainder = total & 15;
		}
		// The upper clamp runs first, so a negative maxScroll from a short list still ends at 0.
		if(scrollOffset>maxScroll)scrollOffset=maxScroll;
		if (scrollOffset<0)scrollOffset=0;
	}
    /**
     * Every visible item with a matching code gets the image.
     */
    public void setItemImage(long code,Image img){
		for(int i=0;i<visibleItems.size();i++)
		{
			EquipItem it =(EquipItem)visibleItems.elementAt(i);
			if(it.code==code)it.image=img;
		}
   }
   public void setItems(Vector items)
    {
        selectedIndex=0;
		allItems.removeAllElements();
		// allItems then refers to the caller's Vector, and visibleItems is refilled with the same
		// elements.
		allItems = items;
        visibleItems.removeAllElements();
        for (int i = 0; i < allItems.size(); i++)
        {
            EquipItem item = (EquipItem) allItems.elementAt(i);
			visibleItems.addElement(item);
        }
        itemCount = visibleItems.size();
                    // Rows round up: 10 items in 4 columns give 3 rows, and with 40-pixel cells
                    // maxScroll is 3*40-70 = 50.
                    rowCount = visibleItems.size() / columns;
            if (itemCount % columns != 0)
                rowCount += 1;
            maxScroll = rowCount * cellSize - 70;
        
		// An empty list leaves nothing selected, so the texts are cleared.
		if (visibleItems.isEmpty())
		{
			selectedItem = null;
			selectedName = selectedDetail = selectedSummary = "";
			return;
		}
		EquipItem item = (EquipItem) visibleItems.elementAt(selectedIndex);
        selectedItem = item;
        selectedName = selectedItem.name;
        if (selectedItem.count > 0)
            selectedDetail = "(+" + selectedItem.count + ") " + selectedItem.description;
        else
            selectedDetail = item.description;
         // Unlike refreshSelection, this summary always includes maxStack and expiryDays and
         // rebuilds no commands.
         selectedSummary=Strings.summaryLabel()+": "+selectedItem.maxStack+Strings.primaryUnit()+"("+selectedItem.expiryDays+Strings.expiryUnit()+")";

   }
   /**
    * Vector.elementAt throws when selectedIndex is out of range, including on an empty list.
    */
   public EquipItem getSelectedItem()
   {
      return (EquipItem) visibleItems.elementAt(selectedIndex);
   }
}
