package game4;

/** A game mode of the mode list: its id and the mode it sets. */
public class ModeEntry {
    public byte id;
    public byte mode;
    public String name = "";
}
