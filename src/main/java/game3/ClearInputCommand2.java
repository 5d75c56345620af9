package game3;

final class ClearInputCommand2 implements Command2 {
    private Panel list;

    ClearInputCommand2(Panel list) {
        this.list = list;
    }

    @Override
    public final void run() {
        // Clears the panel given at construction; the field is never reassigned.
        this.list.clear();
    }
}
