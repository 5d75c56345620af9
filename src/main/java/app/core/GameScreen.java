/*
 * Hosts MIDlet-style applications inside a libGDX Screen: show() runs initialize(), which records
 * the game thread, loads assets, sets up rendering and input, and registers one MIDlet per
 * MidletEntry value. It also posts a StartupTask that later makes MIDlet 0 current. Each render()
 * call polls input, paints the current Displayable through the renderer's camera graphics, drains
 * TaskQueue, then draws the menu button and, in portrait views, the HUD overlay. runOnGameThread
 * runs work at once on the thread that ran initialize() and queues it otherwise, so queued work
 * runs inside drawFrame. The static instance and index fields are shared with the small helper
 * classes that call back into this one.
 */
package app.core;

import platform.Platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.FPSLogger;

import app.ui.InputPoller;
import assets.KeyCodes;
import engine.Assets;
import engine.MidletRegistry;
import engine.Renderer;
import engine.TaskQueue;
import input.InputManager;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import lucmax.Hud;
import overlay.MenuButton;

public class GameScreen implements Screen {

    public static int nextMidletId = 0;
    private boolean hasZeroSize = false;
    /**
     * Set by initialize(); the static helpers dereference it, so startGame and switchMidlet need
     * initialize() to have run first.
     */
    public static GameScreen instance;
    public MIDlet midlet;
    private FPSLogger fpsLogger = new FPSLogger();
    /**
     * True when the view is taller than it is wide; drawFrame draws overlay only while this holds,
     * and initialize() creates overlay only in that case.
     */
    public static boolean overlayVisible = false;
    public static Hud overlay;
    public MenuButton menuButton;
    private boolean menuVisible = false;
    public static int midletIndex = 0;
    /** Name of the thread that ran initialize(); compared by isMainThread(). */
    public static String mainThreadName;

    public static void startGame() {
        showFirstMidlet();
    }

    public static void handleUncaught(Thread t, Throwable throwable) {
        logUncaught(t, throwable);
    }

    /**
     * Runs the task inline when called from the thread whose name initialize() stored; from any
     * other thread it is queued with the given priority and run by the next drawFrame.
     */
    public static void runOnGameThread(int priority, Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            TaskQueue.instance.schedule(priority, runnable);
        }
    }

    public static void exitApp() {
        Gdx.app.exit();
        System.exit(0);
    }

    public static boolean isMainThread() {
        // Compares thread names rather than thread objects; before initialize() mainThreadName is
        // null, so this returns false.
        return Thread.currentThread().getName().equals(mainThreadName);
    }

    private static void logUncaught(Thread thread, Throwable throwable) {
        Gdx.app.error("UncaughtException", "Uncaught exception in thread " + thread.getName(), throwable);
    }

    /**
     * Runs through StartupTask after initialize() has filled the registry: it calls
     * MidletRegistry.startMidlets, then shows the GAME_0 canvas on the display of MIDlet 0.
     */
    private static void showFirstMidlet() {
        MidletRegistry.startMidlets();
        GameScreen.instance.midlet = MidletRegistry.getMidlet(0);
        Display.getDisplay(GameScreen.instance.midlet)
            .setCurrent(MidletEntry.GAME_0.createScreen());
    }

    public static void updateOverlayFlag() {
        // Only ever sets the flag; it never clears it and never creates overlay.
        if (Display.getDisplayWidth() < Display.getDisplayHeight()) {
            GameScreen.overlayVisible = true;
        }
    }

    public static void switchMidlet(int index) {

        // Indexes at or beyond the registry count are ignored.
        if(index >= MidletRegistry.getMidletCount()){
            return;
        }
        
        System.out.println("Switching to midlet " + index);
        GameScreen.instance.midlet = MidletRegistry.getMidlet(index);
        GameScreen.midletIndex = index;
        
        // The MIDlet is switched before its canvas is set
        if(index < MidletEntry.values().length){
            Canvas targetCanvas = MidletEntry.values()[index].createScreen();
            System.out.println("Target canvas: " + targetCanvas);
            System.out.println("Current display before switch: " + Renderer.getCurrentScreen());
            Display.getDisplay(GameScreen.instance.midlet).setCurrent(targetCanvas);
            System.out.println("Current display after switch: " + Renderer.getCurrentScreen());
        }
    }

    @Override
    public void resize(int width, int height) {
        // While either dimension is zero, drawFrame skips painting the current screen.
        hasZeroSize = width == 0 || height == 0;
    }
    @Override
    public void show() { initialize(); }
    @Override
    public void hide() {}
    @Override
    public void pause() {}
    @Override
    public void dispose() {
        Gdx.app.exit();
        System.exit(0);
    }
    @Override
    public void render(float delta) { drawFrame(); }
    @Override
    public void resume() {}

    private void pollInput() {
        InputPoller.poll();
    }

    public void initialize() {
        // Must come first, because the static helpers and StartupTask read instance.
        GameScreen.instance = this;
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
        Assets.getInstance().load();
        System.setProperty("microedition.platform", "GDX");
        Platform.configure(1, 10);
        // Stored here so that isMainThread and runOnGameThread treat the thread that runs show()
        // and render() as the game thread.
        mainThreadName = Thread.currentThread().getName();
        KeyCodes.initKeyCodes();
        Renderer.initRendering();
        
        
        // Portrait test: for example, a 480x800 view gives true, so the HUD is built and then
        // drawn in each frame.
        overlayVisible = Renderer.getViewWidth() < Renderer.getViewHeight();
        
        if(overlayVisible){
            overlay = new Hud();
        }
        
        
        InputManager.initInput();
        // Registers MIDlets 0..n-1 in MidletEntry order, so switchMidlet(i) and
        // MidletEntry.values()[i] refer to the same entry.
        for (int i = 0; i < MidletEntry.values().length; i++) {
            MidletRegistry.putMidlet(i, MidletEntry.values()[i].createMidlet());
        }
        // Startup is posted rather than run here, so the first MIDlet is shown after initialize()
        // returns.
        Platform.postRunnable(new StartupTask());

        
        menuVisible = true;
        // A 50x50 button placed 50 units in from the right edge at y 0; it gets the MIDlet count
        // and a MidletSwitcher, so choosing an entry calls switchMidlet.
        menuButton = new MenuButton(Renderer.getViewWidth() - 50, 0f, 50, 50, MidletRegistry.getMidletCount() , "/menu.png", new MidletSwitcher());
    }

    public Display getDisplay() {
        return Display.getDisplay(this.midlet);
    }

    public boolean isMenuVisible() {
        return menuVisible;
    }

    public void drawFrame() {
        pollInput();
        
        Renderer.clearScreen();

        Graphics g = Renderer.applyCamera();

        Displayable currentScreen = Renderer.getCurrentScreen();



        //Java MidLet content rendering
        if (currentScreen != null && !hasZeroSize) {
            
            g.setColor(255);
            // Exceptions from the MIDlet's paint are printed and swallowed, so the frame still
            // runs queued tasks and draws overlays.
            try {
                currentScreen.paint(g);
            } catch (Exception e) {
                e.printStackTrace();
            }        
        }




        try {
            
            // Queued tasks run after painting, on the render thread; an exception from one skips
            // the overlays for this frame.
            TaskQueue.instance.runPending();

            // Overlays
            if (menuVisible) Renderer.drawAll(menuButton);

            
            if (overlayVisible) Renderer.drawAll(overlay); 
        } 
        catch (Exception e) {
            e.printStackTrace();
        }

    }
    
}
