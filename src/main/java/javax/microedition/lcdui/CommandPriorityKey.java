/*
 * Sort key returning a Command's priority, which updateCommandList uses to order buttons left to
 * right.
 */
package javax.microedition.lcdui;

import java.util.function.ToIntFunction;

public final class CommandPriorityKey
        implements ToIntFunction {

    @Override
    public final int applyAsInt(Object command) {
        return ((Command) command).getPriority();
    }

}
