package lucmax;

import app.ui.InputPoller;
import engine.Renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

/**
 * On-screen keypad shown below the MIDlet in a portrait window: eight keys sending MIDP key codes
 * (soft keys, arrows, fire, '#') to the current canvas. It starts as one row over its whole area;
 * vn.velleto.armytuat.KeypadSkin re-lays the keys as a 4x2 grid.
 */
public class Hud extends InputAdapter implements Drawable {
    private static Hud instance;

    private static final int[] CODES = {-6, -1, -5, -7, -3, -2, -4, '#'};
    private static final String[] LABELS = {"L", "Up", "OK", "R", "Left", "Down", "Right", "#"};

    /** Height in view pixels; engine.Renderer takes it off the view height. */
    public int height;
    public final Keypad keypad = new Keypad();
    private final Key[] pressed = new Key[20];
    private final Texture white;
    private final BitmapFont font = new BitmapFont(true);

    public Hud() {
        int width = Renderer.getViewWidth();
        height = width * 2 / 5;
        float top = (Gdx.graphics.getHeight() - Renderer.getSafeTop()) * Renderer.zoom - height;
        for (int i = 0; i < CODES.length; i++) {
            keypad.keys.add(new Key(CODES[i], LABELS[i], i * width / 8f, top, width / 8f - 1, height));
        }
        Pixmap pixel = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixel.setColor(Color.WHITE);
        pixel.fill();
        white = new Texture(pixel);
        pixel.dispose();
        instance = this;
    }

    public static Hud getInstance() {
        return instance;
    }

    @Override
    public void draw(SpriteBatch batch) {
        for (Key key : keypad.keys) {
            boolean down = false;
            for (Key p : pressed) down |= p == key;
            batch.setColor(down ? 0.45f : 0.2f, down ? 0.55f : 0.25f, down ? 0.65f : 0.3f, 1);
            batch.draw(white, key.x, key.y, key.width, key.height);
            GlyphLayout text = new GlyphLayout(font, key.label);
            font.draw(batch, key.label, key.x + (key.width - text.width) / 2, key.y + (key.height - text.height) / 2);
        }
        batch.setColor(Color.WHITE);
    }

    private Key keyAt(int x, int y) {
        for (Key key : keypad.keys) {
            if (x >= key.x && x < key.x + key.width && y >= key.y && y < key.y + key.height) return key;
        }
        return null;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        Key key = keyAt(x, y);
        if (key == null || pointer >= pressed.length) return false;
        pressed[pointer] = key;
        InputPoller.post(key.code, true);
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return pointer < pressed.length && pressed[pointer] != null;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (pointer >= pressed.length || pressed[pointer] == null) return false;
        InputPoller.post(pressed[pointer].code, false);
        pressed[pointer] = null;
        return true;
    }

    /** The keys of the keypad, in grid order (row by row). */
    public static class Keypad {
        final List<Key> keys = new ArrayList<>();

        public List<Key> getKeys() {
            return keys;
        }
    }

    /** One key: its MIDP code, its label and its bounds in view pixels. */
    public static class Key {
        final int code;
        final String label;
        float x, y, width, height;

        Key(int code, String label, float x, float y, float width, float height) {
            this.code = code;
            this.label = label;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
