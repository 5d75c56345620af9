package game3;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class BackAction implements Command2 {
    ItemListScreen3 owner;
    BackAction() {
    }
    BackAction(ItemListScreen3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
