package tuat;

import java.io.DataInputStream;

/** Stat correction: the server packet -60 turns it on and sends a pace and five clan
 * percentages; {@link #save} stores the inputs of a stat calculation and {@link #fix}
 * recomputes the first two stats from them and applies the clan percentages. */
public final class StatCorrection {
    /** Whether {@link #fix} rewrites the stats; set by {@link #recv}. */
    public static boolean on;
    /** Percentage applied to the second stat. */
    public static int pace = 100;
    /** Clan bonus per stat, in percent. */
    public static final int[] clan = new int[5];

    /** Handles packet -60 (on flag, pace, five clan bonuses); returns false for other packets. */
    public static boolean recv(byte op, DataInputStream in) {
        // 0xC4 as a signed byte is -60.
        if (op != (byte) 0xC4 || in == null) return false;
        try {
            on = in.readByte() == 1;
            pace = in.readUnsignedByte();
            for (int i = 0; i < 5; i++) clan[i] = in.readByte();
        } catch (Exception e) { on = false; }
        return true;
    }

    // inputs stored by save() and consumed by the next fix()
    private static long[] eq, pct, pts;

    /** Stores the inputs for the next {@link #fix}. */
    public static void save(long[] e, long[] p, long[] t) { eq = e; pct = p; pts = t; }

    /** Recomputes v[0] and v[1] from the saved inputs and applies the clan bonuses to v[0..4].
     * Does nothing when off, when an input is missing or too short, or when v[1] does not
     * match the saved inputs. */
    public static void fix(long[] v) {
        // Cleared before the checks, so saved inputs serve at most one fix call even when it
        // returns early.
        long[] e = eq, p = pct, t = pts; eq = null; // consume
        if (!on || v == null || e == null || p == null || t == null
                || v.length < 5 || e.length < 5 || p.length < 5 || t.length < 5) return;

        long ts = t[0] + e[0];
        long acc = t[1] + e[1];
        long tp = acc / 3 + 100 + p[1];
        long secondBase;                                  // v[1] * 100 / tp, rounded up
        // Ceiling division: v[1]=150, tp=130 gives (15000+129)/130 = 116.
        if (tp > 0) secondBase = (v[1] * 100 + tp - 1) / tp; else secondBase = 0;
        // only rewrite when v[1] is reproduced exactly from the saved inputs
        if (tp <= 0 || secondBase * tp / 100 != v[1]) return;

        // Integer steps in this order: ts=5, p[0]=20, clan[0]=10 gives 1050*120/100=1260, then
        // *110/100=1386.
        v[0] = (1000 + 10 * ts) * (100 + p[0]) / 100 * (100 + clan[0]) / 100;
        v[1] = secondBase * (acc + 100 + p[1]) / 100 * pace / 100 * (100 + clan[1]) / 100;
        // Stats 2..4 only get the clan percentage.
        for (int i = 2; i < 5; i++) v[i] = v[i] * (100 + clan[i]) / 100;
    }
}
