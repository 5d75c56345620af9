package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One gift of the gift grid: its icon, name, kind and whether it can still be claimed; a newly
 * shown one bobs for a moment.
 */
public final class BubbleSprite {
    public int index;
    public int type;
    public long iconId;
    public String name = "";
    public boolean enabled;
    public boolean visible = true;
    /** The gift's picture once it has arrived; until then its icon is drawn. */
    public Image image;
    private int bob;

    public void update() {
        this.bob = (this.bob + 1) % 16;
    }

    public void paint(Graphics g, int x, int y) {
        if (!this.visible) {
            return;
        }
        int dy = this.bob < 8 ? this.bob / 2 : (16 - this.bob) / 2;
        g.setColor(this.enabled ? 0xffdb49 : 0x808080);
        g.fillRoundRect(x - 14, y - 14 - dy, 28, 28, 8, 8);
        if (this.image != null) {
            g.drawImage(this.image, x, y - dy, 3);
        } else {
            UnitType.drawIcon(g, this.iconId, x, y - dy);
        }
    }
}
