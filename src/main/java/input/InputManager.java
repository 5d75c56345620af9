/*
 * Holds the multiplexer libGDX reads input from; initInput must run before the other methods,
 * which add, remove or replace processors and set it again as the input processor.
 */
package input;

import lucmax.Hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class InputManager {

    private static ScaledInputMultiplexer multiplexer;

    public static GameInputHandler gameInput;

    public static void addInputProcessor(InputProcessor processor) {
        multiplexer.addProcessor(processor);
        Gdx.input.setInputProcessor(multiplexer);
    }

    public static void initInput() {
        multiplexer = new ScaledInputMultiplexer();

        Hud hud = Hud.getInstance();
        // The HUD goes first, so it sees each event before the game handler and keeps any it
        // handles.
        if (hud != null) multiplexer.addProcessor(hud);

        multiplexer.addProcessor(gameInput = new GameInputHandler());

        Gdx.input.setInputProcessor(multiplexer);
    }

    public static void removeInputProcessor(InputProcessor processor) {
        multiplexer.removeProcessor(processor);
        Gdx.input.setInputProcessor(multiplexer);
    }

    public static void setStage(Stage stage) {
        // Removes all processors, HUD and game handler included, leaving only the stage.
        multiplexer.clear();
        multiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(multiplexer);
    }

    public static void setScale(float scale) {
        multiplexer.setScale(scale);
    }
}
