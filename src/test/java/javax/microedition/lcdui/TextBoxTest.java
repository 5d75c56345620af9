/*
 * Opens a TextBox that already holds text on the desktop input path and checks that a typed
 * character is added after that text.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import engine.Assets;
import engine.HeadlessGdx;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.Proxy;

import org.junit.Test;

public class TextBoxTest {

    @Test
    public void typingIntoABoxThatOpensWithTextGoesAfterIt() {
        HeadlessGdx.start();
        Assets.getInstance().load();
        TextBox box = new TextBox("Tên", "tester4", 20, 0);
        // The desktop backend's field on the box's stage, as the program opens it.
        Application app = Gdx.app;
        // Only getType answers Desktop; every other call goes to the real app. The finally
        // restores the real app, so the switch lasts just for startTextInput.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[] {Application.class},
            (proxy, method, args) -> method.getName().equals("getType") ? Application.ApplicationType.Desktop : method.invoke(app, args));
        try {
            TextBox.startTextInput(box, new Command("OK", 4, 0), "Tên");
        } finally {
            Gdx.app = app;
        }
        box.stage.keyTyped('x');
        assertEquals("tester4x", box.getText());
    }
}
