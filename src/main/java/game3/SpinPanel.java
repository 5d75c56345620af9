package game3;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class SpinPanel implements Command2 {
    public int mode;
    public int owner;
    SpinPanel(SpinMenuAction owner, byte p1) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
