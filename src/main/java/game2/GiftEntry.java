package game2;

/**
 * One entry of the gift list: its title and the target it opens (an http link, a "napthe:" card
 * form or a "nhanqua:" claim).
 */
public final class GiftEntry {
    public short id;
    public String title = "";
    public String target = "";
}
