/*
 * Action hook whose aliases all forward to execute, so implementations override execute to receive
 * every call.
 */
package game2;

public interface Command {
   default void execute() { run(); }
   default void run() { execute(); }
   default void perform() { execute(); }
   default void handle() { execute(); }
   default void onConfirm() { execute(); }
}
