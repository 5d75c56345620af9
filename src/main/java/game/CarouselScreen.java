/*
 * Shows a horizontal, wrapping carousel of ten slots built from the player's VIP or normal data.
 * The left and right keys, or taps on the outer columns, move selectedIndex and place the next two
 * slots beside it. Each frame clampScroll eases every slot so the selected one reaches the screen
 * centre, and only then sets selectionChanged. paint draws the slots plus either level and score
 * text for an unlocked selection or a stats panel for a locked one. refreshButtons rebuilds the
 * centre command after every move, and saveSelection writes the chosen slot back to the player
 * before returning to parent.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CarouselScreen extends BaseScreen {

    public BaseScreen parent;
    /**
     * Static, so the chosen slot carries over to a newly built carousel; it starts at slot 2.
     */
    public static int selectedIndex = 2;
    public static int slotCount = 3;
    /**
     * Indexed like slots: a zero lockedFlags entry marks an unlocked slot, and a scoreValues entry
     * of -1 means no score.
     */
    public static byte[] lockedFlags = new byte[10];
    public static int[] levelValues = new int[10];
    public static int[] scoreValues = new int[10];
    /**
     * Must be assigned, with at least ten entries like classBytes, before the constructor runs,
     * which reads indices 0 to 9 from both.
     */
    public static byte[] typeBytes;
    public static byte[] classBytes;
    public static CarouselScreen instance;
    private GlassSlots[] slots;
    /**
     * Current x of each slot, shifted as a whole by clampScroll and partly reset on each move in
     * update.
     */
    private int[] slotX;
    private int slotTotal;
    private int itemSpacing;
    /**
     * Set by clampScroll once the selected slot sits on centerX. paint clears it for an unlocked
     * selection, so the stats panel appears only for a centred locked slot.
     */
    private boolean selectionChanged;
    private int centerX;
    /**
     * Per slot: a classBytes value shown as text, then a typeBytes and a Bullet.dataBuffer value
     * drawn as bars. Slot 9 has no buffer value and gets 0.
     */
    private static int[][] levelStats = new int[10][];
    private static Image icon = GameState.slotImage;
    private static String[] labels = new String[]{new StringBuffer().append(Strings.firstStatLabel()).append("          ").toString(), new StringBuffer().append(Strings.secondStatLabel()).append("   ").toString(), new StringBuffer().append(Strings.thirdStatLabel()).append("  ").toString()};

    /**
     * Wraps past the last slot: with slotTotal 10, index 9 gives 0.
     */
    private int nextIndex(int i) {
        ++i;
        if (i > slotTotal - 1) {
            i = 0;
        }
        return i;
    }

    /**
     * Wraps below zero: index 0 gives 9.
     */
    private int previousIndex(int i) {
        --i;
        if (i < 0) {
            i = slotTotal - 1;
        }
        return i;
    }

    public CarouselScreen() {
        itemSpacing = GameCanvas.wdith / 2 - 50;
        slotTotal = 10;
        slots = new GlassSlots[slotTotal];
        levelStats[0] = new int[]{classBytes[0], typeBytes[0], Bullet.dataBuffer[0]};
        levelStats[1] = new int[]{classBytes[1], typeBytes[1], Bullet.dataBuffer[1]};
        levelStats[2] = new int[]{classBytes[2], typeBytes[2], Bullet.dataBuffer[2]};
        levelStats[3] = new int[]{classBytes[3], typeBytes[3], Bullet.dataBuffer[3]};
        levelStats[4] = new int[]{classBytes[4], typeBytes[4], Bullet.dataBuffer[4]};
        levelStats[5] = new int[]{classBytes[5], typeBytes[5], Bullet.dataBuffer[5]};
        levelStats[6] = new int[]{classBytes[6], typeBytes[6], Bullet.dataBuffer[6]};
        levelStats[7] = new int[]{classBytes[7], typeBytes[7], Bullet.dataBuffer[7]};
        levelStats[8] = new int[]{classBytes[8], typeBytes[8], Bullet.dataBuffer[8]};
        levelStats[9] = new int[]{classBytes[9], typeBytes[9], 0};
        rightCommand = new MenuItem(Strings.resumeLabel(), new ResumeScreenCommand(this));
        // With a width of 240, itemSpacing is 70 and startX is 120 - 94*10/2 = -350. Slot i then
        // starts at 70*i - 350, and clampScroll later slides the selected one to the centre.
        int startX = (GameCanvas.wdith >> 1) - (itemSpacing + 24) * slotTotal / 2;
        slotX = new int[slotTotal];

        for (int i = 0; i < slotTotal; ++i) {
            slotX[i] = itemSpacing * i + startX;
        }

        centerX = GameCanvas.wdith >> 1;
    }

    @Override
    public final void onEnter(BaseScreen prev) {
        parent = prev;
        GameCanvas.overlays.removeAllElements();
        GameCanvas.viewState.value = 0;
        PlayerInfo info = TerrainMidlet.myInfo;

        // Rebuilds all ten slots. A VIP slot reads vipData and any other reads normalData. Each
        // row holds the slot index, a column from 0 to 4 and the value narrowed to short.
        for (short i = 0; i < 10; ++i) {
            boolean vip = TerrainMidlet.isVip[i];
            slots[i] = new GlassSlots(new short[][]{
                new short[]{i, 0, (short) (vip ? info.vipData[i][0] : info.normalData[i][0])},
                new short[]{i, 1, (short) (vip ? info.vipData[i][1] : info.normalData[i][1])},
                new short[]{i, 2, (short) (vip ? info.vipData[i][2] : info.normalData[i][2])},
                new short[]{i, 3, (short) (vip ? info.vipData[i][3] : info.normalData[i][3])},
                new short[]{i, 4, (short) (vip ? info.vipData[i][4] : info.normalData[i][4])}
            });
        }

        // Runs before show so the centre command matches the remembered selectedIndex.
        refreshButtons();
        show();
    }

    @Override
    public final void update() {
        // Moving the selection also places the two following slots beside it so the carousel wraps around
        if (GameCanvas.inputKey[4]) {
            selectedIndex = previousIndex(selectedIndex);
            int prev1 = previousIndex(selectedIndex);
            int prev2 = previousIndex(prev1);
            // For example, stepping back from 2 to 1 gives prev1 0 and prev2 9. Slot 9 then jumps
            // from the far right to two spacings left of slot 1.
            slotX[prev1] = slotX[selectedIndex] - itemSpacing;
            slotX[prev2] = slotX[selectedIndex] - (itemSpacing << 1);
            refreshButtons();
        }

        if (GameCanvas.inputKey[6]) {
            selectedIndex = nextIndex(selectedIndex);
            int next1 = nextIndex(selectedIndex);
            int next2 = nextIndex(next1);
            slotX[next1] = slotX[selectedIndex] + itemSpacing;
            slotX[next2] = slotX[selectedIndex] + (itemSpacing << 1);
            refreshButtons();
        }

        if (GameCanvas.onClick) {
            // Taps above the command bar fall into three columns. Left of width/2-30 steps back,
            // right of width/2+30 steps forward, and the 60-pixel middle strip runs the centre
            // command, which refreshButtons always sets.
            if (GameCanvas.checkClick(0, 0, GameCanvas.wdith / 2 - 30, GameCanvas.hieght - BaseScreen.commandBarHeight)) {
                selectedIndex = previousIndex(selectedIndex);
                int prev1 = previousIndex(selectedIndex);
                int prev2 = previousIndex(prev1);
                slotX[prev1] = slotX[selectedIndex] - itemSpacing;
                slotX[prev2] = slotX[selectedIndex] - (itemSpacing << 1);
                refreshButtons();
            }

            if (GameCanvas.checkClick(GameCanvas.wdith / 2 + 30, 0, GameCanvas.wdith / 2 - 30, GameCanvas.hieght - BaseScreen.commandBarHeight)) {
                selectedIndex = nextIndex(selectedIndex);
                int next1 = nextIndex(selectedIndex);
                int next2 = nextIndex(next1);
                slotX[next1] = slotX[selectedIndex] + itemSpacing;
                slotX[next2] = slotX[selectedIndex] + (itemSpacing << 1);
                refreshButtons();
            }

            if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, 0, 60, GameCanvas.hieght - BaseScreen.commandBarHeight)) {
                centerCommand.action.execute();
            }
        }

        super.update();
        BaseScreen.afterUpdate();
    }

    @Override
    public final void paint(Graphics g) {
        Background.draw(g);
        IconBanner.draw(g);
        int midY = GameCanvas.hieght >> 1;
        TextRenderer.title.drawString(g, LobbyScreen.slotNames[selectedIndex], GameCanvas.wdith / 2, midY - 62, 2);
        int slotY = midY - 11;

        for (int i = 0; i < slotTotal; ++i) {
            slots[i].draw(g, 0, 0, slotX[i], slotY);
            if (lockedFlags[i] == 0) {
                // Anchor 17 is Graphics.TOP | Graphics.HCENTER, so the icon is centred on the
                // slot's x.
                g.drawImage(icon, slotX[i], midY - 6, 17);
                if (selectedIndex == i) {
                    String levelText = new StringBuffer().append("").append(levelValues[selectedIndex]).append(Strings.levelSuffix()).toString();
                    String scoreText = new StringBuffer().append(scoreValues[selectedIndex]).append(Strings.scoreSuffix()).toString();
                    // A score of -1 blanks the score part, leaving the line ending in the dash.
                    if (scoreValues[selectedIndex] == -1) {
                        scoreText = "";
                    }

                    TextRenderer.body.drawString(g, new StringBuffer().append(levelText).append("-").append(scoreText).toString(), slotX[i], midY + 19, 2);
                    selectionChanged = false;
                }
            }
        }

        if (selectionChanged) {
            int statsX = GameCanvas.wdith / 2 - 60;
            TextRenderer.body.drawString(g, new StringBuffer().append(labels[0]).append(levelStats[selectedIndex][0]).toString(), statsX, midY + 16, 0);
            TextRenderer.body.drawString(g, labels[1], statsX, midY + 30, 0);
            TextRenderer.body.drawString(g, labels[2], statsX, midY + 44, 0);
            // Each bar is a 50x10 frame, a 46x6 track inset by 2 pixels, then a fill over the
            // track.
            g.setColor(0);
            g.fillRect(statsX + 70, midY + 34, 50, 10);
            g.fillRect(statsX + 70, midY + 48, 50, 10);
            g.setColor(4868682);
            g.fillRect(statsX + 72, midY + 36, 46, 6);
            g.fillRect(statsX + 72, midY + 50, 46, 6);
            g.setColor(16741888);
            // Bars are full at 35 and 100 respectively. For example, a typeBytes value of 7 fills
            // 46*7/35 = 9 pixels.
            g.fillRect(statsX + 72, midY + 36, 46 * levelStats[selectedIndex][1] / 35, 6);
            g.fillRect(statsX + 72, midY + 50, 46 * levelStats[selectedIndex][2] / 100, 6);
        }

        g.setColor(16777215);
        super.paint(g);
    }

    @Override
    public final void clampScroll() {
        IconBanner.update();
        selectionChanged = false;
        // Every slot moves by half the remaining distance, at least 1 pixel, so it never
        // overshoots. An offset of 70 gives steps 35, 17, 9, 4, 2, 1, 1, 1 and lands exactly on
        // centerX.
        int offset = centerX - slotX[selectedIndex];
        int step = Math.max(Math.abs(offset >> 1), 1);
        int i;
        if (slotX[selectedIndex] < centerX) {
            for (i = 0; i < slotTotal; ++i) {
                slotX[i] += step;
            }
        } else if (slotX[selectedIndex] > centerX) {
            for (i = 0; i < slotTotal; ++i) {
                slotX[i] -= step;
            }
        } else {
            selectionChanged = true;
        }
    }

    protected final void onHide() {
        // parent is set only in onEnter, so onEnter must run before the screen is hidden.
        parent.show();
    }

    public final void refreshButtons() {
        if (lockedFlags[selectedIndex] == 0) {
            TerrainMidlet.myInfo.nickname = " " + LobbyScreen.slotNames[selectedIndex] + " " + levelValues[selectedIndex] + Strings.firstPriceUnit() + " "; // what the buy prompt names
            MenuItem confirmItem = new MenuItem(Strings.confirmLabel(), new ShowConfirmDialogAction());
            MenuItem inviteItem = new MenuItem(Strings.inviteLabel(), new ShowInviteConfirmAction());
            MenuItem optionsItem = new MenuItem(Strings.optionsLabel(), new ShowTwoItemMenuAction(confirmItem, inviteItem));
            // An unlocked slot with no score gets confirm directly, and one with a score gets a
            // menu offering confirm and invite. A locked slot gets an options command running
            // SendWaitingAction.
            if (scoreValues[selectedIndex] == -1) {
                centerCommand = confirmItem;
            } else {
                centerCommand = optionsItem;
            }
        } else {
            centerCommand = new MenuItem(Strings.optionsLabel(), new SendWaitingAction());
        }
    }

    public final void saveSelection() {
        // Chooses the normal or VIP field by whether the player's currentSlot is VIP, not by the
        // VIP flag of the selected slot.
        if (!TerrainMidlet.isVip[TerrainMidlet.myInfo.currentSlot]) {
            TerrainMidlet.myInfo.normalSlots = slots[selectedIndex];
        } else {
            TerrainMidlet.myInfo.vipSlots = slots[selectedIndex];
        }
        parent.show();
    }
}
