/*
 * Checks that GdxBatch keeps at most one SpriteBatch drawing. A lazy end leaves a batch open,
 * beginning another batch ends it, and endFrame ends whichever is open.
 */
package tuat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import engine.HeadlessGdx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.junit.Test;

public class GdxBatchTest {

    @Test
    public void atMostOneBatchIsOpenAndLazyEndsLeaveItOpenUntilTheFrameEnds() {
        HeadlessGdx.start();
        SpriteBatch a = new SpriteBatch(), b = new SpriteBatch();

        GdxBatch.begin(a);
        GdxBatch.endLazy(a);
        assertTrue(a.isDrawing());
        GdxBatch.begin(b);
        assertFalse(a.isDrawing());
        assertTrue(b.isDrawing());
        GdxBatch.begin(b);
        GdxBatch.flush();
        assertTrue(b.isDrawing());

        GdxBatch.endFrame();
        assertFalse(b.isDrawing());
        // Ending a batch that endFrame already ended leaves it stopped without error.
        GdxBatch.end(b);
        assertFalse(b.isDrawing());
    }
}
