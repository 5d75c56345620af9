/*
 * Offers a four-argument show method whose empty body does nothing.
 */
package game0;

public class ProgressPanel {
    public void show(String a0, Object a1, Object a2, Object a3) {
    }
}
