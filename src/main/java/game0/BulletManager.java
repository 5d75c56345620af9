/*
 * Keeps the terrain pieces of the current map as Explosion objects in a shared list, with their
 * images arriving from the server and cached by id. load(id) decodes the map's byte record from
 * entries, adds one piece per record and requests each missing image id once; addImage attaches
 * each arriving image and, after the last expected one, clears the screen and may send the ready
 * byte. updateHud must run after load, because it reads the levelLimit and mapId that load sets.
 * explode damages the pieces and gunners inside a blast rectangle, hitTest checks solid pixels,
 * and fire spawns splash effects below a surface line chosen by level.
 */
package game0;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class BulletManager
{
	/**
	 * Set false by load and true only when updateHud finds the current map's record with stat5 not
	 * -1.
	 */
	public static boolean loaded;
	/**
	 * Piece ids checked by containsId; when a piece's id is listed here, load passes false as the
	 * Explosion constructor's last argument, otherwise true.
	 */
	public static short[] ids;
	/**
	 * Chooses the branch in fire: 0 creates Effect objects, 1 emits type 6 particles, 2 emits type
	 * 14 particles; any other value spawns nothing.
	 */
	public static byte level;
	/**
	 * ItemEntry pairs of image and id, oldest first; addImage trims it from the front.
	 */
	private static Vector images = new Vector();
	public static Vector bullets = new Vector();
	/**
	 * MapData records; load and updateHud pick the record whose flag equals mapId.
	 */
	public static Vector entries = new Vector();
	public static String[] labels;
	public static String[] names;
	public static Backdrop hud;
	public static int mapWidth;
	/**
	 * Read from the map data header by load; updateHud derives surfaceY from it and explode stops
	 * dropping gunners past it.
	 */
	public static int levelLimit;
	public int mapId;
	/**
	 * Number of distinct image ids that load requested; addImage compares imageCount against it.
	 */
	private int loadedCount;
	private int imageCount;
	public static byte mode;

	public BulletManager()
	{
		loadedCount = 0;
		imageCount = 0;
	}

	public static void addBullet(Explosion bullet)
	{
		bullets.addElement(bullet);
	}

	/**
	 * Returns true for the first piece whose bounding box holds the point and whose pixel at the
	 * point's local coordinates converts to true; pieces are checked in list order.
	 */
	public static boolean hitTest(int x, int y)
	{
		for (int i = 0; i < bullets.size(); ++i)
		{
			Explosion bullet;
			if (GameUtil.pointInRect(x, y, (bullet = (Explosion) bullets.elementAt(i)).x, bullet.y, bullet.width, bullet.height) && GameUtil.toBoolean(bullet.pixelAt(x - bullet.x, y - bullet.y)))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true when it spawns something or is throttled, and false when y is above the level's
	 * threshold, count is not 0 to 2, or level is not 0 to 2.
	 */
	public static boolean fire(int x, int y, byte count)
	{
		if (GameScreen.gameMode == 2)
		{
			// With gameMode 2 and more than 3 active effects, the call reports success without
			// spawning anything.
			if (GameScreen.effects.size() > 3)
			{
				return true;
			}

			if (GameScreen.gameMode == 1 && GameScreen.effects.size() > 6)
			{
				return true;
			}
		}

		if (level == 0)
		{
			// Level 0 only splashes at least 48 pixels below surfaceY; count 2 at (100, 300) gives
			// effects at (100, 290), (112, 300) and (88, 300).
			if (y >= Backdrop.surfaceY + 48)
			{
				if (count == 0)
				{
					new Effect(x, y, (byte) 2);
					return true;
				}

				if (count == 1)
				{
					new Effect(x, y - 5, (byte) 2);
					new Effect(x, y + 6, (byte) 2);
					return true;
				}

				if (count == 2)
				{
					new Effect(x, y - 10, (byte) 2);
					new Effect(x + 12, y, (byte) 2);
					new Effect(x - 12, y, (byte) 2);
					return true;
				}
			}
		}
		else if (level == 1)
		{
			// Each extra count adds a particle with a wider sideways spread or a stronger upward
			// push; the negative y velocities send particles up.
			if (y >= Backdrop.deepY)
			{
				if (count == 0)
				{
					GameScreen.emitter.emit(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-11, -9), (byte) 6);
					return true;
				}

				if (count == 1)
				{
					GameScreen.emitter.emit(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-14, -12), (byte) 6);
					GameScreen.emitter.emit(x, y, GameUtil.randomRange(-6, 6), GameUtil.randomRange(-11, -9), (byte) 6);
					return true;
				}

				if (count == 2)
				{
					GameScreen.emitter.emit(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-13, -11), (byte) 6);
					GameScreen.emitter.emit(x, y, GameUtil.randomRange(-6, 6), GameUtil.randomRange(-11, -9), (byte) 6);
					GameScreen.emitter.emit(x, y, GameUtil.randomRange(-2, 2), GameUtil.randomRange(-17, -15), (byte) 6);
					return true;
				}
			}
		}
		else if (level == 2)
		{
			if (y >= Backdrop.deepY)
			{
				if (count == 0)
				{
					GameScreen.emitter.emit(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-11, -9), (byte) 14);
					return true;
				}

				if (count == 1)
				{
					GameScreen.emitter.emit(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-14, -12), (byte) 14);
					GameScreen.emitter.emit(x, y, GameUtil.randomRange(-6, 6), GameUtil.randomRange(-11, -9), (byte) 14);
					return true;
				}

				if (count == 2)
				{
					GameScreen.emitter.emit(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-13, -11), (byte) 14);
					GameScreen.emitter.emit(x, y, GameUtil.randomRange(-6, 6), GameUtil.randomRange(-11, -9), (byte) 14);
					GameScreen.emitter.emit(x, y, GameUtil.randomRange(-2, 2), GameUtil.randomRange(-17, -15), (byte) 14);
					return true;
				}
			}
		}

		return false;
	}

	public static void clearEntries()
	{
		entries.removeAllElements();
	}

	/**
	 * The blast is a rectangle centred on (x, y), sized by the bullet type; it damages
	 * destructible pieces it overlaps, knocks back gunners whose test point lies inside it, and
	 * marks every particle for a step.
	 */
	public static void explode(int x, int y, byte bulletType)
	{
		Gunner gunner = null;
		StringBuffer log;
		(log = new StringBuffer("[u] x= ")).append(x);
		log.append(" y=");
		log.append(y);
		log.append(" bulletType=");
		log.append(bulletType);
		int width = Explosion.explosionWidth(bulletType);
		int height = Explosion.explosionHeight(bulletType);

		for (int i = 0; i < bullets.size(); ++i)
		{
			Explosion bullet;
			if ((bullet = (Explosion) bullets.elementAt(i)).destructible)
			{
				// With a blast width of 40 and height of 30 at (100, 100), the rectangle starts at
				// (80, 85).
				int left = x - width / 2;
				int top = y - height / 2;
				if (GameUtil.rectIntersects(left, top, width, height, bullet.x, bullet.y, bullet.width, bullet.height))
				{
					((Explosion) bullets.elementAt(i)).damage(x, y, bulletType);
				}
			}
		}

		for (int i = 0; i < EntityManager.slots.length; ++i)
		{
			if ((gunner = EntityManager.slots[i]) != null)
			{
				int gunnerX = gunner.x;
				// The test point sits 12 pixels above the gunner's y.
				int gunnerY = gunner.y - 12;
				int left = x - width / 2;
				int top = y - height / 2;
				if (GameUtil.pointInRect(gunnerX, gunnerY, left, top, width, height))
				{
					gunner = EntityManager.slots[i];
					// Gunners in state 5 or animation state 30 are not stunned; otherwise the
					// direction is 0 when the blast is at or left of the gunner, and 2 when it is
					// to the right.
					if (gunner.state != 5 && gunner.animState != 30)
					{
						int direction = x <= gunner.x ? 0 : 2;
						gunner.startStun(direction);
					}

					// These flags are reset for every gunner inside the blast, whether or not it
					// was stunned.
					EntityManager.slots[i].pendingLand = false;
					EntityManager.slots[i].justStarted = true;
					EntityManager.slots[i].canMove = true;
				}

				if (EntityManager.slots[i].gunType == 16)
				{
					// Move the path point down until it meets terrain or passes the level limit
					do
					{
						gunner = EntityManager.slots[i];
						if (hitTest(gunner.x, gunner.y))
						{
							break;
						}

						// The loop checks the bound after each one-pixel step, so a gunner that
						// never meets terrain ends one pixel below levelLimit.
						++(gunner = EntityManager.slots[i]).y;
					}
					while (EntityManager.slots[i].y <= levelLimit);
				}
			}
		}

		for (int i = 0; i < GameScreen.points.size(); ++i)
		{
			Particle particle;
			// Only particles that are not already pending are flagged; null slots are skipped.
			if ((particle = (Particle) GameScreen.points.elementAt(i)) != null && !particle.stepPending)
			{
				particle.stepPending = true;
			}
		}

	}

	/**
	 * A piece counts only when its shape is not null, so a piece whose shape is null is treated as
	 * absent.
	 */
	public static boolean containsBullet(long id)
	{
		Explosion bullet = null;

		for (int i = 0; i < bullets.size(); ++i)
		{
			if ((bullet = (Explosion) bullets.elementAt(i)).shape != null && bullet.id == id)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * The hud backdrop updates first, then each piece in list order.
	 */
	public static void updateAll()
	{
		if (hud != null)
		{
			hud.update();
		}

		Explosion bullet = null;

		for (int i = 0; i < bullets.size(); ++i)
		{
			if ((bullet = (Explosion) bullets.elementAt(i)) != null)
			{
				bullet.update();
			}
		}

	}

	/**
	 * Returns the shape of the first piece with this id, which can itself be null; returns null
	 * when no piece matches.
	 */
	public static int[] findShape(long id)
	{
		for (int i = 0; i < bullets.size(); ++i)
		{
			Explosion bullet;
			if ((bullet = (Explosion) bullets.elementAt(i)).id == id)
			{
				return bullet.shape;
			}
		}

		return null;
	}

	/**
	 * Linear scan of ids; ids must be set before load runs.
	 */
	private static boolean containsId(long id)
	{
		for (int i = 0; i < ids.length; ++i)
		{
			if (id == (long) ids[i])
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Cache entries store the id in their count field; getImage below returns the first match, or
	 * null.
	 */
	private static boolean hasImage(long id)
	{
		for (int i = 0; i < images.size(); ++i)
		{
			if (((ItemEntry) images.elementAt(i)).count == id)
			{
				return true;
			}
		}

		return false;
	}

	private static Image getImage(long id)
	{
		Image found = null;

		for (int i = 0; i < images.size(); ++i)
		{
			ItemEntry entry;
			if ((entry = (ItemEntry) images.elementAt(i)).count == id)
			{
				found = entry.item;
				break;
			}
		}

		return found;
	}

	/**
	 * Sets surfaceY from levelLimit and the two layer heights, then, outside gameMode 2, builds
	 * the hud from the first record for mapId; a stat value of -1 leaves its setting unchanged.
	 */
	public final void updateHud()
	{
		// For example, levelLimit 300 with layer heights of 40 and 60 gives surfaceY 237.
		Backdrop.surfaceY = levelLimit - (Backdrop.topLayer.getHeight() + Backdrop.bottomLayer.getHeight()) + 37;
		if (GameScreen.gameMode != 2)
		{
			for (int i = 0; i < entries.size(); ++i)
			{
				MapData entry;
				if (mapId == (entry = (MapData) entries.elementAt(i)).flag)
				{
					hud = new Backdrop((byte) entry.stat1);
					if (entry.stat2 != -1)
					{
						hud.x = entry.stat2;
					}

					if (entry.stat3 != -1)
					{
						// The stored y is lifted by 100 pixels before use.
						hud.y = entry.stat3 - 100;
					}

					if (entry.stat4 != -1)
					{
						Backdrop.surfaceY += entry.stat4;
					}

					if (entry.stat5 != -1)
					{
						level = (byte) entry.stat5;
						loaded = true;
					}
					break;
				}
			}
		}

	}

	/**
	 * Map data layout: 2-byte width, 2-byte levelLimit, a 1-byte piece count, then 5 bytes per
	 * piece. Pieces whose image is cached get it at once; the others get a null image until
	 * addImage supplies it.
	 */
	public final void load(int id)
	{
		int index = 0;
		loaded = false;
		mapId = id;
		byte[] data = null;

		// The loop does not stop at a match, so the last record with this flag wins.
		for (int i = 0; i < entries.size(); ++i)
		{
			MapData entry;
			if ((entry = (MapData) entries.elementAt(i)).flag == mapId)
			{
				data = entry.data;
			}
		}

		loadedCount = 0;
		imageCount = 0;
		int offset = 0;
		mapWidth = GameUtil.readUnsignedShort(offset, data);
		offset = offset + 2;
		levelLimit = GameUtil.readUnsignedShort(offset, data);
		offset = offset + 2;
		// Count is an unsigned byte, from 0 to 255.
		int count = data[offset++] & 0xFF;
		long[] pieceIds = new long[count];
		Hashtable requested = new Hashtable();

		// Each piece takes 5 bytes: id, then two 2-byte coordinates
		for (index = 0; index < count; ++index)
		{
			// The id byte is read signed, so bytes 0x80 to 0xFF become ids -128 to -1; the first
			// piece starts at offset 5, with coordinates at 6 and 8, and the next piece at 10.
			pieceIds[index] = data[offset];
			if (hasImage(pieceIds[index]))
			{
				bullets.addElement(new Explosion(pieceIds[index], GameUtil.readUnsignedShort(offset + 1, data), GameUtil.readUnsignedShort(offset + 3, data), getImage(pieceIds[index]), !containsId(pieceIds[index])));
			}
			else
			{
				bullets.addElement(new Explosion(pieceIds[index], GameUtil.readUnsignedShort(offset + 1, data), GameUtil.readUnsignedShort(offset + 3, data), null, !containsId(pieceIds[index])));
				// The hashtable keyed by the id's string form makes each missing id be requested
				// once, even when several pieces share it.
				if (!requested.containsKey(String.valueOf(pieceIds[index])))
				{
					PacketSender.getInstance().sendLongPayload((byte) 2, pieceIds[index], (byte) -1);
				}

				requested.put(String.valueOf(pieceIds[index]), new ItemEntry(null, pieceIds[index]));
			}

			offset += 5;
		}

		// When every image was cached, the ready byte goes out here instead of from addImage.
		loadedCount = requested.size();
		if (requested.size() == 0 && Director.readyPending)
		{
			Director.readyPending = false;
			PacketSender.getInstance().sendByteAlt((byte) 0);
		}

		if (loadedCount == 0)
		{
			GameCanvas.clean();
		}

	}

	/**
	 * Attaches the image to every piece with this id and counts the arrival; only the arrival that
	 * makes imageCount equal loadedCount clears the screen and sends the pending ready byte. Later
	 * arrivals do neither.
	 */
	public final void addImage(long id, Image image)
	{
		Explosion bullet = null;

		for (int i = 0; i < bullets.size(); ++i)
		{
			if ((bullet = (Explosion) bullets.elementAt(i)).id == id)
			{
				bullet.setImage(image);
			}
		}

		++imageCount;
		if (imageCount == loadedCount)
		{
			GameCanvas.clean();
			if (Director.readyPending)
			{
				Director.readyPending = false;
				PacketSender.getInstance().sendByteAlt((byte) 0);
			}
		}

		images.addElement(new ItemEntry(image, id));
		// Keep only the most recent images in the cache
		byte limit = (byte) (GameScreen.gameMode != 2 ? 30 : 5);
		if (images.size() >= limit)
		{
			// With a limit of 30 and 31 cached entries, the single oldest entry at index 0 is
			// removed.
			while (images.size() > limit)
			{
				images.removeElementAt(0);
			}
		}

		new StringBuffer("[u] Image map size= ").append(images.size());
	}
    public void reload() {
    }
    /**
     * destroyTerrain, addExplosion and isSolid delegate to explode, addBullet and hitTest
     * unchanged.
     */
    public static void destroyTerrain(int x, int y, byte bulletType) {
        explode(x, y, bulletType);
    }
    public static void addExplosion(Explosion piece) {
        addBullet(piece);
    }
    public void refresh() {
    }
    public static void clearBullets() {
        bullets.removeAllElements();
    }
    public static int stageWidth;
    public static boolean isSolid(int x, int y) {
        return hitTest(x, y);
    }
    public static int stageBottom;
}
