package game3;

/**
 * ResultDismissCallback — CommandAction that clears the canvas and selects the second item.
 */
final class ResultDismissCallback implements CommandAction {

    private ConnectCommand owner;

    ResultDismissCallback(ConnectCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Clears the canvas, then moves the selection and the center command to the second item.
        GameCanvas.clean();
        owner.outer.selectedIndex = 1;
        owner.outer.firstItem.selected = false;
        owner.outer.secondItem.selected = true;
        owner.outer.centerCommand = owner.outer.secondItem.command;
    }
}
