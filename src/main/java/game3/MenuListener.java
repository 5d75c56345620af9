package game3;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class MenuListener implements Command2 {
    BauCuaTable owner;
    public int menu;
    MenuListener(BauCuaTable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
