package game2;

import javax.microedition.lcdui.Graphics;

public final class FloatingText extends Widget {
    private String text;
    private Item item;
    private int x;
    private int y;
    private int timer = 0;
    public boolean visible;

    public FloatingText(String text, Item item) {
        this.text = text;
        this.item = item;
        // Starts horizontally centered, 50 pixels above the bottom edge.
        this.x = GameCanvas.wdith / 2;
        this.y = GameCanvas.hieght - 50;
    }

    /** A chat bubble of the room, before show places it. */
    public FloatingText() {
        this("", null);
    }

    /** Shows the text at (x, y) for the given ticks over the screen (a room's chat line). */
    public final void show(int ticks, int x, int y, String text) {
        this.timer = 80 - ticks;
        this.x = x;
        this.y = y;
        this.text = text;
        this.visible = true;
        show();
    }

    /** Shown over the screen, the text stays put and goes after its ticks. */
    @Override
    public final void update() {
        if (++this.timer >= 80) {
            GameCanvas.widgets.removeElement(this);
        }
    }

    public final void tick() {
        if (this.visible) {
            // After 80 visible ticks the text removes itself from the battle overlays; it rises 2
            // pixels per tick, about 160 pixels in all.
            if (++this.timer == 80) {
                this.timer = 0;
                BattleScreen.instance.overlays.removeElement(this);
            }

            this.y -= 2;
        }
    }

    public final void paint(Graphics g) {
        if (this.visible) {
            if (this.item == null) {
                // Positions are shifted by the camera offset so the text follows the view.
                TextRenderer.itemFont.draw(g, this.text, this.x + Camera.offsetX, this.y + Camera.offsetY, 3);
            }

            if (this.item != null) {
                TextRenderer.itemFont.draw(g, this.text, this.x + Camera.offsetX, this.y + Camera.offsetY, 3);
                final int slotCenterX = GameCanvas.wdith / 2 + Camera.offsetX;
                final int slotCenterY = this.y + Camera.offsetY;
                // The icon is drawn one pixel below the inner box top at y + 16, inside the
                // 18-pixel highlight.
                final int slotIconOriginY = slotCenterY + 1 + 16;
                g.setColor(0x3f6c9b);
                // Draws a 20-pixel rounded frame with an 18-pixel fill inset one pixel, just below
                // the text.
                g.fillRoundRect(slotCenterX - 2, slotCenterY + 15, 20, 20, 4, 4);
                g.setColor(0xfff584);
                g.fillRect(slotCenterX - 1, slotCenterY + 16, 18, 18);
                this.item.drawSlot(g, slotCenterX, slotIconOriginY, this.item.slotSize);
            }
        }

    }
    /** Set once the text has begun to rise. */
    public boolean started;
}
