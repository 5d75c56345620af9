/*
 * Shows a room's boards as a scrolling list and joins the chosen one. setBoards swaps in a new
 * static list and resets the selection and scroll. handleInput moves the selection by key or tap
 * and sets a scroll target, tick eases the offset toward it, and render draws the rows inside a
 * clipped band. The centre command runs JoinStep, which either sends an InviteAction at once or
 * asks for a password first and lets PasswordStep send it. joinBoard clears the canvas and shows
 * the single BoardRoomScreen, creating it on first use.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The boards (tables) of a room: name, players and bet. Choosing one joins it, after asking for
 * its password when it has one; the server's answer opens the waiting room.
 */
public final class BoardListScreen extends BaseScreen {
    public static BoardListScreen instance;
    /**
     * Static, so every instance reads the same list of BoardEntry objects.
     */
    public static Vector boards = new Vector();
    public static int selectedIndex;
    public static int scrollOffset;
    public static int scrollTarget;
    public byte roomId;

    public BoardListScreen() {
        this.centerCommand = new MenuCommand(Strings.selectLabel(), new JoinStep(this));
        this.rightCommand = new MenuCommand(Strings.backLabel(), new ExitToMenuAction());
    }

    public static void setBoards(Vector list) {
        boards = list;
        selectedIndex = 0;
        scrollOffset = 0;
        scrollTarget = 0;
    }

    /** The server put the player at this board: the waiting room opens. */
    public static void joinBoard(byte boardId, String name) {
        RoomInfo.title = name;
        GameCanvas.clean();
        if (BoardRoomScreen.instance == null) {
            BoardRoomScreen.instance = new BoardRoomScreen();
        }
        BoardRoomScreen.instance.show();
    }

    /**
     * Gives null when the list is empty or the index is out of range, and JoinStep stops on that
     * null.
     */
    BoardEntry selected() {
        return selectedIndex >= 0 && selectedIndex < boards.size() ? (BoardEntry) boards.elementAt(selectedIndex) : null;
    }

    @Override
    public void handleInput() {
        if (boards.size() > 0) {
            if (GameCanvas.inputKey[2]) {
                // Adding size - 1 before the modulo keeps the result non-negative, so with 5
                // boards, up from 0 gives (0 + 4) % 5 = 4.
                selectedIndex = (selectedIndex + boards.size() - 1) % boards.size();
            } else if (GameCanvas.inputKey[8]) {
                selectedIndex = (selectedIndex + 1) % boards.size();
            }
            if (GameCanvas.onClick && GameCanvas.yTouch > BaseScreen.headerHeight + 10) {
                // The tap's distance below the list top, plus the scroll offset, divided by the
                // row height gives the row; a tap 45 px down with offset 0 and 20 px rows picks
                // row 2.
                int row = (GameCanvas.yTouch - BaseScreen.headerHeight - 10 + scrollOffset) / BaseScreen.rowHeight;
                if (row >= 0 && row < boards.size()) {
                    selectedIndex = row;
                }
            }
            // The list scrolls only once the selected row's top passes 80 px above the screen
            // bottom, and never below 0.
            scrollTarget = Math.max(0, selectedIndex * BaseScreen.rowHeight - (GameCanvas.hieght - 80));
        }
        super.handleInput();
    }

    @Override
    public void tick() {
        // Each tick halves the remaining distance, so a jump from 0 to 40 goes 20, 30, 35 and
        // slows as it nears the target.
        scrollOffset += (scrollTarget - scrollOffset) / 2;
    }

    @Override
    public void render(Graphics g) {
        BaseScreen.drawBackdrop(g);
        TextRenderer.title.drawString(g, Strings.roomLabel() + " " + this.roomId, GameCanvas.hw, 4, 2);
        int top = BaseScreen.headerHeight + 10;
        // The clip stops rows from drawing over the title or the command bar.
        g.setClip(0, top, GameCanvas.wdith, GameCanvas.hieght - top - BaseScreen.commandBarHeight);
        for (int i = 0; i < boards.size(); i++) {
            BoardEntry b = (BoardEntry) boards.elementAt(i);
            int y = top + i * BaseScreen.rowHeight - scrollOffset;
            if (i == selectedIndex) {
                g.setColor(0xffdb49);
                g.fillRect(4, y, GameCanvas.wdith - 8, BaseScreen.rowHeight - 2);
            }
            TextRenderer t = i == selectedIndex ? TextRenderer.dark : TextRenderer.white;
            t.drawString(g, b.name + (b.hasPassword ? " *" : ""), 8, y + 3, 0);
            t.drawString(g, b.playerCount + "/" + b.maxPlayers + "  " + b.bet, GameCanvas.wdith - 8, y + 3, 1);
        }
        // This restores the full-screen clip so later painting is not cut off.
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
    }

    /** Joins the selected board, asking for the password first when it has one. */
    static final class JoinStep implements Action {
        private final BoardListScreen screen;

        JoinStep(BoardListScreen screen) {
            this.screen = screen;
        }

        @Override
        public void run() {
            BoardEntry b = this.screen.selected();
            if (b == null) {
                return;
            }
            if (b.hasPassword) {
                // The form becomes the active input system, and PasswordStep reads its text field
                // when it is confirmed.
                GameCanvas.fromInput.show(Strings.textPassword(), new PasswordStep(this.screen.roomId, b.boardId), new CloseDialogAction(), 0);
                GameCanvas.inputSystem = GameCanvas.fromInput;
            } else {
                // Boards without a password are joined with an empty password string.
                new InviteAction(this.screen.roomId, b.boardId, "").run();
            }
        }
    }

    static final class PasswordStep implements Action {
        private final byte roomId;
        private final byte boardId;

        PasswordStep(byte roomId, byte boardId) {
            this.roomId = roomId;
            this.boardId = boardId;
        }

        @Override
        public void run() {
            String password = GameCanvas.fromInput.textField.getText();
            // The canvas is cleaned before sending, which closes the password form.
            GameCanvas.clean();
            new InviteAction(this.roomId, this.boardId, password).run();
        }
    }
}
