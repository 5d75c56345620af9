/*
 * Checks that DesktopLauncher.commands reads cmd.txt from its logs folder, plays each line on the
 * current input processor and removes the file. Because the file is gone, a second call repeats
 * nothing.
 */
package vn.velleto.armytuat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import engine.HeadlessGdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.Test;

public class DesktopLauncherTest {

    @Test
    public void harnessRunsEachQueuedCommandOnceOnTheInputProcessor() throws Exception {
        HeadlessGdx.start();
        StringBuilder events = new StringBuilder();
        // Writes each event as text, so the whole sequence can be compared as one string.
        InputAdapter processor = new InputAdapter() {
            @Override public boolean touchDown(int x, int y, int pointer, int button) { events.append("down " + x + "," + y + ";"); return true; }
            @Override public boolean touchUp(int x, int y, int pointer, int button) { events.append("up;"); return true; }
            @Override public boolean keyDown(int key) { events.append("key " + key + ";"); return true; }
            @Override public boolean keyUp(int key) { events.append("release;"); return true; }
            @Override public boolean keyTyped(char c) { events.append(c); return true; }
        };
        Input saved = Gdx.input;
        // Only getInputProcessor is answered; every other Input method returns null.
        Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[] {Input.class},
            (proxy, method, args) -> method.getName().equals("getInputProcessor") ? processor : null);
        try {
            DesktopLauncher.logs = Files.createTempDirectory("harness").toFile();
            File cmd = new File(DesktopLauncher.logs, "cmd.txt");
            // A tap becomes touchDown then touchUp, and the blank line does nothing. A key becomes
            // keyDown then keyUp, and type sends each character of the rest, space included.
            Files.write(cmd.toPath(), "tap 10 20\n\nkey 19\ntype a b\n".getBytes());

            DesktopLauncher.commands();
            // Run twice: with the file deleted, the second call replays nothing.
            DesktopLauncher.commands();

            assertFalse(cmd.exists());
            assertEquals("down 10,20;up;key 19;release;a b", events.toString());
        } finally {
            Gdx.input = saved;
        }
    }
}
