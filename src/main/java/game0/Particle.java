/*
 * Holds one public flag, stepPending, with no methods or behaviour.
 */
package game0;

public class Particle {
    public boolean stepPending;
}
