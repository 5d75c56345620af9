package tuat;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import lombok.SneakyThrows;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.WeakHashMap;

/** libGDX {@link SpriteBatch} helper.
 *
 * <p>At most one batch is open at a time ({@code cur}). {@link #begin} ends a <i>different</i> open
 * batch before starting the requested one. {@link #endLazy} is a <b>no-op</b> and leaves the batch
 * open. {@link #pause} ends the open batch, {@link #flush} only flushes it.</p>
 *
 * <p><b>Pacing.</b> Wall-clock gates for work the game would otherwise repeat on every frame: the
 * popup tick ({@link #popup}) and chat steps run at most 30 times per second, the camera steps
 * ({@link #camX}/{@link #camY}) and the move tick ({@link #move}) at most 40 times per second.</p> */
public final class GdxBatch {
    private GdxBatch() {}

    static SpriteBatch cur;

    /** Begin (or reuse) {@code g}: end a different open batch first. Calling it again on the
     * already open batch does nothing. */
    public static void begin(SpriteBatch g) {
        // Ending the previous batch first keeps at most one batch drawing; SpriteBatch throws if
        // begin is called while it is already drawing.
        if (cur != null && cur != g && cur.isDrawing()) cur.end();
        cur = g;
        // Reusing the already open batch skips begin, so repeated calls within a frame cost
        // nothing.
        if (!g.isDrawing()) g.begin();
    }

    /** No-op: leaves the batch open. */
    public static void endLazy(SpriteBatch g) {}

    /** Ends {@code g} if it is drawing. */
    public static void end(SpriteBatch g) {
        // The isDrawing check makes ending twice harmless, since SpriteBatch throws on end without
        // a matching begin.
        if (g.isDrawing()) g.end();
    }

    /** Ends the current batch if it is drawing. */
    public static void pause() {
        if (cur != null && cur.isDrawing()) cur.end(); // end() itself flushes the batch
    }

    public static void flush() {
        // Only flushes; cur stays drawing and remains the current batch.
        if (cur != null && cur.isDrawing()) cur.flush();
    }

    /** Short waits: the codes 0, 2, 5, 8, 11 and 13 map to a 50..300 us wait, done as a
     * yield loop on desktop JDKs before 21 and as a nano sleep otherwise. Any other value
     * sleeps that many milliseconds. */
    public static void loopSleep(long millis) throws InterruptedException {
        long waitNanos;
        // The int cast means a huge millis value that wraps to one of the codes takes the short
        // wait instead of a sleep.
        switch ((int) millis) {
            case  0: waitNanos =  50000; break; // ~50us
            case  2: waitNanos = 100000; break; // ~100us
            case  5: waitNanos = 150000; break; // ~150us
            case  8: waitNanos = 200000; break; // ~200us
            case 11: waitNanos = 250000; break; // ~250us
            case 13: waitNanos = 300000; break; // ~300us (the largest)
            default: Thread.sleep(millis); return;
        }
        // Decided once and cached; a race between threads only repeats the same check and writes
        // the same result.
        if (GdxBatch.spin == 0) GdxBatch.spin = spin() ? 1 : 2;
        // For example, code 5 gives 150000 ns: the loop yields until nanoTime passes now + 150000.
        if (GdxBatch.spin == 1) { long end = System.nanoTime() + waitNanos; while (System.nanoTime() < end) Thread.yield(); }
        else           Thread.sleep(0, (int) waitNanos);
    }

    /** 0 = not decided yet, 1 = yield loop, 2 = sleep. */
    private static volatile int spin;

    /** true = yield loop (desktop on a JDK before 21); false = sleep (everything else). */
    private static boolean spin() {
        try {
            // No app yet or a non-desktop backend always picks the sleep path.
            if (Gdx.app == null || Gdx.app.getType() != Application.ApplicationType.Desktop) return false;
            String v = System.getProperty("java.specification.version", "21"); // "1.8" (old) / "9"+ (new)
            // "1.8" parses to 8 and "17" or "17.0" to 17; any parse error lands in the catch and
            // picks sleep.
            int jdk = v.startsWith("1.") ? Integer.parseInt(v.substring(2)) : Integer.parseInt(v.split("[.]")[0]);
            return jdk < 21;
        } catch (Throwable t) { return false; }
    }

    // ======================================================================== popup
    // Calls the object's public no-arg a() at most 30 times per second per object; the Method
    // is looked up once per class.
    static final long POPUP_NS = 1_000_000_000L / 30;
    private static final WeakHashMap<Object, long[]> popupLast = new WeakHashMap<>();
    private static final HashMap<Class<?>, Method> popupMethods = new HashMap<>();

    /** Wall-clock gate: true when at least {@code period} has passed since {@code last[0]}; then
     * advances {@code last[0]} by {@code period}, or resets it to {@code now} when it is more than
     * three periods behind. */
    private static boolean due(long[] last, long period, long now) {
        // Subtraction rather than comparing absolute times keeps the check correct if nanoTime
        // wraps.
        if (now - last[0] < period) return false;
        // Advancing by one period keeps a steady rate; after a stall of more than three periods
        // (over 100 ms at 30/s) it resyncs to now so no burst of catch-up calls follows.
        last[0] = (now - last[0] > 3 * period) ? now : last[0] + period;
        return true;
    }

    /** Run m.a() at most 30x/sec (throttled per m). */
    @SneakyThrows
    public static void popup(Object m) {
        long now = System.nanoTime();
        long[] last = popupLast.get(m);
        // Starting one period back makes the first call due immediately.
        if (last == null) { last = new long[]{now - POPUP_NS}; popupLast.put(m, last); } // new timer due at the first call
        if (!due(last, POPUP_NS, now)) return;
        Method method = popupMethods.get(m.getClass());
        // Cached per class; a missing a() throws NoSuchMethodException to the caller and nothing
        // is cached.
        if (method == null) { method = m.getClass().getMethod("a"); method.setAccessible(true); popupMethods.put(m.getClass(), method); }
        // The wrapper is unwrapped so callers see the exception a() itself threw; SneakyThrows
        // lets callers call this without declaring it.
        try { method.invoke(m); }
        catch (InvocationTargetException e) { throw e.getCause(); }
    }

    // ======================================================================== camera and chat steps
    // camX decides on each call whether a camera step is due (at most 40 per second) and camY
    // reuses that decision. chatStep and chatWaitStep each gate their own counter at 30 per second.
    // A step that is not due returns 0.
    static final long CAM_NS = 1_000_000_000L / 40;
    private static long camLast;
    private static boolean camDue;

    private static final long[] chatLast = {0};
    private static final long[] chatWaitLast = {0};

    /**
     * The time is copied into a one-element array because due() updates it in place.
     */
    public static int camX(int d) { long[] last = {camLast}; camDue = due(last, CAM_NS, System.nanoTime()); camLast = last[0]; return camDue ? d : 0; }
    /**
     * Must be called after camX in the same step, otherwise it repeats the previous decision.
     */
    public static int camY(int d) { return camDue ? d : 0; }                               // vertical: uses camX's decision
    /**
     * chatStep and chatWaitStep keep separate timers, so one being due does not use up the other.
     */
    public static int chatStep(int d) { return due(chatLast, POPUP_NS, System.nanoTime()) ? d : 0; }
    public static int chatWaitStep(int d) { return due(chatWaitLast, POPUP_NS, System.nanoTime()) ? d : 0; }

    // ======================================================================== move gate
    // Calls the object's public l(boolean) at most 40 times per second per object; the Method
    // is looked up once per class.
    static final long MOVE_NS = 1_000_000_000L / 40;
    private static final WeakHashMap<Object, long[]> moveLast = new WeakHashMap<>();
    private static final HashMap<Class<?>, Method> moveMethods = new HashMap<>();

    /** Run m.l(boolean) at most 40x/sec (throttled per m). */
    @SneakyThrows
    public static void move(Object m, boolean arg) {
        long now = System.nanoTime();
        long[] last = moveLast.get(m);
        // Same first-call-due start as popup, at 40 per second (25 ms).
        if (last == null) { last = new long[]{now - MOVE_NS}; moveLast.put(m, last); }
        if (!due(last, MOVE_NS, now)) return;
        Method method = moveMethods.get(m.getClass());
        if (method == null) { method = m.getClass().getMethod("l", boolean.class); method.setAccessible(true); moveMethods.put(m.getClass(), method); }
        try { method.invoke(m, arg); }
        catch (InvocationTargetException e) { throw e.getCause(); }
    }

    // ======================================================================== per-frame batch ending
    /** Called once per frame after the game has rendered: ends any batch still left open
     * (see {@link #pause()}). */
    public static void endFrame() { pause(); }
}
