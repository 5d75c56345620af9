/*
 * Draws small animated indicators: a coloured square with a plus-value label, and dots circling a
 * 16-pixel square path. A state value picks the dots' colour band and how many trails are drawn.
 * Path position comes from GameCanvas.gameTick through orbitX and orbitY, so each call draws the
 * frame for the current tick. The one shared instance comes from getInstance through
 * InstanceHolder.
 */
package game3;

import javax.microedition.lcdui.Graphics;

public class SpinnerRenderer {
    /**
     * The path's side is SIZE - 2 = 16 pixels, so one full lap takes 64 ticks.
     */
    private static int SIZE = 18;
    private int[] palette;
    private int[][] colorTable;
    private int[] sizes;

    public SpinnerRenderer() {
        this.palette = (new int[]{0, 0, 0, 0, 600841, 600841, 667658, 667658, 3346944, 3346688, 4199680, 5052928, 3276851, 3932211, 4587571, 5046280, 6684682, 3359744});
        // Five colour rows of six shades each; the state band picks the row, and the dot's index
        // in its trail picks the shade.
        this.colorTable = new int[][]{{18687, 16869, 15052, 13235, 11161, 9344}, {45824, 39168, 32768, 26112, 19712, 13056}, {16744192, 15037184, 13395456, 11753728, 10046464, 8404992}, {13500671, 12058853, 10682572, 9371827, 7995545, 6684800}, {16711705, 15007767, 13369364, 11730962, 10027023, 8388621}};
        // Dot sizes by position in a trail: the leading dot is 2 pixels and the five trailing dots
        // are 1 pixel.
        this.sizes = new int[]{2, 1, 1, 1, 1, 1};
    }

    public static SpinnerRenderer getInstance() {
        return InstanceHolder.instance;
    }

    // position along the square path: right edge, bottom edge, back, then stays at 0
    private static int orbitX(int angle) {
        // Each 16-tick segment covers one side. Ticks 0-15 run along the top with x = pos, 16-31
        // go down the right with x = 16, 32-47 go back along the bottom, and 48-63 go up the left
        // with x = 0. At angle 20, pos is 20, so x is 16.
        int side = SIZE - 2;
        int pos = angle % (4 * side);
        return 0 <= pos && pos < 1 * side?pos % side:(side <= pos && pos < 2 * side?side:(2 * side <= pos && pos < 3 * side?side - pos % side:0));
    }

    private static int orbitY(int angle) {
        int side = SIZE - 2;
        int pos = angle % (4 * side);
        // Matching y: 0 along the top, pos % 16 down the right, 16 along the bottom, and 16 - pos
        // % 16 up the left; angle 20 gives y 4.
        return 0 <= pos && pos < 1 * side?0:(side <= pos && pos < 2 * side?pos % side:(2 * side <= pos && pos < 3 * side?side:side - pos % side));
    }

    public final void drawLabel(int x, int y, int val, Graphics g) {
        // The colour index is clamped to 16, so any value above 16 uses the same colour as 16.
        g.setColor(this.palette[Math.min(val, 16)]);
        g.fillRect(x - 1, y + 1, SIZE - 1, SIZE - 1);
        TextRenderer.labelFont.drawString(g, "+" + val, x + 11, y - 5, 0);
    }

    public final void drawOrbit(int x, int y, int playerState, Graphics g) {
        // Bands: states below 4 use row 0, 4-7 row 1, 8-11 row 2, 12-14 row 3, and 15 and above
        // row 4.
        int colorRow = 0;
        if(playerState >= 4) {
            if(playerState < 8) {
                colorRow = 1;
            } else if(playerState < 12) {
                colorRow = 2;
            } else if(playerState > 14) {
                colorRow = 4;
            } else {
                colorRow = 3;
            }
        }

        int i;
        // Lead trail, drawn for every state: six dots, each 4 ticks behind the one before.
        // Subtracting half the path side and half the dot size centres the path on (x, y).
        for(i = 0; i < this.sizes.length; ++i) {
            g.setColor(this.colorTable[colorRow][i]);
            g.fillRect(x - (SIZE - 2) / 2 + orbitX(GameCanvas.gameTick - (i << 2)) - this.sizes[i] / 2, y - (SIZE - 2) / 2 + orbitY(GameCanvas.gameTick - (i << 2)) - this.sizes[i] / 2, this.sizes[i], this.sizes[i]);
        }

        int j;
        // States 4 and 8 draw the trail half a lap behind in the previous row's colours, rows 0
        // and 1.
        if(playerState == 4 || playerState == 8) {
            for(j = 0; j < this.sizes.length; ++j) {
                g.setColor(this.colorTable[colorRow - 1][j]);
                g.fillRect(x - (SIZE - 2) / 2 + orbitX(GameCanvas.gameTick - 2 * (SIZE - 2) - (j << 2)) - this.sizes[j] / 2, y - (SIZE - 2) / 2 + orbitY(GameCanvas.gameTick - 2 * (SIZE - 2) - (j << 2)) - this.sizes[j] / 2, this.sizes[j], this.sizes[j]);
            }
        }

        // Trail half a lap behind in the band's own colours, for every state except 1, 4 and 8.
        if(playerState != 1 && playerState != 4 && playerState != 8) {
            for(j = 0; j < this.sizes.length; ++j) {
                g.setColor(this.colorTable[colorRow][j]);
                g.fillRect(x - (SIZE - 2) / 2 + orbitX(GameCanvas.gameTick - 2 * (SIZE - 2) - (j << 2)) - this.sizes[j] / 2, y - (SIZE - 2) / 2 + orbitY(GameCanvas.gameTick - 2 * (SIZE - 2) - (j << 2)) - this.sizes[j] / 2, this.sizes[j], this.sizes[j]);
            }
        }

        // Trail a quarter lap behind, skipped for states 1, 2, 4, 5, 8, 9 and 12.
        if(playerState != 1 && playerState != 4 && playerState != 8 && playerState != 12 && playerState != 2 && playerState != 5 && playerState != 9) {
            for(i = 0; i < this.sizes.length; ++i) {
                g.setColor(this.colorTable[colorRow][i]);
                g.fillRect(x - (SIZE - 2) / 2 + orbitX(GameCanvas.gameTick - (SIZE - 2) - (i << 2)) - this.sizes[i] / 2, y - (SIZE - 2) / 2 + orbitY(GameCanvas.gameTick - (SIZE - 2) - (i << 2)) - this.sizes[i] / 2, this.sizes[i], this.sizes[i]);
            }
        }

        // Trail three quarters of a lap behind, drawn only when no listed state matches. This
        // gives four trails for 0, 7, 11, 14 and for 16 and up. Across a band the count rises,
        // e.g. 5 draws two trails, 6 three and 7 four.
        if(playerState != 1 && playerState != 4 && playerState != 8 && playerState != 12 && playerState != 2 && playerState != 5 && playerState != 9 && playerState != 13 && playerState != 3 && playerState != 6 && playerState != 10 && playerState != 15) {
            for(i = 0; i < this.sizes.length; ++i) {
                g.setColor(this.colorTable[colorRow][i]);
                g.fillRect(x - (SIZE - 2) / 2 + orbitX(GameCanvas.gameTick - 3 * (SIZE - 2) - (i << 2)) - this.sizes[i] / 2, y - (SIZE - 2) / 2 + orbitY(GameCanvas.gameTick - 3 * (SIZE - 2) - (i << 2)) - this.sizes[i] / 2, this.sizes[i], this.sizes[i]);
            }
        }

    }
}
