/*
 * Holds one item slot's data and draws item icons from a shared sheet of 16x16 frames, where kind
 * k starts at y offset (k+2)*16. The constructor copies name, size and tier from static tables
 * indexed by kind. drawGrid lays out many icons in a wrapping grid with a flashing highlight and
 * number labels, while drawIcon and drawAt draw single icons. Each draw falls back to a filled
 * square if the sheet region cannot be drawn.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemIcon {

    /**
     * id must be a valid index into names, sizes and tiers, or the constructor throws
     * ArrayIndexOutOfBoundsException.
     */
    public ItemIcon(byte id, int price, int x, int y) {
        this.kind = id;
        this.amount = price;
        this.level = 0;
        this.stat = 0;
        this.posX = x;
        this.posY = y;
        this.name = names[id];
        this.size = sizes[id];
        this.tier = tiers[id];
        this.special = false;
        // Kinds 0 and 1 start selected, with amount forced to 0 whatever price was given; kinds 12
        // to 15, whose tier is -1, are marked special.
        switch (id) {
            case 0: {
                this.selected = true;
                this.amount = 0;
                break;
            }
            case 1: {
                this.selected = true;
                this.amount = 0;
                break;
            }
            case 12: {
                this.special = true;
                break;
            }
            case 13: {
                this.special = true;
                break;
            }
            case 14: {
                this.special = true;
                break;
            }
            case 15: {
                this.special = true;
                break;
            }
            default: 
        }
    }

    /**
     * Cells wrap after columns entries, with a pitch of 16 plus spacing, plus 22 more when wide.
     * For example, with columns 4, spacing 2 and not wide, entry 5 lands at column 1, row 1, that
     * is (startX+18, startY+18).
     */
    public static void drawGrid(Graphics g, int[] units, int highlightIndex, int startX, int startY, boolean wide, byte[] labels) {
        int px = 0;
        int py = 0;
        byte spacing = wide ? (byte) 22 : 0;
        for (int col = 0; col < units.length; ++col) {
            int cellX = startX + (16 + spacing + ItemIcon.spacing) * px;
            int cellY = startY + (16 + spacing + ItemIcon.spacing) * py;
            if (highlightIndex >= 0 && col == highlightIndex) {
                // gameTick % 5 values 0 to 2 give one colour and 3 to 4 the other, so the
                // highlight flashes on a five-tick cycle.
                int flash = GameCanvas.gameTick % 5 <= 2 ? 16711680 : 16776960;
                g.setColor(flash);
                g.fillRect(cellX - ItemIcon.spacing / 2, cellY - ItemIcon.spacing / 2, 16 + ItemIcon.spacing, 16 + ItemIcon.spacing);
            }
            try {
                g.drawImageRegion(iconSheet, 0, (units[col] + 2) * 16, 16, 16, 0, cellX, cellY, 0);
            }
            catch (Exception ex) {
                g.fillRect(cellX, cellY, 16, 16);
            }
            if (++px > columns - 1) {
                px = 0;
                ++py;
            }
        }
        px = 0;
        py = 0;
        // Second pass draws labels over the icons so that no icon covers them.
        for (int col = 0; col < units.length; ++col) {
            int cellX = startX + (16 + spacing + ItemIcon.spacing) * px;
            int cellY = startY + (GameCanvas.cScreen == GameScreen.instance ? 16 + spacing + ItemIcon.spacing : 16 + spacing + ItemIcon.spacing) * py;
            try {
                // The value 100 is shown as blank; a labels array shorter than units throws here,
                // and the catch skips that cell's label.
                String label = labels[col] == 100 ? "" : String.valueOf(labels[col]);
                TextRenderer.alt.drawText(g, label, cellX + 12, cellY + 12, 0);
            }
            catch (Exception exception) {
                // empty catch block
            }
            if (++px <= columns - 1) continue;
            px = 0;
            ++py;
        }
    }

    /**
     * Anchor 3 centres the frame on (x+8, y+8), so the icon still covers x to x+16 like drawAt;
     * the fallback square is white.
     */
    public static void drawIcon(Graphics g, long kind, int x, int y) {
        try {
            g.drawImageRegion(iconSheet, 0, (int) ((kind + 2L) * 16L), 16, 16, 0, x + 8, y + 8, 3);
        }
        catch (Exception ex) {
            g.setColor(0xFFFFFF);
            g.fillRect(x, y, 16, 16);
        }
    }

    public final void drawAt(Graphics g, int x, int y) {
        try {
            g.drawImageRegion(iconSheet, 0, (this.kind + 2) * 16, 16, 16, 0, x, y, 0);
        }
        catch (Exception ex) {
            g.setColor(0xFFFFFF);
            g.fillRect(x, y, 16, 16);
        }
    }
    /**
     * Copied once in the static initializer, so a later reassignment of GameScreen.itemIconSheet
     * is not seen here.
     */
    private static Image iconSheet;
    public byte kind;
    public String name;
    public int posX;
    public int posY;
    public byte tier;
    public byte level;
    public int amount;
    public byte size;
    public boolean special;
    public boolean selected;
    public byte stat;
    public static final String[] names = Strings.getNames();
    /**
     * Pixel gap between grid cells; the highlight reaches spacing/2 past each edge of the icon.
     */
    private static int spacing = 2;
    /**
     * Cells per row before drawGrid starts a new row.
     */
    public static int columns = 4;
    private static byte[] tiers = new byte[]{2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, -1, -1, -1, -1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private static byte[] sizes = new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    static {
        iconSheet = GameScreen.itemIconSheet;
    }

    public int owned;
    public boolean locked;
    public int count;
}
