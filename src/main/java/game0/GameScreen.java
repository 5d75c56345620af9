package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The battle screen, and what a battle shares: the particle emitter, the bullet controller, the
 * camera and its shake, the HUD images and the round's flags.
 */
public class GameScreen extends Screen {
    /** The battle image /battle/NAME.png, or null when it is not there. */
    static Image load(String name) {
        return image("/battle/" + name + ".png");
    }

    /** The image at path, or null when it is not there. */
    static Image image(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    public static RotatedSprite gaugeSprite;
    public static Image itemIcons;
    public static byte localPlayer;
    public static CountdownTimer cameraShake;
    /** The turns the local player may still skip. */
    private int turnsLeft = 3;
    /** The item bar is open, and its chosen cell. */
    private boolean menuOpen;
    private int selectedItem;

    public static int getMenuIndex(GameScreen screen) {
        return screen.turnsLeft;
    }
    public static GameScreen instance;
    public static byte gameMode;
    public static BulletManager levelData;
    public static Image itemIcon;
    public static ParticleEmitter particleSystem;
    public static java.util.Vector effects = new java.util.Vector();
    public static Image[] levelIcons = new Image[32];
    public static Image effectIcon;
    public static Image stateIcons;
    public static Image separatorImage;
    public static void setMenuOpen(GameScreen screen) {
        screen.menuOpen = true;
    }
    public static boolean finished;
    public static java.util.Vector inventoryData = new java.util.Vector();
    public static boolean paused;
    public static Image itemIconSheet;
    public static Image[] slotImages = new Image[32];
    public static Image cellSheet;
    public static Image bgTile;
    /** Drops what the last battle left: its effects, bullets and map pieces. */
    public static int clearReferences() {
        int count = effects.size();
        effects.removeAllElements();
        BulletController.clearEffects();
        BulletManager.clearBullets();
        statusText = "";
        return count;
    }
    public static int endState;
    public static Image screenImage;
    public static String statusText = "";
    public static Camera actionManager;
    public static int aimAngle;
    public static int aimPower;
    public static Image subMenuIndexC;
    public static BulletController itemManager;
    public static BulletController hitMarker;
    public static void refreshHud() {
    }
    public static ParticleEmitter particles;
    public static BulletController bulletController;
    public static boolean showBadges;
    public static Image tileImage;
    public static Image modeImage;
    public static Image markImage;
    public static Image[] effectImages = new Image[32];
    public static int frameTick;
    public static boolean sweeping;
    public static int spawnX;
    public static int spawnY;
    public static boolean burstOneActive;
    public static int burstOneX;
    public static int burstOneY;
    public static boolean burstTwoActive;
    public static int burstTwoX;
    public static int burstTwoY;
    public static boolean burstThreeActive;
    public static int burstThreeX;
    public static int burstThreeY;
    public static boolean burstFourActive;
    public static int burstFourX;
    public static int burstFourY;
    public static boolean ready;
    public static Image cursorImage;
    /**
     * Seven burst points around (x, y): row 0 the x values, row 1 the y values, paired by index.
     * For (100, 200) the first point is (100, 115) and the last (90, 200).
     */
    public static int[][] makeSpawnPattern(int x, int y) {
        return new int[][] {{x, x + 30, x - 30, x, x, x + 10, x - 10}, {y - 85, y - 70, y - 70, y - 70, y - 35, y, y}};
    }
    public static java.util.Vector points = new java.util.Vector();
    public static ParticleEmitter emitter;
    public static Camera follower;
    public static CountdownTimer screenShake;
    /** Leaves the battle (the quit prompt's yes): out of the room, back to the main menu. */
    public static void reloadGame() {
        finished = true;
        PacketSender.getInstance().sendEmptyPlain();
        clearReferences();
        Director.instance.show();
    }
    public static void setMenuIndex(GameScreen screen, int turns) {
        screen.turnsLeft = turns;
    }
    /** Whether the ground (a map piece) is solid at (x, y). */
    public boolean hitTest(int x, int y) {
        return BulletManager.hitTest(x, y);
    }

    /** Texts of the match's end: won, lost, draw; and the turn line. */
    static final String WON = "THẮNG", LOST = "THUA", DRAW = "HÒA", YOUR_TURN = "Lượt của bạn";

    /**
     * The match is over: team (1 or 2) won, 0 a draw, with the money won; the result shows until
     * the fire key goes back to the waiting room.
     */
    public void showResult(byte team, int money) {
        finished = true;
        if (itemManager != null) {
            BulletController.active = false;
        }
        Gunner me = EntityManager.slots == null || localPlayer < 0 ? null : EntityManager.slots[localPlayer];
        String result = team == 0 ? DRAW : me != null && (me.firstTeam ? 1 : 2) == team ? WON : LOST;
        statusText = money != 0 ? result + " " + (money > 0 ? "+" : "") + money : result;
        GameState.controller.stop();
        // a key still held from the last shot does not count as the press that goes back
        refresh();
    }

    @Override
    public void update() {
        if (!"".equals(statusText)) {
            // the result is up: fire goes back to the waiting room
            if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13]) {
                refresh();
                finished = false;
                RoomScreen.instance.show();
            }
            return;
        }
        if (this.menuOpen) {
            updateItemBar();
            return;
        }
        if (GameCanvas.inputKey[12]) {
            // the left soft key: the battle's menu (items on the player's turn, leave)
            refresh();
            Vector items = new Vector();
            items.addElement(new Command(Strings.itemListTitle(), new CheckAndOpenAction(this)));
            items.addElement(new Command(Strings.quitLabel(), new ExitConfirmAction()));
            GameCanvas.optionMenu.show(items, 0);
            return;
        }
        if (EntityManager.slots != null && EntityManager.isLocalSlot() && EntityManager.getLocalSlot() != null) {
            EntityManager.getLocalSlot().handleInput();
        }
    }

    /** The item bar: left and right pick, fire uses the item (the server is told), the right soft key closes. */
    private void updateItemBar() {
        Gunner me = EntityManager.getLocalSlot();
        int[] items = me.itemSlots;
        if (GameCanvas.inputKey[4]) {
            this.selectedItem = (this.selectedItem + items.length - 1) % items.length;
        } else if (GameCanvas.inputKey[6]) {
            this.selectedItem = (this.selectedItem + 1) % items.length;
        } else if (GameCanvas.inputKey[5]) {
            if (items[this.selectedItem] >= 0 && EntityManager.isLocalSlot()) {
                me.useItem(items[this.selectedItem], false, this.selectedItem);
            }
            this.menuOpen = false;
        } else if (GameCanvas.inputKey[13]) {
            this.menuOpen = false;
        }
        refresh();
    }

    @Override
    public void tick() {
        ++frameTick;
        GameState.controller.tick();
        if (EntityManager.slots != null) {
            for (int i = 0; i < EntityManager.slots.length; i++) {
                if (EntityManager.slots[i] != null) {
                    EntityManager.slots[i].update();
                }
            }
        }
        if (itemManager != null) {
            itemManager.update();
        }
        for (int i = effects.size() - 1; i >= 0; i--) {
            ((Effect) effects.elementAt(i)).update();
        }
        particleSystem.update();
        BulletManager.updateAll();
        actionManager.update();
    }

    /** The sky, then in world space the map, the units, the bullets and effects; then the HUD. */
    @Override
    public void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Backdrop.drawBack(g);
        Camera.apply(g);
        Vector pieces = BulletManager.bullets;
        for (int i = 0; i < pieces.size(); i++) {
            ((Explosion) pieces.elementAt(i)).paint(g);
        }
        if (EntityManager.slots != null) {
            for (int i = 0; i < EntityManager.slots.length; i++) {
                if (EntityManager.slots[i] != null) {
                    EntityManager.slots[i].render(g);
                }
            }
        }
        if (itemManager != null) {
            itemManager.draw(g);
        }
        for (int i = 0; i < effects.size(); i++) {
            ((Effect) effects.elementAt(i)).paint(g);
        }
        particleSystem.paint(g);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        paintHud(g);
    }

    /** The turn's seconds, whose turn it is, the local unit's angle and the power it charges. */
    private void paintHud(Graphics g) {
        GameState.controller.draw(g);
        Gunner me = EntityManager.slots == null || localPlayer < 0 ? null : EntityManager.slots[localPlayer];
        Gunner turn = EntityManager.slots == null ? null : EntityManager.getCurrent();
        if (turn != null) {
            TextRenderer.large.drawString(g, EntityManager.isLocalSlot() ? YOUR_TURN : turn.name, GameCanvas.hw, 2, 2);
        }
        if (me != null) {
            int barX = 10;
            int barY = GameCanvas.hieght - 40;
            aimAngle = me.facing == 0 ? 180 - me.angle : me.angle;
            aimPower = me.chargePower * 100 / Gunner.gunLength;
            TextRenderer.large.drawString(g, aimAngle + "°", barX, barY - 24, 0);
            if (gaugeSprite != null) {
                gaugeSprite.drawFrame(2, barX, barY, 0, 0, g);
                g.setClip(barX, barY, 53 * Math.min(100, aimPower) / 100, 12);
                gaugeSprite.drawFrame(3, barX, barY, 0, 0, g);
                g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            }
        }
        if (this.menuOpen && me != null) {
            drawFrame(GameCanvas.hw - 80, GameCanvas.hieght / 2 - 20, 160, 40, g);
            ItemIcon.drawGrid(g, me.itemSlots, this.selectedItem, GameCanvas.hw - 72, GameCanvas.hieght / 2 - 8, false, null);
        }
        if (!"".equals(statusText)) {
            drawFrame(GameCanvas.hw - 100, GameCanvas.hieght / 2 - 30, 200, 60, g);
            TextRenderer.large.drawString(g, statusText, GameCanvas.hw, GameCanvas.hieght / 2 - 10, 2);
        }
    }
    static {
        particleSystem = particles = emitter = new ParticleEmitter();
        actionManager = follower = new Camera();
        cameraShake = screenShake = GameState.controller;
        itemIcons = load("itemIcons");
        itemIcon = load("itemIcon");
        levelIcons = new Image[] {load("level0"), load("level1"), load("level2"), load("level3")};
        effectIcon = load("effectIcon");
        stateIcons = load("stateIcons");
        separatorImage = load("separator");
        itemIconSheet = itemIcons;
        slotImages = new Image[] {load("slot0"), load("slot1"), load("slot2"), load("slot3"), load("slot4")};
        cellSheet = load("cellSheet");
        bgTile = load("bgTile");
        screenImage = load("screen");
        subMenuIndexC = load("subMenu");
        tileImage = load("tile");
        modeImage = load("mode");
        markImage = load("mark");
        effectImages = new Image[] {load("effect0"), load("effect1")};
        cursorImage = load("cursor");
        try {
            gaugeSprite = new RotatedSprite(new ResourceArchive("/gui/guinew").load("bar.png"), 53, 12);
        } catch (Exception e) {
        }
    }

}
