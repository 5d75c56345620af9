package engine;

import app.core.GameScreen;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Vector;
import java.util.function.Consumer;

/**
 * Test helper: a headless libGDX application, with a GL that does nothing but hand out ids and
 * report shaders and programs as compiled, so batches, stages and textures can be made. The
 * calling thread counts as the game thread, so GameScreen.runOnGameThread runs tasks inline.
 */
public final class HeadlessGdx {
    public static synchronized void start() {
        GameScreen.mainThreadName = Thread.currentThread().getName();
        if (Gdx.app == null) new HeadlessApplication(new ApplicationAdapter() {});
        if (Gdx.gl != null) return;
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class},
            (proxy, method, args) -> {
                if (method.getName().matches("glGet(Shader|Program)iv")) ((IntBuffer) args[2]).put(0, 1);
                Class<?> type = method.getReturnType();
                if (type == int.class) return method.getName().matches("gl(Create|Gen).*") ? 1 : 0;
                return type == boolean.class ? false : type == float.class ? 0f : type == String.class ? "" : null;
            });
    }

    /** The texts a screen's paint draws (into a Graphics that records them and clips nothing). */
    public static Vector<String> drawn(Consumer<javax.microedition.lcdui.Graphics> paint) {
        Vector<String> drawn = new Vector<String>();
        Renderer.camera = new com.badlogic.gdx.graphics.OrthographicCamera(240, 320);
        paint.accept(new javax.microedition.lcdui.Graphics(new com.badlogic.gdx.graphics.g2d.SpriteBatch(),
            new com.badlogic.gdx.graphics.glutils.ShapeRenderer()) {
            @Override
            public void drawString(String text, int x, int y, int anchor) {
                drawn.addElement(text);
            }

            @Override
            public void setClip(int x, int y, int width, int height) { // no window to clip in
            }
        });
        return drawn;
    }
}
