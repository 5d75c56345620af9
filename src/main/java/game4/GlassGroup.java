package game4;

import java.util.Vector;

/** The parts of one kind of equipment, by type. */
public class GlassGroup {
    public byte type;
    public Vector items = new Vector();

    public GlassGroup(byte type) {
        this.type = type;
    }
}
