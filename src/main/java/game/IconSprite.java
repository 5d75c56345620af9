/*
 * Holds one item icon's state and draws item icons from a shared sprite sheet of 16 by 16 cells
 * stacked vertically. The constructor fills fields from static tables indexed by the type byte.
 * The static draw methods take raw type numbers and need no instance, and drawGrid lays out a
 * whole set in rows with optional number labels. Each draw falls back to a plain square when the
 * region cannot be drawn.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconSprite {
    public int amount;
    public int id;
    private static Image iconImage;
    public static final String[] names = Strings.itemNames();
    private static int iconSize = 2;
    public static int columns = 4;

    /**
     * Copied into level by the constructor; with 39 entries, constructing any type above 38
     * throws.
     */
    private static byte[] typeTable = new byte[]{
            2, 2, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, -1, -1, -1, -1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1};

    private static byte[] rarityTable = new byte[]{
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1};

    public byte type;
    public int posX;
    public int posY;
    public String name;
    public int value;
    public byte stat1;
    public byte stat2;
    public byte rarity;
    public byte level;
    public boolean selected;
    public boolean enabled;

    static {
        iconImage = GameState.itemImg;
    }

    /**
     * The type t indexes names, rarityTable and typeTable, so it must be valid in all three. Types
     * 0 and 1 start enabled with posX forced to 0, and types 12 to 15 start selected.
     */
    public IconSprite(byte t, int x, int y, int v) {
        this.type = t;
        this.posX = x;
        this.stat1 = 0;
        this.stat2 = 0;
        this.posY = y;
        this.value = v;
        this.name = names[t];
        this.rarity = rarityTable[t];
        this.level = (byte) typeTable[t];
        this.selected = false;

        switch (this.type) {
            case 0:
                enabled = true;
                this.posX = 0;
                break;
            case 1:
                this.posX = 0;
                enabled = true;
                break;
            case 12:
                this.selected = true;
                break;
            case 13:
                this.selected = true;
                break;
            case 14:
                this.selected = true;
                break;
            case 15:
                this.selected = true;
                break;
            default:
                break;
        }
    }

    public static void drawGrid(Graphics g, int[] types, int selectedIndex, int x, int y, boolean hasLabels, byte[] labels) {
        // Each cell advances by iconSize plus 16 px, plus 22 when labels are shown; with iconSize
        // 2, labels on and 4 columns, index 5 lands at column 1, row 1, so at x+40, y+40.
        int labelOffset = hasLabels ? 22 : 0;
        int row = 0, col = 0;
        for (int i = 0; i < types.length; i++) {
            int px = x + col * (iconSize + 16 + labelOffset);
            int py = y + row * (iconSize + 16 + labelOffset);
            if (selectedIndex >= 0 && i == selectedIndex) {
                // The highlight flashes by frame: gameTick % 5 of 0 to 2 gives one colour, and 3
                // or 4 gives the other.
                g.setColor(GameCanvas.gameTick % 5 <= 2 ? 16711680 : 16776960);
                g.fillRect(px - iconSize / 2, py - iconSize / 2, iconSize + 16, iconSize + 16);
            }
            try {
                // Addition binds tighter than the shift, so the sheet row is (type + 2) * 16; type
                // 3 reads from y 80.
                g.drawRegion(iconImage, 0, (types[i] + 2 << 4), 16, 16, 0, px, py, 0);
            } catch (Exception e) {
                g.fillRect(px, py, 16, 16);
            }
            if (++col > columns - 1) {
                ++row;
                col = 0;
            }
        }
        row = 0;
        col = 0;
        // Labels are drawn in a second pass so no later icon covers an earlier label. Any failure,
        // such as a null or too-short labels array, is swallowed.
        for (int i = 0; i < types.length; i++) {
            int px = x + col * (iconSize + 16 + labelOffset);
            int py = y + row * ((GameCanvas.cScreen == GameState.instance ? iconSize : iconSize) + 16 + labelOffset);
            try {
                // A label of 100 draws as empty text.
                String txt = labels[i] == 100 ? "" : String.valueOf(labels[i]);
                TextRenderer.smallFont.drawString(g, txt, px + 12, py + 12, 0);
            } catch (Exception e) {
            }
            if (++col > columns - 1) {
                ++row;
                col = 0;
            }
        }
    }

    public static void drawIconAt(Graphics g, long iconIndex, int x, int y) {
        try {
            // Anchor 3 centres the region, so offsetting by 8 puts the icon's top-left at x, y,
            // the same place drawIcon uses.
            g.drawRegion(iconImage, 0, (int) (iconIndex + 2 << 4), 16, 16, 0, x + 8, y + 8, 3);
        } catch (Exception e) {
            g.setColor(16777215);
            g.fillRect(x, y, 16, 16);
        }
    }

    public final void drawIcon(Graphics g, int x, int y) {
        try {
            g.drawRegion(iconImage, 0, this.type + 2 << 4, 16, 16, 0, x, y, 0);
        } catch (Exception e) {
            g.setColor(16777215);
            g.fillRect(x, y, 16, 16);
        }
    }
}
