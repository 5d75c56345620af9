package app.core;

import java.util.function.Supplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

/**
 * The hosted MIDlets, one per game package in the build; the ordinal is the MIDlet's index in
 * engine.MidletRegistry and in the menu. GAME_0 is shown first. A screen is the canvas the
 * MIDlet made when it started, else a new one.
 */
public enum MidletEntry {
    GAME_0(game0.TerrainMidlet::new,
        () -> game0.GameCanvas.gameCanvas != null ? game0.GameCanvas.gameCanvas : new game0.GameCanvas()),
    GAME_1(game1.TerrainMidlet::new,
        () -> game1.GameCanvas.gameCanvas != null ? game1.GameCanvas.gameCanvas : new game1.GameCanvas()),
    GAME_2(game2.TerrainMidlet::new,
        () -> game2.GameCanvas.gameCanvas != null ? game2.GameCanvas.gameCanvas : new game2.GameCanvas()),
    GAME_3(game3.TerrainMidlet::new,
        () -> game3.GameCanvas.gameCanvas != null ? game3.GameCanvas.gameCanvas : new game3.GameCanvas()),
    GAME_4(game4.TerrainMidlet::new,
        () -> game4.GameCanvas.gameCanvas != null ? game4.GameCanvas.gameCanvas : new game4.GameCanvas()),
    GAME(game.TerrainMidlet::new,
        () -> game.GameCanvas.gameCanvas != null ? game.GameCanvas.gameCanvas : new game.GameCanvas());

    private final Supplier<MIDlet> midlet;
    private final Supplier<Canvas> screen;

    MidletEntry(Supplier<MIDlet> midlet, Supplier<Canvas> screen) {
        this.midlet = midlet;
        this.screen = screen;
    }

    public MIDlet createMidlet() {
        return midlet.get();
    }

    public Canvas createScreen() {
        return screen.get();
    }
}
