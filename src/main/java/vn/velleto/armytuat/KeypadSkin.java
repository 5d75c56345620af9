package vn.velleto.armytuat;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Re-lays the 8 keys of the keypad ({@code lucmax.Hud}) as a 4x2 grid over their combined bounds,
 * via reflection. Tried once per frame for up to 600 frames; stops after one success or
 * the first failure.
 */
final class KeypadSkin {
    private KeypadSkin() {}

    private static boolean done;
    private static int tries;

    static void apply() {
        // tries counts calls, so at 60 fps the 600-frame limit is about ten seconds.
        if (done || ++tries > 600) return; // keypad never appeared -> give up
        try {
            Class<?> hud = Class.forName("lucmax.Hud");
            Object hudInstance = hud.getMethod("getInstance").invoke(null);       // current keypad
            // A null keypad or table returns without setting done, so the next frame tries again.
            if (hudInstance == null) return;                            // not built yet
            Object keypad = field(hud, "keypad").get(hudInstance);
            if (keypad == null) return;
            List<?> items = (List<?>) keypad.getClass().getMethod("getKeys").invoke(keypad); // key list
            // A list of another size also retries; only the 8-key layout is re-laid.
            if (items == null || items.size() != 8) return;            // not the 8-key layout
            Class<?> keyClass = items.get(0).getClass();
            // key bounds: x, y, width, height
            Field ax = field(keyClass, "x"), ay = field(keyClass, "y"), aw = field(keyClass, "width"), ah = field(keyClass, "height");
            // The loop yields the union of all key rectangles.
            float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
            for (Object k : items) {
                float x = ax.getFloat(k), y = ay.getFloat(k);
                x0 = Math.min(x0, x); y0 = Math.min(y0, y);
                x1 = Math.max(x1, x + aw.getFloat(k)); y1 = Math.max(y1, y + ah.getFloat(k));
            }
            // Only the left edge is clamped at 0; the others keep their rounded values.
            int xa = Math.max(0, Math.round(x0)), xb = Math.round(x1);
            int ya = Math.round(y0), yb = Math.round(y1);
            int cols = 4, rows = 2;
            int[] gx = split(xa, xb, cols), gy = split(ya, yb, rows); // 4 columns, 2 rows
            for (int i = 0; i < items.size(); i++) {
                Object k = items.get(i);
                int col = i % cols, row = i / cols;                     // only the bounds change
                // The -1 leaves a one-pixel gap between neighbouring keys; keys fill row 0 left to
                // right, then row 1.
                ax.setFloat(k, gx[col]); aw.setFloat(k, gx[col + 1] - gx[col] - 1);
                ay.setFloat(k, gy[row]); ah.setFloat(k, gy[row + 1] - gy[row] - 1);
            }
            done = true;
            System.out.println("[keypad] can luoi 8 o: x " + xa + ".." + xb + ", y " + ya + ".." + yb);
        } catch (Throwable t) { done = true; System.out.println("[keypad] bo qua: " + t); } // give up on any failure
    }

    /** Splits [xa, xb] into {@code parts} near-equal pieces; returns the parts + 1 boundaries. */
    private static int[] split(int xa, int xb, int parts) {
        int[] g = new int[parts + 1];
        for (int i = 0; i <= parts; i++)
            g[i] = xa + Math.round((float) ((xb - xa + 1) * i) / parts);
        return g;
    }

    private static Field field(Class<?> c, String n) throws NoSuchFieldException {
        // setAccessible lets private fields be read and written.
        Field fl = c.getDeclaredField(n); fl.setAccessible(true); return fl;
    }
}
