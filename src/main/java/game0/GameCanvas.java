/*
 * Runs the game's MIDP canvas and its single loop thread, which loops forever: it updates
 * counters, animates and drives the option menu and select list, sends keys to the open dialog or
 * to the current Screen, then repaints and sleeps. Key and pointer callbacks only record state in
 * the static inputKey and keyReleased arrays and the touch fields, and the loop reads that state
 * on its next frame. paint draws in layers: the current Screen, the dialog in inputSystem, the
 * option menu or select list, then overlays. Static helpers parse cached binary blobs into game
 * tables, open dialogs, and cut or rotate images.
 */
package game0;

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
 * Nearly all state lives in static fields, so the one instance stored in gameCanvas and every
 * other class read and write it directly.
 */
public final class GameCanvas extends Canvas implements Runnable
{
    /**
     * run and paint call this Screen without a null check, so it needs a value before they first
     * use it.
     */
    public static Screen cScreen;
    /**
     * Overlay objects, painted after everything else in paint and passed to GdxBatch.popup on each
     * frame of run.
     */
    public static Vector overlays = new Vector();
    /**
     * The dialog that currently owns input. While it is non-null, run calls its handleKeys and
     * skips cScreen.update, and keyPressed passes it each key before the screen. The dialog
     * helpers set it to dialogScreen, and clean and clearOverlay set it to null.
     */
    public static CommandBar inputSystem;
    /**
     * Key-down flags by slot: 2, 4, 6 and 8 for up, left, right and down, 5 for fire, 10 for the
     * star key, 11 for the pound key, and 12 and 13 for the two soft-key groups. Only keyPressed
     * writes these, and only true.
     */
    public static boolean inputKey[] = new boolean[14];
    /**
     * Same slots as inputKey, but keyReleased clears them again, so this array tells whether a key
     * is still held.
     */
    public static boolean keyReleased[] = new boolean[14];
    /**
     * True when getKeyCode(Canvas.FIRE) returns -20. On such devices direction keys are read
     * through getGameAction, and -21 and -22 are renamed before dispatch.
     */
    private static boolean hasSoftKeys;
    /**
     * True when the microedition.platform property begins with the prefix tested in the
     * constructor. That selects the raw key-code mapping in both key handlers.
     */
    public static boolean isRim;
    public static int wdith;
    public static int hieght;
    /**
     * Half of wdith, so a 240-pixel width gives 120. Select-list labels are centred on it.
     */
    public static int hw;
    public static int halfHeight;
    /**
     * Last pointer y from any pointer callback. checkClick tests it, and the select list turns it
     * into a row index.
     */
    public static int yTouch;
    /**
     * The y where the current press began; only pointerPressed sets it.
     */
    public static int touchStartY;
    public static GameCanvas gameCanvas;
    public static BauCuaTable  bauCuaScreen;
    /**
     * True from pointerPressed until pointerReleased.
     */
    public static boolean onTouch;
    /**
     * Set on release and cleared at the end of each frame in run, so a tap is seen by at most the
     * next frame's input handling.
     */
    public static boolean onClick;
    public static boolean isTouch;
    /**
     * Frame counter, incremented once per loop. Once it passes 10000 it is reset to 0, so its
     * value during a frame stays within 0..10000.
     */
    public static int gameTick;
    /**
     * While syncWaiting is set, run counts syncFrames up. At 20 it clears both and notifies one
     * thread waiting on MessageHandler.lock.
     */
    public static boolean syncWaiting;
    public static int syncFrames;
    private Thread mainThread;

    /**
     * Records itself in gameCanvas, probes the device and caches the screen size. It creates the
     * dialog, list and option menu before starting the loop thread, because run reads optionMenu
     * and selectListScreen on its very first frame.
     */
    public GameCanvas()
    {
        gameCanvas = this;
        hasSoftKeys = getKeyCode(8) == -20;
        isRim = System.getProperty("microedition.platform").indexOf("RIM") == 0;
        // Full-screen mode is switched on before the size is read, so getWidth and getHeight
        // report the whole display rather than the area left by a title or ticker.
        setFullScreenMode(true);
        wdith = getWidth();
        hieght = getHeight();
        hw = wdith / 2;
        halfHeight=hieght/2;
        IntroScreen.instance.init();
        if(hasPointerEvents())
        {
        	isTouch = true;
        	// Touch devices get pointerDelay 35. Other devices keep Screen's own value.
        	Screen.pointerDelay = 35;
        }
        else
        {
        	isTouch = false;
        }
        SoundManager.load();
        dialogScreen = new DialogScreen();
        selectListScreen = new SelectListScreen();
        optionMenu = new OptionMenu();
        (mainThread = new Thread(this)).start();
    }

    /**
     * Turns a key press into inputKey and keyReleased slots. On soft-key devices and on the
     * prefix-matched platform, direction and fire keys are mapped first and return at once, so
     * they reach neither inputSystem.onSelect nor cScreen.onKey. Any other key goes to the dialog,
     * then the screen, then the switch. Example: game action 1 (Canvas.UP) sets slot 2 and
     * returns.
     */
    @Override
    public final void keyPressed(int keyCode)
    {
        // Never changes from true, so every branch below marks its slot as pressed.
        boolean releaseFlag = true;
        
        if(hasSoftKeys)
        {
            // Game action values follow Canvas: 1 UP, 2 LEFT, 5 RIGHT, 6 DOWN, 8 FIRE.
            int action = getGameAction(keyCode);
            if(action == 1)
            {
                keyReleased[2] = releaseFlag;
                inputKey[2] = releaseFlag;
                return;
            }
            if(action == 2)
            {
                keyReleased[4] = releaseFlag;
                inputKey[4] = releaseFlag;
                return;
            }
            if(action == 5)
            {
                keyReleased[6] = releaseFlag;
                inputKey[6] = releaseFlag;
                return;
            }
            if(action == 6)
            {
                keyReleased[8] = releaseFlag;
                inputKey[8] = releaseFlag;
                return;
            }
            if(action == 8)
            {
                keyReleased[5] = releaseFlag;
                inputKey[5] = releaseFlag;
                return;
            }
            // Other codes fall through. -21 and -22 are renamed to -6 and -7 so onSelect and onKey
            // see one code per soft key; the switch accepts both forms anyway.
            if(keyCode == -21)
                keyCode = -6;
            else
            if(keyCode == -22)
                keyCode = -7;
        } else
        if(isRim)
        {
            // Raw key codes 1, 2, 5 and 6 are taken as directions here and -8 as fire, feeding the
            // same slots as the game-action branch.
            if(keyCode == -8)
            {
                keyReleased[5] = releaseFlag;
                inputKey[5] = releaseFlag;
                return;
            }
            if(keyCode == 1)
            {
                keyReleased[2] = releaseFlag;
                inputKey[2] = releaseFlag;
                return;
            }
            if(keyCode == 2)
            {
                keyReleased[4] = releaseFlag;
                inputKey[4] = releaseFlag;
                return;
            }
            if(keyCode == 5)
            {
                keyReleased[6] = releaseFlag;
                inputKey[6] = releaseFlag;
                return;
            }
            if(keyCode == 6)
            {
                keyReleased[8] = releaseFlag;
                inputKey[8] = releaseFlag;
                return;
            }
        }
        // The dialog gets the key before the screen, and the screen still gets it while a dialog
        // is open.
        if(inputSystem != null)
            inputSystem.onSelect(keyCode);
        cScreen.onKey(keyCode);
        // 35 and 42 are Canvas.KEY_POUND and KEY_STAR. Codes with no case here have already
        // reached onSelect and onKey but set no slot.
        switch(keyCode)
        {
        
        case -7:
        case -22:
        	 keyReleased[13] = releaseFlag;
             inputKey[13] = releaseFlag;
            break;
        case -4:
        	 keyReleased[6] = releaseFlag;
             inputKey[6] =  releaseFlag;
            break;

        case -2:
        case -39:
        	 keyReleased[8] =  releaseFlag;
             inputKey[8] =  releaseFlag;
           break;
            
        case -6:
        case -21:
            keyReleased[12] = releaseFlag;
            inputKey[12] = releaseFlag;
            break;

        case -3:
            keyReleased[4] = releaseFlag;
            inputKey[4] = releaseFlag;
            break;

        case -1:
        case -38:
            keyReleased[2] = releaseFlag;
            inputKey[2] = releaseFlag;
            break;

        case -5:
        case 10:
            keyReleased[5] = releaseFlag;
            inputKey[5] = releaseFlag;
            break;

        case 35:
            keyReleased[11] = releaseFlag;
            inputKey[11] = releaseFlag;
            break;

        case 42:
            keyReleased[10] = releaseFlag;
            inputKey[10] = releaseFlag;
            break;
        }
    }

    /**
     * Uses the same mappings as keyPressed but only clears keyReleased slots. inputKey stays set,
     * and neither inputSystem nor cScreen is told about the release.
     */
    @Override
    public final void keyReleased(int keyCode)
    {
        if(hasSoftKeys)
        {
            int action = getGameAction(keyCode);
            if(action == 1)
            {
                keyReleased[2] = false;
                return;
            }
            if(action == 2)
            {
                keyReleased[4] = false;
                return;
            }
            if(action == 5)
            {
                keyReleased[6] = false;
                return;
            }
            if(action == 6)
            {
                keyReleased[8] = false;
                return;
            }
            if(action == 8)
            {
                keyReleased[5] = false;
                return;
            }
            if(keyCode == -21)
                keyCode = -6;
            else
            if(keyCode == -22)
                keyCode = -7;
        }
        else if(isRim)
        {
            if(keyCode == -8)
            {
                keyReleased[5] = false;
                return;
            }
            if(keyCode == 1)
            {
                keyReleased[2] = false;
                return;
            }
            if(keyCode == 2)
            {
                keyReleased[4] = false;
                return;
            }
            if(keyCode == 5)
            {
                keyReleased[6] = false;
                return;
            }
            if(keyCode == 6)
            {
                keyReleased[8] = false;
                return;
            }
            // Only the release path renames code 27 to -7 on this platform, so its release clears
            // slot 13.
            if(keyCode == 27)
                keyCode = -7;
        }
        switch(keyCode)
        {
            default:
            	break;
            case -7:
            case -22:
            	 keyReleased[13] = false;
                break;
            case -4:
            	
            	keyReleased[6] = false;
                break;

            case -2:
            case -39:
           	 keyReleased[8] =  false;
              break;
               
            case -6: 
            case -21:
                keyReleased[12] = false;
                break;

            case -3: 
            	keyReleased[4] = false;
                break;

            case -1: 
            case -38:
            	keyReleased[2] = false;
                break;

            case -5:
            case 10:
                keyReleased[5] = false;
                break;

            case 35:
                keyReleased[11] = false;
                break;

            case 42:
                keyReleased[10] = false;
                break;
        }
    }


    /******************************************************************/
    /***********************game
        core/**************************************************/
    /******************************************************************/

    public static DialogScreen dialogScreen;

    public static SelectListScreen selectListScreen;

    public static OptionMenu optionMenu;
    
    public static ScrollingMessage scrollingMessage;
    

    public static InputDialogScreen fromInput;

    public static CounterBadge counterBadge;
    
    /**
     * Decremented by one per frame in run while it is positive.
     */
    public static int pauseFrames;
    /**
     * Thin wrapper over GameUtil.saveByte, with the same argument order.
     */
    public static void saveRmsByte(String filename,  byte b)
    {
    	GameUtil.saveByte(filename, b);
    }
    
    /**
     * Forwards to GameUtil.saveBytes, which takes its parameters the other way round: data first,
     * then the name.
     */
    public static void SaveRms(String filename,  byte[] b)
    {    
    	GameUtil.saveBytes(b, filename);
        
    }
    
    /**
     * Loads the saved RMS record with the given name.
     * @param filename the name of the RMS file
     */
     
    public static byte[] loadRms(String filename )
    {
    	// Returns whatever GameUtil.loadBytes gives. loadVersions treats null as "no saved
    	// record".
    	return GameUtil.loadBytes(filename);
       
    }

    /**
     * Number of item groups read by the last type 1 load. The value stays as read even if parsing
     * then fails.
     */
    public static int groupCount;

    /**
     * Parses a cached blob with DataInputStream (big-endian numbers, length-prefixed readUTF
     * strings) into the table the type selects: 0 fills BulletManager, 1 rebuilds HudPanel's group
     * list and icons, 2 fills PlayerInfo captions. Counts are signed bytes, so each list holds at
     * most 127 entries. A caught read error silently ends its branch. Any other type value reads
     * nothing.
     */
    public static void loadData(byte abyte0[], byte type )
    {
        //them type la 0 : bin items
        //them type la 1 tao ra danh sach vat pham
        //them type la 2 la danh hieu.
        byte abyte1[]=abyte0;
        byte type1=type;
        ByteArrayInputStream bais=new ByteArrayInputStream(abyte0);
        DataInputStream dis = new DataInputStream(bais);;
        if(type==0)
        {
            try
            {
                //Load Binitems
                byte nBinType=dis.readByte();
                // Type 0 layout: a count byte, then for each entry a type byte, a short length and
                // that many bytes, five shorts, and two UTF strings. names and labels are
                // replaced, while new MapData entries are appended to BulletManager.entries
                // without clearing it.
                BulletManager.mode=nBinType;
                BulletManager.names=new String[nBinType];
                BulletManager.labels=new String[BulletManager.mode];
                for(int i=0;i<BulletManager.mode;i++){
                    byte binType=dis.readByte();
                    short pId=dis.readShort();
                    byte[] bbuffer=new byte[pId];
                    dis.read(bbuffer,0,pId);
                    short[] packetID=new short[5];
                    for(int j=0;j<packetID.length;j++)
                    {
                        packetID[j]=dis.readShort();
                    }
                    BulletManager.names[i]=dis.readUTF();
                    BulletManager.labels[i]=dis.readUTF();
                    MapData newBin=new MapData(bbuffer,binType,packetID);
                    BulletManager.entries.addElement(newBin);
                }
            } catch (Exception e)
            {
            }
        }
        else if(type==1)
        {
            try
            {
                // Type 1 layout: a group-count byte; per group an id byte, a short count and a
                // row-count byte; per row a type byte and an item-count byte; per item the fields
                // below. glassList is reset to empty first, and the parsed groups reach
                // HudPanel.setGlassList only after every group has parsed.
                HudPanel.glassList=new Vector();
                Vector glassGroup=new Vector();
                groupCount=dis.readByte();
                for(int l=0;l<groupCount;l++)
                {
                	ItemSlot newGroup = new ItemSlot(dis.readByte());
                    newGroup.count=dis.readShort();
                    byte glassRow=dis.readByte();
          
                    Vector rowGroup=new Vector();
                    for(int m=0;m<glassRow;m++)
                    {
                        byte rowType=dis.readByte();
                    	ItemRow newRow = new ItemRow(rowType);
                        byte rowItem=dis.readByte();
                        Vector product=new Vector();
                        for(int n=0;n<rowItem;n++)
                        {
                        	  short iD0=dis.readShort();
                             
                              // drBuff is in the stream only for rows of type 0. Other rows keep
                              // 0, and the price follows the id directly.
                              byte drBuff=0;
                              if(rowType==0)
                              {
                            	  drBuff=dis.readByte();
                              }
                           
                              short price=dis.readShort();
                              byte priority=dis.readByte();
                              short[] image=new short[6];
                              short[] packetID=new short[6];
                              byte[] buffer=new byte[6];
                              byte[] pTypes=new byte[6];
                              byte[] players=new byte[6];
                              byte[] minLevels=new byte[6];
                              // Six interleaved 8-byte records per item: image short, packet-id
                              // short, then four single bytes.
                              for(int i=0;i<6;i++)
                              {
                                    image[i]=dis.readShort();
                                    packetID[i]=dis.readShort();
                                    buffer[i] = dis.readByte();
                                    pTypes[i] = dis.readByte();
                                    players[i] = dis.readByte();
                                    minLevels[i] = dis.readByte();
                              }
                              // Ten signed bytes widened to long. The same array feeds both
                              // setStats and setSecondaryStats, after computeValues has run.
                              long[] customBuffer=new long[10];
                              for(int i=0;i<customBuffer.length;i++){
                                  customBuffer[i]=dis.readByte();
                              }
                              ItemData newItem=new ItemData(iD0,rowType,image,packetID,buffer,pTypes,players,minLevels,price, drBuff);
                              newItem.type = priority;
                             
                              newItem.computeValues();
                              
                              newItem.setStats(customBuffer);
                              newItem.setSecondaryStats(customBuffer);
                              product.addElement(newItem);
                        }
                        newRow.items=product;
                        rowGroup.addElement(newRow);

                    }
                    newGroup.items=rowGroup;
                    glassGroup.addElement(newGroup);
                }
                HudPanel.setGlassList(glassGroup);
                // After the groups come one short-length blob, decoded as OutfitScreen.iconSheet,
                // then ten short-length blobs. Each goes to Image.decodeTiles together with its
                // index and fills HudPanel.iconImages[0..9].
                short kt=dis.readShort();
                byte[] bbuffer=new byte[kt];
                dis.read(bbuffer, 0, kt);
                OutfitScreen.iconSheet= Image.createImage(bbuffer,0,kt);
                int num=10;
    			short bigLen;
    			for (int i = 0; i < num; i++) {
                     bigLen=dis.readShort();
                     byte[] bigBuffer=new byte[bigLen];
                     dis.read(bigBuffer,0,bigLen);
                     HudPanel.iconImages[i]=Image.decodeTiles(bigBuffer,0,bigLen,i);
                    	 
               }
              
            }
            catch(IOException ioexception)
            {
            }
        }
        else if(type==2)
        {
            try
            {
                // Type 2 layout: a count byte, then per entry a UTF caption and an 8-byte long
                // level. myInfo refreshes its captions only once every entry has been read.
                byte length=dis.readByte();
                PlayerInfo.captions=new String[length];
                PlayerInfo.levels=new long[length];
                for(int i=0;i<length;i++)
                {
                    PlayerInfo.captions[i]=dis.readUTF();
                    PlayerInfo.levels[i]=dis.readLong();
                }
                TerrainMidlet.myInfo.refreshCaptions();

            } catch (IOException e)
            {
            }
        }
        // Closing is still attempted after a failed branch, because the catches above swallow
        // their errors.
        try {
        	
            dis.close();
            bais.close();
        } catch (IOException e) {
        }
      }
    /**
     * Each dialog helper shows dialogScreen and makes it inputSystem, so from then on run sends
     * keys to it instead of calling cScreen.update. This one has a single OK command that runs a
     * ClearInputCommand.
     */
    public static void sendDialog(String str)
    {
        dialogScreen.show( str,null, new MenuCommand("OK", new ClearInputCommand()),null);
        inputSystem=dialogScreen;
    }
    /**
     * Waiting dialog whose only command is Cancel, running a CloseInputAction.
     */
    public static void sendDialogWating(String str)
    {
        dialogScreen.show( str,null, new MenuCommand("Cancel", new CloseInputAction()),null);
        inputSystem=dialogScreen;
    }

    /**
     * Yes and the unlabelled middle command both run the given action; No runs a ClearInputAction.
     */
    public static void sendYesNo(String str, Action action)
    {
        dialogScreen.show( str, new MenuCommand(Strings.getYesText(), action),  new MenuCommand("", action), new MenuCommand(Strings.getNoText(), new ClearInputAction()));
        inputSystem=dialogScreen;
    }
    /**
     * Shows the text with no commands at all.
     */
    public static void showMessage(String str)
    {
        dialogScreen.show( str, null, null, null);
        inputSystem=dialogScreen;
    }
    /**
     * Like sendYesNo, except that No runs run1 instead of clearing input.
     */
    public static void showChoice(String s, Action run, Action run1)
    {
        dialogScreen.show( s, new MenuCommand(Strings.getYesText(), run), new MenuCommand("", run), new MenuCommand(Strings.getNoText(), run1));
        inputSystem=dialogScreen;
    }
    /**
     * OK runs the given action wrapped in a ChainedAction.
     */
    public static void showOk(String s, Action run)
    {
        dialogScreen.show( s, null, new MenuCommand("OK", new ChainedAction(run)), null);
        inputSystem=dialogScreen;
    }

    /**
     * Draws in layers: cScreen, the dialog if any, then either the option menu (which takes
     * precedence) or the select list, and last every overlay. The clip is reset to a 1000 by 1000
     * area before the overlays, so no panel clip cuts them.
     */
    @Override
    public final void paint(Graphics g)
    {
        cScreen.paint(g);
        if(inputSystem != null)
           inputSystem.paint(g);
        if(optionMenu.active)
        {
            // Removes any translation left by earlier layers, so panel coordinates below are
            // absolute.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            
            Screen.drawFrame(optionMenu.panelX - 2, optionMenu.panelBottom - 6, optionMenu.panelWidth, optionMenu.panelHeight + 12, g);
            
            // The origin moves into the panel, and the clip is set before the shift by
            // savedScroll. The clip therefore stays fixed on the panel while rows, laid out from
            // 0, scroll under it.
            g.translate(optionMenu.panelX + 5, optionMenu.panelTop + 2);
            
            g.setClip(-5, 0, optionMenu.panelWidth, optionMenu.panelHeight);
            g.translate(0, -OptionMenu.savedScroll);
            byte textOffset;
            if(isTouch)
            {
            	textOffset = 5;
            }else
            {
            textOffset = 0;
            	
            }
            	
            for(int i = 0; i < optionMenu.entries.size(); i++)
            {
            	g.setColor(0);
                // Rows and the highlight are drawn only when panelTop equals panelBottom, which
                // run sets each frame. With itemHeight 20 and rowGap 4, row 2 starts at y 48 and
                // its text at 51 plus textOffset.
                if(i == optionMenu.selected && optionMenu.panelBottom == optionMenu.panelTop)
                {
                    g.setColor(0xffdb49);
                    if(!isTouch)
                   g.fillRect(0, (Screen.itemHeight+optionMenu.rowGap)*i ,optionMenu.panelWidth -14, Screen.itemHeight );
                   else
                   g.fillRect(0, (Screen.itemHeight+optionMenu.rowGap)*i+1 ,optionMenu.panelWidth -14, Screen.itemHeight+8 );

                }
                if(optionMenu.panelBottom == optionMenu.panelTop)
                {
                	TextRenderer.defaultFont.drawString(g, ((Command)optionMenu.entries.elementAt(i)).label, 5  ,(Screen.itemHeight+optionMenu.rowGap)*i+3+textOffset,0);
                	
                }	
            }
            
           
            
            // Back to absolute coordinates with a wide clip for the two soft labels in the bottom
            // corners. They sit 12 pixels higher on touch devices and 3 otherwise.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(-1000, -1000, 2000, 2000);
            byte  top=(byte) (isTouch?12:3);
            TextRenderer.defaultFont.drawString(g, Strings.getLeftText()	, 5, hieght-TextRenderer.defaultFont.getHeight()-top, 0);
            TextRenderer.defaultFont.drawString(g, Strings.getNoText(), wdith-5, hieght-TextRenderer.defaultFont.getHeight()-top, 1);

        } else	
        {
            if(selectListScreen.active)
            {  
            	 
                g.translate(-g.getTranslateX(), -g.getTranslateY());
              

                g.setClip(0, 0, wdith,hieght);
                Screen.drawBox(g,selectListScreen.panelTop-25, 4, selectListScreen.panelHeight+25, "");
                // Rows are 30 pixels apart on touch devices and 24 otherwise. run's touch hit test
                // divides by 30, which matches the spacing used whenever isTouch is set.
                byte rowGap=(byte) (isTouch?30:24);

                for(int i = 0; i < selectListScreen.entries.size(); i++)
                {
                    g.setColor(0);

                    if(	i ==selectListScreen.selected)
                    {
                    	 g.setColor(0xffdb49);
                        // The 170-pixel highlight is centred on the screen by starting 85 pixels
                        // left of wdith / 2.
                        g.fillRect(wdith /2 -85   , selectListScreen.panelTop +i * rowGap -1,  170,  24);
                    }
                    TextRenderer.centerFont.drawString(g, ((MenuCommand)selectListScreen.entries.elementAt(i)).label, hw, selectListScreen.panelTop + i * rowGap , 2);

                }

            }
        }
        g.setClip(0, 0, 1000, 1000);
        for (int j = 0; j < overlays.size(); j++) {
		((Overlay)overlays.elementAt(j)).paint(g);

		
		}

    }

   

    /**
     * Creates the singleton screens and shared helpers and stores them in static fields. Calling
     * it again replaces every instance, along with whatever state it held.
     */
    public static void initScreens()
    {
        EquipShopScreen.instance = new EquipShopScreen();
        SpinScreen.instance = new SpinScreen();
        ItemShopScreen.instance = new ItemShopScreen();
        EquipScreen.instance = new EquipScreen();
        PlayerListScreen.instance = new PlayerListScreen();
        InboxScreen.instance = new InboxScreen();
        HistoryListScreen.instance = new HistoryListScreen();
        scrollingMessage= new ScrollingMessage();
        fromInput = new InputDialogScreen();
        counterBadge = new CounterBadge();
        ItemListScreen.instance = new ItemListScreen(0);
        ItemListScreen.detailInstance = new ItemListScreen(1);
        LoginScreen.instance = new LoginScreen();
        InventoryScreen.instance = new InventoryScreen();
        ItemSelectScreen.instance= new ItemSelectScreen();
        AchievementScreen.instance = new AchievementScreen();
        GameScreen.levelData=new BulletManager();
        imageHistory= new ImageHistory();

    }
   
    /**
     * Only moves the tracked point; onTouch stays as the press set it.
     */
    @Override
	protected final void pointerDragged(int x, int y) {
		touchX=x;
		yTouch=y;
		}


    /**
     * Starts a touch: clears any pending click, stores the point and remembers its y in
     * touchStartY.
     */
    @Override
    protected final void pointerPressed(int x, int y) {

		onTouch=true;
		onClick=false;
	touchX=x;
	yTouch=y;
	touchStartY=yTouch;
   
	

}	
	
	/**
	 * Marks a click at the release point; run clears onClick after its next input pass.
	 */
	@Override
	protected final void pointerReleased(int x, int y) 
	{

		onClick=true;
		onTouch=false;
	
	touchX=x;
	yTouch=y;
	
		}
	
	/**
	 * Hit test against the last pointer position, inclusive on all four edges, while a touch is
	 * down or a release is pending. Example: x 10 and w 20 accept touchX from 10 to 30.
	 */
	public static boolean checkClick(int x, int y, int w, int h)
	{
		 boolean touch = onClick;
		if(!onTouch && !touch)
		        return false;
		return touchX >= x && touchX <= x + w && yTouch >= y && yTouch <= y + h;
	}
    
    /**
     * The game loop, where one pass is one frame: counters, overlay popups, menu and list
     * animation, cScreen.tick, the sync countdown, input routing, then a repaint and a sleep.
     * serviceRepaints blocks until the requested paint completes, so paint shows this frame's
     * state before the next frame's logic runs.
     */
    @Override
    public final void run()
    {
       while(true) {
        ++gameTick;
        if(gameTick>10000){
        	gameTick=0;
        }
        if(pauseFrames > 0)
            --pauseFrames;
        for (int j = 0; j < overlays.size(); j++) 
        	GdxBatch.popup(  (Overlay) overlays.elementAt(j));

        OptionMenu __tmp = optionMenu;
        if(__tmp.active)
        {
            // Eases savedScroll toward scrollPos by a quarter of the gap each frame and keeps the
            // remainder in savedCursor as sixteenths. Example: a gap of 40 with savedCursor 0
            // gives i 160, savedScroll moves 10 and savedCursor ends at 0. A later gap of 30 gives
            // 120: a move of 7, with 8 left over.
            if(OptionMenu.savedScroll != OptionMenu.scrollPos)
            {
                int i = (OptionMenu.scrollPos - OptionMenu.savedScroll) << 2;
                OptionMenu.savedFocus = i;
                OptionMenu.savedCursor += i;
                OptionMenu.savedScroll += OptionMenu.savedCursor >> 4;
                OptionMenu.savedCursor &= 15;
            }
            // The halving slide is followed by an assignment that makes panelTop equal
            // panelBottom, so they are equal when the block ends and paint draws the rows.
            if(optionMenu.panelTop > optionMenu.panelBottom)
            {
                int j1 = (optionMenu.panelTop - optionMenu.panelBottom) >> 1;
                if(j1 <= 0)
                    j1 = 1;
                optionMenu.panelTop -= j1;
            }            
            optionMenu.panelTop = optionMenu.panelBottom;
            // Once the eased scroll is within 15 of its target while above the top, or within 10
            // while beyond maxScroll, the target snaps to that limit so the list springs back.
            if(Math.abs(OptionMenu.scrollPos - OptionMenu.savedScroll) < 15 && OptionMenu.savedScroll < 0)
                OptionMenu.scrollPos = 0;
            if(Math.abs(OptionMenu.scrollPos - OptionMenu.savedScroll) < 10 && OptionMenu.savedScroll > OptionMenu.maxScroll)
                OptionMenu.scrollPos = OptionMenu.maxScroll;
        }
        else
        if(selectListScreen.active)
        {
            // The same slide for the select list, which also ends with scrollY equal to panelTop.
            if(selectListScreen.scrollY > selectListScreen.panelTop)
            {
                int step = (selectListScreen.scrollY - selectListScreen.panelTop) >> 1;
                if(step <= 0)
                    step = 1;
                selectListScreen.scrollY -= step;
            }
            selectListScreen.scrollY = selectListScreen.panelTop;
        }
        cScreen.tick();
        // notify must be called while holding MessageHandler.lock, or it throws
        // IllegalMonitorStateException. It wakes one waiting thread once syncFrames reaches 20.
        if(syncWaiting)
        {
            syncFrames++;
            if(syncFrames == 20)
            {
                syncFrames = 0;
                syncWaiting = false;
                synchronized(MessageHandler.lock)
                {
                    MessageHandler.lock.notify();
                }
            }
        }
        
       

       // Update input
       OptionMenu __tmp2 = optionMenu;
       // While active, the option menu takes all input. Otherwise the select list, then the dialog
       // or the screen, each get a turn in the same frame.
       if(__tmp2.active)
       {
          optionMenu.handleInput();
       } else
       {
          if(selectListScreen.active)
          {
             // Up and down move the selection with wraparound: up from 0 goes to the last entry,
             // and down from the last entry goes to 0.
             if(inputKey[2])
             {
                selectListScreen.selected =  selectListScreen.selected - 1;
                if(selectListScreen.selected < 0)
               	 selectListScreen.selected = selectListScreen.entries.size() - 1;
             } else
             if(inputKey[8])
             {
                selectListScreen.selected =  selectListScreen.selected + 1;
                if(selectListScreen.selected > selectListScreen.entries.size() - 1)
               	 selectListScreen.selected = 0;
             } else
             if(inputKey[5] || inputKey[12] || inputKey[13] || Screen.isKeyDown((byte)2) || Screen.isKeyDown((byte)0) || Screen.isKeyDown((byte)1))
             {
                // The list is closed before the chosen action runs, so an action that reopens a
                // list is not closed again right after.
                selectListScreen.active = false;
                if(selectListScreen.entries.size() > 0)
                	 ((MenuCommand) selectListScreen.entries.elementAt( selectListScreen.selected)).action.run();
             }
             // A touch inside the list picks row (yTouch - panelTop) / 30. The first tap on a row
             // selects it; a second tap on the row already selected closes the list and runs its
             // action. Example: panelTop 100 and a tap at y 165 give row 2.
             if(onClick && checkClick(0, selectListScreen.panelTop, wdith,selectListScreen.panelHeight) )
             {
                int selected =  (yTouch - selectListScreen.panelTop) / 30;
                if(selectListScreen.selected !=selected)
               	 selectListScreen.selected = selected;
                else
                {
               	 selectListScreen.active = false;
                   
               	 if(selectListScreen.entries.size() > 0)
               	 ((MenuCommand) selectListScreen.entries.elementAt( selectListScreen.selected)).action.run();
                }
             }
             Screen.refresh();
          }
          // An open dialog blocks cScreen.update. Without one, holding both soft-key slots 12 and
          // 13 sends an empty packet through PacketSender before the update.
          if(inputSystem != null)//DialogScreen
          {
             inputSystem.handleKeys();
          } else
          {
             if(inputKey[12] && inputKey[13])
             {
                PacketSender.getInstance().sendEmptyOnly();
             }
             cScreen.update();
          }
       }
        onClick = false;
        repaint();
        serviceRepaints();
        // When free heap drops below 102400 bytes, a collection is requested on each frame until
        // it rises again.
        if (Runtime.getRuntime().freeMemory() < 102400) {
			System.gc();
		}
        // The delay shrinks as TerrainMidlet.Speed grows, in integer arithmetic: Speed 1 gives 25,
        // Speed 5 gives 13 and Speed 10 gives 0.
        long delayTime = (10- TerrainMidlet.Speed)*25/9;
        try
        {
           GdxBatch.loopSleep(delayTime);
        } catch(InterruptedException ex) { }


       }
    }
    
    /**
     * Drops the dialog reference so run resumes calling cScreen.update; dialogScreen itself is
     * kept.
     */
    public static void clean() {
        inputSystem =null;
		
	}
    
    
    
    public static ImageHistory imageHistory;
    /**
     * Version bytes restored by loadVersions, where a stored -1 becomes 0.
     */
    public static byte iconVersion;
    public static byte valuesVersion;
    public static byte playerVersion;
    public static byte equipVersion;
    public static byte levelVersion;

    /**
     * Restores the five version bytes, reports valuesVersion through PacketSender, then reloads
     * each cached record that exists. Values, equipment and captions go through loadData types 0,
     * 1 and 2; icons go to RoomScreen.loadMaps and player data to Gunner.loadImages. Missing
     * values data sets LoginScreen.useDefaultValues instead. Each present record is fetched twice:
     * once for the null check and once to parse.
     */
    public static void loadVersions()
    {
    	iconVersion=(byte) GameUtil.loadByte("iconversion2");
    	 if(iconVersion==-1)iconVersion=0;
        valuesVersion=(byte) GameUtil.loadByte("valuesversion2");
        if(valuesVersion==-1)   valuesVersion=0;
        playerVersion=(byte) GameUtil.loadByte("playerVersion2");
        if(playerVersion==-1)   playerVersion=0;
        equipVersion=(byte) GameUtil.loadByte("equipVersion2");
        if(equipVersion==-1) equipVersion=0;
        levelVersion=(byte) GameUtil.loadByte("levelCVersion2");
        if(levelVersion==-1) levelVersion=0;
        PacketSender.getInstance().sendByteByteAlt((byte)2, valuesVersion);

        //Load data tu rms
        
        if(loadRms("valuesdata2")!=null)
            loadData(loadRms("valuesdata2"), (byte)0);
        else LoginScreen.useDefaultValues=true;

        if(loadRms("icondata2")!=null)
        {
            RoomScreen.loadMaps(  (loadRms("icondata2")));
            
        }
        if(loadRms("playerdata2")!=null)
            Gunner.loadImages((loadRms("playerdata2")));
        if(loadRms("equipdata2")!=null)
            loadData(loadRms("equipdata2"),(byte)1);
        if(loadRms("levelCData2")!=null)
            loadData(loadRms("levelCData2"),(byte)2);

    }
    
    /**
     * Copies one square frame, whose side is the image width, from a vertical strip. height is the
     * frame index, so copying starts at row height * w. Example: a 16-wide strip with height 2
     * yields rows 32 to 47. The frame must lie inside the image, or getRGB rejects the request.
     */
    public static Image cutImage(Image img, int height)
    {
    	int w = img.getWidth();
    	int[] s = new int[w * w];
    	img.getRGB(s, 0, w, 0, height * w, w, w);
    	return Image.createRGBImage(s, w, w, true);
    	}
    
    /**
     * Two-level lookup in Image.tileMaps: the outer key is the boxed int id and the inner key a
     * Short, so inner maps filled with Integer keys never match. Returns null when either level
     * lacks the key.
     */
    public static Image cutImageFromSlices(int id, int slice) {
		if(Image.tileMaps != null && Image.tileMaps.containsKey(id)) {
			Map sliceMap = (Map) Image.tileMaps.get(id);
			if(sliceMap != null && sliceMap.containsKey((short)slice)) {
				return (Image) sliceMap.get((short)slice);
			}
		}
		return null;
	}

    public static int touchX;
    /**
     * Rotates by inverse mapping in 8.8 fixed point. For each destination pixel it walks the
     * source along the rotated axes and clamps to the nearest edge. The result keeps the w by h
     * size, corners are cut off, and uncovered areas repeat border pixels instead of becoming
     * transparent.
     */
    public static Image rotateImage(Image screenimage, int rot, Graphics g, int x,
    		int y, boolean isClearBG)
    	{
    		int w = screenimage.getWidth();
    		int h = screenimage.getHeight();
    		int[] cs = new int[w * h];
    		screenimage.getRGB(cs, 0, w, 0, 0, w, h);
    		int[] cd = new int[w * h];
    		int indexD = 0;
    		int offsetX = 0;
    		int offsetY = 0;
    		// GameUtil.sin and cos results are treated as thousandths and rescaled to 1/256 units.
    		// If they return 0 and 1000 at rot 0, cbl is 256 and sbl is 0, and row i starts at
    		// source (0, i), giving an identity copy.
    		int sbl = (GameUtil.sin(rot) << 8) / 1000;
    		int cbl = (GameUtil.cos(rot) << 8) / 1000;
    		int y1 = h >> 1;
    		for (int i = 0; i < h; i++) {
    			indexD = i * w;
    			offsetX = (-y1 * sbl) - (w >> 1) * cbl + (w >> 1 << 8);
    			offsetY = (-y1 * cbl) + (w >> 1) * sbl + (h >> 1 << 8);
    			for (int j = 0; j < w; j++) {
    				int xS = offsetX >> 8;
    				int yS = offsetY >> 8;
    				if (xS < 0)
    					xS = 0;
    				if (yS < 0)
    					yS = 0;
    				if (xS > w - 1)
    					xS = w - 1;
    				if (yS > h - 1)
    					yS = h - 1;
    				cd[indexD++] = cs[yS * w + xS];
    				offsetX += cbl;
    				offsetY -= sbl;
    			}
    			--y1;
    		}
    		// With isClearBG the result is drawn centred at x, y and null is returned. Otherwise
    		// g, x and y are unused and the image is returned.
    		if (isClearBG) {
    			Image i = Image.createRGBImage(cd, w, h, true);
    			// anchor 3 = HCENTER | VCENTER
    			g.drawImage(i, x, y, 3);
    			return null;
    		} else {
    			return Image.createRGBImage(cd, w, h, true);
    		}
    	}
   

    public static boolean field_20;
    public static int field_21;
    public static int dialogTimer;
    public static int busyCount;
    public static Vector dialogs = new Vector();
    public static boolean canUseDialog;
    public static ImageHistory imageCache = new ImageHistory();
    public static Vector objectList = new Vector();
    public static ItemGridView scrollView = new ItemGridView(new int[0], 1, 1);
    public static int busyTimer;
    public static int dirtyTimer;
    public static boolean stateDirty;
    public static MessageBox textInput;
    public static int impactTick;
    public static boolean impactActive;
    /**
     * The wrappers from here to showNotice forward directly to the helpers above: the OK-style
     * ones to showOk, the confirms to sendYesNo or showChoice, the waits to sendDialogWating and
     * the notices to sendDialog.
     */
    public static void showMessage(String text, Action action) {
        showOk(text, action);
    }
    public static void showDialog(String text, Action action) {
        showOk(text, action);
    }
    public static void sendDialogAction(String text, Action action) {
        showOk(text, action);
    }
    public static void showOverlay(String text, Action action) {
        showOk(text, action);
    }
    public static void showConfirm(String text, Action yes) {
        sendYesNo(text, yes);
    }
    public static void showConfirm(String text, Action yes, Action no) {
        showChoice(text, yes, no);
    }
    public static void showYesNoDialog(String text, Action yes, Action no) {
        showChoice(text, yes, no);
    }
    public static void showWaiting(String text) {
        sendDialogWating(text);
    }
    public static void showDialogWait(String text) {
        sendDialogWating(text);
    }
    public static void showInfoDialog(String text) {
        sendDialog(text);
    }
    public static void showNotice(String text) {
        sendDialog(text);
    }
    /** Closes whatever dialog or popup is over the screen. */
    public static void clearOverlay() {
        // Also deactivates optionMenu, so run and paint stop handling it; selectListScreen is left
        // as it is.
        inputSystem = null;
        optionMenu.active = false;
    }
    /** Asks whether to open a link; yes runs the action (which opens it). */
    public static void pushScreen(String title, Action action) {
        // title becomes the dialog text, and the action runs from either the yes command or the
        // unlabelled middle command, as in sendYesNo.
        sendYesNo(title, action);
    }
}
