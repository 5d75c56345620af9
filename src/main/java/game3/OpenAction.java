package game3;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class OpenAction implements Command2 {
    LevelListScreen owner;
    public int screen;
    public int target;
    OpenAction(LevelListScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
