/*
 * Shows a scrollable list of ListEntry rows, each with a coin icon and a label, and acts on the
 * chosen row according to the form of its url. setItems loads the rows and resets selection and
 * scroll. handleInput moves the selection by key or touch and sets scrollTarget. updateAnimation
 * eases bgOffset and scrollPos each frame, and paint draws the rows shifted by scrollPos. The left
 * and center commands both reach onItemAction through RunPurchaseAction.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListScreen4 extends BaseScreen
{

    public ItemListScreen4()
    {
        Action runpurchaseaction = new RunPurchaseAction(this);
        leftCommand = new MenuCommand("Chọn", runpurchaseaction);
        centerCommand = new MenuCommand("", runpurchaseaction);
        rightCommand = new MenuCommand(Strings.closeLabel(), new ReopenAction());
    }

    // Eases scrollPos toward scrollTarget using 1/16 fixed-point steps.
    @Override
    public void updateScroll()
    {
        if(scrollPos != scrollTarget)
        {
            // The shift binds after the subtraction, so this is the remaining distance times 4.
            // Example with target 100 and pos 0: delta 400, pos += 25, fraction 0. Next frame:
            // delta 300, pos += 18, fraction keeps 12. Each frame covers about a quarter of the
            // gap and carries the low four bits forward.
            scrollDelta = scrollTarget - scrollPos << 2;
            scrollFraction += scrollDelta;
            scrollPos += scrollFraction >> 4;
            scrollFraction &= 0xf;
        }
    }

    @Override
    public void handleInput()
    {
        // Key 8 moves the selection down, key 2 moves it up.
        if(GameCanvas.inputKey[8])
        {
            BaseScreen.onNavigate();
            selected++;
            // Moving down past the last row wraps back to the first.
            if(selected == items.size())
                selected = 0;
            // Rows are 30 high with touch, 20 without; the target keeps the selected row near the
            // bottom of the visible area, clamped to 0..maxScroll.
            scrollTarget = selected * (GameCanvas.isTouch ? 30 : 20) - (GameCanvas.hieght - 40);
            if(scrollTarget < 0)
                scrollTarget = 0;
            if(scrollTarget > maxScroll)
                scrollTarget = maxScroll;
            // At the first or last row the position jumps straight to the target instead of
            // easing, so a wrap does not scroll visibly across the whole list.
            if(selected >= items.size() - 1 || selected == 0)
                scrollPos = scrollTarget;
        } else
        if(GameCanvas.inputKey[2])
        {
            BaseScreen.onNavigate();
            selected--;
            if(selected < 0)
                selected = items.size() - 1;
            scrollTarget = selected * (GameCanvas.isTouch ? 30 : 20) - (GameCanvas.hieght - 40);
            if(scrollTarget < 0)
                scrollTarget = 0;
            if(scrollTarget > maxScroll)
                scrollTarget = maxScroll;
            if(selected >= items.size() - 1 || selected == 0)
                scrollPos = scrollTarget;
        }
        if(GameCanvas.onTouch)
        {
            // dragStart takes scrollPos only on the first touch frame of a drag. The target then
            // follows the touch offset from there until onClick clears dragging.
            if(!dragging)
            {
                dragStart = scrollPos;
                dragging = true;
            }
            scrollTarget = dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            if(scrollTarget < 0)
                scrollTarget = 0;
            if(scrollTarget > maxScroll)
                scrollTarget = maxScroll;
            if(selected >= items.size() - 1 || selected == 0)
                scrollPos = scrollTarget;
        }
        if(GameCanvas.onClick)
        {
            dragging = false;
            // A release counts as a tap only when the offset stays under 10.
            if(Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10)
            {
                // Converts the tap to a row from the scroll position minus the header height
                // (rowHeight + 25) in 30 px touch rows. For example, scrollTarget 0, rowHeight 20
                // and yTouch 105 give (105 - 45) / 30 = 2. Tapping the row that is already
                // selected runs the left command before the selection is set and clamped.
                int row = (scrollTarget + GameCanvas.yTouch - BaseScreen.rowHeight - 25) / 30;
                if(row == selected && leftCommand != null)
                    leftCommand.action.run();
                selected = row;
                if(selected < 0)
                    selected = 0;
                if(selected > items.size() - 1)
                    selected = items.size() - 1;
            }
        }
        super.handleInput();
    }

    @Override
    public void paint(Graphics gdxgraphics)
    {
        gdxgraphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Background.draw(gdxgraphics);
        SceneryRenderer.draw(gdxgraphics);
        for(int i = 0; i <= GameCanvas.wdith; i += 32)
            gdxgraphics.drawImage(GameScreen.images[4], i, GameCanvas.hieght - 62, 0);

        // bgOffset slides the whole content sideways; updateAnimation shrinks it to zero.
        gdxgraphics.translate(bgOffset, 0);
        TextRenderer.largeFont.drawText(gdxgraphics, Strings.itemListTitle(), 10, 3, 0);
        gdxgraphics.setColor(0x157aba);
        gdxgraphics.fillRect(0, 25, GameCanvas.wdith, BaseScreen.rowHeight);
        TextRenderer.headerFont.drawText(gdxgraphics, Strings.itemListHeader(), 10, 28, 0);
        gdxgraphics.translate(0, BaseScreen.rowHeight + 25);
        // The clip starts below the header, so scrolled rows cannot draw over the title bar.
        gdxgraphics.setClip(0, 1, GameCanvas.wdith, (GameCanvas.hieght - 53) - BaseScreen.rowHeight);
        gdxgraphics.translate(0, -scrollPos);
        int rowY = 0;
        for(int k = 0; k < items.size(); k++)
        {
            if(k == selected)
            {
                gdxgraphics.setColor(0xffd200);
                // The highlight is always 20 px tall, even when touch rows are 30 px apart.
                gdxgraphics.fillRect(0, rowY, GameCanvas.wdith, 20);
            }
            ListEntry listentry = (ListEntry)items.elementAt(k);
            gdxgraphics.drawImage(coinIcon, 10, rowY + 2, 0);
            TextRenderer.normalFont.drawText(gdxgraphics, listentry.label, 40, rowY + 2, 0);
            if(!GameCanvas.isTouch)
                rowY += 20;
            else
                rowY += 30;
        }

        super.paint(gdxgraphics);
    }

    @Override
    public void updateAnimation()
    {
        if(bgOffset != 0)
            bgOffset += -bgOffset >> 1;
        if(bgOffset == -1)
            bgOffset = 0;
        updateScroll();
    }

    public void setItems(Vector vector)
    {
        // The vector is kept by reference, not copied.
        items = vector;
        selected = 0;
        scrollTarget = 0;
        scrollPos = 0;
        // Uses the row height (30 px with touch, 20 px without); a list shorter than the visible
        // area gives 0, so it cannot scroll.
        maxScroll = vector.size() * (GameCanvas.isTouch ? 30 : 20) - (GameCanvas.hieght - 40);
        if(maxScroll < 0)
            maxScroll = 0;
    }

    protected void onItemAction()
    {
        ListEntry listentry = (ListEntry)items.elementAt(selected);
        if(listentry.url.indexOf("http://") != -1)
        {
            String link = TextRenderer.replaceToken(listentry.url, "@username", TerrainMidlet.myInfo.username);
            GameCanvas.showScreen(Strings.openLinkTitle(), new ExitToUrlAction(link));
        } else
        if(listentry.url.indexOf("napthe:") != -1)
        {
            String url = listentry.url;
            // The text up to the end of the 7-character "napthe:" marker is passed to replaceToken
            // with an empty replacement, so code is what follows the marker.
            String code = TextRenderer.replaceToken(url, url.substring(0, url.indexOf("napthe:") + 7), "");
            String values[] = new String[2];
            String secondLabel = (new StringBuilder()).append(Strings.secondInputLabel()).append(":").toString();
            String labels[] = {
                "Giftcode:", secondLabel
            };
            // The empty values array, the code and both labels go to ValidateCodeAction;
            // ClearScreenAction runs on cancel.
            GameCanvas.fromInput.show(labels[0], new ValidateCodeAction(values, code, labels), new ClearScreenAction(), 0);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        } else
        if(listentry.url.indexOf("nhanqua:") != -1)
        {
            String url = listentry.url;
            // Strips everything up to the prefix; the first two remaining characters are skipped below.
            String giftCode = TextRenderer.replaceToken(url, url.substring(0, url.indexOf("nhanqua:") + 7), "");
            ServerMessenger.getInstance().sendRegistration(giftCode.substring(2), "", "");
            GameCanvas.sendDialog(Strings.giftRequestSentMessage());
        } else
        {
            GameCanvas.sendDialog(Strings.requestSentMessage());
            // The request goes out with type byte 1 and the selected row's code.
            ServerMessenger.getInstance().sendOptionalString((byte)1, ((ListEntry)items.elementAt(selected)).code);
        }
    }

    private static Image coinIcon;
    public static ItemListScreen4 instance;
    public int selected;
    private Vector items;
    private int scrollPos;
    private int scrollTarget;
    private int maxScroll;
    private int scrollFraction;
    private int scrollDelta;
    private int dragStart;
    private boolean dragging;
    private int bgOffset;

    static 
    {
        // The icon is loaded once per class; if loading throws, coinIcon stays null.
        String s = "/coin.png";
        try
        {
            coinIcon = Image.createImage(s);
        }
        catch(Exception exception) { }
    }
}
