package game4;

public interface Action
{

    void run();
}
