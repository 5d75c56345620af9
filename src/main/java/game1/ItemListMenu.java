/*
 * Shows a shop screen of items laid out in a scrolling grid, with the selected item's name, price
 * and description below it and a quantity dialog drawn over it. setItems loads the list and sizes
 * the scroll range, and onEnter resets the scroll and fills in the selection. handleInput moves
 * the selection by keys or taps and calls refreshSelection, which rebuilds the texts and the
 * soft-key commands. updateScroll eases currentScroll toward targetScroll each tick, and paint
 * draws the grid shifted by currentScroll. The scroll and layout fields are static, so every
 * instance shares them.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemListMenu extends TimedOverlayScreen 
{
	public static ItemListMenu instance;
	
	
	
	private static Vector allItems   = new Vector();
	Vector visibleItems = new Vector();
	
	private static int itemsPerRow = 8;

	
	/**
	 * Starts as the item sheet's height divided by 16; setItems replaces it with the list size,
	 * and the key handlers wrap and clamp the selection against it.
	 */
	private  int itemCount = GameScreen.itemImg.getHeight() / 16;
	int selectedIndex;

	/**
	 * Cell pitch, row width and offsets are set by the constructor, which picks larger cells and
	 * fewer columns on touch devices.
	 */
	private   static   int cellSize;
	private   static   int offsetX;
	private   static   int offsetY;
	

	/**
	 * Despite its name, this holds the number of grid rows, used to bound targetScroll and
	 * maxScroll.
	 */
	private static int pageCount;
	private static int targetScroll;
	private static int currentScroll;
	
	private static int scrollRemainder;
	private static int scrollVelocity;
	
	private static int maxScroll;

	/**
	 * Read once at construction, so a later change to the canvas width is not seen here.
	 */
	private int screenWidth = GameCanvas.wdith;

	private static int dragStartScroll = 0;
	private static boolean dragging = false;
	
	
	Item selectedItem;

	private String selectedName;
	private String infoText;
	private String statsText ;
	private String bonusText;
    private Region scrollRegion;

    MenuCommand extraCommand;

    int quantity = 1;
    boolean quantityMode;
	public ItemListMenu()
	{
		 scrollRegion = new Region(0, 1);
		 selectedName = infoText = statsText = "";
			
		listLeft = GameCanvas.wdith / 2 - 85;
		listTop = ((GameCanvas.hieght - BaseScreen.footerHeight) / 2) - 85;
		listHeight = (180);
		menuMain = 4;
		menuSub = Strings.shopTitle();
		
		 this.layoutOffset();
		 
		 if(GameCanvas.isTouch)
		 {
			  itemsPerRow = 4 ;
			  offsetX =  9; 
			  offsetY = 5 ;
			  cellSize = 40;
		 }
		 else
		 {

			 itemsPerRow = 8;
			  offsetX =  0; 
			  offsetY = 0;
			  cellSize = 20;
			   
		 }
		 
	}
	
	 /**
	  * A price of -1 means the item can't be bought in that currency. With both prices set, the
	  * left key opens a menu of both buys; with only a gem price, it buys with gems; otherwise it
	  * buys with coins.
	  */
	 private void buildCommands() 
	 {
		    final MenuCommand buyOne = new MenuCommand(Strings.buyWithCoins(), new BuyMultipleAction(this));
		    final MenuCommand buyMultiple = new MenuCommand(Strings.buyWithGems(), new BuyManyAction(this));
		    final MenuCommand showMenu = new MenuCommand("Menu", new ShowMenuAction(this, buyOne, buyMultiple));

		    if(selectedItem != null)
		    {
			    if ((selectedItem.gemPrice != -1) && selectedItem.coinPrice != -1) 
			    	 leftCommand = showMenu; 
			    
			    else if (selectedItem.coinPrice == -1 &&selectedItem.gemPrice != -1)
			    	leftCommand = buyMultiple;
			    else
			        leftCommand = buyOne;
			    		    
			    
		    rightCommand =  new MenuCommand(Strings.closeLabel(), new ToggleAction(this));
		    extraCommand = new MenuCommand(Strings.quantityLabel(), new ModeSwitchCallback(this, showMenu, buyMultiple, buyOne));
		    
		    // Only items flagged multiBuy get the quantity command as the current command.
		    if(getSelectedItem().multiBuy)
		    	 Current = extraCommand;
		    else
		    	Current = null;
		    }
		    else
		    	leftCommand = buyOne;
		}

	   

	   /**
	    * Clears every visible item's buyQuantity and mark, so a quantity picked for one item does
	    * not carry over to the next selection.
	    */
	   private void refreshSelection() 
	   {
	        quantity = 1;

	        for (int i = 0; i < visibleItems.size(); i++) 
	        {
	            Item item = (Item)visibleItems.elementAt(i);
	            item.buyQuantity = 0;
	            item.marked = false;
	        }

	        selectedItem = (Item)visibleItems.elementAt(selectedIndex);
	        selectedName = selectedItem.description;

	        if (selectedItem.level > 0) 
	            infoText = "(+" + selectedItem.level + ") " + selectedItem.name;
	        else 
	            infoText = selectedItem.name;
	        

	        // The gem part starts with "-" only when a coin price is also shown. With coinPrice
	        // 50, gemPrice 3 and duration 7, statsText reads the price label, ": 50", the coin
	        // unit, "-3", the gem unit, then "(7" with the duration unit and ")".
	        String priceText =
	            (selectedItem.coinPrice == -1 ? "" : "-") +
	            selectedItem.gemPrice +
	            Strings.gemUnit();

	        if (selectedItem.gemPrice == -1) 
	            priceText = "";
	        

	        String countText = selectedItem.coinPrice + Strings.coinUnit();

	        if (selectedItem.coinPrice == -1) 
	            countText = "";
	        
	        bonusText = (selectedItem.duration > 0) ? ("(" + selectedItem.duration + Strings.durationUnit() + ")") : "";

	        statsText = Strings.priceLabel() + ": " + countText + priceText + bonusText;

	        buildCommands();

	        scrollRegion.posX = 0;
	        // Scrolls to the row of the selection at 40 pixels per row, then clamps it to the
	        // range 0 to the last row's start.
	        targetScroll = (selectedIndex / 4) * 40;

	        if (targetScroll < 0) targetScroll = 0;
	        if (targetScroll > (pageCount * 40) - 40)
	            targetScroll = (pageCount * 40) - 40;
	    }
	
	/**
	 * targetScroll is reset before refreshSelection, which then sets it from the current
	 * selectedIndex.
	 */
	@Override
	public void onEnter(BaseScreen back) 
	{
	    super.onEnter(back);
	    
	    targetScroll = 0;
	    
	    buildCommands();
	    refreshSelection();
	}

	@Override
	public void handleInput() 
	{
	    super.handleInput();
	        

	    // In quantity mode the arrow keys, or taps on the left or right half of the 200-pixel
	    // square at the screen centre, change the count instead of the selection.
	    if(quantityMode)
	    {
	        Item item = getSelectedItem();
 
	        if (GameCanvas.inputKey[4] || (GameCanvas.onClick 
	        		&& GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200))) 
	        {
	        	
	            GameCanvas.inputKey[4] = false;
	            // Going down to zero also clears the mark, so an item at quantity 0 is not shown
	            // as picked.
	            if (--quantity <= 0)
	            {
	                quantity = 0;
	                item.marked = false;
	            }
	            item.buyQuantity = quantity;
	        }
	        if (GameCanvas.inputKey[6] || (GameCanvas.onClick 
	        		&& GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200))) 
	        {
	           
	        	GameCanvas.inputKey[6] = false;
	            // itens de tipo até 5 ficam limitados a 100 unidades
	            if( item.type > 5   ||  quantity <= 100)
	            	++quantity;
	            else
	                quantity = 100;

	            item.buyQuantity = quantity;
	            // Any count above zero marks the item, which makes paint fill its cell.
	            item.marked = quantity != 0;
	        }
	    }
	    else
	    {
	        // Left and right wrap around the ends of the list. Up and down move one row and stop
	        // at the first or last item instead of wrapping.
	        if (GameCanvas.inputKey[4]) 
	        {
	            GameCanvas.inputKey[4] = false;
	            selectedIndex--;
	            if (selectedIndex < 0) 
	            	selectedIndex = itemCount - 1;
	            refreshSelection();
	        }

	        if (GameCanvas.inputKey[6]) 
	        {
	            GameCanvas.inputKey[6] = false;
	            selectedIndex++;
	            if (selectedIndex > itemCount - 1) 
	            	selectedIndex = 0;
	            refreshSelection();
	        }

	        if (GameCanvas.inputKey[8]) 
	        {
	            GameCanvas.inputKey[8] = false;
	            selectedIndex += itemsPerRow;
	            if (selectedIndex > itemCount - 1) 
	            	selectedIndex = itemCount - 1;
	            refreshSelection();
	        }
	        if (GameCanvas.inputKey[2]) 
	        {

	            GameCanvas.inputKey[2] = false;
	            selectedIndex -= itemsPerRow;
	            if (selectedIndex < 0) 
	            	selectedIndex = 0;
	            refreshSelection();
	        }
	    }

	    // The drag and tap handling below is skipped while the quantity dialog is open.
	    if (this.quantityMode)
	    	return;

	    if (GameCanvas.onTouch) 
	    {
	        int max = pageCount;
	        // The scroll at the start of a drag is kept, and each move offsets from it; the click
	        // branch clears dragging when the touch ends.
	        if (!dragging) 
	        {
	            dragStartScroll = currentScroll;
	            dragging = true;
	        }

	        targetScroll = dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);

	        if (targetScroll < 0) targetScroll = 0;
	        if (targetScroll > (max * 40) - 40) 
	        	targetScroll = (max * 40) - 40;
	        
	    }

	    int top = listTop;
	    int left = listLeft ;
	    
	    if (GameCanvas.onClick) 
	    {
	        int selectedGrid = -1;
	        dragging = false;
	        
	        // Only taps that moved less than 10 pixels select a cell, so a drag does not also pick
	        // an item.
	        if(Math.abs(GameCanvas.xTouch - GameCanvas.yTouch)  < 10  ) // toque sem arrasto
	        {
	        
	        	if(GameCanvas.checkClick(left, top + 20, 160,   80))
	        	{
		        	int ax = GameCanvas.touchX  ;
			        int bx2 = left   + 8 ;
			        
			        // With cellSize 40 and four per row, a tap 85 pixels right of left+8 gives
			        // column 2. With targetScroll 40 and the touch 50 pixels below top+20,
			        // (40+50)/40 is row 2, or index 8, so the cell is 10.
			        int cx = ((ax - bx2) / cellSize); //posicao relativa com a lista
			 
			           
			        int ay = targetScroll + GameCanvas.yTouch ;
			        int by = top + 20;
			        int cy = ((ay - by) / cellSize) * itemsPerRow ; //posicao relativa com a lista
			        selectedGrid  = cy + cx ;
	        	}
	        }
	        

	        if (selectedGrid != -1) 
	        {
	        	// Tapping the cell that is already selected runs the left command, so a second tap
	        	// buys.
	        	if(selectedGrid == selectedIndex && leftCommand  != null)
	        		leftCommand.action.perform();
	        	
	            this.selectedIndex = selectedGrid;
	            
	            if(selectedIndex < 0)
	            	selectedIndex = 0;
	            
	            // The tapped index is clamped, so a tap past the last item selects the last item.
	            if(selectedIndex > (allItems.size() - 1) )
	            	selectedIndex = (allItems.size() - 1);
	            	
	            
	            refreshSelection();
	        }
	    }
	}

	@Override
	public void paint(Graphics canvas) 
	{
	    super.paint(canvas);

	    canvas.setColor(0x3A7AB8);

	    int startX = screenWidth / 2 - 85;
	    int startY = this.listTop +23;
	    int width = 170;
	    int height = 78;

	    canvas.fillRoundRect(startX, startY, width, height, 6, 6);

	    startX = screenWidth / 2 - 78;

	    int x, y;
	    int col = 0, row = 0;

	    int start = this.selectedIndex;

	    startY = (this.listTop + 29);
	    int scrollStart = screenWidth / 2 - 80;

	    // The grid is clipped to its panel, and the translate scrolls every cell up by
	    // currentScroll.
	    canvas.setClip(scrollStart, (this.listTop + 29) -2, 170,72);

	    canvas.translate(0, -currentScroll);

	    canvas.setColor(0xFFDB49);

	    for (int i = 0; i < this.visibleItems.size(); i++) 
	    {

	    	Item it = (Item) this.visibleItems.elementAt(i);
	    	
	    	x = startX + col * cellSize + offsetX;
	    	y = (startY + row * cellSize) + offsetY  ;

	        if (i == start) {
	            canvas.fillRect(
	            		GameCanvas.isTouch ? x - 12: x - 2,
	            		GameCanvas.isTouch ? y - 12: y - 2,
	            		GameCanvas.isTouch ? 40: 20,
	            		GameCanvas.isTouch ? 40: 20
	        		);
	          
	           // Without touch, paint itself drives the scroll: targetScroll follows the
	           // highlighted cell's y each frame, overriding the value refreshSelection set.
	           if (!GameCanvas.isTouch)
	        	   targetScroll = y - (this.listTop + 49);// sem toque, a rolagem acompanha o item selecionado
	        }


	        if (it.marked) 
	        {
	            canvas.setColor(0x55A4F2);
	            canvas.fillRect(x, y, 16, 16);
	        }
	        it.paint(canvas, x, y, it.level);

	        col++;

	        // Cells fill left to right and wrap after itemsPerRow columns.
	        if (col == itemsPerRow) {
	            col = 0;
	            row++;
	        }
	    }

	    canvas.setClip(0, 0, 1000, 1000);

	    // Undoes the grid's translation whatever it was, so the text below is drawn in screen
	    // coordinates.
	    canvas.translate(0, -canvas.getTranslateY() );
	    startX = (screenWidth / 2) - 85;
	    startY = (this.listTop  + 103);


	    PlayerInfo pi = TerrainMidlet.myInfo;
	    String toPint = Strings.balanceLabel() + ": " + pi.money + Strings.coinUnit() + "-" + pi.gold  + Strings.gemUnit();

	    // scrollRegion is passed to GameUtil.scrollText only when the name is wider than 155
	    // pixels; its posX then shifts the name drawn in the bottom bar.
	    int nameWidth = FontRenderer.largeFont.getWidth(selectedName);
	    if(nameWidth > 155)
	    	GameUtil.scrollText(scrollRegion , nameWidth - 150);
	    
	    
	    int posX = (scrollRegion.posX);
	    paintContent(canvas );

	    if(!this.quantityMode)
	    	FontRenderer.largeFont.drawString(canvas, toPint, (screenWidth / 2) , this.listTop  + 102, 3);

	    canvas.setColor(0x24496D);
	    canvas.fillRoundRect(startX, this.listTop  + 117, 170, 16, 6, 6);
	    canvas.fillRoundRect(startX, this.listTop  + 137, 170, 16, 6, 6);
	    canvas.fillRoundRect(startX, this.listTop  + 157, 170, 16, 6, 6);
	    FontRenderer.nameFont.drawString(canvas, infoText, (screenWidth / 2) - 79, this.listTop  + 118, 0);
	    FontRenderer.smallFont.drawString(canvas, statsText, (screenWidth / 2) - 79, this.listTop  + 138, 0);

	// texto do item selecionado, com rolagem horizontal
	   canvas.setClip(startX, startY, 170, listHeight);
	   FontRenderer.smallFont.drawString(canvas, selectedName, (screenWidth / 2) - 79 + posX , this.listTop  + 158, 0);
	  
	//######################### quantity ##########################3


	    if (quantityMode) 
	    {

	        int boxW = 150;
	        int boxH = 60;
	        int boxX = GameCanvas.wdith / 2 - boxW / 2;
	        int boxY = GameCanvas.hieght / 2 - boxH / 2;

	        BaseScreen.paintBox(boxX, boxY, boxW, boxH, canvas);

	        FontRenderer.largeFont.drawString(canvas, Strings.quantityTitle(), GameCanvas.hw, boxY + 15, 2);

	        FontRenderer.largeFont.drawString(canvas, quantity + " " + Strings.quantityUnit(), GameCanvas.wdith / 2, GameCanvas.hieght / 2 + 3, 2);

	        int triangleBaseX = GameCanvas.wdith / 2 - 40;
	        int triangleBaseY = GameCanvas.hieght / 2 + 5;

			// Both arrows use the same 13x11 region of the icon, with transforms 4 and 7 from the
			// Sprite transform set, one on each side of the count. gameTick % 3 nudges them by 0
			// to 2 pixels in opposite directions.
			canvas.drawRegion(
			    BoardRoomScreen.slotIcons[3],
			    0, 0, 13, 11, 4,
			    triangleBaseX + (GameCanvas.gameTick % 3),
			    triangleBaseY, 0
			);


	        canvas.drawRegion(BoardRoomScreen.slotIcons[3],
			        0, 0, 13, 11, 7,
			        triangleBaseX + 70  - (GameCanvas.gameTick % 3), triangleBaseY, 0);
	    }
	}

	/**
	 * Every visible item with a matching id gets the icon; an id that matches nothing changes
	 * nothing.
	 */
	public  void setItemIcon(long id, Image  icon) 
	{
		for (int i = 0; i < visibleItems.size(); i++) 
		{
			Item it = (Item) visibleItems.elementAt(i);
			
			if (it.id == id) 
				it.icon = icon;
		}
	}
	
	
	@Override
	public  void updateScroll()
	{
	    super.updateScroll();

	    // aproxima a rolagem do alvo, guardando o resto em dezesseis avos
	    if (ItemListMenu.currentScroll != ItemListMenu.targetScroll  ) 
	    {
	    	scrollVelocity = (ItemListMenu.targetScroll - ItemListMenu.currentScroll ) << 2;
	    	scrollRemainder += scrollVelocity;
	    	ItemListMenu.currentScroll += (scrollRemainder >> 4);
	    	scrollRemainder = scrollRemainder & 0xF;
	    }
	    // Clamping afterwards keeps the scroll inside 0 to maxScroll even when targetScroll lies
	    // beyond that range.
	    if(ItemListMenu.currentScroll  > ItemListMenu.maxScroll )
	    	ItemListMenu.currentScroll  = ItemListMenu.maxScroll ;

	    if (ItemListMenu.currentScroll < 0 )
	    	ItemListMenu.currentScroll  = 0;
	}

	/**
	 * Clears the vector held before, then keeps a reference to the one passed in and copies its
	 * items into visibleItems. An empty vector makes the elementAt(0) below throw.
	 */
	public void setItems(Vector items) 
	{
		selectedIndex = 0  ;
	    allItems.removeAllElements();
	    allItems = items;

	    visibleItems.removeAllElements();

	    for(int i = 0; i < allItems.size(); i++) 
	    {
	        Item it = (Item) allItems.elementAt(i);
	        
	        visibleItems.addElement(it);
	    }
	    
	    itemCount = visibleItems.size();
	    
	    // Rounds the row count up. Ten items at four per row is 2 plus 1, or 3 rows, and with
	    // cellSize 40 maxScroll becomes 3*40-70 = 50.
	    pageCount = visibleItems.size() / itemsPerRow;
	    if( itemCount % itemsPerRow != 0 )
	    	pageCount ++;

	    maxScroll = (pageCount  * cellSize) - 70;
	    
	    selectedItem = (Item) visibleItems.elementAt(selectedIndex);
	    selectedName = selectedItem.description;

	    if (selectedItem.level > 0) 
	        infoText = "(+" + selectedItem.level + ") " + selectedItem.name;
	     
	    else 
	        infoText = selectedItem.name;

	    // Unlike refreshSelection, this always shows the coin price and duration, even when they
	    // are -1 or 0; the first onEnter replaces it.
	    statsText = Strings.priceLabel() + ": " + selectedItem.coinPrice + Strings.coinUnit() + "(" + selectedItem.duration + Strings.durationUnit() + ")";
	}





	/**
	 * Reads the item at selectedIndex directly, so it throws if the index is past the end of
	 * visibleItems.
	 */
	public Item  getSelectedItem()
	{
		return (Item)visibleItems.elementAt(selectedIndex);
	}

	// ---- the state the quantity and close commands share ----
	int mode;
	boolean modeChanged;
	boolean dialogOpen;
	MenuCommand defaultCommand;

	/**
	 * Passes straight through to setItemIcon.
	 */
	public void setIcon(long id, Image icon) {
		setItemIcon(id, icon);
	}
}
