package game3;

public interface Action extends Command2 {
    void run();
}
