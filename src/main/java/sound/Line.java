/*
 * Declares a line that accepts LineListener registrations.
 */
package sound;

public interface Line {
    void addLineListener(LineListener l);
}
