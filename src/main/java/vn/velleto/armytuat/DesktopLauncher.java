package vn.velleto.armytuat;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import tuat.GdxBatch;

/**
 * Desktop launcher: loads the game's entry class ({@code K.a}) reflectively and runs it in an
 * Lwjgl3Application with a 20:9 window of logical width {@code army.w} times {@code army.zoom}.
 * On create it sets the scale field {@code engine.Renderer.zoom} to logical width / window width; after each
 * frame it ends open batches, re-lays the keypad and, in harness mode, runs queued commands.
 */
public class DesktopLauncher {

    static File logs;                              // log directory (-Darmy.logs); shots and cmd.txt live here
    static final boolean HARNESS =                           // command harness, on with -Darmy.harness
        Boolean.getBoolean("army.harness") || "1".equals(System.getProperty("army.harness"));

    public static void main(String[] args) throws Exception {
        logs = new File(System.getProperty("army.logs", "logs"));
        logs.mkdirs();
        // Window width divided by zoom equals this logical width, which create() uses for the
        // scale.
        final float logicW = Float.parseFloat(System.getProperty("army.w", "432")); // logical layout width (-Darmy.w)
        final ApplicationListener game = (ApplicationListener)
                Class.forName("K.a").getDeclaredConstructor().newInstance();
        Lwjgl3ApplicationConfiguration c =
                new Lwjgl3ApplicationConfiguration();
        c.setTitle("Army Tuat (port)");
        int zoom = Integer.getInteger("army.zoom", 1);          // initial size multiplier
        // 432 wide at zoom 1 gives 432x960.
        c.setWindowedMode(Math.round(logicW) * zoom, Math.round(logicW * 20f / 9f) * zoom); // 20:9
        c.setForegroundFPS(60);
        new Lwjgl3Application(new ApplicationListener() {
            @Override public void create() {
                // scale from window width to logical width, set before the game builds its layout
                float scale = logicW / Gdx.graphics.getWidth();
                // The game reads this field while building its layout, so it must be set before
                // game.create().
                try { Class.forName("engine.Renderer").getField("zoom").setFloat(null, scale); }
                catch (Exception ex) { throw new RuntimeException(ex); }
                System.out.println("[scale] man " + Gdx.graphics.getBackBufferWidth() + "x"
                        + Gdx.graphics.getBackBufferHeight() + " -> zoom=" + scale);
                game.create();
            }
            @Override public void resize(int w, int h) { game.resize(w, h); }
            @Override public void render() {
                game.render();
                // Runs after the game's render so any batch it left open is ended within the
                // frame.
                GdxBatch.endFrame();                    // end any batch left open
                // Called every frame; KeypadSkin returns immediately once finished or after 600
                // tries.
                KeypadSkin.apply();                     // 8 keypad keys -> 4x2 grid
                if (HARNESS) commands();                // run queued harness commands
            }
            @Override public void pause() { game.pause(); }
            @Override public void resume() { game.resume(); }
            @Override public void dispose() { game.dispose(); }
        }, c);
    }

    /** Harness: once per frame, reads and deletes {@code logs/cmd.txt} and runs its lines:
     * - {@code shot <name>} -> writes the back buffer to {@code logs/<name>.png},
     * - {@code tap <x> <y>} -> touchDown + touchUp on the current InputProcessor,
     * - {@code key <code>} -> keyDown + keyUp,
     * - {@code type <text>} -> one keyTyped per character.
     * Errors are printed and the rest of the file is skipped. */
    static void commands() {
        File f = new File(logs, "cmd.txt");
        if (!f.exists()) return;
        try {
            String all = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            // delete right away so each command runs only once
            f.delete();
            InputProcessor ip = Gdx.input.getInputProcessor();
            for (String raw : all.split("\n")) {
                String line = raw.trim();
                if (line.isEmpty()) continue;
                // Limit 3 keeps the rest of a line in the last part.
                String[] parts = line.split("\\s+", 3);
                System.out.println("[CMD] " + line);
                if (parts[0].equals("shot")) {
                    // the frame buffer is read bottom-up, so flip it row by row before writing
                    Pixmap p = ScreenUtils.getFrameBufferPixmap(
                            0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
                    Pixmap flip = new Pixmap(
                            p.getWidth(), p.getHeight(), p.getFormat());
                    for (int y = 0; y < p.getHeight(); y++)
                        flip.drawPixmap(p, 0, y, 0, p.getHeight() - 1 - y, p.getWidth(), 1);
                    PixmapIO.writePNG(
                            Gdx.files.absolute(new File(logs, parts[1] + ".png").getAbsolutePath()), flip);
                    p.dispose(); flip.dispose();
                } else if (parts[0].equals("tap") && ip != null) {
                    int x = Integer.parseInt(parts[1]), y = Integer.parseInt(parts[2]);
                    ip.touchDown(x, y, 0, 0);
                    ip.touchUp(x, y, 0, 0);
                } else if (parts[0].equals("key") && ip != null) {
                    int k = Integer.parseInt(parts[1]);
                    ip.keyDown(k); ip.keyUp(k);
                } else if (parts[0].equals("type") && ip != null) {
                    // substring(5) drops "type " and keeps the rest of the line as typed,
                    // including inner spaces.
                    for (char ch : line.substring(5).toCharArray()) ip.keyTyped(ch);
                }
            }
        } catch (Throwable t) { t.printStackTrace(); }
    }
}
