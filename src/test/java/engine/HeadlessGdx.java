package engine;

import app.core.GameScreen;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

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
}
