package game1;

/**
 * The battle code's name for the game's maths and record helpers, which are written in
 * {@link GameUtil}.
 */
public final class MathUtil extends GameUtil {
    private MathUtil() {
    }
}
