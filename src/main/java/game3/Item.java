/*
 * Holds one equipment or inventory entry: identity, prices, six-part sprite data and two groups of
 * five stats. Stat setters take interleaved flat and percentage pairs. Final totals add that
 * percentage of the player's own stats (TerrainMidlet.myInfo.stats) to the flat value and truncate
 * to short. Description builders turn non-zero stats into text, and draw methods render either the
 * equipment sprite or an inventory icon with count and durability.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Item {
   public int altPrice;
   public int characterType;
   public int coinPrice;
   public int days;
   public int gemPrice;
   public boolean highlighted;
   public int maxHp;
   public String name;
   public int price;
   public int rarity;
   public int upgrade;
   public long iconId;
   public boolean dragging;
   public byte status;

	public boolean used;
	public byte slot;
	public byte category;
	// 0: one percentage per stat, otherwise one percentage for all stats
	public byte displayMode;
	public String label;
	public long itemId;
	public String itemName;
	public boolean stackable;
	public int selectedIndex;
	public byte level;
	public long value;
	public short[] spriteIds;
	public short[] frameIds;
	public byte[] offsetsX;
	public byte[] offsetsY;
	public byte[] dx;
	public byte[] dy;
	public int zIndex;
	public int typeId;
	public int option;
	public int tag;
	public int state;
	/**
	 * Both start at 1, so a new unused item shows neither label, since drawIcon prints them only
	 * above 1.
	 */
	public long count = 1;
	public long durability = 1;
	public boolean isDirty;
	public boolean active = false;

    /**
     * Indices 0 to 4 match the five stat names used by the description builders; finalStats holds
     * each combined total.
     */
    public long[] baseStats = new long[5];
    /**
     * Only setExtraStats writes these and only getExtraDescription reads them, so they never enter
     * finalStats.
     */
    private long[] extraStats= new long[5];
    public short[] finalStats = new short[5];
    public long[] bonusPercents= new long[5];
    private long[] extraPercents= new long[5];
	public Image icon;
	public Item() {
		used = false;
		stackable = false;
		selectedIndex = 0;
	}

	/**
	 * Each source array needs at least six entries; six are copied into freshly allocated arrays.
	 * The short value later keys the strip image in drawIcon.
	 */
	public Item(short id, byte type, short[] icons, short[] index,
			byte[] eX, byte[] eY, byte[] dX, byte[] dY, short value, byte rank) {
		this.used = false;
		this.itemId = id;
		this.stackable = false;
		this.selectedIndex = 0;
		this.slot = type;
		this.spriteIds = new short[6];
		this.frameIds = new short[6];
		this.offsetsX = new byte[6];
		this.offsetsY = new byte[6];
		this.dx = new byte[6];
		this.dy = new byte[6];
		for (short i = 0; i < this.spriteIds.length; i++) {
			this.spriteIds[i] = icons[i];
			this.frameIds[i] = index[i];
			this.offsetsX[i] = eX[i];
			this.offsetsY[i] = eY[i];
			this.dx[i] = dX[i];
			this.dy[i] = dY[i];
		}

		this.value = value;
		this.quality = rank;
	}

	public byte expiryDays;
	public byte quality;

	public int  sortOrder;



	/**
	 * Rebuilds each total with integer division and a short cast. Example: base 10, bonus 15 and
	 * player stat 200 give 10 + 3000/100 = 40; sums above 32767 wrap.
	 */
	public final void updateFinalStats() {
		for (int i = 0; i < 5; i++) {
			this.finalStats[i] = 0;
			this.finalStats[i] = (short) (this.finalStats[i] + baseStats[i]);
			this.finalStats[i] = (short) (this.finalStats[i] + (long) (TerrainMidlet.myInfo.stats[i] * bonusPercents[i] / 100));
		}
	}

	/**
	 * Copies only the three main stat arrays; extra stats and other fields stay unchanged.
	 */
	public final void copyStats(Item i) {
		for(int j=0;j<5; j++) {
			baseStats[j]=i.baseStats[j];
			finalStats[j]=i.finalStats[j];
			bonusPercents[j]=i.bonusPercents[j];
		}
	}


	// mode 0 draws the part as is, mode 2 draws it mirrored; other modes draw nothing
	public final void drawEquip(Graphics g, int mode, int frameIndex, int x, int y) {
		int xItem;
		int yItem;
		// The category picks a frame box. yItem shifts horizontally by half its value and xItem
		// vertically. Example, category 3 in mode 0: the left edge is x - 15 + dx + 18 and the top
		// is y - 32 + dy + 40, that is y + 8 + dy. Unknown categories use a zero box.
		switch (category) {
		case 3:
			xItem = 32;
			yItem = 30;
			break;
		case 6:
			xItem = 24;
			yItem = 29;
			break;
		case 7:
			xItem = 32;
			yItem = 32;
			break;
		case 0:
		case 1:
		case 2:
		case 4:
		case 5:
		case 8:
		case 9:
			xItem = 24;
			yItem = 24;
			break;
		default:
			xItem = 0;
			yItem = 0;
			break;
		}

		// The constructor creates six parts per array, so frame indices from 6 up draw nothing.
		if (frameIndex < 6) {
			if (mode == 0) {

				g.drawRegion(GlassSet.imageCacheA[category],
						spriteIds[frameIndex],
						frameIds[frameIndex],
						offsetsX[frameIndex],
						offsetsY[frameIndex],
						mode,

						x - yItem / 2 + dx[frameIndex] + 18,
						y - xItem + dy[frameIndex] + 40,
						0);
			}
			// Anchor 24 is top-right and the same offsets are subtracted, so the part lands
			// reflected about x; in category 3 its right edge is at x + 15 - dx - 18.
			if (mode == 2) {
				g.drawRegion(GlassSet.imageCacheA[category],
						spriteIds[frameIndex],
						frameIds[frameIndex],
						offsetsX[frameIndex],
						offsetsY[frameIndex],
						mode,
						x + yItem / 2 - (dx[frameIndex] + 18),
						y - xItem + dy[frameIndex] + 40,
						24);
			}
		}
	}


	/**
	 * Takes up to five flat/percent pairs, so at most ten entries fit the five-slot arrays. The
	 * first loop fills finalStats and the second stores the raw pairs. An odd length leaves the
	 * last stat with only its flat part.
	 */
	public final void setStats(long[] values) {
		short stat=0;
		for(int m=0; m<values.length;m++ ) {
			// Each total is reset only on its even entry, so the flat part is kept and the
			// percentage share is added to it. Example: {10, 15} with stat 200 gives 40.
			if(m%2==0) finalStats[stat]=0;
			if(m%2==0) {
				finalStats[stat]=(short)(finalStats[stat]+values[m]);
			} else {
				int index = stat;
				finalStats[index] = (short)(finalStats[index]+(long)(TerrainMidlet.myInfo.stats[index]*values[m]/100));
				stat++;

			}
		}
		int baseIndex=0;
		int percentIndex=0;
		for(int l=0; l<values.length;l++ ) {
			if(l%2==0) {
				baseStats[baseIndex] = values[l];
				baseIndex++;
			} else {
				bonusPercents[percentIndex] = values[l];
				percentIndex++;
			}
		}
	}
	
	public final void clearStats() {
		for(int i=0; i<5;i++) {
			this.finalStats[i]=0;
			this.bonusPercents[i]=0;
			this.baseStats[i]=0;
		}
	}

	/**
	 * Copies identity, quality, grade and sprite parts into new arrays sized by the source's
	 * spriteIds length, then the main stats. Prices, count, durability, names and extra stats are
	 * left as they were.
	 */
	public final void copyFrom(Item i) {
		this.value = i.value;
		this.category = i.category;
		this.slot = i.slot;
		this.itemId = i.itemId;
		this.expiryDays = i.expiryDays;
		this.spriteIds = new short[i.spriteIds.length];
		this.frameIds = new short[i.spriteIds.length];
		this.offsetsX = new byte[i.spriteIds.length];
		this.offsetsY = new byte[i.spriteIds.length];
		this.dx = new byte[i.spriteIds.length];
		this.dy = new byte[i.spriteIds.length];
		for (int t = 0; t < i.spriteIds.length; t++) {
			this.spriteIds[t] = i.spriteIds[t];
			this.frameIds[t] = i.frameIds[t];
			this.offsetsX[t] = i.offsetsX[t];
			this.offsetsY[t] = i.offsetsY[t];
			this.dx[t] = i.dx[t];
			this.dy[t] = i.dy[t];
		}
		this.quality = i.quality;
		this.typeId = i.typeId;
		this.grade = i.grade;
		this.copyStats(i);
	}

	/**
	 * Reads exactly ten values, evens into extraStats and odds into extraPercents. A shorter array
	 * throws partway, with earlier entries already written.
	 */
	public final void setExtraStats(long[] values) {
		int baseIndex=0;
		int percentIndex=0;
		for (int i = 0; i < 10; i++) {
			if(i%2==0) {
				this.extraStats[baseIndex]  = values[i];
				baseIndex++;
			} else {
				this.extraPercents[percentIndex]  = values[i];
				percentIndex++;
			}
		}
	}
	public byte grade;
	/**
	 * Lists non-zero flat stats first. Then come per-stat percentages when displayMode is 0, or
	 * one entry from bonusPercents[0] otherwise, then expiry and level. Example: base {5,0,0,0,0},
	 * percents {0,10,0,0,0}, mode 0 gives the first stat name with +5., then the second with +10%.
	 */
	public final String getDescription() {
		String k = "";
		if(baseStats[0]!=0) {
			k += Strings.firstStatName() + " +" + baseStats[0]+".";
		}
		if(baseStats[1]!=0) {
			k += " " + Strings.secondStatName() + " +" + baseStats[1]+".";
		}
		if(baseStats[2]!=0) {
			k += " " + Strings.thirdStatName() + " +" + baseStats[2]+".";
		}
		if(baseStats[3]!=0) {
				k += " " + Strings.fourthStatName() + " +" + baseStats[3]+".";
		}
		if(baseStats[4]!=0) {
			k += " " + Strings.fifthStatName() + " +" + baseStats[4]+".";
		}
		if(displayMode == 0) {
			if(bonusPercents[0]!=0) {
				k += " " + Strings.firstStatName() + " +" + bonusPercents[0]+"%.";
			}
			if(bonusPercents[1]!=0) {
				k += " " + Strings.secondStatName() + " +" + bonusPercents[1]+"%.";
			}
			if(bonusPercents[2]!=0) {
				k += " " + Strings.thirdStatName() + " +" + bonusPercents[2]+"%.";
			}
			if(bonusPercents[3]!=0) {
				k += " " + Strings.fourthStatName() + " +" + bonusPercents[3]+"%.";
			}
			if(bonusPercents[4]!=0) {
				k += " " + Strings.fifthStatName() + " +" + bonusPercents[4]+"%.";
			}
		} else {
			k += " " + String.format("+%d%% tất cả các thuộc tính", bonusPercents[0]);
			}
		if(expiryDays!=0) {
			k+= " " +Strings.expiryLabel()+": "+ expiryDays + ".";
		} else {k += " Hết hạn sử dụng .";
		}
		k = k + " " + Strings.levelLabel() +" " + level+".";
		    return k;
	}


	/**
	 * Follows the same pattern for the extra stats, separated by spaces, without expiry or level.
	 * It returns an empty string when all ten values are zero.
	 */
	public final String getExtraDescription() {
		String k="";
		if(extraStats[0]!=0) {
			k += Strings.firstStatName() + " +" + extraStats[0]+" ";
		}
		if(extraStats[1]!=0) {
			k += " " + Strings.secondStatName() + " +" + extraStats[1]+" ";
		}
		if(extraStats[2]!=0) {
			k += " " + Strings.thirdStatName() + " +" + extraStats[2]+" ";
		}
		if(extraStats[3]!=0) {
			k += " " + Strings.fourthStatName() + " +" + extraStats[3]+" ";
		}
		if(extraStats[4]!=0) {
			k += " " + Strings.fifthStatName() + " +" + extraStats[4]+" ";
		}
		if(extraPercents[0]!=0) {
			k += " " + Strings.firstStatName() + " +" + extraPercents[0]+"% ";
		}
		if(extraPercents[1]!=0) {
			k += " " + Strings.secondStatName() + " +" + extraPercents[1]+"% ";
		}
		if(extraPercents[2]!=0) {
			k += " " + Strings.thirdStatName() + " +" + extraPercents[2]+"% ";
		}
		if(extraPercents[3]!=0) {
			k += " " + Strings.fourthStatName() + " +" + extraPercents[3]+"% ";
		}
		if(extraPercents[4]!=0) {
			k += " " + Strings.fifthStatName() + " +" + extraPercents[4]+"%";
		}
		return k;
	}


	/**
	 * Draws nothing until EquipPanel.itemIcon is set. Non-stackable items use the strip image
	 * keyed by value; stackable ones use their own icon with labels. Both are centered at x + 8, y
	 * + 8 (anchor 3). Exceptions are printed and dropped.
	 */
	public final void drawIcon(Graphics g, int x, int y, int amountEnhance) {
		try {
			if (EquipPanel.itemIcon == null) {
				return;
			}
			if(amountEnhance > 0) {
				SpinnerRenderer.getInstance().drawLabel(x, y, amountEnhance, g);
				SpinnerRenderer.getInstance().drawOrbit(x+7, y+9, amountEnhance, g);
				g.setColor(16767817);
			}
			if (!stackable) {
				g.drawImage((Image) Image.strips.get((short) value), x + 8, y + 8, 3);
				return;
			} else {
				if(icon!=null) {
					g.drawImage(icon, x + 8, y + 8, 3);
				}
				if(count>1) {
					TextRenderer.countFont.drawString(g, String.valueOf(count), x + 11, y + 11, 0);
				}
				// Unused items show durability above 1, used ones above 0.
				if(durability>1&&!used|| durability>0&&used) {
					TextRenderer.durabilityFont.drawString(g, String.valueOf(durability), x + 11, y, 0);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * drawSlot, draw and computeStats only forward to drawEquip, drawIcon and updateFinalStats.
	 */
	public final void drawSlot(Graphics g, int mode, int frameIndex, int x, int y) {
		drawEquip(g, mode, frameIndex, x, y);
	}

	public final void draw(Graphics g, int x, int y, int amountEnhance) {
		drawIcon(g, x, y, amountEnhance);
	}

	public final void computeStats() {
		updateFinalStats();
	}
}
