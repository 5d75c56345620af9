package game3;

/**
 * A screen opened over another: whether it is on top and the one below it.
 */
final class Parent {
    boolean isTop;
    Screen screen;
}
