/*
 * Runs one battle: initBattle builds the world, shot controller, effect lists, camera and weather,
 * and then each frame tick advances them while render draws them. render draws the scene in world
 * coordinates, then resets the translation and draws the HUD in screen coordinates. handleInput
 * sends keys and touches to one of several places: aiming, camera scrolling, chat entry, the item
 * grid, or the pop-up menu. Which one depends on Camera.mode, the chat text and whether the item
 * menu is open. Most state is static and is read or written by other classes, such as the effect
 * flags and coordinates that render consumes. Many static setters end in yieldFrame, which can
 * block the caller on PacketReceiver.lock until a notify such as the one in disposeAll.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.GdxBatch;

public final class BattleScreen extends GameScreen
{
    /**
     * Camera icon; render blinks it while Camera.mode is 0 and shows it steadily otherwise.
     */
    private static Image iconCamImg;
    /**
     * A value of 2 skips the stage: initBattle calls Backdrop.clear instead of setupStage, and
     * render fills the view with a flat colour instead of painting StageManager.activeView.
     */
    public static byte gameMode;
    /**
     * While true, render grows a white disc each frame and then spawns seven type 7 effects at
     * computeAimPoints(burstCenterX, burstCenterY), after which it clears this flag itself.
     */
    public static boolean burstActive;
    public static int burstCenterX;
    public static int burstCenterY;
    /**
     * While set, render spawns a type 8 effect on every second frame within 20 pixels of
     * (effectOneX, effectOneY), and clears the flag once the shared frameTimer reaches 10.
     */
    public static boolean effectOneActive;
    public static int effectOneX;
    public static int effectOneY;
    /**
     * Like effectOneActive, but the effects are type 14, scatter up to 50 pixels, and the flag is
     * cleared at a frameTimer count of 30.
     */
    public static boolean effectTwoActive;
    public static int effectTwoX;
    public static int effectTwoY;
    /**
     * Like effectTwoActive, but the effects are type 0 and the flag is cleared at a frameTimer
     * count of 60.
     */
    public static boolean effectThreeActive;
    public static int effectThreeX;
    public static int effectThreeY;
    /**
     * Like effectThreeActive, but the effects are type 15.
     */
    public static boolean effectFourActive;
    public static int effectFourX;
    public static int effectFourY;
    /**
     * Mover objects. initBattle replaces the list, addSprite appends to it, tick steps each one,
     * and render draws those near the view.
     */
    public static Vector sprites = new Vector();
    public static StageManager levelData;
    public static EntityList world;
    /**
     * Despite its name this holds the battle's Camera instance, which is used to focus on entities
     * or follow a bullet.
     */
    public static Camera commandQueue;
    /**
     * After initBattle this and shotController refer to the same ShotController. tick updates it
     * and render draws it.
     */
    public static ShotController itemManager;
    public static BattleScreen instance;
    public static Vector particles;
    /**
     * Sprite sheet for the HUD bars. render draws empty frames 1, 3 and 5 and clips filled frames
     * 0, 2 and 4 over them.
     */
    public static RotatingSprite barSprite;
    public static EffectManager effectManager;
    public static Image fighterImg;
    /**
     * Round timer. initBattle creates and starts it, tick updates it, showRoundResult stops it,
     * and yieldFrame adds two to its seconds.
     */
    public static SecondCounter frameClock;
    public static Image modeImg;
    /**
     * setAimAngle sets this together with aimX, and windY together with aimY.
     */
    public static int windX;
    /** The pull of the wind on a flying shot, as the shots read it. */
    public static int aimX;
    public static int aimY;
    public static boolean autoMode;
    /** The shop's item records, 16 characters each. */
    public static String itemData = "";
    public static boolean specialShotActive;
    public static ShotController shotController;
    public static Image lock2Img;
    public static int windY;
    public static Image lockImg;
    public static boolean trainingMode;
    public static Image hongTamImg;
    /**
     * Frame counter that tick wraps back to 0 after it passes 10000. render uses it to flash the
     * red alert border.
     */
    public static int tickCount;
    public static Image itemImg;
    /**
     * While true, render covers the view with Overlay.fillScreen between the floating texts and
     * the sprites.
     */
    public static boolean showOverlay;
    public static Image logoGameImg;
    /**
     * Empty while the round is running. Once showRoundResult sets it, render shows it with the
     * score, and handleInput treats OK, back or a tap as leaving the battle.
     */
    public static String pendingMessage;
    public static Image logoTwoImg;
    /**
     * Selected cell in the item grid. The keys keep it in 0 to length minus 1, and a touch clamps
     * it to 0 to 7.
     */
    private static int itemSelectIndex;
    public static Image quanHamImg;
    /**
     * Index into EntityList.entities of the entity this device controls. It is used for the HUD,
     * aiming and item use.
     */
    public static byte localPlayerIndex;
    public static Image menuBgImg;
    public static boolean running;
    public static Image statImg;
    /**
     * Tutorial step checked by tick in training mode, from 0 to 3. Setting it to -1 stops any step
     * from firing again until other code sets a new step.
     */
    public static int pendingState;
    public static Image trsImg;
    /**
     * Wind direction in degrees, as derived by setAimAngle and drawn as an arc on the wind gauge.
     */
    private static int windAngle;
    public static Image iconImg;
    /**
     * Magnitude of the (dx, dy) vector passed to setAimAngle. While it is 0, render skips the
     * direction arc.
     */
    private static int windPower;
    public static Image chatImg;
    public static Image transparentImg;
    public static Image arrowMenuImg;
    private static Image windImg;
    private static Image windTwoImg;
    public static Image[] guiImages;
    public static Image[] msgImages;
    private static Image angleImg;
    private static Image arrowImg;
    private static Image iconMenuImg;
    public static boolean shooting;
    /**
     * Per-slot permission bytes for the eight item cells. On map type 7 a slot with 0 cannot be
     * used and the flags are passed to Unit.drawIcons.
     */
    public static byte[] itemFlags;
    /**
     * One counter shared by all four effect bursts in render. Each burst resets it to 0 when it
     * finishes.
     */
    private int frameTimer;
    /**
     * Diameter of the burst disc, growing by 60 a frame, twice the rate of burstOffsetX, so the
     * disc stays centred as it grows.
     */
    private int burstOffsetY;
    /**
     * Half the burst disc's size and the amount its corner is shifted left and up. Past the screen
     * width plus 100 the burst ends.
     */
    private int burstOffsetX;
    /**
     * FloatingText items. tick starts one every 10 frames and ticks them all, and render paints
     * them.
     */
    public Vector overlays;
    private int score;
    /**
     * Y of the score line under a round result. showRoundResult starts it mid-screen and tick
     * scrolls it up.
     */
    private int messageY;
    private boolean messageScrolling;
    /**
     * initBattle sets it to 3, other code reads and writes it through setMenuIndex and
     * getMenuIndex, and buildMenu offers the advance-turn entry only while it is above 0.
     */
    private int menuIndex;
    private boolean menuOpen;
    /**
     * Queue of chat lines; render shows only the head, and tick drops it each time chatTimer runs
     * out.
     */
    private Vector chatLines;
    /**
     * Frames left for the current head chat line. It is 0 when idle, and addChatMessage starts it
     * only then.
     */
    private int chatTimer;
    /**
     * Full display time of one chat line. It is also the start of the slide-in offset in render.
     */
    private int chatDelay;
    private Snow weather;
    /**
     * Cooldown after sending chat. While it is above 0, a new message is dropped instead of sent.
     */
    private int chatWaitTimer;
    /**
     * Set when the chat icon is tapped, so the next handleInput with chat text sends it even
     * without the OK key.
     */
    private boolean chatSending;
    private int overlayTimer;
    /**
     * When true, the on-screen arrows and fire button are drawn and accept touches. The keypad
     * button toggles it.
     */
    private boolean touchMode;
    /**
     * All of the touch-control positions below are fixed once in the constructor from the screen
     * size and the button image sizes.
     */
    private static int keypadX;
    private static int keypadY;
    private static Image keypadBtnImg;
    private static Image keypadBtnTwoImg;
    private static int fireLeftX;
    private static int fireLeftY;
    private static int fireRightX;
    private static int fireRightY;
    private static int arrowUpX;
    private static int arrowUpY;
    private static int arrowDownX;
    private static int arrowDownY;
    private static Image arrowBtnImg;
    private static int fireBtnX;
    private static int fireBtnY;
    private static Image fireBtnOneImg;
    private static Image fireBtnTwoImg;
    /**
     * Moves by one each frame between -1 and 6, turning around at both ends. It shrinks the wind
     * arc in render so the arc pulses.
     */
    private int keypadPulse;
    private boolean pulseDown;
    
    public BattleScreen() {
        this.frameTimer = 0;
        this.overlays = new Vector();
        // Starts above the screen, so no score line is visible before a result sets it.
        this.messageY = -100;
        this.chatLines = new Vector();
        this.chatDelay = 40;
        this.chatWaitTimer = 0;
        // Touch controls start in arrow mode.
        this.touchMode = true;
        try {
            BattleScreen.iconMenuImg = Image.createImage("/iconmenu.png");
            BattleScreen.iconCamImg = Image.createImage("/iconcam.png");
            BattleScreen.windImg = Image.createImage("/wind.png");
            BattleScreen.windTwoImg = Image.createImage("/wind2.png");
            BattleScreen.arrowImg = Image.createImage("/arrow.png");
            BattleScreen.keypadBtnImg = Image.createImage("/gui/keypad_btn.png");
            BattleScreen.keypadBtnTwoImg = Image.createImage("/gui/keypad_btn2.png");
            BattleScreen.fireBtnOneImg = Image.createImage("/gui/fire_btn1.png");
            BattleScreen.fireBtnTwoImg = Image.createImage("/gui/fire_btn2.png");
            BattleScreen.arrowBtnImg = Image.createImage("/gui/arrow_btn1.png");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Keypad toggle button, 5 pixels in from the bottom-right corner.
        BattleScreen.keypadX = GameCanvas.wdith - 5 - BattleScreen.keypadBtnImg.getWidth();
        BattleScreen.keypadY = GameCanvas.hieght - 5 - BattleScreen.keypadBtnImg.getHeight();
        // crossX and crossY are the centre of the four-arrow cross. With an arrow image 20 wide and 30
        // tall, crossX = 20 + 15 + 15 = 50, fireLeftX = 50 - 5 - 15 - 20 = 10 and fireRightX = 50 + 5 +
        // 15 = 70.
        final int crossX = BattleScreen.arrowBtnImg.getWidth() + 15 + BattleScreen.arrowBtnImg.getHeight() / 2;
        // The cross centre sits above the keypad button, leaving 20 pixels of margin plus room for
        // one arrow and half of another.
        final int crossY = GameCanvas.hieght - 20 - BattleScreen.keypadBtnImg.getHeight() - BattleScreen.arrowBtnImg.getWidth() - BattleScreen.arrowBtnImg.getHeight() / 2;
        // The side arrows lie on their side, so the image's height is their width across the
        // cross. Each arrow is 5 pixels clear of the centre.
        BattleScreen.fireLeftX = crossX - 5 - BattleScreen.arrowBtnImg.getHeight() / 2 - BattleScreen.arrowBtnImg.getWidth();
        BattleScreen.fireLeftY = crossY - BattleScreen.arrowBtnImg.getHeight() / 2;
        BattleScreen.fireRightX = crossX + 5 + BattleScreen.arrowBtnImg.getHeight() / 2;
        BattleScreen.fireRightY = BattleScreen.fireLeftY;
        // The up and down arrows are drawn rotated, so their x is the cross centre minus half the
        // image height.
        BattleScreen.arrowUpX = crossX - BattleScreen.arrowBtnImg.getHeight() / 2;
        BattleScreen.arrowUpY = crossY - 5 - BattleScreen.arrowBtnImg.getHeight() / 2 - BattleScreen.arrowBtnImg.getWidth();
        BattleScreen.arrowDownX = BattleScreen.arrowUpX;
        BattleScreen.arrowDownY = crossY + 5 + BattleScreen.arrowBtnImg.getHeight() / 2;
        // Fire button 10 pixels from the right edge, vertically centred on the cross. Its image
        // width stands for its height too.
        BattleScreen.fireBtnX = GameCanvas.wdith - 10 - BattleScreen.fireBtnOneImg.getWidth();
        BattleScreen.fireBtnY = crossY - BattleScreen.fireBtnOneImg.getWidth() / 2;	
    }
    
    /**
     * On map type 7 the name comes from EntityList, otherwise from MapScreen's player list. The
     * line is appended behind any chat already waiting.
     */
    public final void addChatMessage(final int playerId, final String text) {
        if (MapScreen.mapType != 7) {
            this.chatLines.addElement(MapScreen.instance.nameOfPlayer(playerId) + ": " + text);
        }
        else {
            this.chatLines.addElement(EntityList.findNameById(playerId) + ": " + text);
        }
        // The timer is started only when idle, so a new line does not cut short the one being
        // shown.
        if (this.chatTimer == 0) {
            this.chatTimer = this.chatDelay;
        }
    }
    
    /**
     * Makes the entity visible and moves the camera to it before yieldFrame blocks the caller.
     */
    public static void enablePlayer(final byte index) {
        EntityList.entities[index].hidden = false;
        BattleScreen.commandQueue.focusOn(index);
        yieldFrame();
    }
    
    /**
     * Sets the aim and wind pair to the same vector. The angle uses -dy, so y is flipped before
     * atan2Degrees. For dx 3 and dy 4 the power is integerSqrt(25), which is 5.
     */
    public static void setAimAngle(final int dx, final int dy) {
        BattleScreen.aimX = BattleScreen.windX = dx;
        BattleScreen.aimY = BattleScreen.windY = dy;
        BattleScreen.windAngle = GameUtil.normalizeAngle(GameUtil.atan2Degrees(dx, -dy));
        BattleScreen.windPower = GameUtil.integerSqrt(dx * dx + dy * dy);
    }
    
    @Override
    public final void setNextScreen(final GameScreen screen) {
        // The next screen must be stored before super.show runs.
        this.nextScreen = screen;
        super.show();
    }
    
    /**
     * Marks the entity with healing set to true, then blocks in yieldFrame like the other entity
     * setters.
     */
    public static void setPlayerReady(final byte index) {
        EntityList.entities[index].healing = true;
        yieldFrame();
    }
    
    /**
     * Draws the item grid and the two soft-key labels. Only on non-touch screens is a solid band
     * drawn behind them, and there it is always 36 pixels tall.
     */
    private static void drawStatusBar(final Graphics graphics, final int x, final int y) {
        if (!GameCanvas.isTouch) {
            graphics.setColor(16767817);
            graphics.fillRect(0, y - 1, GameCanvas.wdith, GameCanvas.isTouch ? 43 : 36);
        }
        // The per-slot flags are passed only on map type 7; elsewhere Unit.drawIcons gets null.
        Unit.drawIcons(graphics, EntityList.entities[BattleScreen.localPlayerIndex].itemSlots, BattleScreen.itemSelectIndex, x, y, GameCanvas.isTouch, (MapScreen.mapType == 7) ? BattleScreen.itemFlags : null);
        TextRenderer.normalFont.drawString(graphics, Strings.leftSoftText(), 5, GameCanvas.hieght - TextRenderer.baseFont.getHeight() - 4, 0);
        TextRenderer.normalFont.drawString(graphics, Strings.rightSoftText(), GameCanvas.wdith - 5, GameCanvas.hieght - TextRenderer.baseFont.getHeight() - 4, 1);
    }
    
    @Override
	public void render(final Graphics graphics) {
        // The camera translation applies to everything up to the translate reset below, so all of
        // these draws are in world coordinates.
        Camera.apply(graphics);
        if (BattleScreen.gameMode != 2) {
        	 if (StageManager.activeView != null) {
          	   StageManager.activeView.paintView(graphics);
             }
        }
        else {
            graphics.setColor(6483442);
            graphics.fillRect(Camera.x, Camera.y, GameCanvas.wdith, GameCanvas.hieght);
        }
        if (this.weather != null) {
            this.weather.paintBehind(graphics);
        }
        // Draw order decides what overlaps. The terrain pieces and floating texts go under the
        // sprites and entities, and the map layer, particles and front weather go over them.
        for (int i = 0; i < StageManager.bullets.size(); ++i) {
            final TerrainPiece bullet = (TerrainPiece)StageManager.bullets.elementAt(i);
            if (bullet != null) {
                bullet.paint(graphics);
            }
        }
        for (int j = 0; j < this.overlays.size(); ++j) {
            ((FloatingText)this.overlays.elementAt(j)).paint(graphics);
        }
        if (BattleScreen.showOverlay) {
            Overlay.fillScreen(graphics, Camera.x, Camera.y, GameCanvas.wdith, GameCanvas.hieght);
        }
        // Sprites are skipped unless they lie within the view widened by 10 pixels on each side.
        for (int k = 0; k < BattleScreen.sprites.size(); ++k) {
            final Mover sprite = (Mover)BattleScreen.sprites.elementAt(k);
            if (sprite != null && GameUtil.inRect(sprite.x, sprite.y, Camera.x - 10, Camera.y - 10, GameCanvas.wdith + 20, GameCanvas.hieght + 20)) {
                // The frame is the 28 by 15 strip at row 0 on every third game tick and at row 1
                // otherwise, so the sprite flickers between two frames.
                graphics.drawRegion(Effect.image, 0, 15 * ((GameCanvas.gameTick % 3 == 0) ? 0 : 1), 28, 15, 0, sprite.x, sprite.y, 33);
            }
        }
        for (int l = 0; l < EntityList.entities.length; ++l) {
            if (EntityList.entities[l] != null) {
                EntityList.entities[l].draw(graphics);
            }
        }
        BattleScreen.effectManager.paintAll(graphics);
        BattleScreen.itemManager.draw(graphics);
        if (StageManager.mapLoaded) {
            Backdrop.paintLayer(StageManager.mapLayer, graphics);
        }
        for (int n = 0; n < BattleScreen.particles.size(); ++n) {
            ((Effect)BattleScreen.particles.elementAt(n)).paint(graphics);
        }
        if (this.weather != null) {
            this.weather.paintFront(graphics);
        }
        // The disc grows by 30 pixels on each side per frame. With a 240-wide screen burstOffsetX
        // passes 340 after 12 frames, at 360, and only then are the seven effects spawned.
        if (BattleScreen.burstActive) {
            graphics.setColor(16777215);
            graphics.fillArc(Camera.x + GameCanvas.wdith / 2 - this.burstOffsetX, Camera.y + GameCanvas.wdith / 2 - this.burstOffsetX, this.burstOffsetY, this.burstOffsetY, 0, 360);
            this.burstOffsetX += 30;
            this.burstOffsetY += 60;
            if (this.burstOffsetX > GameCanvas.wdith + 100) {
                this.burstOffsetX = 0;
                this.burstOffsetY = 0;
                final int[][] aimPoints = computeAimPoints(BattleScreen.burstCenterX, BattleScreen.burstCenterY);
                // Spawns seven effects, one at each of the seven points computeAimPoints returns.
                for (int i = 0; i < 7; ++i) {
                    new Effect(aimPoints[0][i], aimPoints[1][i], (byte)7);
                }
                BattleScreen.burstActive = false;
            }
        }
        // An effect is spawned only on even counts, so this burst makes 5 effects over 10 frames.
        if (BattleScreen.effectOneActive) {
            // frameTimer is shared, so a burst that starts while another is running continues from
            // the other's count.
            if (++this.frameTimer % 2 == 0) {
                new Effect(BattleScreen.effectOneX + GameUtil.randomBetween(-20, 20), BattleScreen.effectOneY + GameUtil.randomBetween(-20, 20), (byte)8);
            }
            if (this.frameTimer == 10) {
                this.frameTimer = 0;
                BattleScreen.effectOneActive = false;
            }
        }
        if (BattleScreen.effectTwoActive) {
            if (++this.frameTimer % 2 == 0) {
                new Effect(BattleScreen.effectTwoX + GameUtil.randomBetween(-50, 50), BattleScreen.effectTwoY + GameUtil.randomBetween(-50, 50), (byte)14);
            }
            if (this.frameTimer == 30) {
                this.frameTimer = 0;
                BattleScreen.effectTwoActive = false;
            }
        }
        if (BattleScreen.effectThreeActive) {
            if (++this.frameTimer % 2 == 0) {
                new Effect(BattleScreen.effectThreeX + GameUtil.randomBetween(-50, 50), BattleScreen.effectThreeY + GameUtil.randomBetween(-50, 50), (byte)0);
            }
            if (this.frameTimer == 60) {
                this.frameTimer = 0;
                BattleScreen.effectThreeActive = false;
            }
        }
        if (BattleScreen.effectFourActive) {
            if (++this.frameTimer % 2 == 0) {
                new Effect(BattleScreen.effectFourX + GameUtil.randomBetween(-50, 50), BattleScreen.effectFourY + GameUtil.randomBetween(-50, 50), (byte)15);
            }
            if (this.frameTimer == 60) {
                this.frameTimer = 0;
                BattleScreen.effectFourActive = false;
            }
        }
        // Undoes the camera translation so the HUD below is in screen coordinates.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        // Alert state 2 flashes a 10-pixel red frame around the screen: 2 ticks on, 2 ticks off,
        // by tickCount / 2.
        if (Camera.alertState == 2 && (BattleScreen.tickCount / 2 % 2 == 0)) {
            graphics.setColor(16711680);
            graphics.fillRect(0, 0, GameCanvas.wdith, 10);
            graphics.fillRect(0, GameCanvas.hieght - 10, GameCanvas.wdith, 10);
            graphics.fillRect(0, 0, 10, GameCanvas.hieght);
            graphics.fillRect(GameCanvas.wdith - 10, 0, 10, GameCanvas.hieght);
        }
        if (!BattleScreen.trainingMode) {
        	BattleScreen.frameClock.paint(graphics);
        }
        // Wind gauge: the back image, then a 40-degree arc centred on windAngle, then the front
        // image with the power and angle text.
        graphics.drawImage(BattleScreen.windImg, GameCanvas.wdith / 2, 20, 3);
        if (BattleScreen.windPower != 0) {
            graphics.setColor(1403067);
            graphics.fillArc(GameCanvas.wdith / 2 - 15 + this.keypadPulse, this.keypadPulse + 5, 30 - this.keypadPulse * 2, 30 - this.keypadPulse * 2, BattleScreen.windAngle - 20, 40);
        }
        // keypadPulse moves one step each frame and reverses past 5 and below 0, so it runs 0 to 6
        // to -1 and back.
        if (!this.pulseDown) {
            this.keypadPulse += 1;
        }
        else {
            this.keypadPulse -= 1;
        }
        if (this.keypadPulse > 5) {
            this.pulseDown = true;
        }
        if (this.keypadPulse < 0) {
            this.pulseDown = false;
        }
        graphics.drawImage(BattleScreen.windTwoImg, GameCanvas.wdith / 2, 20, 3);
        TextRenderer.normalFont.drawString(graphics, String.valueOf(BattleScreen.windPower), GameCanvas.wdith / 2, 12, 3);
        TextRenderer.normalFont.drawString(graphics, "G\u00f3c: " + BattleScreen.windAngle, GameCanvas.wdith / 2, 35, 3);
        if (this.menuOpen) {
            if (GameCanvas.isTouch) {
                GameScreen.drawTitle(graphics, GameCanvas.hh - 65, 4, 130, Strings.itemsTitle());
                drawStatusBar(graphics, GameCanvas.hw - 67, GameCanvas.hh - 20);
                graphics.drawImage(BattleScreen.iconMenuImg, 25, 5, 0);
            }
            else {
                drawStatusBar(graphics, GameCanvas.hw - 27, GameCanvas.hh);
            }
        }
        if (!GameCanvas.menu.active && GameCanvas.inputSystem == null && !this.menuOpen) {
            if (!GameCanvas.isTouch) {
                graphics.drawImage(BattleScreen.iconMenuImg, 2, GameCanvas.hieght - 10, 0);
                if (Camera.mode == 0) {
                    if (GameCanvas.gameTick % 10 > 5) {
                        graphics.drawImage(BattleScreen.iconCamImg, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
                    }
                }
                else {
                    graphics.drawImage(BattleScreen.iconCamImg, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
                }
            }
            else {
                graphics.drawImage(BattleScreen.iconMenuImg, 25, 5, 0);
                graphics.drawImage(MapScreen.chatIcon, 65, 5, 0);
                if (Camera.mode != 0 || GameCanvas.gameTick % 10 > 5) {
                    graphics.drawImage(BattleScreen.iconCamImg, GameCanvas.wdith - 20, 5, 0);
                }
            }
        }
        // The force, delay and health bars are drawn only while this device's entity has the turn.
        if (EntityList.isLocalTurn() && EntityList.getActiveEntity() != null) {
            final int centerX = GameCanvas.wdith >> 1;
            final int bottom = GameCanvas.hieght;
            final Character player = EntityList.entities[BattleScreen.localPlayerIndex];
            final int prevForce = player.prevForce;
            int force = 0;
            // The live force is shown only in state 3; otherwise the force bar is drawn empty.
            if (player.state == 3) {
                force = player.force;
            }
            BattleScreen.barSprite.drawFrame(1, centerX - 63, bottom - 15, 0, 0, graphics);
            BattleScreen.barSprite.drawFrame(3, centerX + 10, bottom - 15, 0, 0, graphics);
            // The delay bar fills as delay falls: (60 - delay) * 49 / 60 pixels. For delay 30 that
            // is 24 pixels.
            graphics.setClip(centerX - 61, bottom - 15, (60 - EntityList.entities[BattleScreen.localPlayerIndex].delay) * 49 / 60, 13);
            BattleScreen.barSprite.drawFrame(0, centerX - 63, bottom - 15, 0, 0, graphics);
            // Force fills 49 pixels at 30. For force 15 the clip is 24 pixels wide.
            graphics.setClip(centerX + 12, bottom - 15, force * 49 / 30, 13);
            BattleScreen.barSprite.drawFrame(2, centerX + 10, bottom - 15, 0, 0, graphics);
            // The clip must be reset to full screen after each bar, or the next frame draw would
            // be cut to the previous bar's width.
            graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            BattleScreen.barSprite.drawFrame(5, centerX - 63, bottom - 27, 0, 0, graphics);
            graphics.setClip(centerX - 61, bottom - 27, EntityList.entities[BattleScreen.localPlayerIndex].healthPercent * 49 / 100, 13);
            BattleScreen.barSprite.drawFrame(4, centerX - 63, bottom - 27, 0, 0, graphics);
            graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            // Marks the last shot's force with a line at prevForce * 49 / 50 pixels. For prevForce
            // 25 that is at 24 pixels.
            if (prevForce > 0) {
                graphics.setColor(16482175);
                graphics.drawLine(centerX + 12 + prevForce * 49 / 50, bottom - 13, centerX + 12 + prevForce * 49 / 50, bottom - 6);
            }
            // With a dual shot, a second force bar with its own marker is drawn in the row above
            // the first.
            if (EntityList.entities[BattleScreen.localPlayerIndex].dualShot) {
                final int dualBottom = GameCanvas.hieght;
                final Character dualPlayer = EntityList.entities[BattleScreen.localPlayerIndex];
                final int prevForceTwo = dualPlayer.prevForceTwo;
                int forceTwo = 0;
                if (dualPlayer.state == 3) {
                    forceTwo = dualPlayer.forceTwo;
                }
                BattleScreen.barSprite.drawFrame(3, centerX + 10, dualBottom - 27, 0, 0, graphics);
                graphics.setClip(centerX + 12, dualBottom - 27, forceTwo * 49 / 30, 13);
                BattleScreen.barSprite.drawFrame(2, centerX + 10, dualBottom - 27, 0, 0, graphics);
                graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                if (prevForceTwo > 0) {
                    graphics.setColor(16482175);
                    graphics.drawLine(centerX + 12 + prevForceTwo * 49 / 50, dualBottom - 25, centerX + 12 + prevForceTwo * 49 / 50, dualBottom - 18);
                }
            }
            final int angleBottom = GameCanvas.hieght;
            int shownAngle = EntityList.entities[BattleScreen.localPlayerIndex].angle;
            graphics.drawImage(BattleScreen.angleImg, centerX, angleBottom - 15, 17);
            // Angles of 90 and above are mirrored for display. For example, 120 is shown as 60.
            if (shownAngle >= 90) {
                shownAngle = 180 - shownAngle;
            }
            TextRenderer.altFont.drawString(graphics, String.valueOf(shownAngle), centerX, angleBottom - 13, 2);
            // In touch mode the toggle button is always drawn. The four arrows and the fire button
            // appear only while touchMode is true.
            if (GameCanvas.isTouch) {
                graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                if (!this.touchMode) {
                    graphics.drawImage(BattleScreen.keypadBtnImg, BattleScreen.keypadX, BattleScreen.keypadY, 0);
                }
                else {
                    graphics.drawImage(BattleScreen.keypadBtnTwoImg, BattleScreen.keypadX, BattleScreen.keypadY, 0);
                }
                if (this.touchMode) {
                    graphics.drawImage(BattleScreen.arrowBtnImg, BattleScreen.fireRightX, BattleScreen.fireRightY, 0);
                    graphics.drawRegion(BattleScreen.arrowBtnImg, 0, 0, BattleScreen.arrowBtnImg.getWidth(), BattleScreen.arrowBtnImg.getHeight(), 3, BattleScreen.fireLeftX, BattleScreen.fireLeftY, 20);
                    graphics.drawRegion(BattleScreen.arrowBtnImg, 0, 0, BattleScreen.arrowBtnImg.getWidth(), BattleScreen.arrowBtnImg.getHeight(), 6, BattleScreen.arrowUpX, BattleScreen.arrowUpY, 0);
                    graphics.drawRegion(BattleScreen.arrowBtnImg, 0, 0, BattleScreen.arrowBtnImg.getWidth(), BattleScreen.arrowBtnImg.getHeight(), 5, BattleScreen.arrowDownX, BattleScreen.arrowDownY, 0);
                    // The pressed fire image is drawn first while key 5 is set, and the normal
                    // image is drawn over it.
                    if (GameCanvas.keyReleased[5]) {
                        graphics.drawImage(BattleScreen.fireBtnTwoImg, BattleScreen.fireBtnX, BattleScreen.fireBtnY, 0);
                    }
                    graphics.drawImage(BattleScreen.fireBtnOneImg, BattleScreen.fireBtnX, BattleScreen.fireBtnY, 0);
                }
            }
        }
        // A non-empty pendingMessage shows the result title at y 80 and the score line at the
        // scrolling messageY.
        if (!BattleScreen.pendingMessage.equals("")) {
            TextRenderer.titleFont.drawString(graphics, BattleScreen.pendingMessage, GameCanvas.wdith / 2, 80, 3);
            final String s = Strings.scoreLabel() + ": " + this.score + Strings.unitText();
            TextRenderer.normalFont.drawString(graphics, s, GameCanvas.wdith / 2, this.messageY, 3);
        }
        if (EntityList.getActiveEntity() != null) {
            final String name = EntityList.getActiveEntity().name;
            // The active entity's name is shown unless it is a Monster, in the team font or the
            // alternate font depending on its side.
            if (name != null && !(EntityList.getActiveEntity() instanceof Monster)) {
                (EntityList.getActiveEntity().firstTeam ? TextRenderer.teamFont : TextRenderer.altFont).drawString(graphics, name, GameCanvas.wdith - 16, (GameCanvas.isTouch ? 25 : 0) + 22, 2);
            }
        }
        graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        // In free camera mode a hint and four edge arrows are drawn. The arrows shift 2 pixels
        // inward for 5 of every 10 game ticks.
        if (Camera.mode == 0) {
            TextRenderer.normalFont.drawString(graphics, Strings.cameraHint(), GameCanvas.hw, GameCanvas.hh - 15, 2);
            int arrowShift = 0;
            if (GameCanvas.gameTick % 10 > 4) {
                arrowShift = 2;
            }
            graphics.drawImage(BattleScreen.arrowImg, arrowShift, GameCanvas.hh, 6);
            graphics.drawRegion(BattleScreen.arrowImg, 0, 0, BattleScreen.arrowImg.getWidth(), BattleScreen.arrowImg.getHeight(), 2, GameCanvas.wdith - arrowShift, GameCanvas.hw, 10);
            graphics.drawRegion(BattleScreen.arrowImg, 0, 0, BattleScreen.arrowImg.getWidth(), BattleScreen.arrowImg.getHeight(), 5, GameCanvas.hw, arrowShift + 25, 17);
            graphics.drawRegion(BattleScreen.arrowImg, 0, 0, BattleScreen.arrowImg.getWidth(), BattleScreen.arrowImg.getHeight(), 6, GameCanvas.hw, GameCanvas.hieght - 30 - arrowShift, 33);
        }
        if (!MapScreen.viewConfig.getText().equals("")) {
            MapScreen.viewConfig.paint(graphics);
        }
        graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        // The head chat line slides in from the right. x is (width >> shift) + 3, where shift is
        // how far chatTimer has fallen from chatDelay, capped at 10. For width 240 that gives 243,
        // then 123, 63, 33, and finally 3.
        if (this.chatLines.size() != 0) {
            final String line = (String)this.chatLines.elementAt(0);
            int shift = this.chatDelay - this.chatTimer;
            if (shift > 10) {
                shift = 10;
            }
            TextRenderer.normalFont.drawString(graphics, line, (GameCanvas.wdith >> shift) + 3, GameCanvas.hieght - 14, 0);
        }
        // The text input, if any, is drawn last so it sits above everything else.
        if (GameCanvas.inputSystem != null) {
            GameScreen.drawInput(graphics);
        }
    }
    
    /**
     * Clears the first entityCount entity slots, returns to the map screen, and then wakes one
     * thread waiting in yieldFrame.
     */
    public static void disposeAll() {
        for (int i = 0; i < EntityList.entityCount; ++i) {
            if (EntityList.entities[i] != null) {
                EntityList.entities[i] = null;
            }
        }
        MapScreen.instance.returnFromBattle();
        // notify wakes only one waiter on the lock.
        synchronized (PacketReceiver.lock) {
            PacketReceiver.lock.notify();
        }
    }
    
    @Override
	public final void tick() {
        try {
            // Tutorial steps: each case waits for a condition in the world, then sets pendingState
            // to -1 so it fires once and shows that step's dialog.
            if (BattleScreen.trainingMode) {
                switch (BattleScreen.pendingState) {
                    case 1: {
                        // Step 1 fires once entity 0's delay passes 20. Left and right are
                        // released first so the player stops moving under the dialog.
                        if (EntityList.entities[0].delay > 20) {
                            BattleScreen.pendingState = -1;
                            GameCanvas.keyReleased[4] = false;
                            GameCanvas.keyReleased[6] = false;
                            GameCanvas.showDialog(Strings.tutorialStepTwoText(), new TutorialStepTwoAction());
                            break;
                        }
                        break;
                    }
                    case 2: {
                        // Step 2 fires once entity 1 has moved below y 514.
                        if (EntityList.entities[1].posY > 514) {
                            BattleScreen.pendingState = -1;
                            GameCanvas.showDialog(Strings.tutorialStepThreeText(), new TutorialStepThreeAction());
                            break;
                        }
                        break;
                    }
                    case 0: {
                        if (!EntityList.entities[0].moving) {
                            BattleScreen.pendingState = -1;
                            GameCanvas.showDialog(Strings.tutorialStepOneText(), new TutorialStepOneAction());
                            break;
                        }
                        break;
                    }
                    case 3: {
                        // Step 3 fires once the local entity's hp is no longer 100, or either
                        // entity has fallen below the map height.
                        if (EntityList.entities[BattleScreen.localPlayerIndex].hp != 100 || EntityList.entities[1].posY > StageManager.mapHeight || EntityList.entities[BattleScreen.localPlayerIndex].posY > StageManager.mapHeight) {
                            BattleScreen.pendingState = -1;
                            GameCanvas.showDialog(Strings.tutorialStepFourText(), new TutorialStepFourAction());
                            break;
                        }
                        break;
                    }
                }
            }
            if (this.chatWaitTimer > 0) {
                this.chatWaitTimer -= GdxBatch.chatWaitStep(1);
            }
            MapScreen.viewConfig.update();
            // Each chat line is shown until chatTimer counts down to 0. Then the head is dropped
            // and, if more lines wait, the timer restarts for the next one.
            if (this.chatTimer > 0) {
                this.chatTimer -= GdxBatch.chatStep(1);
                if (this.chatTimer == 0) {
                    if (this.chatLines.size() > 0) {
                        this.chatLines.removeElementAt(0);
                    }
                    if (this.chatLines.size() > 0) {
                        this.chatTimer = this.chatDelay;
                    }
                }
            }
            BattleScreen.commandQueue.update();
            BattleScreen.itemManager.update();
            StageManager.releaseResources();
            boolean anyMoving = false;
            byte visibleCount = 0;
            // Updates every entity. The indices of those in view are packed into the front of
            // EntityList.slotIndices, and anyMoving records whether any entity is still moving
            // outside state 5.
            for (int i = 0; i < EntityList.entities.length; ++i) {
                final Character character = EntityList.entities[i];
                if (character != null) {
                    character.update();
                    if (character.inView) {
                        EntityList.slotIndices[visibleCount++] = i;
                    }
                    // A turn is still busy while any entity is moving in a state other than 5.
                    if (character.moving && character.state != 5) {
                        anyMoving = true;
                    }
                }
            }
            // Every second game tick spareShortA counts 1 to 10 and resets. spareShortB rises
            // while A is at most 5 and falls after that. In steady state B runs 1, 2, 3, 4, 5, 6,
            // 5, 4, 3, 2 and repeats.
            if (GameCanvas.gameTick % 2 == 0) {
                if (++EntityList.spareShortA == 10) {
                    EntityList.spareShortB = 0;
                    EntityList.spareShortA = 0;
                }
                if (EntityList.spareShortA <= 5) {
                    ++EntityList.spareShortB;
                }
                else {
                    --EntityList.spareShortB;
                }
            }
            // The turn is reported as ended only after the shot controller has asked to stop and
            // no entity is still moving. This needs an active entity to exist.
            if (ShotController.stopShooting && !anyMoving) {
                PacketSender.getInstance().sendTurnEnd();
                EntityList.getActiveEntity().busy = false;
                Character.debugFlag = false;
                ShotController.stopShooting = false;
            }
            BattleScreen.effectManager.updateAll();
            if (this.weather != null) {
                this.weather.update();
            }
            for (int j = 0; j < BattleScreen.sprites.size(); ++j) {
                final Mover sprite = (Mover)BattleScreen.sprites.elementAt(j);
                if (sprite != null) {
                    sprite.step();
                }
            }
            for (int k = 0; k < BattleScreen.particles.size(); ++k) {
                ((Effect)BattleScreen.particles.elementAt(k)).update();
            }
            BattleScreen.frameClock.update();
            // Wrapping keeps tickCount small. render only needs its low bits for the alert flash.
            if (++BattleScreen.tickCount > 10000) {
                BattleScreen.tickCount = 0;
            }
            // The score line scrolls up one pixel per frame until it is above 50, then jumps back
            // to the middle. With a height of 320 it runs from 160 down to 49, then settles at
            // 145.
            if (this.messageScrolling && --this.messageY < 50) {
                this.messageScrolling = false;
                this.messageY = GameCanvas.hieght / 2 - 15;
            }
            // Only one FloatingText is started every 10 frames, so several texts appear one after
            // another instead of all together.
            if (this.overlays.size() != 0 && ++this.overlayTimer == 10) {
                for (int l = 0; l < this.overlays.size(); ++l) {
                    final FloatingText floatingText = (FloatingText)this.overlays.elementAt(l);
                    if (!floatingText.started) {
                        floatingText.started = true;
                        break;
                    }
                }
                this.overlayTimer = 0;
            }
            for (int n = 0; n < this.overlays.size(); ++n) {
                ((FloatingText)this.overlays.elementAt(n)).tick();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
	public final void onKeyInput(final int keyCode) {
        // Raw key codes go to the chat text field only on key devices, only outside free camera
        // mode and only with no input system open.
        if (GameCanvas.inputSystem == null && Camera.mode != 0 && !GameCanvas.isTouch) {
            MapScreen.viewConfig.keyPressed(keyCode);
        }
    }

	@Override
	public final void handleInput() {
        // On-screen buttons act only on this device's turn or in training. A pressed button breaks
        // out of this block, so the same touch does not also aim.
        touchInput: {
            if (EntityList.isLocalTurn() || BattleScreen.trainingMode) {
            	// On a click every key the on-screen buttons can set is released, so a button
            	// holds its key only while touched.
            	if (GameCanvas.onClick) {
                    GameCanvas.keyReleased[2] = false;
                    GameCanvas.keyReleased[4] = false;
                    GameCanvas.keyReleased[6] = false;
                    GameCanvas.keyReleased[8] = false;
                    GameCanvas.keyReleased[5] = false;
                }
                else if (!GameCanvas.menu.active && GameCanvas.isTouch && GameCanvas.onTouch) {
                    // The keypad button flips touchMode only on every third game tick, so holding
                    // it down does not flip it every frame.
                    if (GameCanvas.checkClick(BattleScreen.keypadX, BattleScreen.keypadY, 20, 20) && GameCanvas.gameTick % 3 == 0) {
                        BattleScreen.instance.touchMode = !BattleScreen.instance.touchMode;
                    }
                    else {
                        if (BattleScreen.instance.touchMode) {
                            // a pressed on-screen arrow or fire button skips aiming by touch
                            if (GameCanvas.checkClick(BattleScreen.fireLeftX - 5, BattleScreen.fireLeftY - 5, 30, 30)) {
                                GameCanvas.keyReleased[4] = true;
                                break touchInput;
                            }
                            if (GameCanvas.checkClick(BattleScreen.fireRightX - 5, BattleScreen.fireRightY - 5, 30, 30)) {
                                GameCanvas.keyReleased[6] = true;
                                break touchInput;
                            }
                            if (GameCanvas.checkClick(BattleScreen.arrowUpX - 5, BattleScreen.arrowUpY - 5, 30, 30)) {
                                GameCanvas.keyReleased[2] = true;
                                break touchInput;
                            }
                            if (GameCanvas.checkClick(BattleScreen.arrowDownX - 5, BattleScreen.arrowDownY - 5, 30, 30)) {
                                GameCanvas.keyReleased[8] = true;
                                break touchInput;
                            }
                            if (GameCanvas.checkClick(BattleScreen.fireBtnX, BattleScreen.fireBtnY, 50, 50)) {
                                GameCanvas.keyReleased[5] = true;
                                break touchInput;
                            }
                        }
                        // In aiming mode, a touch above the bottom bars aims the local entity at
                        // the touched point. It faces left when the touch is at or left of its
                        // screen x, and right otherwise.
                        if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - GameScreen.barHeight * 2) && Camera.mode == 1) {
                            final Character player = EntityList.entities[BattleScreen.localPlayerIndex];
                            final int posX = player.posX;
                            if (GameCanvas.xTouch <= posX - Camera.x) {
                                player.facing = 0;
                            }
                            else {
                                player.facing = 2;
                            }
                            final int angle = GameUtil.atan2Degrees(-(posX - GameCanvas.xTouch - Camera.x), player.posY - GameCanvas.yTouch - Camera.y);
                            player.angle = angle;
                            final int facing = player.facing;
                            // Facing right, angles above 270 wrap to negative; for example, 300
                            // becomes -60. The angle is then raised to at least the type's
                            // angleTable value.
                            if (facing == 2) {
                                if (angle > 270) {
                                    player.angle = angle - 360;
                                }
                                if (player.angle < Character.angleTable[player.typeIndex]) {
                                    player.angle = Character.angleTable[player.typeIndex];
                                }
                            }
                            // Facing left, the angle is capped at 180 minus the type's angleTable
                            // value; for a table value of 10 that is 170.
                            if (facing == 0 && player.angle > 180 - Character.angleTable[player.typeIndex]) {
                                player.angle = 180 - Character.angleTable[player.typeIndex];
                            }
                            player.updateDirection();
                        }
                    }
                }
            }
        }
        // Tapping the top-left corner while the item grid is open closes it and opens the pop-up
        // menu instead.
        if (GameCanvas.onClick && this.menuOpen && GameCanvas.checkClick(0, 0, 50, 50)) {
            this.menuOpen = false;
            this.buildMenu();
        }
        // Free camera mode: the arrow keys and 50 to 60 pixel touch zones at the screen edges set
        // the camera speed to plus or minus 20.
        if (Camera.mode == 0) {
            if (!GameScreen.inputLocked) {
                if (GameCanvas.keyReleased[2]) {
                    Camera.speedY = -20;
                }
                if (GameCanvas.keyReleased[8]) {
                    Camera.speedY = 20;
                }
                if (GameCanvas.keyReleased[4]) {
                    Camera.speedX = -20;
                }
                if (GameCanvas.keyReleased[6]) {
                    Camera.speedX = 20;
                }
            }
            if (GameCanvas.isTouch && GameCanvas.onTouch) {
                if (GameCanvas.checkClick(0, GameCanvas.hieght / 2 - 25, 50, 50)) {
                    Camera.speedX = -20;
                }
                if (GameCanvas.checkClick(GameCanvas.wdith - 50, GameCanvas.hieght / 2 - 25, 50, 50)) {
                    Camera.speedX = 20;
                }
                if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, 0, 60, 60)) {
                    Camera.speedY = -20;
                }
                if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, GameCanvas.hieght - 60, 60, 60)) {
                    Camera.speedY = 20;
                }
            }
            // OK or back leaves free look by following the first live bullet, if a shot is active,
            // or else focusing on the active entity.
            if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13]) {
                if (ShotController.active && BattleScreen.itemManager.bullets.size() > 0) {
                    BattleScreen.commandQueue.follow((Bullet)BattleScreen.itemManager.bullets.elementAt(0));
                }
                else {
                    BattleScreen.commandQueue.focusOn(EntityList.activeSlot);
                }
                GameScreen.clearKeys();
            }
            // The top-right tap does the same and returns, so nothing else reacts to that tap.
            if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50)) {
                if (Camera.mode == 0) {
                    if (ShotController.active && BattleScreen.itemManager.bullets.size() > 0) {
                        BattleScreen.commandQueue.follow((Bullet)BattleScreen.itemManager.bullets.elementAt(0));
                    }
                    else {
                        BattleScreen.commandQueue.focusOn(EntityList.activeSlot);
                    }
                }
                GameScreen.clearKeys();
                return;
            }
        }
        else if (!MapScreen.viewConfig.getText().equals("")) {
            if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || this.chatSending) {
                this.chatSending = false;
                if (this.chatWaitTimer == 0) {
                    final String text = MapScreen.viewConfig.getText();
                    PacketSender.getInstance().sendChat(text);
                    MapScreen.viewConfig.setText("");
                    this.addChatMessage(TerrainMidlet.myInfo.playerId, text);
                    // The cooldown is set from the current chatTimer. If no line is showing, that
                    // is 0 and the next message can be sent at once.
                    this.chatWaitTimer = this.chatTimer;
                }
                else {
                    MapScreen.viewConfig.setText("");
                }
                GameScreen.clearKeys();
            }
            if (GameCanvas.inputKey[13]) {
            	MapScreen.viewConfig.onBack();
            	GameScreen.clearKeys();
            	return;
            }
        }
        else {
            closeMessage: {
                // In touch mode with a result shown, a tap anywhere above the bottom bar skips
                // this block and leaves the battle. With keys, OK or back breaks out to the same
                // exit.
                if (!GameCanvas.isTouch || BattleScreen.pendingMessage.equals("") || !GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - GameScreen.bottomBarHeight)) {
                    if (!BattleScreen.pendingMessage.equals("") && (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13])) {
                        break closeMessage;
                    }
                    // Item grid navigation: up and down move a row of 4 and clamp at the ends,
                    // while left and right wrap. With 8 slots, up from 1 gives 0 and right from 7
                    // gives 0.
                    if (this.menuOpen) {
                        final int length = EntityList.entities[BattleScreen.localPlayerIndex].itemSlots.length;
                        if (GameCanvas.inputKey[2]) {
                            BattleScreen.itemSelectIndex -= 4;
                            if (BattleScreen.itemSelectIndex < 0) {
                                BattleScreen.itemSelectIndex = 0;
                            }
                            GameScreen.clearKeys();
                        }
                        if (GameCanvas.inputKey[8]) {
                            BattleScreen.itemSelectIndex += 4;
                            if (BattleScreen.itemSelectIndex > length - 1) {
                                BattleScreen.itemSelectIndex = length - 1;
                            }
                            GameScreen.clearKeys();
                        }
                        if (GameCanvas.inputKey[4]) {
                            BattleScreen.itemSelectIndex -= 1;
                            if (BattleScreen.itemSelectIndex < 0) {
                                BattleScreen.itemSelectIndex = length - 1;
                            }
                            GameScreen.clearKeys();
                        }
                        if (GameCanvas.inputKey[6]) {
                            BattleScreen.itemSelectIndex += 1;
                            if (BattleScreen.itemSelectIndex > length - 1) {
                                BattleScreen.itemSelectIndex = 0;
                            }
                            GameScreen.clearKeys();
                        }
                        if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12]) {
                            final int[] pathOffsets = EntityList.entities[BattleScreen.localPlayerIndex].itemSlots;
                            for (int j = 0; j < pathOffsets.length; ++j) {
                                new StringBuffer("[eo] item list= ").append(pathOffsets[j]);
                            }
                            // In training the item is used at once without any checks, and item 0
                            // also adds 30 hp to entity 0.
                            if (BattleScreen.trainingMode) {
                                GameScreen.clearKeys();
                                EntityList.entities[BattleScreen.localPlayerIndex].useItem(pathOffsets[BattleScreen.itemSelectIndex], true, BattleScreen.itemSelectIndex);
                                if (pathOffsets[BattleScreen.itemSelectIndex] == 0) {
                                    EntityList.entities[0].hp += 30L;
                                }
                                this.menuOpen = false;
                                return;
                            }
                            final int weaponId = EntityList.entities[BattleScreen.localPlayerIndex].weaponId;
                            // Outside training an item can be used only when no weapon is chosen
                            // and the slot is non-negative, only on this device's turn, and on map
                            // type 7 only if the slot's flag is non-zero.
                            if (weaponId == -1) {
                                final int item = pathOffsets[BattleScreen.itemSelectIndex];
                                if (item >= 0 && item != weaponId && EntityList.isLocalTurn() && (MapScreen.mapType != 7 || BattleScreen.itemFlags[BattleScreen.itemSelectIndex] != 0)) {
                                    EntityList.entities[BattleScreen.localPlayerIndex].useItem(pathOffsets[BattleScreen.itemSelectIndex], false, BattleScreen.itemSelectIndex);
                                    this.menuOpen = false;
                                }
                            }
                            GameScreen.clearKeys();
                        }
                        if (GameCanvas.onClick) {
                            final int gridX = GameCanvas.hw - 80;
                            final int gridY = GameCanvas.hh - 33;
                            if (GameCanvas.checkClick(gridX, gridY, 170, 90)) {
                                // Cells are 40 pixels square, 4 to a row, from (hw - 80, hh - 33).
                                // A touch at 85 right and 45 down of that corner picks row 1,
                                // column 2, which is cell 6.
                                final int cell = (GameCanvas.yTouch - gridY) / 40 * 4 + (GameCanvas.xTouch - gridX) / 40;
                                if (cell != BattleScreen.itemSelectIndex) {
                                    BattleScreen.itemSelectIndex = cell;
                                }
                                else {
                                    // Tapping the cell that is already selected acts as OK on the
                                    // next handleInput.
                                    GameCanvas.inputKey[5] = true;
                                }
                                if (BattleScreen.itemSelectIndex < 0) {
                                    BattleScreen.itemSelectIndex = 0;
                                }
                                if (BattleScreen.itemSelectIndex > 7) {
                                    BattleScreen.itemSelectIndex = 7;
                                }
                            }
                        }
                        if (GameCanvas.inputKey[13]) {
                            this.menuOpen = false;
                            GameScreen.clearKeys();
                        }
                        // While the grid is open, no other input handling runs.
                        return;
                    }
                    // Key 12 or a tap on the top-left corner opens the pop-up menu. A tap on the
                    // next 50-pixel square opens chat and marks it to be sent.
                    if (GameCanvas.inputKey[12]) {
                        this.buildMenu();
                        GameScreen.clearKeys();
                        return;
                    }
                    if (GameCanvas.onClick) {
                        if (GameCanvas.checkClick(0, 0, 50, 50)) {
                            this.buildMenu();
                            return;
                        }
                        if (GameCanvas.checkClick(50, 0, 50, 50)) {
                            this.chatSending = true;
                            MapScreen.viewConfig.open();
                        }
                    }
                    // Back or a tap on the top-right corner switches to free camera mode.
                    if (GameCanvas.inputKey[13]) {
                        Camera.mode = 0;
                        GameScreen.clearKeys();
                    }
                    if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50)) {
                        Camera.mode = 0;
                        GameScreen.clearKeys();
                    }
                    // Only in aiming mode does the local entity read the keys itself.
                    if (Camera.mode == 1) {
                        EntityList.entities[BattleScreen.localPlayerIndex].handleInput();
                    }
                    return;
                }
            }
            // Reached only through closeMessage, when a shown result is dismissed.
            disposeAll();
            GameScreen.clearKeys();
        }
    }
    
    /**
     * b is the result: 0 is a draw, 1 means the first team won, and any other value means the
     * second team won. h is the score shown under the message. The chat is cleared and the timer
     * stopped first.
     */
    public final void showRoundResult(final byte b, final int h) {
        this.chatLines.removeAllElements();
        this.score = h;
        this.messageY = GameCanvas.hieght / 2;
        this.messageScrolling = true;
        BattleScreen.frameClock.stop();
        // On a draw every entity stops aiming and no entity plays a result.
        if (b == 0) {
            BattleScreen.pendingMessage = Strings.drawResultText();
            for (int i = 0; i < EntityList.entities.length; ++i) {
                if (EntityList.entities[i] != null) {
                    EntityList.entities[i].aiming = false;
                }
            }
            return;
        }
        if (EntityList.entities[BattleScreen.localPlayerIndex] != null) {
            int winner = 1;
            if (b == 1) {
                BattleScreen.pendingMessage = Strings.firstTeamWinText();
                if (!EntityList.entities[BattleScreen.localPlayerIndex].firstTeam) {
                    winner = 0;
                }
            }
            else {
                BattleScreen.pendingMessage = Strings.secondTeamWinText();
                if (EntityList.entities[BattleScreen.localPlayerIndex].firstTeam) {
                    winner = 0;
                }
            }
            // Every entity stops aiming, and each living member of the winning side, the first
            // team when b is 1, calls showResult.
            if (winner == ((EntityList.entities[BattleScreen.localPlayerIndex].firstTeam == (b == 1)) ? 1 : 0)) {
                for (int j = 0; j < EntityList.entities.length; ++j) {
                    if (EntityList.entities[j] != null) {
                        EntityList.entities[j].aiming = false;
                        if (EntityList.entities[j].hp > 0L) {
                            if (EntityList.entities[j].firstTeam && b == 1) {
                                EntityList.entities[j].showResult();
                            }
                            else if (!EntityList.entities[j].firstTeam && b != 1) {
                                EntityList.entities[j].showResult();
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Builds the pop-up menu each time it opens, so the turn-dependent entries match the moment it
     * is shown.
     */
    private void buildMenu() {
        final Vector vector = new Vector();
        vector.addElement(new MenuCommand(Strings.optionText(), new OptionAction()));
        vector.addElement(new MenuCommand("L\u1ef0C MAX", new MaxPowerAction()));
        vector.addElement(new MenuCommand("V9 MENU", new MenuBuilder()));
        if (EntityList.isLocalTurn()) {
            vector.addElement(new MenuCommand(Strings.commandText(), new BattleMenuCommand(this)));
        }
        // The reset entry appears only on this device's turn, and only while the active entity's
        // option is enabled and not yet used.
        if (EntityList.isLocalTurn() && EntityList.getActiveEntity().optionEnabled && !EntityList.getActiveEntity().optionUsed) {
            vector.addElement(new MenuCommand(Strings.resetStateText(), new ResetGameStateAction()));
        }
        vector.addElement(new MenuCommand(Strings.toggleFlagText(), new ToggleFlagAction()));
        vector.addElement(new MenuCommand(Strings.waitingText(), new WaitingDialogAction()));
        vector.addElement(new MenuCommand(Strings.actionText(), new BattleScreenAction(this)));
        // Advance turn needs this device's turn, no training, no shot in flight, the local entity
        // aiming, and menuIndex above 0.
        if (EntityList.isLocalTurn() && !BattleScreen.trainingMode && !ShotController.active && EntityList.entities[BattleScreen.localPlayerIndex].aiming && this.menuIndex > 0) {
            vector.addElement(new MenuCommand(Strings.advanceTurnText(), new AdvanceTurnAction(this)));
        }
        vector.addElement(new MenuCommand(Strings.leaveText(), new LeaveAction()));
        GameCanvas.menu.show(vector);
    }
    
    /**
     * Must run before the first tick or render, since those use the lists, controllers, clock and
     * camera created here. The entity arrays are sized from EntityList.entityCount before
     * initPlayers fills them.
     */
    public final void initBattle(final byte localPlayerIndex, final long[] x, final long[] y, final long[] array, final long n) {
        BattleScreen.showOverlay = false;
        this.messageScrolling = false;
        BattleScreen.pendingMessage = "";
        this.menuIndex = 3;
        BattleScreen.running = true;
        if (BattleScreen.gameMode != 2) {
            BattleScreen.levelData.setupStage();
        }
        else {
            Backdrop.clear();
        }
        BattleScreen.world = new EntityList();
        // entities and gunArray are the same array.
        EntityList.gunArray = EntityList.entities = new Character[EntityList.entityCount];
        EntityList.slotIndices = new int[EntityList.entityCount];
        EntityList.xPositions = new short[EntityList.entityCount];
        EntityList.yPositions = new short[EntityList.entityCount];
        new StringBuffer("Max players: ").append(EntityList.entityCount);
        Character.paused = false;
        // itemManager and shotController are set to one shared instance.
        BattleScreen.shotController = BattleScreen.itemManager = new ShotController();
        BattleScreen.particles = new Vector();
        BattleScreen.effectManager = new EffectManager();
        BattleScreen.sprites = new Vector();
        BattleScreen.frameClock = new SecondCounter();
        if (n != 0L) {
            new StringBuffer("[eo] ").append(n).append(Strings.amountSuffix());
        }
        // The camera is created before initPlayers and the focusOn call below use it.
        BattleScreen.commandQueue = new Camera();
        BattleScreen.frameClock.start(localPlayerIndex);
        this.weather = null;
        // Backdrop type 2 starts snow in mode 0. Type 10 starts snow in mode 1, with the density
        // set for map ids 34, 35, 38 and 39.
        if (BattleScreen.gameMode != 2) {
            if (Backdrop.backdropType == 2) {
                (this.weather = new Snow()).start(0);
            }
            if (Backdrop.backdropType == 10) {
                this.weather = new Snow();
                if (BattleScreen.levelData.mapId == 34) {
                    this.weather.density = 35;
                }
                if (BattleScreen.levelData.mapId == 35) {
                    this.weather.density = 30;
                }
                if (BattleScreen.levelData.mapId == 38) {
                    this.weather.density = 80;
                }
                if (BattleScreen.levelData.mapId == 39) {
                    this.weather.density = 0;
                }
                this.weather.start(1);
            }
        }
        BattleScreen.world.initPlayers(x, y, array);
        BattleScreen.commandQueue.focusOn(BattleScreen.localPlayerIndex);
        BattleScreen.shooting = false;
        Bullet.lifeTime = 200;
    }
    
    /**
     * Looks for playerId among the first 8 entries of the map's player list, and only if found,
     * and only while entities exist, adds a signed money line to the chat. For example, 50 becomes
     * " +50" and -20 becomes " -20". An amount of 0 takes the minus branch and shows " -0".
     */
    public final void addMoneyMessage(final int amount, final int playerId) {
        for (int i = 0; i < 8; ++i) {
            if (((PlayerInfo)MapScreen.instance.players.elementAt(i)).playerId == playerId) {
                if (EntityList.entities != null) {
                    if (amount > 0) {
                        this.addChatMessage(playerId, " +" + amount + Strings.unitText());
                    }
                    else {
                        this.addChatMessage(playerId, " -" + (-amount) + Strings.unitText());
                    }
                }
                return;
            }
        }
    }
    
    /**
     * Drops the references to the world, camera, item manager, particle list and round timer.
     */
    public static void releaseResources() {
        if (BattleScreen.world != null) {
        	BattleScreen.world = null;
        }
        if (BattleScreen.commandQueue != null) {
        	BattleScreen.commandQueue = null;
        }
        if (BattleScreen.itemManager != null) {
            BattleScreen.itemManager = null;
        }
        if (BattleScreen.particles != null) {
        	BattleScreen.particles = null;
        }
        if (BattleScreen.frameClock != null) {
        	BattleScreen.frameClock = null;
        }
    }
    
    /**
     * sees 1 is the normal case. In either case the local player's shooting flag is cleared, and
     * the caller then blocks in yieldFrame.
     */
    public static void reportVisibility(final byte index, final byte sees) {
        if (sees == 1) {
            if (index == BattleScreen.localPlayerIndex) {
                BattleScreen.shooting = false;
            }
        }
        else {
            new StringBuffer("[eo] ").append(EntityList.entities[index].name).append(" CAN NOT SEE");
            if (index == BattleScreen.localPlayerIndex) {
                BattleScreen.shooting = false;
            }
        }
        yieldFrame();
    }
    
    /**
     * Empties StageManager.bullets and asks the VM for a garbage collection.
     */
    public static void clearEffectCache() {
        StageManager.bullets.removeAllElements();
        System.gc();
    }
    
    /**
     * enabled 1 clears the entity's disabled flag. Any other value sets it.
     */
    public static void setPlayerFlag(final byte index, final byte enabled) {
        if (enabled == 1) {
            EntityList.entities[index].disabled = false;
        }
        else {
            EntityList.entities[index].disabled = true;
        }
        yieldFrame();
    }
    
    static void setMenuOpen(final BattleScreen battleScreen) {
        battleScreen.menuOpen = true;
    }
    
    static void setMenuIndex(final BattleScreen battleScreen, final int menuIndex) {
        battleScreen.menuIndex = menuIndex;
    }
    
    /**
     * Adds 2 to the round timer's seconds and flags GameCanvas as waiting for the lock. It blocks
     * only when this screen is current, and an interrupt simply ends the wait.
     */
    public static void yieldFrame() {
        BattleScreen.frameClock.seconds += 2;
        GameCanvas.lockWaitTicks = 0;
        GameCanvas.waitingForLock = true;
        if (GameCanvas.cScreen == BattleScreen.instance) {
            // released by disposeAll()
            synchronized (PacketReceiver.lock) {
                try {
                    PacketReceiver.lock.wait();
                }
                catch (InterruptedException ex) {}
            }
        }
    }
    
    /**
     * Starts the first Mover with a matching id and causes a type 57 impact at its position, then
     * returns without yielding. Only when no sprite matches does it reach yieldFrame.
     */
    public static void triggerSprite(final int id) {
        for (int i = 0; i < BattleScreen.sprites.size(); ++i) {
            final Mover sprite = (Mover)BattleScreen.sprites.elementAt(i);
            if (sprite.id == id) {
                sprite.moving = true;
                StageManager.onBulletImpact(sprite.x, sprite.y, (byte)57);
                return;
            }
        }
        yieldFrame();
    }
    
    /**
     * Moves the camera to the entity, then blocks like the other setters.
     */
    public static void selectPlayer(final byte index) {
        BattleScreen.commandQueue.focusOn(index);
        yieldFrame();
    }
    
    /**
     * Sends leave and back only while a world and the local entity exist. Otherwise it does
     * nothing.
     */
    static void leaveBattle() {
        if (BattleScreen.world != null && EntityList.entities != null && EntityList.entities[BattleScreen.localPlayerIndex] != null) {
            PacketSender.getInstance().sendLeave();
            GameCanvas.showMessage(Strings.disconnectText());
            PacketSender.getInstance().sendBack();
        }
    }
    
    static int getMenuIndex(final BattleScreen battleScreen) {
        return battleScreen.menuIndex;
    }
    
    public static void addSprite(final Mover p) {
        BattleScreen.sprites.addElement(p);
        yieldFrame();
    }
    
    /**
     * Row 0 holds the x values and row 1 the y values of seven points above and around (x, y). For
     * (100, 200) the first point is (100, 115) and the last is (90, 200).
     */
    public static int[][] computeAimPoints(final int x, final int y) {
        return new int[][] { { x, x + 30, x - 30, x, x, x + 10, x - 10 }, { y - 85, y - 70, y - 70, y - 70, y - 35, y, y } };
    }
    
    static {
        // Loads the shared GUI images once per class load from one packed resource file. Failures
        // are printed, and any image not yet loaded stays null.
        final String loadResource = "/gui/guinew";
        try {
            final PackedResources packedResources = new PackedResources(loadResource);
            // Nine slots are allocated, but only indices 0 to 4 are filled here.
            BattleScreen.guiImages = new Image[9];
            BattleScreen.guiImages[0] = packedResources.getImage("on.png");
            BattleScreen.guiImages[1] = packedResources.getImage("off.png");
            BattleScreen.guiImages[2] = packedResources.getImage("r2.png");
            BattleScreen.guiImages[3] = packedResources.getImage("arrowup.png");
            BattleScreen.guiImages[4] = packedResources.getImage("tile1.png");
            BattleScreen.msgImages = new Image[2];
            BattleScreen.msgImages[0] = packedResources.getImage("msg0.png");
            BattleScreen.msgImages[1] = packedResources.getImage("msg1.png");
            BattleScreen.fighterImg = packedResources.getImage("fighter.png");
            BattleScreen.modeImg = packedResources.getImage("mode.png");
            BattleScreen.lock2Img = packedResources.getImage("lock2.png");
            BattleScreen.lockImg = packedResources.getImage("lock.png");
            BattleScreen.hongTamImg = packedResources.getImage("hongTam.png");
            BattleScreen.itemImg = packedResources.getImage("item.png");
            BattleScreen.logoGameImg = packedResources.getImage("logoGame.png");
            BattleScreen.quanHamImg = packedResources.getImage("quanham.png");
            BattleScreen.menuBgImg = packedResources.getImage("menubg.png");
            BattleScreen.statImg = packedResources.getImage("stat.png");
            BattleScreen.trsImg = packedResources.getImage("trs.png");
            BattleScreen.iconImg = packedResources.getImage("icon.png");
            BattleScreen.angleImg = packedResources.getImage("angle.png");
            BattleScreen.barSprite = new RotatingSprite(packedResources.getImage("bar.png"), 53, 12);
            BattleScreen.chatImg = packedResources.getImage("chat.png");
            BattleScreen.transparentImg = packedResources.getImage("transparent.png");
            BattleScreen.logoTwoImg = packedResources.getImage("logo_2.png");
            BattleScreen.arrowMenuImg = packedResources.getImage("arrowMenu.png");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        BattleScreen.tickCount = 0;
        BattleScreen.showOverlay = false;
        // pendingMessage starts empty, not null, because render calls equals on it before any
        // result. itemFlags has 8 entries, matching the 0 to 7 range of the item grid.
        BattleScreen.pendingMessage = "";
        BattleScreen.itemFlags = new byte[8];
    }

    /** True while the battle is on screen (running is the Menu's sound toggle's flag, as the sisters' started / soundEnabled). */
    public final boolean isActive() {
        return GameCanvas.cScreen == this;
    }
}
