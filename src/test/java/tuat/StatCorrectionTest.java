/*
 * Checks StatCorrection's packet test and its fix of a five-value array from inputs given to save.
 */
package tuat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class StatCorrectionTest {

    /**
     * Narrows each int to a byte, so values above 127 wrap, and wraps the bytes in a stream to
     * read.
     */
    private static DataInputStream packet(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) data[i] = (byte) bytes[i];
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    @Test
    public void fixRecomputesFromSavedInputsOnceAndOnlyWhenTheSecondStatMatches() {
        // Command 5 is refused; -60 with its seven-byte payload is taken.
        assertFalse(StatCorrection.recv((byte) 5, packet(1)));
        assertTrue(StatCorrection.recv((byte) -60, packet(1, 100, 10, 0, 0, 0, 50)));

        long[] e = {0, 0, 0, 0, 0}, p = {20, 0, 0, 0, 0}, t = {5, 90, 0, 0, 0};
        StatCorrection.save(e, p, t);
        long[] v = {1, 150, 10, 10, 10};
        StatCorrection.fix(v);
        assertArrayEquals(new long[] {1386, 220, 10, 10, 15}, v);

        // One fix uses up the saved inputs, so the same array a second time stays as it was.
        long[] again = {1, 150, 10, 10, 10};
        StatCorrection.fix(again);
        assertArrayEquals(new long[] {1, 150, 10, 10, 10}, again);

        StatCorrection.save(e, p, t);
        // After a fresh save, a second value of 151 instead of 150 leaves every value untouched.
        long[] mismatch = {1, 151, 10, 10, 10};
        StatCorrection.fix(mismatch);
        assertArrayEquals(new long[] {1, 151, 10, 10, 10}, mismatch);
    }
}
