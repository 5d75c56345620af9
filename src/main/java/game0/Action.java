/*
 * Callback with one no-argument method; each Action class here implements it to carry out one step
 * when a command fires.
 */
package game0;

public interface Action {
    void run();
}
