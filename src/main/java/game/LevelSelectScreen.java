/*
 * Shows a scrollable list of levels in fixed 50-pixel rows, each with its name, its prices in up
 * to two units, and an info value. setLevels must run before enter, because rebuildMenu reads
 * selectedLevel. Each selection change, by key or tap, rebuilds the commands so the center command
 * fits the prices offered. The chosen option leads through QuantityPromptAction,
 * ParseQuantityAction and RepeatLevelAction, which share repeatCount and paymentType through this
 * screen.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LevelSelectScreen extends BaseScreen {
  public static LevelSelectScreen instance;
  private Vector levels;
  private int scrollTarget;
  private int scrollOffset;
  private int scrollStep;
  private int maxScroll;
  private int selectedIndex;
  private int dragStart = 0;
  private boolean dragging = false;
  /**
   * repeatCount and paymentType are written by the quantity prompt actions; paymentType stays -1
   * until an option is chosen.
   */
  int repeatCount = 1;
  int paymentType = -1;

  private void rebuildMenu() {
    MenuItem c1 = new MenuItem(Strings.firstPriceOptionLabel(), new QuantityPromptAction(this, this, 0));
    MenuItem c2 = new MenuItem(Strings.secondPriceOptionLabel(), new QuantityPromptAction(this, this, 1));
    // A price of -1 means it is not offered. With both offered, a "Menu" command holds both
    // options; with neither, centerCommand keeps its previous value.
    if (this.selectedLevel().firstPrice != -1 && this.selectedLevel().secondPrice != -1) {
      this.centerCommand = new MenuItem("Menu", new CommandMenuAction(c1, c2));
    } else {
      if (this.selectedLevel().firstPrice != -1) {
        this.centerCommand = c1;
      }

      if (this.selectedLevel().secondPrice != -1) {
        this.centerCommand = c2;
      }
    }

    this.rightCommand = new MenuItem(Strings.backLabel(), new ShowPrevScreenAction());
  }

  @Override
  public final void enter() {
    super.enter();
    this.rebuildMenu();
    GameCanvas.clean();
  }

  @Override
  public final void updateScroll() {
    // Moves a quarter of the remaining distance per frame.
    if (this.scrollOffset != this.scrollTarget) {
      // Moves a quarter of the distance per frame; for example, 100 moves 25, then 75 moves 18.
      this.scrollStep = this.scrollTarget - this.scrollOffset >> 2;
      this.scrollOffset += this.scrollStep;
    }
  }

  @Override
  public final void handleInput() {
    super.handleInput();
    boolean moved = false;
    if (GameCanvas.inputKey[8]) {
      GameCanvas.inputKey[8] = false;
      this.selectedIndex++;
      moved = true;
      if (this.selectedIndex == this.levels.size()) {
        this.selectedIndex = 0;
      }
    } else if (GameCanvas.inputKey[2]) {
      GameCanvas.inputKey[2] = false;
      this.selectedIndex--;
      moved = true;
      if (this.selectedIndex < 0) {
        this.selectedIndex = this.levels.size() - 1;
      }
    }

    if (moved) {
      // Puts the selected 50-pixel row near the middle. Example: index 6, halfHeight 160, base row
      // 20: 300 - 120 = 180, then capped at maxScroll.
      this.scrollTarget = this.selectedIndex * 50 - (GameCanvas.halfHeight - BaseScreen.rowHeight * 2);
      if (this.scrollTarget < 0) {
        this.scrollTarget = 0;
      }

      if (this.scrollTarget > this.maxScroll) {
        this.scrollTarget = this.maxScroll;
      }

      // Snaps at either end of the list so a wrap does not animate across every row.
      if (this.selectedIndex == this.levels.size() - 1 || this.selectedIndex == 0) {
        this.scrollOffset = this.scrollTarget;
      }

      this.rebuildMenu();
    }

    if (GameCanvas.onTouch) {
      if (!this.dragging) {
        this.dragStart = this.scrollOffset;
        this.dragging = true;
      }

      // The drag distance is xTouch - yTouch from the offset saved when the drag began.
      this.scrollTarget = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
      if (this.scrollTarget > this.maxScroll) {
        this.scrollTarget = this.maxScroll;
      }

      if (this.scrollTarget < 0) {
        this.scrollTarget = 0;
      }
    }

    if (GameCanvas.onClick) {
      this.dragging = false;
      int dragDelta = GameCanvas.xTouch - GameCanvas.yTouch;
      // Taps on the command bar, and presses that moved 10 pixels or more, do not select a row.
      if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - commandBarHeight) && Math.abs(dragDelta) < 10) {
        // Example: scrollTarget 0, yTouch 130, base row 20: 110 / 50 = row 2.
        int clickedIndex = (this.scrollTarget + GameCanvas.yTouch - BaseScreen.rowHeight) / 50;
        if (clickedIndex == this.selectedIndex) {
          if (this.centerCommand != null) {
            this.centerCommand.action.execute();
          } else if (this.leftCommand != null) {
            this.leftCommand.action.execute();
          }
        }

        this.selectedIndex = clickedIndex;
        if (this.selectedIndex < 0) {
          this.selectedIndex = 0;
        }

        if (this.selectedIndex >= this.levels.size()) {
          this.selectedIndex = this.levels.size() - 1;
        }

        this.rebuildMenu();
      }
    }
  }

  @Override
  public final void render(Graphics g) {
    g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
    Background.paint(g);
    IconBanner.paint(g);

    for (int x = 0; x <= GameCanvas.wdith; x += 32) {
      g.drawImage(LobbyScreen.frameImage, x, GameCanvas.hieght - 62, 0);
    }

    TextRenderer.titleFont.drawString(g, game.Strings.levelListTitle(), 10, 3, 0);
    // The list starts 30 pixels down, below the title.
    g.translate(0, 30);
    g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 25 - BaseScreen.rowHeight);
    g.translate(0, -this.scrollOffset);
    int y = 0;

    for (int i = 0; i < this.levels.size(); i++) {
      // The highlight is drawn before the visibility check, for any row position.
      if (i == this.selectedIndex) {
        g.setColor(16765440);
        g.fillRect(0, y, GameCanvas.wdith, 49);
      }

      // The translation is 30 - scrollOffset, so -getTranslateY() is scrollOffset - 30; rows
      // outside one screen from there are skipped.
      if (i * 50 > -g.getTranslateY() && i * 50 < -g.getTranslateY() + GameCanvas.hieght) {
        LevelData level = (LevelData)this.levels.elementAt(i);
        String levelName = level.name;
        TextRenderer.listFont.drawString(g, "Level: " + level.level + ": " + levelName, 5, y, 0);
        String priceText = Strings.priceLabel() + ": ";
        // Shows both prices joined by " - " when both are offered, otherwise only the one that is
        // not -1.
        if (level.firstPrice != -1 && level.secondPrice != -1) {
          priceText = priceText + level.firstPrice + Strings.firstPriceUnit() + " - " + level.secondPrice + " " + Strings.secondPriceUnit();
        } else {
          if (level.firstPrice != -1) {
            priceText = priceText + level.firstPrice + Strings.firstPriceUnit();
          }

          if (level.secondPrice != -1) {
            priceText = priceText + level.secondPrice + Strings.secondPriceUnit();
          }
        }

        TextRenderer.smallFont.drawString(g, priceText, 5, y + 18, 0);
        TextRenderer.smallFont.drawString(g, Strings.infoLabel() + ": " + level.info + " " + Strings.infoUnit(), 5, y + 34, 0);
      }

      y += 50;
    }

    super.render(g);
  }

  @Override
  public final void tick() {
    IconBanner.update();
    this.updateScroll();
  }

  public final void setLevels(Vector vector) {
    this.levels = vector;
    // Keeps the old selection unless the new list is too short for it.
    if (this.selectedIndex >= this.levels.size()) {
      this.selectedIndex = 0;
    }
    // Example: 8 levels, height 320, base row 20, command bar 30: 400 - 270 + 10 = 140.
    this.maxScroll = this.levels.size() * 50 - (GameCanvas.hieght - (BaseScreen.rowHeight + commandBarHeight)) + 10;
    if (this.maxScroll < 0) {
      this.maxScroll = 0;
    }
  }

  /**
   * Valid only while selectedIndex is within levels.
   */
  public final LevelData selectedLevel() {
    return (LevelData)this.levels.elementAt(this.selectedIndex);
  }
}
