/*
 * Plays battles and bau cua tables from start to finish. It passes PacketReceiver.onMessage
 * payloads built with message, and it catches every outgoing packet in sent through the connection
 * set up in setUp. startBattle takes a logged-in player through the room into a battle's first
 * turn, and frames stands in for the game loop, including releasing a handler that waits on
 * PacketReceiver.lock. The screens, entities, sent and the bau cua log are static and carry over
 * between tests, so each test rebuilds the state it reads, and several tests clear sent before
 * checking what goes out.
 */
package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import assets.ResourcePaths;
import engine.HeadlessGdx;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** A battle from its start (20, 24): the player walks, fires, the server's shot (22) lands, the turn ends (99) or times out (49), hp (51) and the result (50); a bau cua table (8 with its flag, -98). */
public class BattleJobTest {
  /**
   * Keeps every packet that any test in this class sends, in order, because the connection only
   * appends to it.
   */
  static final Vector<PacketBuffer> sent = new Vector<PacketBuffer>();

  @BeforeClass
  public static void setUp() {
    HeadlessGdx.start();
    ResourcePaths.rmsDir = "target/test-rms-game2-battlejob";
    engine.Assets.assetRoot = "./assets/res";
    engine.Assets.getInstance().load();
    GameCanvas.wdith = 240;
    GameCanvas.hieght = 320;
    GameCanvas.dialogScreen = new DialogScreen();
    GameCanvas.menu = GameCanvas.itemMenu = new ItemMenu();
    GameCanvas.initDisplay();
    // Each outgoing packet goes into sent instead of onto a network.
    PacketSender.getInstance().setConnection(sent::addElement);
  }

  /** A server message of this type whose payload is the items written in order, as the readers read them. */
  static PacketBuffer message(int type, Object... items) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    // The boxed type decides the write. A plain int literal boxes to Integer and takes four bytes,
    // so one-byte and two-byte fields need (byte) and (short) casts. A String goes through
    // writeUTF with its two-byte length. Anything else must be a byte[] written raw, or the cast
    // throws ClassCastException.
    for (Object item : items) {
      if (item instanceof Byte) {
        out.writeByte((Byte) item);
      } else if (item instanceof Short) {
        out.writeShort((Short) item);
      } else if (item instanceof Integer) {
        out.writeInt((Integer) item);
      } else if (item instanceof Long) {
        out.writeLong((Long) item);
      } else if (item instanceof Boolean) {
        out.writeBoolean((Boolean) item);
      } else if (item instanceof String) {
        out.writeUTF((String) item);
      } else {
        out.write((byte[]) item);
      }
    }
    return new PacketBuffer((byte) type, bytes.toByteArray());
  }

  /**
   * Builds a solid green, opaque PNG of the given size in memory, so the tests need no image
   * files.
   */
  private static byte[] png(int width, int height) throws IOException {
    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
    java.awt.Graphics2D g = image.createGraphics();
    g.setColor(java.awt.Color.GREEN);
    g.fillRect(0, 0, width, height);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    javax.imageio.ImageIO.write(image, "png", png);
    return png.toByteArray();
  }

  /** One frame of the program: the battle's input and tick, and the game loop's release of a reader waiting for it. */
  private static int frames(int n, int lockTicks) {
    // lockTicks counts the frames a reader has waited; it is passed in and returned so callers can
    // carry it across calls, and passing 0 starts the count again. After 20 waiting frames, one
    // waiter on PacketReceiver.lock is woken and the flag is cleared. A handler blocked there
    // therefore resumes about 20 frames later.
    for (int i = 0; i < n; i++) {
      BattleScreen.instance.handleInput();
      BattleScreen.instance.tick();
      // Because of the short-circuit, frames are counted only while GameCanvas.waitingForLock is
      // set.
      if (GameCanvas.waitingForLock && ++lockTicks >= 20) {
        lockTicks = 0;
        GameCanvas.waitingForLock = false;
        // notify must hold the lock's monitor, or it throws IllegalMonitorStateException.
        synchronized (PacketReceiver.lock) {
          PacketReceiver.lock.notify();
        }
      }
    }
    return lockTicks;
  }

  private static boolean wasSent(int type) {
    // Returns true if a packet of this type has been sent since sent was last cleared.
    for (PacketBuffer p : sent) {
      if (p.type == type) {
        return true;
      }
    }
    return false;
  }

  /** The bau cua table that the player (id 1) owns, entered: 8 [owner, bet, seats], the seat's bau cua flag set. */
  private static BauCuaGame ownersTable(PacketReceiver in) throws IOException {
    // Room message 8 puts the player's own id 1 in the first seat with its final flag true, the
    // bau cua flag. The seven -1 values fill the empty seats.
    in.onMessage(message(8, 1, 100, (byte) 0, (byte) 0,
        1, (short) 0, "player", 5000L, 0L, (byte) 0, new byte[10], true, true, -1, -1, -1, -1, -1, -1, -1));
    // The room message replaces MapScreen.instance. The cast throws ClassCastException if the flag
    // did not produce a table.
    return (BauCuaGame) MapScreen.instance;
  }

  /** The login, the messages given, the waiting room entered, the battle's start (20) and the first turn (24). */
  private static void startBattle(PacketReceiver in, PacketBuffer... beforeRoom) throws IOException {
    // This is login message 3. userId is set to 1 right after it, so the later messages that name
    // id 1 mean this player.
    in.onMessage(message(3, 1, 5000L, 100L, new byte[4], new byte[10 * 11 + 36 * 12 + 7 * 5], "", "", ""));
    TerrainMidlet.myInfo.userId = 1;
    for (PacketBuffer m : beforeRoom) {
      in.onMessage(m);
    }
    // Eleven zero bytes pairs are read as 11 angle limits, which the next line overwrites with 20
    // each.
    in.onMessage(message(64, (byte) 0, (byte) 11, new byte[22], (byte) 10, new byte[10], (byte) 10, new byte[10], (byte) 8, (byte) 0));
    Character.angleTable = new short[] {20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20};
    StageManager.excludedIds = new short[0];
    // Map record 0 for message -6. The bytes 1, -112 give 0x0190 = 400 and 1, 44 give 0x012C =
    // 300, and it holds one piece.
    StageManager.mapRecords.addElement(new SpriteData(new byte[] {1, -112, 1, 44, 1, 1, 0, 0, 0, -56}, (byte) 0, new short[] {-1, -1, -1, -1, -1}));
    byte[] unit = png(24, 24);
    // Both gun image slots share one 24 x 24 image made from PNG bytes.
    Character.gunImages[0] = Character.gunImages[1] = javax.microedition.lcdui.Image.createImage(unit, 0, unit.length);
    byte[] png = png(400, 60);
    in.onMessage(message(-6, (byte) 0));
    // Message 126 carries the 400 x 60 PNG, preceded by a short that gives its byte length.
    in.onMessage(message(126, (byte) 2, 1L, (short) png.length, png));
    // Two seats: the player (id 1) and a rival (id 2). Their bau cua flags are false, so this
    // stays a plain room.
    in.onMessage(message(8, 1, 100, (byte) 0, (byte) 0,
        1, (short) 0, "player", 5000L, 0L, (byte) 0, new byte[10], true, false,
        2, (short) 0, "rival", 3000L, 0L, (byte) 1, new byte[10], true, false, -1, -1, -1, -1, -1, -1));
    MapScreen.instance.onEnter();
    // Battle start 20 sets a 30-second turn and places the players at (100, 150) and (300, 150).
    // Message 24 then opens the first turn.
    in.onMessage(message(20, (byte) 0, (byte) 30, (short) 0, (short) 100, (short) 150, 1000L, (short) 300, (short) 150, 1000L, (short) -1, (short) -1, (short) -1, (short) -1, (short) -1, (short) -1));
    in.onMessage(message(24, (byte) 0));
  }

  @Test(timeout = 60000)
  public void atTheLowGraphicsLevelTheBattleStillHasItsGroundUnderThePlayers() throws Exception {
    HeadlessGdx.start();
    // gameMode is static, so the finally block resets it to 0 for the other tests even when an
    // assertion fails.
    BattleScreen.gameMode = 2;
    try {
      startBattle(PacketReceiver.getInstance());
      // Eighty frames let the player fall from y 150 onto the ground at 200.
      frames(80, 0);
      assertFalse("the ground keeps the player up", EntityList.entities[0].moving);
      assertEquals(200, EntityList.entities[0].posY);
    } finally {
      BattleScreen.gameMode = 0;
    }
  }

  @Test(timeout = 60000)
  public void thePlayerWalksFiresAndTheServersShotEndsTheTurnAndTheBattle() throws Exception {
    HeadlessGdx.start(); // the test's own thread (under a timeout) is the game thread
    PacketReceiver in = PacketReceiver.getInstance();
    startBattle(in);
    Character me = EntityList.entities[0];
    int lockTicks = frames(80, 0);
    assertFalse("the ground keeps the player up", me.moving);
    assertEquals(200, me.posY);
    // The 80 frames run without sleeping, so little real time passes and the count must still lie
    // in (20, 30].
    assertTrue("the turn counts down from 20's 30 seconds", BattleScreen.frameClock.seconds > 20 && BattleScreen.frameClock.seconds <= 30);

    // Key 6 is held for five frames 30 ms apart, then released for one more frame. By then the
    // player has moved right and message 21 has gone out.
    GameCanvas.keyReleased[6] = true;
    for (int i = 0; i < 5; i++) {
      frames(1, 0);
      Thread.sleep(30);
    }
    GameCanvas.keyReleased[6] = false;
    frames(1, 0);
    assertTrue("walked right", me.posX > 100);
    assertTrue("the new place is sent", wasSent(21));

    // Holding key 5 for 10 frames and then letting go fires the shot, which is sent as message 22.
    GameCanvas.keyReleased[5] = true;
    frames(10, 0);
    GameCanvas.keyReleased[5] = false;
    frames(1, 0);
    assertTrue("the shot is sent", wasSent(22));

    // The server's reply runs on its own thread because handling it can wait on
    // PacketReceiver.lock until frames, running on this thread, releases it.
    Thread reader = new Thread(() -> {
      try {
        short[] path = new short[34];
        for (int i = 0; i < 17; i++) {
          path[2 * i] = (short) (me.posX + (300 - me.posX) * i / 16);
          // Seventeen points run from the player's x to 300 along y = 190 - 360 * i * (16 - i) /
          // 256. So i = 0 gives 190, i = 8 gives 190 - 90 = 100, and the last point gets 8 more
          // and ends at 198.
          path[2 * i + 1] = (short) (190 - 90 * 4 * i * (16 - i) / 256 + (i == 16 ? 8 : 0));
        }
        ByteArrayOutputStream points = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(points);
        for (short s : path) {
          out.writeShort(s);
        }
        // The short 17 written before the points must match the 17 coordinate pairs that follow.
        in.onMessage(message(22, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (short) me.posX, (short) 200, (short) 43, (byte) 1, (byte) 1, (short) 17, points.toByteArray(), (byte) 0));
        // Message 51 then sets entity 1's hp to 700, which the test checks once the reader has
        // finished.
        in.onMessage(message(51, (byte) 1, 700L, (byte) 70));
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    });
    reader.start();
    // Runs up to 600 frames until the turn end 99 goes out. Each frame is followed by a 2 ms sleep
    // so the reader thread gets to run.
    for (int i = 0; i < 600 && !wasSent(99); i++) {
      lockTicks = frames(1, lockTicks);
      Thread.sleep(2);
    }
    assertTrue("the landing is reported", wasSent(79));
    assertTrue("the turn end is sent once the shot has landed", wasSent(99));
    // The reader may still be blocked while delivering 51, so frames keep running until it
    // finishes.
    for (int i = 0; i < 200 && reader.isAlive(); i++) {
      lockTicks = frames(1, lockTicks);
      Thread.sleep(2);
    }
    assertFalse(reader.isAlive());
    assertEquals(700L, EntityList.entities[1].hp);

    // Result message 50 leaves a non-empty message for the battle to show.
    in.onMessage(message(50, (byte) 1, (byte) 0, 200));
    assertNotEquals("", BattleScreen.pendingMessage);
  }

  @Test(timeout = 60000)
  public void theBattleMenusSoundToggleLeavesTheBattleTakingItsChat() throws Exception {
    HeadlessGdx.start();
    startBattle(PacketReceiver.getInstance());
    assertSame(BattleScreen.instance, GameCanvas.cScreen);
    new ToggleFlagAction().execute(); // Menu > Âm thanh
    // The toggle must not take the battle off the active screen.
    assertTrue(BattleScreen.instance.isActive()); // a chat line (9) still goes to the battle
  }

  @Test(timeout = 60000)
  public void theTurnTimerRunningOutOnTheLocalTurnTellsTheServer() throws Exception {
    HeadlessGdx.start();
    startBattle(PacketReceiver.getInstance());
    // This is a one-second turn. 150 frames 20 ms apart give it about three seconds to run out and
    // for 49 to go out.
    BattleScreen.frameClock.start((byte) 1);
    sent.clear();
    for (int i = 0; i < 150 && !wasSent(49); i++) {
      frames(1, 0);
      Thread.sleep(20);
    }
    assertTrue("the time-out is sent (49)", wasSent(49));
  }

  @Test(timeout = 60000)
  public void anItemBoughtBeforeTheBattleIsUsedFromTheItemPanelOnTheLocalTurn() throws Exception {
    HeadlessGdx.start();
    PacketReceiver in = PacketReceiver.getInstance();
    // Replacing the static room screen keeps the slots left by earlier tests out of this one.
    MapScreen.instance = new MapScreen(); // the waiting room as the program's start makes it
    // Purchase message 72 has to arrive after login and before the room, which is why startBattle
    // takes it through beforeRoom.
    startBattle(in, message(72, (byte) 1, (byte) 0, 3, 4970L, 100L)); // 3 of item 0 bought
    Character me = EntityList.entities[BattleScreen.localPlayerIndex];
    assertEquals("the waiting room's first slot holds item 0", 0, me.itemSlots[0]);
    sent.clear();

    // With the item panel open on the local turn, fire uses the first slot. One message 120 goes
    // out with the single byte 0, and the slot becomes -1.
    BattleScreen.setMenuOpen(BattleScreen.instance);
    GameCanvas.inputKey[5] = true;
    frames(1, 0);
    assertEquals(120, sent.lastElement().type);
    org.junit.Assert.assertArrayEquals(new byte[] {0}, sent.lastElement().toByteArray());
    assertEquals("the slot is used up", -1, me.itemSlots[0]);
  }

  @Test(timeout = 60000)
  public void aBauCuaRoomOpensTheTableWhereReadyAndThenFireBetOnTheFaceUnderTheCursorLeavingTheKeysToAnOpenMenu() throws Exception {
    HeadlessGdx.start();
    PacketReceiver in = PacketReceiver.getInstance();
    in.onMessage(message(3, 1, 5000L, 100L, new byte[4], new byte[10 * 11 + 36 * 12 + 7 * 5], "", "", ""));
    // Both seats have their bau cua flag set, so MapScreen.instance becomes a BauCuaGame and the
    // current screen.
    in.onMessage(message(8, 2, 100, (byte) 0, (byte) 0,
        1, (short) 0, "player", 5000L, 0L, (byte) 0, new byte[10], true, true,
        2, (short) 0, "rival", 3000L, 0L, (byte) 1, new byte[10], true, true, -1, -1, -1, -1, -1, -1));
    assertTrue(MapScreen.instance instanceof BauCuaGame);
    BauCuaGame table = (BauCuaGame) MapScreen.instance;
    assertTrue(GameCanvas.cScreen == table);
    sent.clear();

    // Fire on the table sends ready (message 16 with one true byte) and switches the key to its
    // cancel label.
    GameCanvas.inputKey[5] = true;
    table.handleInput();
    assertEquals(16, sent.lastElement().type);
    org.junit.Assert.assertArrayEquals(new byte[] {1}, sent.lastElement().toByteArray()); // ready: 16 [true]
    assertEquals("Hủy Sẵn sàng", table.current.label);
    // This is the same -98 message that the owner tests mark as the start of the betting.
    in.onMessage(message(-98, (byte) 0, (byte) 1, (byte) -1, 1));
    table.menuMain.action.execute(); // "Menu": the room's menu over the table
    int sentWithMenu = sent.size();
    GameCanvas.inputKey[8] = GameCanvas.inputKey[5] = true; // a loop tick runs the table's update before the menu's input
    // While the menu is open, update must leave keys 8 and 5 set for the menu and send nothing.
    table.update();
    assertTrue(GameCanvas.inputKey[8] && GameCanvas.inputKey[5]); // down and fire are left to the menu
    assertEquals(sentWithMenu, sent.size());
    GameCanvas.itemMenu.active = false;
    // With the menu closed and the keys cleared, fire bets on the face under the cursor, and the
    // bet goes out as -98.
    GameScreen.clearKeys();
    GameCanvas.inputKey[5] = true;
    table.handleInput(); // with no menu, the canvas loop's call
    assertEquals(-98, sent.lastElement().type);
    org.junit.Assert.assertArrayEquals(new byte[] {1, 1, 0, 0, 0, 0, 0}, sent.lastElement().toByteArray());

    // Two more -98 messages, then a room message with the flag false, turn the screen back into a
    // plain room.
    in.onMessage(message(-98, (byte) 4, (byte) 0, (byte) 1, (byte) 0));
    in.onMessage(message(-98, (byte) 5, 200L, -200L, new byte[48]));
    in.onMessage(message(8, 2, 100, (byte) 0, (byte) 0, 1, (short) 0, "player", 5000L, 0L, (byte) 0, new byte[10], true, false));
    assertFalse("a plain room again", MapScreen.instance instanceof BauCuaGame);
  }

  @Test(timeout = 60000)
  public void theTablesOwnerSeesBatDauOnTheKeyThatSendsTheStart() throws Exception {
    HeadlessGdx.start();
    PacketReceiver in = PacketReceiver.getInstance();
    in.onMessage(message(3, 1, 5000L, 100L, new byte[4], new byte[10 * 11 + 36 * 12 + 7 * 5], "", "", ""));
    BauCuaGame table = ownersTable(in);
    // For the owner the key reads Bắt đầu, and running its action sends 20.
    assertEquals("Bắt đầu", table.current.label);
    sent.clear();
    table.current.action.execute();
    assertEquals(20, sent.lastElement().type);
  }

  @Test(timeout = 60000)
  public void theTablesOwnerStartsFromTheMenuAndTheBettingComesWithNoWaitingBoxOverIt() throws Exception {
    HeadlessGdx.start();
    PacketReceiver in = PacketReceiver.getInstance();
    in.onMessage(message(3, 1, 5000L, 100L, new byte[4], new byte[10 * 11 + 36 * 12 + 7 * 5], "", "", ""));
    BauCuaGame table = ownersTable(in);
    sent.clear();
    table.menuMain.action.execute(); // "Menu"
    // The menu entries are matched by label. The Bắt đầu entry sends 20, just as the key does.
    for (Object item : GameCanvas.itemMenu.items) {
      if ("Bắt đầu".equals(((MenuCommand) item).label)) {
        ((MenuCommand) item).action.execute();
      }
    }
    GameCanvas.itemMenu.active = false;
    assertEquals(20, sent.lastElement().type);
    in.onMessage(message(-98, (byte) 0, (byte) 1, (byte) -1, 10)); // the start's betting
    assertEquals("Cược", table.current.label);
    // After the betting starts, input must not stay on the dialog screen.
    assertNotSame(GameCanvas.dialogScreen, GameCanvas.inputSystem);
  }

  @Test(timeout = 60000)
  public void aTableTakenAgainAfterLeavingDuringTheBettingIsANewOneWhoseOwnerStartsIt() throws Exception {
    HeadlessGdx.start();
    PacketReceiver in = PacketReceiver.getInstance();
    in.onMessage(message(3, 1, 5000L, 100L, new byte[4], new byte[10 * 11 + 36 * 12 + 7 * 5], "", "", ""));
    // The same flow runs twice. Each ownersTable call gives a table whose key reads Bắt đầu again,
    // so nothing from the first betting carries over.
    for (int table = 0; table < 2; table++) { // Chơi > Phòng bất kỳ (28), then again after leaving (15)
      assertEquals("Bắt đầu", ownersTable(in).current.label);
      in.onMessage(message(-98, (byte) 0, (byte) 1, (byte) -1, 10)); // the start's betting
      assertEquals("Cược", ((BauCuaGame) MapScreen.instance).current.label);
    }
  }

  @Test(timeout = 60000)
  public void theTablesMenuEntryLichSuBaucuaShowsTheRoundsLogOverTheTableAndTheRightKeyLeadsBack() throws Exception {
    HeadlessGdx.start();
    PacketReceiver in = PacketReceiver.getInstance();
    in.onMessage(message(3, 1, 5000L, 100L, new byte[4], new byte[10 * 11 + 36 * 12 + 7 * 5], "", "", ""));
    in.onMessage(message(8, 2, 100, (byte) 0, (byte) 0,
        1, (short) 0, "player", 5000L, 0L, (byte) 0, new byte[10], true, true, -1, -1, -1, -1, -1, -1, -1));
    BauCuaGame table = (BauCuaGame) MapScreen.instance;
    // logLines is static, so this line also stays for later tests.
    BauCuaGame.logLines.addElement("10:00:00: Nai x2");
    sent.clear();
    table.menuMain.action.execute(); // "Menu"
    for (Object item : GameCanvas.itemMenu.items) {
      // The history entry is found by its label. Opening it switches the screen without sending
      // anything.
      if ("LICH SU BAUCUA".equals(((MenuCommand) item).label)) {
        ((MenuCommand) item).action.execute();
      }
    }
    assertTrue(GameCanvas.cScreen == HistoryMenu.instance);
    assertTrue(sent.isEmpty()); // nothing asked of the server
    // The text drawn by the history screen's paint must include the log line.
    assertTrue(HeadlessGdx.drawn(HistoryMenu.instance::paint).contains("10:00:00: Nai x2"));
    GameCanvas.itemMenu.active = false;
    GameCanvas.inputKey[13] = true; // the right soft key, "Trở về"
    HistoryMenu.instance.handleInput();
    assertTrue(GameCanvas.cScreen == table);
  }

  @Test(timeout = 60000)
  public void aSecondTeamWinStopsEveryonesAiming() throws Exception {
    HeadlessGdx.start();
    PacketReceiver in = PacketReceiver.getInstance();
    startBattle(in);
    frames(5, 0);
    // Result 50 for the second team sets that team's win text and stops both players from aiming.
    in.onMessage(message(50, (byte) 2, (byte) 0, 200));
    assertEquals(Strings.secondTeamWinText(), BattleScreen.pendingMessage);
    assertFalse(EntityList.entities[0].aiming);
    assertFalse(EntityList.entities[1].aiming);
  }
}
