/*
 * Shows a 12-slot grid in 4 columns, with an empty box or a BubbleSprite in each slot, plus
 * labels, an optional countdown, the player's gold and bonus, and the shared effects. onEnter
 * resets the slots, ids and lock, then rebuilds the commands. handleInput moves the selection only
 * while unlocked. updateAnimation advances the timer, sprites and effects, and paint draws them.
 * buildButtons reads locked, so it has to run again whenever locked changes.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SlotGridScreen extends BaseScreen
{
    public static SlotGridScreen instance;

    public SlotGridScreen()
    {
        // gridX and gridY are the centre of the first cell. Example: width 240 gives cell 50,
        // gridX = (240 - 200) / 2 + 25 = 45, and gridY = 65, or 95 in portrait.
        slotCount = 12;
        slotIds = new int[slotCount];
        animFrame = 0;
        if(GameCanvas.wdith >= 240)
            cellSize = 50;
        else
            cellSize = 40;
        columns = 4;
        gridX = (GameCanvas.wdith - cellSize * columns) / 2 + cellSize / 2;
        gridY = 40 + cellSize / 2;
        if(GameCanvas.wdith <= GameCanvas.hieght)
            gridY += 30;
        // Below 200 px width the top margin shrinks and the portrait shift is dropped.
        if(GameCanvas.wdith < 200)
            gridY = 25 + cellSize / 2;
        buildButtons();
    }

    @Override
    public void onEnter()
    {
        GameScreen.effects = new Vector();
        // Fresh arrays on each entry discard the previous sprites and ids; effects restart in a
        // new shared GameScreen.effects vector.
        slotIds = new int[slotCount];
        slots = new BubbleSprite[12];
        locked = false;
        pendingCount = 0;
        buildButtons();
        super.activate(GameCanvas.cScreen);
    }

    @Override
    public void handleInput()
    {
        super.handleInput();
        if(!locked)
        {
            // Keys 4/6 move left/right, 8/2 move a row down/up.
            if(GameCanvas.inputKey[4])
            {
                GameCanvas.inputKey[4] = false;
                selected--;
                if(selected < 0)
                    selected = slotCount - 1;
            }
            if(GameCanvas.inputKey[6])
            {
                GameCanvas.inputKey[6] = false;
                selected++;
                if(selected > slotCount - 1)
                    selected = 0;
            }
            // Row moves clamp at the ends instead of wrapping; for example, 10 + 4 gives 14, which
            // is clamped to 11.
            if(GameCanvas.inputKey[8])
            {
                GameCanvas.inputKey[8] = false;
                selected += columns;
                if(selected > slotCount - 1)
                    selected = slotCount - 1;
            }
            if(GameCanvas.inputKey[2])
            {
                GameCanvas.inputKey[2] = false;
                selected -= columns;
                if(selected < 0)
                    selected = 0;
            }
            if(GameCanvas.onClick)
            {
                // Maps the touch to a cell by rounding its offset from the first cell's centre:
                // row times columns plus column. Example: cell 50, gridX 45, gridY 95 and touch
                // (120, 160) give row 1, column 2, index 6.
                int i = (GameCanvas.yTouch - gridY + cellSize / 2) / cellSize * columns + (GameCanvas.touchX - gridX + cellSize / 2) / cellSize;
                // An index of exactly -1 returns without changing the selection; other
                // out-of-range values are clamped below. Tapping the selected cell runs the center
                // command.
                if(i == -1)
                    return;
                if(i == selected && centerCommand != null)
                    centerCommand.action.run();
                selected = i;
                if(selected < 0)
                    selected = 0;
                if(selected > slotCount - 1)
                    selected = slotCount - 1;
            }
        }
    }

    @Override
    public void paint(Graphics gdxgraphics)
    {
        Background.draw(gdxgraphics);
        for(int i = 0; i < labels.length; i++)
            TextRenderer.smallFont.drawText(gdxgraphics, labels[i], GameCanvas.wdith / 2, i * 20 + 5, 3);

        if(timer != null)
            timer.paintCountdown(gdxgraphics);
        int col = 0;
        int row = 0;
        for(int slot = 0; slot < slotCount; slot++)
        {
            int x = gridX + col * cellSize;
            int y = gridY + row * cellSize;
            if(slot == selected && !locked)
            {
                gdxgraphics.setColor(0x337dff);
                // The highlight square is sized from the box image's width on both axes, 2 px
                // larger on each side.
                gdxgraphics.fillRect((x - 2) - ItemEntity.boxImage.getWidth() / 2, (y - 2) - ItemEntity.boxImage.getWidth() / 2, ItemEntity.boxImage.getWidth() + 4, ItemEntity.boxImage.getWidth() + 4);
            }
            if(slots[slot] != null)
            {
                BubbleSprite bubblesprite = slots[slot];
                bubblesprite.paint(gdxgraphics, x, y);
            } else
            {
                gdxgraphics.drawImage(ItemEntity.boxImage, x, y, 3);
            }
            col++;
            // Columns wrap in the same order as the index, so slot = row * columns + col.
            if(col == columns)
            {
                row++;
                col = 0;
            }
        }

        PlayerInfo playerinfo = TerrainMidlet.myInfo;
        TextRenderer.normalFont.drawText(gdxgraphics, (new StringBuilder()).append(playerinfo.gold).append(" ").append(Strings.goldUnit()).append(" - ").append(playerinfo.bonus).append(" ").append(Strings.bonusUnit()).toString(), 5, GameCanvas.hieght - BaseScreen.rowHeight - 20, 0);
        for(int k1 = 0; k1 < GameScreen.effects.size(); k1++)
        {
            Effect effect = (Effect)GameScreen.effects.elementAt(k1);
            effect.paint(gdxgraphics);
        }

        super.paint(gdxgraphics);
    }

    @Override
    public void updateAnimation()
    {
        if(animating)
        {
            animFrame++;
            // The animation flag clears after 20 frames.
            if(animFrame == 20)
            {
                animFrame = 0;
                animating = false;
            }
        }
        if(timer != null)
        {
            timer.tick();
            // The timer is dropped once seconds goes below zero, which stops paint drawing the
            // countdown.
            if(timer.seconds < 0)
                timer = null;
        }
        // Relies on slots being the 12-element array made in onEnter.
        for(int i = 0; i < 12; i++)
            if(slots[i] != null)
                slots[i].update();

        for(int j = 0; j < GameScreen.effects.size(); j++)
        {
            Effect effect = (Effect)GameScreen.effects.elementAt(j);
            effect.update();
        }

    }

    public BubbleSprite findSlot(int type)
    {
        // Returns the first slot whose type matches, or null if none does; getSlot forwards a byte
        // type here.
        for(int j = 0; j < slots.length; j++)
            if(slots[j] != null && slots[j].type == type)
                return slots[j];

        return null;
    }

    public void buildButtons()
    {
        // When locked, the right command is Back and there is no left command. When unlocked,
        // there is no right command and the left command runs DoneAction. The center command
        // always runs GiftClaimAction.
        if(locked)
            rightCommand = new MenuCommand(Strings.backLabel(), new BackAction(this));
        else
            rightCommand = null;
        centerCommand = new MenuCommand(Strings.selectLabel(), new GiftClaimAction(this));
        if(!locked)
            leftCommand = new MenuCommand("Xong", new DoneAction(this));
        else
            leftCommand = null;
    }

    public BubbleSprite slots[];
    private int slotCount;
    public int slotIds[];
    private int cellSize;
    private int gridX;
    private int gridY;
    private int columns;
    public static String labels[];
    public int selected;
    int pendingCount;
    public boolean locked;
    boolean animating;
    int animFrame;
    public static CountdownTimer timer;

    // ---- the names the packet handlers use ----
    public static String[] lines = new String[0];
    public static boolean loaded;
    public byte[] slotStates = new byte[12];
    /** The screen the grid goes back to when locked. */
    public BaseScreen returnScreen;

    public BubbleSprite getSlot(byte type) {
        return findSlot(type);
    }
}
