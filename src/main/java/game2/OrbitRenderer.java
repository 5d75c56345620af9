/*
 * Draws two kinds of small animated markers: a coloured tile labelled "+N" for bonuses, and dots
 * that run around the edge of a 16-step square for levels. orbitX and orbitY map one position
 * counter onto that square's perimeter, and drawOrbit feeds them the global game tick so the dots
 * advance as the tick grows. The level chooses the palette tier and which of the trails, spaced a
 * quarter lap apart, are drawn.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public class OrbitRenderer
{
  /**
   * Orbits use size - 2 = 16 steps per side and 64 per lap, and drawBonus fills size - 1 = 17
   * pixels.
   */
  private static int size = 18;
  /**
   * Five rows of six dot colours, indexed [tier][dot].
   */
  private int[][] palettes;
  /**
   * Dot sizes in pixels; the length (six) sets how many dots each trail has.
   */
  private int[] widths;
  /**
   * Bonus tile colours indexed by bonus value; drawBonus uses indices 0 to 16.
   */
  private int[] colors;

  public OrbitRenderer()
  {
    int[] ac1 = new int[size];
    ac1[0] = 0;

    ac1[1] = 0;

    ac1[2] = 0;

    ac1[3] = 0;

    ac1[4] = 600841;

    ac1[5] = 600841;

    ac1[6] = 667658;

    ac1[7] = 667658;

    ac1[8] = 3346944;

    ac1[9] = 3346688;

    ac1[10] = 4199680;

    ac1[11] = 5052928;

    ac1[12] = 3276851;

    ac1[13] = 3932211;

    ac1[14] = 4587571;

    ac1[15] = 5046280;

    ac1[16] = 6684682;

    ac1[17] = 3359744;

    this.colors = ac1;

    int[] ac3 = new int[6];
    ac3[0] = 18687;

    ac3[1] = 16869;

    ac3[2] = 15052;

    ac3[3] = 13235;

    ac3[4] = 11161;

    ac3[5] = 9344;

    int[] ac4 = new int[6];
    ac4[0] = 45824;

    ac4[1] = 39168;

    ac4[2] = 32768;

    ac4[3] = 26112;

    ac4[4] = 19712;

    ac4[5] = 13056;

    int[] ac5 = new int[6];
    ac5[0] = 16744192;

    ac5[1] = 15037184;

    ac5[2] = 13395456;

    ac5[3] = 11753728;

    ac5[4] = 10046464;

    ac5[5] = 8404992;

    int[] ac6 = new int[6];
    ac6[0] = 13500671;

    ac6[1] = 12058853;

    ac6[2] = 10682572;

    ac6[3] = 9371827;

    ac6[4] = 7995545;

    ac6[5] = 6684800;

    int[] ac7 = new int[6];
    ac7[0] = 16711705;

    ac7[1] = 15007767;

    ac7[2] = 13369364;

    ac7[3] = 11730962;

    ac7[4] = 10027023;

    ac7[5] = 8388621;

    this.palettes = new int[][] { ac3, ac4, ac5, ac6, ac7 };

    int[] ac8 = new int[6];
    ac8[0] = 2;

    ac8[1] = 1;

    ac8[2] = 1;

    ac8[3] = 1;

    ac8[4] = 1;

    ac8[5] = 1;

    this.widths = ac8;
  }

  public static OrbitRenderer getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Maps a position to an x offset over a 64-step lap. It rises along the top for 0..15, holds at
   * 16 for 16..31, falls along the bottom for 32..47, and is 0 on the left side after that. For
   * example, pos 20 gives x 16 and pos 40 gives x 16 - 8 = 8.
   */
  private static int orbitX(int pos)
  {
    int edgePos = pos % ((size - 2) * 4);
    if ((edgePos >= 0) && (edgePos < size - 2)) {
      return edgePos % (size - 2);
    }
    if ((size - 2 <= edgePos) && (edgePos < (size - 2) * 2))
      return size - 2;
    if (((size - 2) * 2 <= edgePos) && (edgePos < (size - 2) * 3)) {
      return size - 2 - edgePos % (size - 2);
    }
    return 0;
  }

  /**
   * Y partner of orbitX. For example, pos 20 gives y 4 and pos 40 gives y 16.
   */
  private static int orbitY(int pos)
  {
    int edgePos = pos % ((size - 2) * 4);
    if ((edgePos >= 0) && (edgePos < size - 2)) {
      return 0;
    }
    if ((size - 2 <= edgePos) && (edgePos < (size - 2) * 2)) {
      return edgePos % (size - 2);
    }
    if (((size - 2) * 2 <= edgePos) && (edgePos < (size - 2) * 3)) {
      return size - 2;
    }
    return size - 2 - edgePos % (size - 2);
  }

  public final void drawBonus(int x, int y, int bonus, Graphics g)
  {
    // Bonuses above 16 reuse the colour at index 16.
    g.setColor(this.colors[Math.min(bonus, 16)]);
    g.fillRect(x - 1, y + 1, size - 1, size - 1);
    TextRenderer.bonusRenderer.drawString(g, new StringBuilder().append("+").append(bonus).toString(), x + 11, y - 5, 0);
  }

  public final void drawOrbit(int x, int y, int level, Graphics g)
  {
    // Levels below 4 use palette row 0, levels 4–7 use row 1, 8–11 use row 2, 12–14 use row 3, and
    // levels above 14 use row 4.
    int tier = 0;
    if (level >= 4) {
      if (level < 8)
        tier = 1;
      else if (level < 12)
        tier = 2;
      else if (level > 14)
        tier = 4;
      else {
        tier = 3;
      }
    }

    // Each trail has six dots spaced 4 steps apart, with the lead dot 2 pixels wide. Subtracting
    // (size - 2) / 2 = 8 centres the path on (x, y).
    for (int index = 0; index < this.widths.length; index++)
    {
      int orbitX = x - (size - 2) / 2 + orbitX(GameCanvas.gameTick - index * 4); int orbitY = y - (size - 2) / 2 + orbitY(GameCanvas.gameTick - index * 4);
      g.setColor(this.palettes[tier][index]);
      int orbitSize = this.widths[index];
      g.fillRect(orbitX - orbitSize / 2, orbitY - orbitSize / 2, orbitSize, orbitSize);
    }

    // At levels 4 and 8 a trail half a lap (32 steps) away is drawn in the previous tier's
    // colours.
    if ((level == 4) || (level == 8))
    {
      for (int index = 0; index < this.widths.length; index++)
      {
        int orbitX = x - (size - 2) / 2 + orbitX(GameCanvas.gameTick - (size - 2) * 2 - index * 4); int orbitY = y - (size - 2) / 2 + orbitY(GameCanvas.gameTick - (size - 2) * 2 - index * 4);
        g.setColor(this.palettes[(tier - 1)][index]);
        int orbitSize = this.widths[index];
        g.fillRect(orbitX - orbitSize / 2, orbitY - orbitSize / 2, orbitSize, orbitSize);
      }

    }

    // The same half-lap trail, in the current tier's colours, for every level except 1, 4 and 8.
    if ((level != 1) && (level != 4) && (level != 8))
    {
      for (int index = 0; index < this.widths.length; index++)
      {
        int orbitX = x - (size - 2) / 2 + orbitX(GameCanvas.gameTick - (size - 2) * 2 - index * 4); int orbitY = y - (size - 2) / 2 + orbitY(GameCanvas.gameTick - (size - 2) * 2 - index * 4);
        g.setColor(this.palettes[tier][index]);
        int orbitSize = this.widths[index];
        g.fillRect(orbitX - orbitSize / 2, orbitY - orbitSize / 2, orbitSize, orbitSize);
      }

    }

    // A trail 16 steps away is added, for example at level 3 but not at level 2.
    if ((level != 1) && (level != 4) && (level != 8) && (level != 12) && (level != 2) && (level != 5) && (level != 9))
    {
      for (int index = 0; index < this.widths.length; index++)
      {
        int orbitX = x - (size - 2) / 2 + orbitX(GameCanvas.gameTick - (size - 2) - index * 4); int orbitY = y - (size - 2) / 2 + orbitY(GameCanvas.gameTick - (size - 2) - index * 4);
        g.setColor(this.palettes[tier][index]);
        int orbitSize = this.widths[index];
        g.fillRect(orbitX - orbitSize / 2, orbitY - orbitSize / 2, orbitSize, orbitSize);
      }

    }

    // A trail 48 steps away completes four trails. For example, level 7 draws offsets 0, 32, 16
    // and 48, while level 6 stops at three trails.
    if ((level != 1) && (level != 4) && (level != 8) && (level != 12) && (level != 2) && (level != 5) && (level != 9) && (level != 13) && (level != 3) && (level != 6) && (level != 10) && (level != 15))
    {
      for (int index = 0; index < this.widths.length; index++)
      {
        int orbitX = x - (size - 2) / 2 + orbitX(GameCanvas.gameTick - (size - 2) * 3 - index * 4); int orbitY = y - (size - 2) / 2 + orbitY(GameCanvas.gameTick - (size - 2) * 3 - index * 4);
        g.setColor(this.palettes[tier][index]);
        int orbitSize = this.widths[index];
        g.fillRect(orbitX - orbitSize / 2, orbitY - orbitSize / 2, orbitSize, orbitSize);
      }
    }
  }
}
