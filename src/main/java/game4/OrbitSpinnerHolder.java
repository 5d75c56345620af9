/*
 * Holds the single OrbitSpinner that OrbitSpinner.instance() returns, built when this class is
 * first used.
 */
package game4;

 final class OrbitSpinnerHolder {
   public static final OrbitSpinner instance = new OrbitSpinner();
}
