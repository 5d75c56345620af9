package game2;

public interface Command {
   void execute();
}
