package game1;

/**
 * A list of items with their descriptions; its menu removes, clears, opens the mail and sends a request for the selected one.
 */
public final class ItemListScreen3 extends PickListScreen {
    /** Made at once: the team tab and the room's list command open it by this name. */
    public static ItemListScreen3 instance = new ItemListScreen3();
    /** The room screen the list was opened over. */
    public BaseScreen subScreen;

    public ItemListScreen3() {
        this.leftCommand = new MenuCommand("Menu", new MainMenuAction(this));
        this.centerCommand = new MenuCommand(Strings.selectText(), new OpenItemAction(this));
        this.rightCommand = new MenuCommand(Strings.backLabel(), new Action() {
            @Override
            public void run() {
                if (subScreen != null) {
                    subScreen.show();
                } else {
                    GameCanvas.showMainMenu();
                }
            }
        });
    }

    public void open(BaseScreen from) {
        this.subScreen = null;
        this.selectedIndex = 0;
        showFrom(from);
    }

    /** Opens over the room; the room is refreshed when the list closes. */
    public void showSubScreen(BaseScreen host) {
        this.subScreen = host;
        showFrom(host);
    }

    @Override
    String title() {
        return Strings.listHeader();
    }

    @Override
    String label(Object row) {
        return ((ItemData) row).name;
    }

    /** Not called: this list's centre command is {@link OpenItemAction}. */
    @Override
    void pick(Object row) {
    }
}
