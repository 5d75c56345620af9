/*
 * Checks that MidletRegistry.putMidlet replaces the entry under a reused id instead of adding one,
 * and that GameScreen.switchMidlet changes neither the index nor the midlet when the index is past
 * the registry.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import engine.MidletRegistry;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class GameScreenTest {

    static class TestMidlet extends MIDlet {
        @Override
        protected void startApp() {
        }
    }

    @Test
    public void registryReplacesAnIdAndSwitchPastTheRegistryIsIgnored() {
        // The registry is static and shared, so it is cleared first to make the expected count of
        // 1 exact.
        MidletRegistry.midlets.clear();
        MIDlet first = new TestMidlet(), second = new TestMidlet();
        MidletRegistry.putMidlet(0, first);
        MidletRegistry.putMidlet(0, second);
        assertEquals(1, MidletRegistry.getMidletCount());
        assertSame(second, MidletRegistry.getMidlet(0));

        GameScreen.instance = new GameScreen();
        GameScreen.instance.midlet = second;
        GameScreen.midletIndex = 0;
        // Only id 0 is registered, so index 1 lies past the end.
        GameScreen.switchMidlet(1);

        assertEquals(0, GameScreen.midletIndex);
        assertSame(second, GameScreen.instance.midlet);
    }
}
