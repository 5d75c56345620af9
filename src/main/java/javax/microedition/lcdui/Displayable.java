/*
 * Base screen that builds its widgets on a scene2d Stage owned by the game thread. The
 * constructor, addCommand and the append overloads queue a task through GameScreen.runOnGameThread
 * and block on a CountDownLatch until the matching OnUi method counts it down, so the caller goes
 * on only once the widget exists. Labels, text fields and checkboxes go into a Table inside a
 * vertical ScrollPane that is scrolled to the newest row after each add. Command buttons sit
 * directly on the stage and are laid out in a row by updateCommandList on every paint, and close
 * disposes the stage once.
 */
package javax.microedition.lcdui;

import app.core.GameScreen;
import engine.Assets;
import input.InputManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public abstract class Displayable {

	protected Stage stage;
	protected Table table;
	private Skin skin;
	/**
	 * Set by the first close call so the stage is queued for disposal only once.
	 */
	private boolean closed;
	private int currCell = 0;
	private Displayable parent;
	private Label label;
	private ScrollPane scrollPane;

	protected List commandList;
	protected List textFieldList;

	protected Map itemMap = new ConcurrentHashMap<>();
	protected CommandListener listener;

	private ItemCommandListener itemCommandListener;

	/**
	 * InitStageTask builds the stage, skin, table and pane on the game thread; the lists are
	 * created meanwhile and the constructor waits on the latch, so subclasses start with a ready
	 * stage.
	 */
	Displayable(String screenTitle) {
		final CountDownLatch latch = new CountDownLatch(1);
		GameScreen.runOnGameThread(0, new InitStageTask(this, screenTitle, latch));
		this.commandList = new ArrayList();
		this.textFieldList = new ArrayList();
		await(latch);

	}

	Displayable() {
		this("Screen");
	}

	public int getWidth() {
		return Display.getDisplayWidth();
	}

	protected int getHeight() {
		return Display.getDisplayHeight() + 17;
	}

	public Displayable getParent() {
		return this.parent;
	}

	public void setParent(Displayable parent) {
		this.parent = parent;
	}

	protected void addActor(Actor actor) {
		this.stage.addActor(actor);
	}

	public void addCommand(Command cmd) {
		final CountDownLatch latch = new CountDownLatch(1);
		GameScreen.runOnGameThread(2, new AddCommandTask(this, cmd, latch));
		await(latch);
	}

	/**
	 * Runs on the game thread: creates the command's TextButton from the skin and stores it on the
	 * command so removeCommand and updateCommandList can reach it. The button goes on the stage,
	 * not the table, and the countdown comes last, releasing the waiting addCommand.
	 */
	private synchronized void addCommandOnUi(final Command cmd, CountDownLatch latch) {
		TextButton button = new TextButton(cmd.getLabel(), skin);
		cmd.setButton(button);
		this.commandList.add(cmd);
		button.addListener(new CommandClickListener(this, cmd));
		this.stage.addActor(button);
		latch.countDown();
	}

	public static void runAddCommand(Displayable displayable, Command command, CountDownLatch latch) {
		displayable.addCommandOnUi(command, latch);
	}

	/**
	 * Runs on the calling thread, unlike addCommand. The command must have been added first, since
	 * its button is set only in addCommandOnUi.
	 */
	public synchronized void removeCommand(Command cmd) {
		cmd.getButton().remove();
		this.commandList.remove(cmd);
	}

	protected void append(int index, Item item) {

	}

	public void append(String stringItem) {
		final CountDownLatch latch = new CountDownLatch(1);
		GameScreen.runOnGameThread(2, new AppendStringTask(this, stringItem, latch));
		await(latch);
	}

	public void append(String stringItem, Panel panel) {
		final CountDownLatch latch = new CountDownLatch(1);
		GameScreen.runOnGameThread(2, new AppendStringStyleTask(this, stringItem, panel, latch));
		await(latch);
	}

	/**
	 * Ends the row after the label, so the next item starts on a new line.
	 */
	private void appendLabelOnUi(String text, CountDownLatch latch) {
		text = this.filterUnsupportedChars(text, Assets.getInstance().getUiFont());
		Label label = new Label(text, this.skin);
		addToTable(label).row();
		latch.countDown();
	}

	public static void runAppendLabel(Displayable displayable, String text, CountDownLatch latch) {
		displayable.appendLabelOnUi(text, latch);
	}

	/**
	 * Unlike appendLabelOnUi this leaves the row open, so the next item joins the same line.
	 */
	private void appendStringWithStyleOnUi(String text, Panel panel, CountDownLatch latch) {
		text = this.filterUnsupportedChars(text, Assets.getInstance().getUiFont());
		Label label = new Label(text, this.skin);
		addToTable(label);
		latch.countDown();
	}

	public static void runAppendStringWithStyle(Displayable displayable, String stringItem, Panel panel, CountDownLatch latch) {
		displayable.appendStringWithStyleOnUi(stringItem, panel, latch);
	}

	/**
	 * The item is linked to this screen only after its widgets exist; the cast requires this
	 * screen to be a Form.
	 */
	public void append(TextFieldItem item) {
		final CountDownLatch latch = new CountDownLatch(1);
		GameScreen.runOnGameThread(2, new AppendTextFieldTask(this, item, latch));
		await(latch);
		item.setScreen((Form) this);
	}

	/**
	 * Lays out the item's text as a label row, then the field on its own row 100 px narrower than
	 * the display. The field's filter applies the item's constraints, and itemMap leads from the
	 * widget back to the item.
	 */
	private void appendTextFieldOnUi(final TextFieldItem item, CountDownLatch latch) {
		TextField textField = new TextField(item.getHint(), this.skin);
		this.textFieldList.add(item);
		BitmapFont font = Assets.getInstance().getUiFont();
		String text = filterUnsupportedChars(item.getText(), font);
		Label label = new Label(text, this.skin);
		addToTable(label).row();
		addToTable(textField).width(Display.getDisplayWidth() - 100).row();

		item.setTextField(textField);
		item.setLabel(label);
		textField.setTextFieldFilter(new TextFieldCharFilter(item));
		this.itemMap.put(textField, item);
		latch.countDown();
	}

	/**
	 * Turns null into an empty string so Label never receives null; other text passes through
	 * unchanged.
	 */
	private static String filterUnsupportedChars(String text, BitmapFont font) {
		if (text == null) {
			text = "";
		}
		return text;
	}

	public static void runAppendTextField(Displayable displayable, TextFieldItem item, CountDownLatch latch) {
		displayable.appendTextFieldOnUi(item, latch);
	}

	/**
	 * @param c The character to be entered.
	 * @return true if accepted, false if it should be filtered.
	 */
	public static boolean acceptChar(TextFieldItem item, TextField tf, char c) {
		// Any constraint value outside 0 to 4 falls through to accept every character. isDigit and
		// isLetterOrDigit also accept non-ASCII digits and letters.
		if (item.getConstraints() == 0) {
			return true; // No restrictions.
		}

		// Numeric input: Only digits allowed
		if (item.getConstraints() == 2) {
			return Character.isDigit(c);
		}

		// Letters, digits, '@', '.' and '_'
		if (item.getConstraints() == 1) {
			return Character.isLetterOrDigit(c) || c == '@' || c == '.' || c == '_';
		}

		// Phone numbers: Digits, plus sign (+), dash (-), and space
		if (item.getConstraints() == 3) {
			return Character.isDigit(c) || c == '+' || c == '-' || c == ' ';
		}

		// URL input: Letters, digits, and allowed symbols
		if (item.getConstraints() == 4) {
			return Character.isLetterOrDigit(c) || c == '.' || c == '/' || c == ':' || c == '-' || c == '_';
		}

		return true;
	}

	public void append(ChoiceItem choiceItem) {
		final CountDownLatch latch = new CountDownLatch(1);
		GameScreen.runOnGameThread(2, new AppendChoiceTask(this, choiceItem, latch));
		await(latch);
		// As with text fields, the item is linked after layout and this screen must be a Form.
		choiceItem.setScreen((Form) this);
	}

	private void appendItemsOnUi(final ChoiceItem item, CountDownLatch latch) {

		// Every entry is cast to CheckBox, so the list may hold nothing else; each gets its own
		// row and maps back to the item in itemMap.
		for (Object object : item.getItems()) {
			CheckBox checkBox = (CheckBox) object;
			addToTable(checkBox).row();
			itemMap.put(checkBox, item);
		}
		latch.countDown();
	}

	public static void runAppendItems(Displayable displayable, ChoiceItem item, CountDownLatch latch) {
		displayable.appendItemsOnUi(item, latch);
	}

	/**
	 * Dispatches on runtime type: null gives NullPointerException, and only TextFieldItem and
	 * ChoiceItem avoid the IllegalArgumentException.
	 */
	public void append(Item item) {
		if (item == null) {
			throw new NullPointerException("Item cannot be null");
		}

		// Thêm xử lý cụ thể cho từng loại Displayable
		if (item instanceof TextFieldItem) {
			append((TextFieldItem) item);

		} else if (item instanceof ChoiceItem) {
			append((ChoiceItem) item);

		} else {
			// Trường hợp không hỗ trợ
			throw new IllegalArgumentException("Unsupported item type: " + item.getClass().getName());
		}
	}

	protected void delete(int itemNum) {

	}

	/* Schedules drawing of the stage on the render thread. */
	public void repaint() {
		// Unlike the append methods, this returns without waiting for the draw.
		Gdx.app.postRunnable(new RepaintTask(this));
	}

	private void closeOnUi() {
		InputManager.removeInputProcessor(this.stage);
		this.stage.dispose();
	}

	public static void runClose(Displayable displayable) {
		displayable.closeOnUi();
	}

	/* Disposes the stage on the game thread; later calls do nothing. */
	public void close() {
		if (this.closed) {
			return;
		}

		// The flag is set before queuing, so a second call made before the task runs also does
		// nothing.
		this.closed = true;
		GameScreen.runOnGameThread(1, new CloseTask(this));
	}

	/**
	 * Runs on the game thread for the constructor. The table fills the pane, and the pane scrolls
	 * vertically only because x scrolling is disabled.
	 */
	private void initOnUi(String text, CountDownLatch latch) {
		this.stage = new Stage(new ScreenViewport());
		this.skin = Assets.getInstance().getSkin();
		this.table = new Table();
		this.table.setFillParent(true);
		this.scrollPane = new ScrollPane(this.table);
		this.scrollPane.setFillParent(true);
		this.scrollPane.setScrollingDisabled(true, false);

		addActor(this.scrollPane);
		text = this.filterUnsupportedChars(text, Assets.getInstance().getUiFont());
		latch.countDown();
	}

	/**
	 * If interrupted, the stack trace is printed and the caller continues without waiting further.
	 */
	private void await(CountDownLatch latch) {
		try {
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds one cell and raises the table's bottom padding by 50 px times the number of earlier
	 * cells (0, 50, 100, and so on). It then gives the actor scroll focus and scrolls to the
	 * newest row; callers add row() when the item should end its line.
	 */
	private Cell addToTable(Actor actor) {
		Cell cell = this.table.add(actor);

		this.table.padBottom((this.currCell++) * 50);
		this.stage.setScrollFocus(actor);
		this.stage.getViewport().getCamera().update();

		scrollToLastRow();
		return cell;
	}

	private void repaintOnUi() {
		this.stage.act(Gdx.graphics.getDeltaTime());
		this.stage.draw();
	}

	public static void runRepaint(Displayable screen) {
		screen.repaintOnUi();
	}

	/**
	 * Paints this displayable.
	 */
	public abstract void paint(Graphics g);

	public void setTitle(String title) {
		this.label.setText(title == null ? "" : title);
	}

	public void setCommandListener(CommandListener l) {
		this.listener = l;
	}

	public void setItemCommandListener(ItemCommandListener l) {
	}

	public static void runInit(Displayable displayable, String screenTitle, CountDownLatch latch) {
		displayable.initOnUi(screenTitle, latch);
	}

	/**
	 * Does nothing until the stage exists. Each frame lays out the command buttons, clears to
	 * white, then advances and draws the stage.
	 */
	public void paint() {
		if (this.stage == null) {
			return;
		}
		updateCommandList();

		Gdx.gl.glClearColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, Color.WHITE.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		this.stage.act(Gdx.graphics.getDeltaTime());
		this.stage.draw();

	}

	/**
	 * Sorts by priority, then renumbers priorities 0..n-1 in that order. Each button is 80% of an
	 * equal slot, its height the smaller of 40 and 30% of the slot, and the leftover width is
	 * split into n+1 gaps. With width 480 and 3 buttons: slot 160, button 128, gap (480-384)/4 =
	 * 24, so x is 24, 176 and 328.
	 */
	public synchronized void updateCommandList() {
		commandList.sort(Comparator.comparingInt(new CommandPriorityKey()));
		int displayWidth = Display.getDisplayWidth();
		int numButtons = commandList.size();
		if (numButtons == 0)
			return; // Tránh lỗi chia cho 0

		int slotWidth = (displayWidth / numButtons);

		// Mỗi nút chiếm 80% phần chiều rộng của nó
		float buttonWidth = slotWidth * 0.8f;
		// Tính toán khoảng cách giữa các nút (phần còn lại chia đều)
		int gap = (displayWidth - (int) (numButtons * buttonWidth)) / (numButtons + 1);

		int x = gap;
		for (int i = 0; i < numButtons; i++) {
			Command command = (Command) commandList.get(i);
			command.setPriority(i);
			Button button = command.getButton();
			button.setSize(buttonWidth, Math.min(40, slotWidth * 0.3f));

			button.setX(x);
			x += (int) (button.getWidth() + gap);// Di chuyển tới bắt đầu của nút tiếp theo
		}
	}

	/**
	 * Scrolls the pane by the current number of table rows.
	 */
	private void scrollToLastRow() {
		// Skipped until initOnUi has built the stage and pane; any exception from layout or
		// scrolling is printed and ignored.
		if (this.stage == null || this.scrollPane == null) {
			return;
		}
		try {
			// Ensure the layout is updated before modifying the visual scroll position
			this.scrollPane.layout();

			// Scrolls 34 pixels per row, which goes to the newest rows.
			this.scrollPane.setScrollY(this.table.getRows() * 34);

			// Apply the new scroll position immediately
			this.scrollPane.updateVisualScroll();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
