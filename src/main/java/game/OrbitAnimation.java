/*
 * Draws small animated markers: drawValue paints a coloured square with a "+num" label, and
 * drawOrbit runs up to four trains of six dots around a 16-pixel square centered on (x, y). Each
 * dot's position comes from orbitX and orbitY, which map a step count onto the square's outline,
 * and the step is taken from GameCanvas.gameTick so the dots move with the game clock. num chooses
 * both the colour row and which trains appear, each later train offset from the first by a
 * quarter, half or three-quarter lap. One shared instance is reached through getInstance.
 */
package game;

import javax.microedition.lcdui.Graphics;

// 旋涡里打转的光球
public class OrbitAnimation {
    /**
     * ringSize 18 gives a side of 16, so each edge takes 16 steps and one lap takes 64.
     */
    private static int ringSize = 18;
    private int[] palette = new int[]{0, 0, 0, 0, 600841, 600841, 667658, 667658, 3346944, 3346688, 4199680, 5052928, 3276851, 3932211, 4587571, 5046280, 6684682, 3359744};
    /**
     * Five rows, one per colour set, each holding one colour per dot from head to tail.
     */
    private int[][] colorTable;
    private int[] sizes;

    public OrbitAnimation() {
        int[] lows = {18687, 16869, 15052, 13235, 11161, 9344};         
        int[] mids = {45824, 39168, 32768, 26112, 19712, 13056};          
        int[] his = {16744192, 15037184, 13395456, 11753728, 10046464, 8404992};          
        int[] mix = {13500671, 12058853, 10682572, 9371827, 7995545, 6684800};  
        int[] trail = {16711705, 15007767, 13369364, 11730962, 10027023, 8388621};
        colorTable = new int[][]{lows, mids, his, mix, trail};
        // The head dot is 2 pixels square and the five trailing dots 1 pixel.
        sizes = new int[]{2, 1, 1, 1, 1, 1};
    }

    public static OrbitAnimation getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * For non-negative steps: 0-15 run left to right along the top, 16-31 down the right side,
     * 32-47 right to left along the bottom, 48-63 up the left side; step 20 gives x 16 and step 40
     * gives 16 - 8 = 8.
     */
    private static int orbitX(int step) {
        int perimeter = ringSize - 2;
        int localStep = step % (perimeter * 4);
        if(0 <= localStep && localStep < perimeter)
        {
        	return localStep % perimeter;
        }
        if(perimeter <= localStep && localStep < perimeter*2)
        {
        	return perimeter;
        }
        if(perimeter*2 <= localStep && localStep < perimeter*3)
        {
        	return perimeter - localStep%perimeter;
        }
        return 0;
    }

    /**
     * Pairs with orbitX: step 5 gives y 0, step 20 gives y 4, step 40 gives y 16, and step 50
     * gives 16 - 2 = 14.
     */
    private static int orbitY(int step) {
    	int perimeter = ringSize - 2;
        int localStep = step % (perimeter * 4);
        if(0 <= localStep && localStep < perimeter)
        {
        	return 0;
        }
        if(perimeter <= localStep && localStep < perimeter*2)
        {
        	return localStep%perimeter;
        }
        if(perimeter*2 <= localStep && localStep < perimeter*3)
        {
        	return perimeter;
        }
        return perimeter - localStep%perimeter;
    }

    public final void drawValue(int x, int y, int num, Graphics g) {
        // The palette index is capped at 16, so any num of 16 or more shares one colour; the
        // square is 17 pixels wide, shifted 1 left and 1 down from (x, y).
        g.setColor(this.palette[Math.min(num, 16)]);
        g.fillRect(x - 1, y + 1, ringSize - 1, ringSize - 1);
        TextRenderer.smallFont.draw(g, "+" + num, x + 11, y - 5, 0);
    }

    public final void drawOrbit(int x, int y, int num, Graphics g) {
        int perimeter = ringSize - 2;
        // Colour row: num below 4 uses row 0, 4-7 row 1, 8-11 row 2, 12-14 row 3, and 15 or more
        // row 4.
        int colorSet = 0;
        if(num >= 4) {
            if(num < 8) {
                colorSet = 1;
            } else if(num < 12) {
                colorSet = 2;
            } else if(num > 14) {
                colorSet = 4;
            } else {
                colorSet = 3;
            }
        }
        int i;
        // The first train is always drawn; each dot sits 4 steps behind the one before, so a train
        // spans 20 steps of the 64-step lap.
        for(i = 0; i < sizes.length; ++i) {
            g.setColor(colorTable[colorSet][i]);
            int centerX = x - perimeter / 2 + orbitX(GameCanvas.gameTick - i * 4);
            int centerY = y - perimeter / 2 + orbitY(GameCanvas.gameTick - i * 4);
            int size = sizes[i];
            g.fillRect(centerX - size / 2, centerY - size / 2, size, size);
        }

        // For num 4 and 8 a train half a lap (32 steps) behind uses the previous colour row, row 0
        // for 4 and row 1 for 8.
        if(num == 4 || num == 8) {
            for(i = 0; i < sizes.length; ++i) {
                g.setColor(colorTable[colorSet - 1][i]);
                int centerX = x - perimeter / 2 + orbitX(GameCanvas.gameTick - perimeter * 2 - i * 4);
                int centerY = y - perimeter / 2 + orbitY(GameCanvas.gameTick - perimeter * 2 - i * 4);
                int size = sizes[i];
                g.fillRect(centerX - size / 2, centerY - size / 2, size, size);
            }
        }

        // Any num other than 1, 4 and 8 gets a same-colour train half a lap behind.
        if(num != 1 && num != 4 && num != 8) {
            for(i = 0; i < sizes.length; ++i) {
                g.setColor(colorTable[colorSet][i]);
                int centerX = x - perimeter / 2 + orbitX(GameCanvas.gameTick - perimeter * 2 - i * 4);
                int centerY = y - perimeter / 2 + orbitY(GameCanvas.gameTick - perimeter * 2 - i * 4);
                int size = sizes[i];
                g.fillRect(centerX - size / 2, centerY - size / 2, size, size);
            }
        }

        // A train a quarter lap behind is added unless num is 1, 2, 4, 5, 8, 9 or 12; num 6 stops
        // here with three trains.
        if(num != 1 && num != 4 && num != 8 && num != 12 && num != 2 && num != 5 && num != 9) {
            for(i = 0; i < sizes.length; ++i) {
                g.setColor(colorTable[colorSet][i]);
                int centerX = x - perimeter / 2 + orbitX(GameCanvas.gameTick - perimeter - i * 4);
                int centerY = y - perimeter / 2 + orbitY(GameCanvas.gameTick - perimeter - i * 4);
                int size = sizes[i];
                g.fillRect(centerX - size / 2, centerY - size / 2, size, size);
            }
        }

        // The three-quarter-lap train appears only when none of these values match, so num 7 draws
        // four trains while num 15 draws three.
        if(num != 1 && num != 4 && num != 8 && num != 12 && num != 2 && num != 5 && num != 9 && num != 13 && num != 3 && num != 6 && num != 10 && num != 15) {
            for(i = 0; i < sizes.length; ++i) {
                g.setColor(colorTable[colorSet][i]);
                int centerX = x - perimeter / 2 + orbitX(GameCanvas.gameTick - perimeter * 3 - i * 4);
                int centerY = y - perimeter / 2 + orbitY(GameCanvas.gameTick - perimeter * 3 - i * 4);
                int size = sizes[i];
                g.fillRect(centerX - size / 2, centerY - size / 2, size, size);
            }
        }

    }
}
