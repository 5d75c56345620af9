package game1;

import javax.microedition.lcdui.Image;

/**
 * A mission (episode) of the level screen, and an id-keyed picture in the image caches.
 */
public final class Episode {
    public short id;
    public String name = "";
    public String altName = "";
    public String story = "";
    public String reward = "";
    public String detail = "";
    public Image image;
    public Image icon;
    public byte mode;
    public byte status;
    public int gold;
    public int cup;
    public int count;
    public String bonus = "";
    public int current;
    public int goal;
    public int done;
    public int total;
    public int min;
    public int max;
    public int levelBase;
    public int levelBonus;
    public String[] itemNames = new String[0];
    public int[] unlockDelays = new int[0];
}
