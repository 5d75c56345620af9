/*
 * Shows a message box with wrapped text, a one-line text field held in buttonBounds, and soft
 * keys. show must run before paint, since paint reads the wrapped lines it stores. Each frame
 * update advances the field and lets a tap inside it press it, handleKey feeds the field before
 * the soft key bar, and paint draws an optional captcha image, a panel, the centered text, the
 * field and the bar. open and setMessage only forward to show.
 */
package game;

import javax.microedition.lcdui.Graphics;

/**
 * 表示一个消息框
 */
public final class MessageScreen extends SoftKeyBar
{
	public DialogInfo buttonBounds;
	// 显示文本的行
	private String[] lines;
	// 左侧按钮动作
	private Action okAction;
	// 右侧点击事件
	private Action cancelAction;
	// 触屏时的纵向偏移
	private int dw = 0;

	/**
	 * 构造一个新的消息框
	 */
	public MessageScreen()
	{
		// dw lifts the panel, text and field by 15 pixels on touch screens and is 0 otherwise.
		this.dw = (GameCanvas.isTouch ? 15 : 0);

		buttonBounds = new DialogInfo();
		buttonBounds.x = 20;
		// The field sits one line height plus 48 pixels plus dw above the bottom edge, 20 pixels
		// in from each side, and is one line plus 2 pixels tall.
		buttonBounds.y = GameCanvas.hieght - BaseScreen.lineHeight - 48 - dw;
		buttonBounds.width = GameCanvas.wdith - 40;
		buttonBounds.height = BaseScreen.lineHeight + 2;
		buttonBounds.visible = true;

		// 屏幕上的右侧按钮
		rightItem = buttonBounds.command;
	}

	/**
	 * 按键
	 */
	@Override
	public final void handleKey(int keyCode)
	{
		// Keys reach the field first and the soft key bar second.
		this.buttonBounds.handleKey(keyCode);
		super.handleKey(keyCode);
	}

	/**
	 * 闲置状态动画
	 */
	@Override
	public final void update()
	{
		this.buttonBounds.update();
		// A tap counts only when it lands inside the field's rectangle.
		if (GameCanvas.isTouch && GameCanvas.onClick)
		{
			if (GameCanvas.checkClick(this.buttonBounds.x, this.buttonBounds.y, this.buttonBounds.width,
					this.buttonBounds.height))
			{
				this.buttonBounds.press();
			}
		}
		super.update();
	}

	/**
	 * 绘制消息框
	 */
	@Override
	public final void paint(Graphics g)
	{
		// When a captcha image exists it is centered horizontally 20 pixels below the top, above
		// everything else drawn here.
		if(CaptchaManager.getImage() != null)
		{
			int x = (GameCanvas.wdith - CaptchaManager.getImage().getWidth())/2;
			int y = 20;
			// draw captcha image here
			g.drawImage(CaptchaManager.getImage(), x, y, Graphics.TOP|Graphics.left);
		}
		
		BaseScreen.drawPanel(8, GameCanvas.hieght - 102 - dw, GameCanvas.wdith - 16, 69, g);
		// The text block starts higher by half the line count, rounded down, in line heights;
		// three lines start one line above hieght - 85, each drawn centered on hw and lifted by
		// dw.
		int y = GameCanvas.hieght - 85 - (this.lines.length >> 1)* TextRenderer.defaultFont.getLineHeight();

		for (int i = 0; i < this.lines.length; ++i)
		{
			TextRenderer.defaultFont.draw(g, this.lines[i], GameCanvas.hw, y - dw, 2);
			y += TextRenderer.defaultFont.getLineHeight();
		}
		this.buttonBounds.paint(g);
		super.paint(g);
	}

	/**
	 * 显示警告消息
	 * 
	 * @param text
	 *            内容
	 * @param okActionInstance
	 *            Yes
	 * @param cancelActionInstance
	 *            No
	 */
	public final void show(String text, Action okActionInstance, Action cancelActionInstance, int limit)
	{
		// Each call empties the field and applies the new limit, so earlier input never carries
		// over to the next message.
		this.buttonBounds.setText("");
		this.buttonBounds.setLimit(limit);
		// 按屏幕宽度减 40 重新分配文本内容
		this.lines = TextRenderer.defaultFont.wrap(text, GameCanvas.wdith - 40);
		// 保持动作
		this.okAction = okActionInstance;
		// The cancel action goes on the left soft key and the OK action on the center key; the
		// right key stays as the constructor set it.
		this.cancelAction = cancelActionInstance;
		// 更新按钮
		this.leftItem = new MenuItem(Strings.cancel(), this.cancelAction);
		// OK 按钮
		this.centerItem = new MenuItem("OK", this.okAction);
	}


	public final void open(String text, Action okActionInstance, Action cancelActionInstance, int limit)
	{
		show(text, okActionInstance, cancelActionInstance, limit);
	}

	public final void setMessage(String text, Action okActionInstance, Action cancelActionInstance, int limit)
	{
		show(text, okActionInstance, cancelActionInstance, limit);
	}
}
