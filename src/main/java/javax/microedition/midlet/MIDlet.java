/*
 * Base class for applications. Each instance takes a sequential id from GameScreen, and start()
 * runs startApp() once, recording the instance as the static current MIDlet. The lifecycle flags
 * are private and only ever set to true: started and destroyed are set once, and pausing is
 * ignored before start or after destroy. Platform hooks map onto libGDX: notifyDestroyed exits the
 * process and platformRequest opens a URI.
 */
package javax.microedition.midlet;

import app.core.GameScreen;

import com.badlogic.gdx.Gdx;

import java.lang.annotation.Annotation;

public abstract class MIDlet{
    protected int id=0;
    private boolean started=false;

    private boolean paused=false;
    private boolean destroyed=false;
    private static MIDlet currentMidlet;
    
    public static MIDlet getCurrentMidlet(){
    	return currentMidlet;
    }
    
    public static String reverseString(String str) {
        StringBuilder reversed = new StringBuilder(str);
        return reversed.reverse().toString();
    }    
    
    public MIDlet(){
        // Each instance takes the next MIDlet id and advances it.
        this.id=GameScreen.nextMidletId++;
    }


    public final int checkPermission(String name) {
        return -1;
    }

    public void destroyApp(boolean unconditional) {
         if (destroyed){
             return;
         }
         destroyed=true;

    }

    public Annotation getAnnotation(Class annotationType) {
        return this.getClass().getAnnotation(annotationType);
    }


    public Annotation[] getAnnotations() {
        return this.getClass().getAnnotations();
    }


    /**
     * Properties come from JVM system properties, so a key that is not set gives null.
     */
    public final String getAppProperty(String key) {
        return System.getProperty(key);
    }

    public int getId() {
        return this.id;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isStarted() {
        return this.started;
    }


    /**
     * Asks libGDX to exit, then ends the JVM at once with status 0, so no code after this call
     * runs.
     */
    public final void notifyDestroyed() {
        Gdx.app.exit();
        System.err.println("MIDlet destroyed");
        System.exit(0);
    }

    public final void notifyPaused() {

    }

    public void pauseApp() {
         if (!started || destroyed){
             return;
         }
         paused = true;
    }

    public final boolean  platformRequest(String URL) {
        return Gdx.net.openURI(URL);
    }

    public final void resumeRequest() {

    }

    /**
     * Repeated calls are ignored. currentMidlet is set before startApp() so the app can look
     * itself up during startup.
     */
    public final void start() {
        if (started){
            return;
        }
        started=true;
        currentMidlet=this;
        startApp();
    }

    protected abstract void startApp();
    }
