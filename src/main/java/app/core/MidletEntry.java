package app.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

/**
 * The hosted MIDlets, one per game package in the build; the ordinal is the MIDlet's index in
 * engine.MidletRegistry and in the menu. GAME_0 is shown first.
 */
public enum MidletEntry {
    GAME_0 {
        @Override
        public MIDlet createMidlet() {
            return new game0.TerrainMidlet();
        }

        /** The canvas the MIDlet made when it started, else a new one. */
        @Override
        public Canvas createScreen() {
            return game0.GameCanvas.gameCanvas != null ? game0.GameCanvas.gameCanvas : new game0.GameCanvas();
        }
    };

    public abstract MIDlet createMidlet();

    public abstract Canvas createScreen();
}
