/*
 * Monster is a Unit whose behaviour and drawing are picked by gunType: update() first runs
 * Unit.update() and then steps a small per-type state machine each tick, and draw() renders that
 * type from images held by Unit plus three item images loaded once for the class. The two methods
 * share per-instance timers and offsets, so draw reads what update left behind, and a few draw
 * branches advance their own frame counters too. The static cameraOffsetY is written by a type 17
 * instance and added to the Y of types 17 to 21 when drawn, while type 17 also moves every live
 * unit of types 18 to 21 onto fixed points around itself each tick. Types 23, 24, 25 and 26 call
 * notify on PacketHandler.lock so a thread waiting there can continue.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Monster extends Unit {

	/**
	 * Cycles 0 to 9 for the idle and walking frames of types 11 and 12; type 22 reuses it as a 0
	 * to 3 cycle.
	 */
	private int idleTimer;
	/**
	 * Set once a type 23 or 24 unit has reached state 5, so its burst effect is spawned a single
	 * time.
	 */
	private boolean reachedTop;
	/**
	 * Shared by every Monster; a type 17 unit sets it to UnitManager.spareIndex while not launched
	 * and to 0 while launched.
	 */
	private static int cameraOffsetY;
	/**
	 * Six slot points set up in the constructor for type 22; draw reads only the first three.
	 */
	private int[] slotX = new int[6];
	private int[] slotY = new int[6];
	/**
	 * While true, a type 11 or 12 unit holds frame 4 instead of its idle cycle.
	 */
	private boolean attacking2 = false;
	private boolean landed3 = false;
	private boolean settled = false;
	/**
	 * Grows by 2 each tick while a launched type 17 unit has lastGun 43, and returns to 0 once it
	 * is not launched.
	 */
	public static int dropOffsetY;
	/**
	 * Bob direction of a type 24 box after it settles; the two flags swap together.
	 */
	private boolean movingUp = true;
	private boolean movingDown = false;
	/**
	 * Falling Y of the type 23 box; it starts at 0 and is clamped to posY on landing.
	 */
	private int dropY2 = 0;
	/**
	 * Type 24 starts 30 pixels below the map and rises toward posY.
	 */
	private int bottomY = SpriteRegistry.mapHeight + 30;
	/**
	 * Adds 1 per tick, so the type 23 box falls by 1, 2, 3 and so on, reaching Y 1, 3, 6, 10.
	 */
	private int dropSpeed;
	public static int targetX7;
	private int spriteIndex;
	private int spriteTimer;
	/**
	 * Picks the 23-pixel strip of guardImage for type 17 and toggles on each draw.
	 */
	private int flipFrame;
	/**
	 * Hover offsets for type 16; drawHpBar adds them too, so the bar moves with the hull.
	 */
	private int bobX;
	private int bobY;
	private int wobbleTimer;
	private int wobbleCounter;
	/**
	 * Beam width in pixels for type 16, swinging between 8 and 0.
	 */
	private int wobbleWidth = 8;
	private boolean wobbleDirection;
	/**
	 * A 0 or 1 pixel vertical jiggle for types 13 and 15.
	 */
	private int shakeOffset;
	private int shakeTimer2;
	private int effectX = 0;
	private int effectY = 0;
	public static Image boxImage;
	private static Image box2Image;
	/**
	 * Row of the type 25 and 26 body frames; each row is 32 pixels high.
	 */
	private int offsetX;
	/**
	 * Upward step per tick for types 14 and 15, counting down from 18.
	 */
	private int jumpTimer;
	private int bodyOffsetX = 0;
	private int animTimer;
	private int blinkFrame2;
	private static Image bongbongImage;
	private int blinkTimer;
	/**
	 * Steps a type 25 or 26 attack: frame 2 at 5, strike at 10, finish at 18.
	 */
	private int actionTimer;

	static {
		// If one load throws, the loads after it in this block are skipped and those images stay
		// null.
		try {
			boxImage = Image.createImage("/item/box.png");
			bongbongImage = Image.createImage("/item/bongbong.png");
			box2Image = Image.createImage("/item/box2.png");
		} catch (final Exception ignored) {
		}
	}

	/**
	 * Passes everything to Unit with a null argument, then sets up the extra state needed by
	 * particular types.
	 */
	public Monster(final int posX, final byte type, final long hp, final long maxHitPoints1,
			final boolean direction, final int defaultHitDuration, final byte attack,
			final long power) {
		super(posX, type, hp, maxHitPoints1, direction, defaultHitDuration, attack, null, power);
		jumpTimer = 18;
		// Types 11, 25 and 26 spawn an effect of kind 1 at their start point.
		if (gunType == 11) {
			new Effect(this.posX, this.posY, (byte) 1);
		}
		if (gunType == 13 || gunType == 14) {
			landed = true;
		}
		if (gunType == 16 || gunType == 17 || gunType == 19 || gunType == 18 || gunType == 21
				|| gunType == 20 || gunType == 22 || gunType == 24 || gunType == 25 || gunType == 26) {
			hit = true;
		}
		// Slots run left to right: each lies 25 pixels plus a random spread right of the one
		// before, within 44 pixels above posY; a first slot at 50 with a random 10 puts the second
		// at 85.
		if (gunType == 22) {
			for (int j = 0; j < 6; j++) {
				if (j == 0) {
					slotX[j] = GameUtil.randomRange(20, GameCanvas.wdith / 3);
					slotY[j] = GameUtil.randomRange(this.posY - 44, this.posY);
					continue;
				}
				slotX[j] =
						slotX[j - 1] + 25 + GameUtil.randomRange(0, SpriteRegistry.mapWidth / 3 - 20);
				slotY[j] = GameUtil.randomRange(this.posY - 44, this.posY);
			}
		}
		if (gunType == 23) {
			// dropY2 is still 0 here, so this effect appears at Y 0, where the box starts falling.
			new Effect(this.posX, dropY2, (byte) 1);
		}
		if (gunType == 25 || gunType == 26) {
			new Effect(this.posX, this.posY, (byte) 1);
		}
	}
	@Override
	public final void update() {

		// Unit.update runs before the per-type step, so the cases see this tick's base state.
		super.update();
		switch (gunType) {
		case 11:
		case 12:
			// In state 5 these types hold frame 3 and skip walking.
			if (state == 5) {
				animState = 3;
				break;
			}
			// Steps toward nextX only when no move is under way; advanceIdle chooses walking
			// frames and the break skips the idle cycle.
			if (hasTarget && !landed) {
				if (nextX < posX && !super.moving) {
					move(false);
					advanceIdle();
					break;
				} else if (nextX > posX && !super.moving) {
					move(true);
					advanceIdle();
					break;
				} else if (nextX == posX && groundY != posY && state == 0 && !super.moving) {
					// Once at the target column, the unit snaps onto groundY.
					posY = groundY;
				}
			}

			if (!super.active) {
				attacking2 = false;
			} else if (gunType == 12) {
				attacking2 = true;
			}
			if (attacking2) {
				animState = 4;
				break;
			}
			// Idle cycle: frame 0 for five ticks, then frame 1 for five.
			idleTimer++;
			if (idleTimer == 10) {
				idleTimer = 0;
			}
			if (idleTimer < 5) {
				animState = 0;
			} else {
				animState = 1;
			}
			break;
		case 13:
			if (state == 5) {
				// In state 5 the legs use strip row 2 and the body row 1, and the rest of the tick
				// is skipped.
				hpShown = 2;
				super.cooldown = 1;
				animState = 0;
				return;
			}

			// Sway eases back by 2 per tick and is clamped at 0, so -5 goes -3, -1 and then 0.
			if (rotation < 0) {
				rotation = rotation + 2;
			}
			if (rotation > 0) {
				rotation = 0;
			}
			if (fallStep > 0) {
				fallStep--;
			}
			if (fallStep < 0) {
				fallStep = 0;
			}
			// On a 10-tick cycle the offset is 1 while the timer is 5 to 9 and 0 while it is 0 to
			// 4.
			if (state != 4) {
				shakeTimer2++;
				if (shakeTimer2 == 10) {
					shakeTimer2 = 0;
				}
				if (shakeTimer2 == 5) {
					shakeOffset = 1;
				}
				if (shakeTimer2 == 0) {
					shakeOffset = 0;
				}
			}
			if (state == 4) {
				shakeTimer2 = 0;
				shakeOffset = 0;
			}

			if (hpShown != 0) {
				// Facing 2 is chosen when bonus lies to the right of posX.
				if (posX < bonus) {
					facing = 2;
				} else {
					facing = 0;
				}
			}

			break;
		case 14:
			// The unit rises 18, 17, down to 1 pixels, 171 in all, and then stops attacking and
			// resumes moving.
			if (super.attacking) {
				posY -= jumpTimer;
				jumpTimer--;
				if (jumpTimer == 0) {
					super.attacking = false;
					jumpTimer = 18;

					if (!super.moving) {
						super.moving = true;
					}
				}
			}

			break;
		case 15:
			if (state != 4) {
				shakeTimer2++;
				if (shakeTimer2 == 10) {
					shakeTimer2 = 0;
				}
				if (shakeTimer2 == 5) {
					shakeOffset = 1;
				}
				if (shakeTimer2 == 0) {
					shakeOffset = 0;
				}
			}
			if (super.attacking) {
				// jumpTimer is not reset at 0 here, so the step goes negative and the rise turns
				// into a fall that speeds up until SpriteRegistry.isHit reports contact.
				posY -= jumpTimer;
				jumpTimer--;
				if (jumpTimer == 0 && !super.moving) {
					super.moving = true;
				}
			}
			if (super.attacking) {
				if (SpriteRegistry.isHit(posX, posY)) {
					stuck = true;
					jumpTimer = 18;
					super.attacking = false;
				}
			}
			// The landing throws eight particles in pairs 20 pixels apart on both sides, with
			// spread growing with damageAmount; for 9 it is randomInt(7) across and -11 to -8
			// upward.
			if (stuck) {
				stuck = false;
				for (int i = 0; i < 4; i++) {
					GameScreen.particles.addConditional(posX - i * 20, posY,
							GameUtil.randomInt(damageAmount / 3 + 4),
							GameUtil.randomRange(-8 - damageAmount / 3, -5 - damageAmount / 3),
							(byte) 3);
					GameScreen.particles.addConditional(posX + i * 20, posY,
							GameUtil.randomInt(damageAmount / 3 + 4),
							GameUtil.randomRange(-8 - damageAmount / 3, -5 - damageAmount / 3),
							(byte) 3);

				}
				BulletManager.pending = 3;
			}
			break;
		case 16:
			// Off the projectile path, the hover drifts only on even ticks: bobX swings over 20
			// steps and bobY over 10, each returning to where it began.
			if (launched) {
				stepProjectile(10);
			} else if (state == 4 || state == 5) {
				bobX = 0;
				bobY = 0;
			} else if (GameCanvas.gameTick % 2 == 0) {
				wobbleTimer++;
				if (wobbleTimer == 20) {
					wobbleTimer = 0;
				}
				if (wobbleTimer < 10) {
					bobX++;
				} else {
					bobX--;
				}
				wobbleCounter++;
				if (wobbleCounter == 10) {
					wobbleCounter = 0;
				}
				if (wobbleCounter < 5) {
					bobY--;
				} else {
					bobY++;
				}
			}
			break;
		case 17:
			if (state == 5) {
				// In state 5 the unit sinks one pixel a tick and throws an effect every fifth tick
				// within 50 pixels to either side.
				posY++;
				super.moving = false;
				if (GameCanvas.gameTick % 5 == 0) {
					new Effect(GameUtil.randomRange(posX - 50, posX + 50),
							GameUtil.randomRange(posY - 40, posY), (byte) 0);
				}
			}
			if (launched) {
				stepProjectile(10);
				cameraOffsetY = 0;
				// The actionQueue position tracks the falling drop offset below the unit.
				if (lastGun == 43) {
					dropOffsetY += 2;
					GameScreen.actionQueue.setPosition(posX, posY + dropOffsetY);
				}
			} else {
				dropOffsetY = 0;
				cameraOffsetY = UnitManager.spareIndex;
			}
			// keep the attached parts on their mount points
			for (int i = 0; i < UnitManager.entities.length; i++) {
				final Unit unit = UnitManager.entities[i];
				if (unit != null) {
					// Parts of types 18 to 20 stop following once in state 5, while type 21
					// follows in any state.
					if (unit.state != 5) {
						if (unit.gunType == 18) {
							unit.posX = posX + 51;
							unit.posY = posY + 10;
						}
						if (unit.gunType == 19) {
							unit.posX = posX - 10;
							unit.posY = posY + 30;
						}
						if (unit.gunType == 20) {
							unit.posX = posX - 60;
							unit.posY = posY - 13;
						}
					}
					if (unit.gunType == 21) {
						unit.posX = posX + 53;
						unit.posY = posY - 24;
					}
				}
			}
			break;
case 22:
	// Forced back to 5 on each tick.
	moveSpeed = 5;
	if (super.launched) {
		// While launched, hitCount runs 0, 0, 1, 1 and repeats, picking the spider frame row in
		// draw.
		idleTimer++;
		if (idleTimer == 4) {
			idleTimer = 0;
		}
		if (idleTimer >= 2) {
			hitCount = 1;
		} else {
			hitCount = 0;
		}
	} else {
		// On the ground the row follows state: 3 for state 5, 2 for state 8, otherwise 0.
		if (state == 5) {
			hitCount = 3;
		} else if (state == 8) {
			hitCount = 2;
		} else {
			hitCount = 0;
		}
	}
	if (super.launched) {
		stepProjectile(8);
	}
	if (super.dropping) {
		handleDrop();
	}
	break;
case 23:
	// In mode 7, a thread waiting on PacketHandler.lock gets the drop finished at once and is woken.
	// Without this notify that thread would stay blocked.
	if (BattleMenu.gameMode == 7 && GameCanvas.waitingForLock) {
		dropY2 = posY;
		landed3 = true;
		synchronized (PacketHandler.lock) {
			PacketHandler.lock.notify();
		}
	}
	if (!landed3) {
		// The actionQueue position follows the box; once it passes posY it is clamped,
		// backdrop.second grows by 2 and a screen shake starts.
		dropSpeed++;
		dropY2 += dropSpeed;
		GameScreen.actionQueue.setPosition(posX, dropY2);
		if (dropY2 > posY) {
			landed3 = true;
			dropY2 = posY;
			GameScreen.backdrop.second += 2;
			GameCanvas.shakeAmount = 0;
			GameCanvas.shakeFlag = true;
		}
	}
	// The state 5 effect runs once, guarded by reachedTop.
	if (state == 5 && !reachedTop) {
		reachedTop = true;
		new Effect(posX, posY, (byte) 1);
	}
	break;
case 24:
	// Same immediate finish and wake-up as type 23.
	if (BattleMenu.gameMode == 7 && GameCanvas.waitingForLock) {
		bottomY = posY;
		settled = true;
		synchronized (PacketHandler.lock) {
			PacketHandler.lock.notify();
		}
	}
	if (!settled) {
		// Rises 9 pixels a tick and lands, clamps and shakes the screen the same way as type 23.
		bottomY -= 9;
		GameScreen.actionQueue.setPosition(posX, bottomY);
		if (bottomY < posY) {
			settled = true;
			bottomY = posY;
			GameScreen.backdrop.second += 2;
			GameCanvas.shakeAmount = 0;
			GameCanvas.shakeFlag = true;
		}
	} else {
		// After settling, the box bobs a pixel per tick, turning at posY - 4 and posY + 4.
		if (movingUp) {
			bottomY--;
		}
		if (movingDown) {
			bottomY++;
		}
		if (bottomY < posY - 3) {
			movingDown = true;
			movingUp = false;
		}
		if (bottomY > posY + 3) {
			movingDown = false;
			movingUp = true;
		}
	}
	if (state == 5 && !reachedTop) {
		reachedTop = true;
		new Effect(posX, posY, (byte) 1);
	}
	break;
			case 25:
			case 26:
				// Idle frames 0 and 1 alternate every five ticks, and actionTimer is held at 0 so
				// the next attack starts from the beginning.
				if (!super.performingAttack) {
					animTimer++;
					if (animTimer == 10) {
						animTimer = 0;
					}
					if (animTimer < 5) {
						offsetX = 0;
					} else {
						offsetX = 1;
					}

					actionTimer = 0;
				} else {
					actionTimer++;
					if (actionTimer == 5) {
						offsetX = 2;
					}
					if (actionTimer == 10) {
						offsetX = 3;
						// The target at targetIndex must be non-null; it is sent a direction of 0
						// when this unit faces 2 and 2 otherwise.
						UnitManager.entities[targetIndex].beginAttack(super.facing == 2 ? 0 : 2);
						GameScreen.particles.spawn(UnitManager.entities[targetIndex].posX,
								UnitManager.entities[targetIndex].posY, (byte) 22);
					}
					if (actionTimer == 18) {
						// Ending the attack wakes a thread waiting on PacketHandler.lock.
						performingAttack = false;
						synchronized (PacketHandler.lock) {
							PacketHandler.lock.notify();
						}
					}
				}
				if (super.launched) {
					stepProjectile(10);
				}
				break;
			}


	}

	@Override
	public final void draw(final Graphics graphics) {

		// Invisible units draw nothing, including the HP bar.
		if (!super.visible) {
			return;
		}
		switch (gunType) {
		case 13:
			// Head offsets depend on the frame and flip sign with facing; frames 1 and 2 push the
			// head 15 pixels forward, and frame 3 pulls it back to 7 and up 12.
			if (super.facing == 2) {
				if (super.animState == 1) {
					effectX = 15;
					effectY = 0;
				}
				if (super.animState == 2) {
					effectX = 15;
					effectY = -5;
				}
				if (super.animState == 3) {
					effectX = 7;
					effectY = -12;
				}
				bodyOffsetX = 4;
			} else {
				if (super.animState == 1) {
					effectX = -15;
					effectY = 0;
				}
				if (super.animState == 2) {
					effectX = -15;
					effectY = -5;
				}
				if (super.animState == 3) {
					effectX = -7;
					effectY = -12;
				}
				bodyOffsetX = -4;
			}
			// For facing 0 the stored rotation field itself is negated, mirroring the sway added
			// to body and head below.
			if (super.facing == 0) {
				super.rotation = -super.rotation;
			}
			// the head position uses the frame from before the idle frame is replaced below
			final int headX = super.posX + effectX + ((super.animState == 1
					|| super.animState == 2) ? super.rotation : 0);
			final int headY = super.posY - 15 + shakeOffset + effectY + ((super.animState == 2
					|| super.animState == 3) ? super.fallStep : 0);
			// Transform 0 draws unmirrored for facing 2 and transform 2 (Sprite.TRANS_MIRROR)
			// mirrors otherwise; cooldown picks the 30-pixel body row and hpShown the 25-pixel leg
			// row.
			graphics.drawRegion(super.bugBodyImage, 0, super.cooldown * 30, 42, 30,
					super.facing == 2 ? 0 : 2, super.posX - bodyOffsetX + ((super.animState == 1
							|| super.animState == 2) ? super.rotation : 0),
					super.posY - 10 + shakeOffset + ((super.animState == 2
							|| super.animState == 3) ? super.fallStep : 0),
					Graphics.BOTTOM | Graphics.HCENTER);
			graphics.drawRegion(super.bugLegImage, 0, super.hpShown * 25, 44, 25,
					super.facing == 2 ? 0 : 2, super.posX, super.posY,
					Graphics.BOTTOM | Graphics.HCENTER);
			// Frames 0 and 6 are drawn as frame 1 for the head.
			if (super.animState == 0) {
				super.animState = 1;
			} else if (super.animState == 6) {
				super.animState = 1;
			}
			super.sprite.drawFrame(super.animState, headX, headY,
					super.facing, Graphics.BOTTOM | Graphics.HCENTER, graphics);
			drawHpBar(graphics, 50);
			drawHint(graphics);
			break;
		case 15:
			// In state 5 only the arm image is drawn.
			if (super.state == 5) {
				graphics.drawImage(super.armImage, super.posX, super.posY,
						Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				if (super.animState > 3) {
					super.animState = 1;
				}
				graphics.drawImage(super.legImage, super.posX, super.posY,
						Graphics.BOTTOM | Graphics.HCENTER);

				// Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, used for every frame except 3.
				final byte anchor = (byte) (super.animState != 3 ? 3
						: (Graphics.BOTTOM | Graphics.HCENTER));
				if (super.animState == 2 || super.animState == 3) {
					effectX = -15;
				} else {
					effectX = -20;
				}
				super.sprite.drawFrame(super.animState, super.posX + effectX,
						super.posY - 22 + shakeOffset, 0, anchor, graphics);

				graphics.drawImage(super.bodyImage, super.posX - 1, super.posY - 10 + shakeOffset, (Graphics.BOTTOM | Graphics.HCENTER));
				super.sprite.drawFrame(super.animState, super.posX, super.posY - 20 + shakeOffset, 0, anchor, graphics);
				// Four flames share one flicker: frame 0 for six of every ten draws, frame 1 for
				// four.
				if (super.attacking) {
					blinkTimer++;
					if (blinkTimer == 10) {
						blinkTimer = 0;
					}
					if (blinkTimer <= 5) {
						blinkFrame2 = 0;
					} else {
						blinkFrame2 = 1;
					}
					graphics.drawRegion(super.fireImage, 0,
							blinkFrame2 * 10, 5, 10, 0, super.posX - 10, super.posY,
							Graphics.TOP | Graphics.HCENTER);
					graphics.drawRegion(super.fireImage, 0,
							blinkFrame2 * 10, 5, 10, 0, super.posX + 10, super.posY,
							Graphics.TOP | Graphics.HCENTER);
					graphics.drawRegion(super.fireImage, 0,
							blinkFrame2 * 10, 5, 10, 0, super.posX - 15, super.posY,
							Graphics.TOP | Graphics.HCENTER);
					graphics.drawRegion(super.fireImage, 0,
							blinkFrame2 * 10, 5, 10, 0, super.posX + 15, super.posY,
							Graphics.TOP | Graphics.HCENTER);
				}
			}
			drawHpBar(graphics, 60);
			drawHint(graphics);
			break;
		case 16:
		// The hull row is 46 for state 8, 92 for state 5 and 0 otherwise.
		if (super.state == 8) {
				graphics.drawRegion(super.ufoImage, 0, 46, 51, 46, 0, posX + bobX,
						posY + bobY, Graphics.BOTTOM | Graphics.HCENTER);
				} else if (super.state == 5) {
				graphics.drawRegion(super.ufoImage, 0, 92, 51, 46, 0, posX + bobX,
						posY + bobY, Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				graphics.drawRegion(super.ufoImage, 0, 0, 51, 46, 0, posX + bobX,
							posY + bobY, Graphics.BOTTOM | Graphics.HCENTER);
				}
		if (super.state != 5) {
				// The exhaust shows row 0 on every third tick and row 11 on the others.
				if (GameCanvas.gameTick % 3 == 0) {
					graphics.drawRegion(super.ufoFireImage, 0, 0, 16, 11, 0,
								posX + bobX, posY + bobY - 5,
							Graphics.TOP | Graphics.HCENTER);
				} else {
					graphics.drawRegion(super.ufoFireImage, 0, 11, 16, 11, 0,
								posX + bobX, posY + bobY - 5,
							Graphics.TOP | Graphics.HCENTER);
				}

				if (super.beamActive) {
					graphics.setColor(0x024991);
					for (int i = 0; i < wobbleWidth; i++) {
						// With width 8 the middle columns 3 to 5 are white and the outer five a
						// pale cyan.
						if (i < wobbleWidth / 2 + wobbleWidth / 3 && i > wobbleWidth / 2 - wobbleWidth / 3) {
							graphics.setColor(0xFFFFFF);
						} else {
							graphics.setColor(0x59BBBB);
						}
						graphics.drawLine(posX - wobbleWidth / 2 + i + bobX, posY + bobY,
								posX - wobbleWidth / 2 + i + bobX, super.beamEndY);
					}
					// The width turns at 0 and 8 and changes by one on even ticks.
					if (wobbleWidth == 0) {
						wobbleDirection = true;
					}
					if (wobbleWidth == 8) {
						wobbleDirection = false;
					}
					if (GameCanvas.gameTick % 2 == 0) {
						if (!wobbleDirection) {
							wobbleWidth--;
						} else {
							wobbleWidth++;
						}
					}
				}
			}
			drawHpBar(graphics, 55);
			drawHint(graphics);
			break;
		case 17:
			// Drawing of the base and its parts is shifted down by cameraOffsetY.
			graphics.drawImage(super.baseImage, super.posX, super.posY + cameraOffsetY,
					Graphics.BOTTOM | Graphics.HCENTER);
			graphics.drawRegion(super.guardImage, 0, flipFrame * 23, 4, 23,
					0, super.posX - 8, super.posY - 18 + cameraOffsetY,
					Graphics.BOTTOM | Graphics.HCENTER);
			if (flipFrame == 0) {
				flipFrame = 1;
			} else if (flipFrame == 1) {
				flipFrame = 0;
			}
			// The fans are drawn only on even ticks, so they flicker.
			if (GameCanvas.gameTick % 2 == 0) {
				graphics.drawImage(super.fanImage2, super.posX + 10, super.posY - 35 + cameraOffsetY,
						Graphics.BOTTOM | Graphics.HCENTER);
				graphics.drawImage(super.fanImage2, super.posX + 34, super.posY - 35 + cameraOffsetY,
						Graphics.BOTTOM | Graphics.HCENTER);
			}
			graphics.drawImage(super.frontFanImage, super.posX - 5, super.posY - 43 + cameraOffsetY,
					Graphics.BOTTOM | Graphics.HCENTER);

			graphics.drawRegion(super.guardImage, 0, flipFrame * 23, 4, 23,
					0, super.posX, super.posY - 46 + cameraOffsetY,
					Graphics.BOTTOM | Graphics.HCENTER);
			final int[] xs = new int[] { super.posX, super.posX - 30, super.posX + 20 };
			final int[] ys = new int[] { super.posY - 20, super.posY - 35,
					super.posY - 25 };
			// In state 5 three 12-pixel rows of injuredImage appear at fixed points around the
			// body.
			if (super.state == 5) {
				for (int j = 0; j < 3; j++) {
					graphics.drawRegion(super.injuredImage, 0, j * 12, 14, 12, 0,
							xs[j], ys[j] + cameraOffsetY, 0);
				}
			}
		break;
		case 18: {
			// A target within 50 pixels either side gives frame 1; farther off gives frame 0,
			// facing 0 toward the right and 2 toward the left.
			if (targetX7 <= super.posX + 50 && targetX7 >= super.posX - 50) {
				super.animState = 1;
			} else if (targetX7 > super.posX + 50) {
				super.animState = 0;
				super.facing = 0;
			} else if (targetX7 < super.posX - 50) {
				super.animState = 0;
				super.facing = 2;
			}
			if (super.animState > 1) {
				super.animState = 0;
			}
			// The camera shift applies only while this part is not in state 5.
			final int mountOffsetY = super.state != 5 ? cameraOffsetY : 0;
			graphics.drawImage(super.turretImage, super.posX, super.posY - 7 + mountOffsetY,
					Graphics.BOTTOM | Graphics.HCENTER);
			super.sprite.drawFrame(super.animState, super.posX + 2, super.posY + mountOffsetY - 7,
					super.facing, Graphics.VCENTER | Graphics.HCENTER, graphics);
			drawHpBar(graphics, -7);
			drawHint(graphics);
			break;
		}
		case 22:
			graphics.setColor(0x7A7A7A);
		for (int j = 0; j < 3; j++) {
				graphics.drawLine(0, super.spawnY + j * 22 - 44, SpriteRegistry.mapWidth,
						super.spawnY + j * 22 - 44);
			}
for (int k = 0; k < 3; k++) {
			graphics.drawImage(spareImage, slotX[k], slotY[k], (Graphics.VCENTER | Graphics.HCENTER));
			}
		// dir picks a transform pair; for dir 0 and 1 the two halves are stacked 22 pixels apart,
		// for dir 2 and 3 side by side with anchor 40, which is Graphics.BOTTOM | Graphics.RIGHT.
		if (super.dir == 0) {
			graphics.drawRegion(super.spiderImage, 0, super.hitCount * 22, 41, 22,
					1, super.posX + 1, super.posY, Graphics.BOTTOM | Graphics.HCENTER);
			graphics.drawRegion(super.spiderImage, 0, super.hitCount * 22, 41, 22,
					0, super.posX, super.posY - 22, Graphics.BOTTOM | Graphics.HCENTER);
		}
		if (super.dir == 1) {
			graphics.drawRegion(super.spiderImage, 0, super.hitCount * 22, 41, 22,
						3, super.posX, super.posY, (Graphics.BOTTOM | Graphics.HCENTER));
			graphics.drawRegion(super.spiderImage, 0, super.hitCount * 22, 41, 22,
						2, super.posX, super.posY - 22, (Graphics.BOTTOM | Graphics.HCENTER));
		}
		if (super.dir == 2) {
			graphics.drawRegion(super.spiderImage, 0, super.hitCount * 22, 41, 22,
						4, super.posX, super.posY, 40);
			graphics.drawRegion(super.spiderImage, 0, super.hitCount * 22, 41, 22,
						5, super.posX + 22, super.posY, 40);

		}
		if (super.dir == 3) {
			graphics.drawRegion(super.spiderImage, 0, super.hitCount * 22, 41, 22,
						6, super.posX, super.posY, 40);
			graphics.drawRegion(super.spiderImage, 0, super.hitCount * 22, 41, 22,
						7, super.posX + 22, super.posY, 40);
			}
// While dropping, a one-pixel thread runs from the spawn point down toward the spider.
if (super.dropping) {
			graphics.setColor(0x525252);
			graphics.fillRect(super.spawnX, super.spawnY - 41, 1, super.posY - super.spawnY);
		}
		drawHpBar(graphics, 48);
		drawHint(graphics);
		break;
case 24:
	// Frames alternate every five draws from 35-pixel rows, with the box drawn 8 pixels above the
	// bob position.
	if (super.state != 5) {
		spriteTimer++;
		if (spriteTimer == 10) {
			spriteTimer = 0;
		}
		if (spriteTimer < 5) {
			spriteIndex = 0;
		} else {
			spriteIndex = 1;
		}
		graphics.drawImage(box2Image, posX, bottomY - 8,
				Graphics.BOTTOM | Graphics.HCENTER);
		graphics.drawRegion(bongbongImage, 0, spriteIndex * 35, 35, 35, 0,
				posX, bottomY, Graphics.BOTTOM | Graphics.HCENTER);
	}
	break;
case 25:
	drawBody(graphics, 0);
	drawHpBar(graphics, 40);
	drawHint(graphics);
	break;

case 26:
	drawBody(graphics, 1);
	drawHpBar(graphics, 40);
	drawHint(graphics);
	break;
		// Crate and cannon follow cameraOffsetY unless in state 5.
		case 19:
			graphics.drawImage(super.crateImage, super.posX,
					super.posY + (super.state != 5 ? cameraOffsetY : 0),
					Graphics.BOTTOM | Graphics.HCENTER);
			drawHpBar(graphics, -7);
			drawHint(graphics);
			break;
		case 20:
			graphics.drawImage(super.cannonImage, super.posX,
					super.posY + (super.state != 5 ? cameraOffsetY : 0),
					(Graphics.BOTTOM | Graphics.HCENTER));
			drawHpBar(graphics, 30);
			drawHint(graphics);
			break;
		case 21:
// Frame 2 in state 5, otherwise frames 0 and 1 alternate by tick.
if (super.state == 5) {
		super.sprite.drawFrame(2, super.posX + 2, super.posY + cameraOffsetY - 1, 0,
				(Graphics.BOTTOM | Graphics.HCENTER), graphics);
	} else if (GameCanvas.gameTick % 2 == 0) {
			super.sprite.drawFrame(0, super.posX + 2, super.posY + cameraOffsetY - 1, 0,
					(Graphics.BOTTOM | Graphics.HCENTER), graphics);
	} else {
			super.sprite.drawFrame(1, super.posX + 2, super.posY + cameraOffsetY - 1, 0,
					(Graphics.BOTTOM | Graphics.HCENTER), graphics);
	}
	drawHpBar(graphics, 15);
	drawHint(graphics);
	break;
case 23:
	// The box shows only while not in state 5 and hp is above 0.
	if (super.state != 5 && super.hp > 0) {
		graphics.drawImage(boxImage, posX, dropY2,
				Graphics.BOTTOM | Graphics.HCENTER);
	}
	break;
		case 14:
			// Two flickering flames are drawn under the unit before Unit.draw.
			if (super.frozen || super.attacking) {
				blinkTimer++;
				if (blinkTimer == 10) {
					blinkTimer = 0;
				}
				if (blinkTimer <= 5) {
					blinkFrame2 = 0;
				} else {
					blinkFrame2 = 1;
				}
				graphics.drawRegion(super.fireImage, 0, blinkFrame2 * 10, 5,
						10, 0, super.posX - 5, super.posY + 2, Graphics.TOP | Graphics.HCENTER);
				graphics.drawRegion(super.fireImage, 0, blinkFrame2 * 10, 5,
						10, 0, super.posX + 5, super.posY + 2, Graphics.TOP | Graphics.HCENTER);
			}
			super.draw(graphics);
			break;
		default:
			super.draw(graphics);
			break;
		}

	}
	/**
	 * Walking frames 1 and 2, five ticks each; it shares idleTimer with the idle cycle, so
	 * switching between them keeps the count.
	 */
	private void advanceIdle() {
		idleTimer++;
		if (idleTimer == 10) {
			idleTimer = 0;
		}
		if (idleTimer < 5) {
			animState = 1;
		} else {
			animState = 2;
		}

	}
	/**
	 * offsetY lifts the bar: it sits at posY + 5 - offsetY, so 50 puts it 45 pixels above posY,
	 * with the HP text 23 pixels higher.
	 */
	private void drawHpBar(final Graphics graphics, final int offsetY) {

		if (super.state == 5) {
			return;
		}
		if (super.hp <= 0) {
			return;
		}
		graphics.setColor(0xFFFFFF);
		graphics.fillRect(super.posX - 15 + bobX, super.posY + 5 - offsetY + bobY, 25, 4);
		// Colour bands: above 16 green, above 8 orange, else red; 12 gives an orange fill 12
		// pixels wide.
		if (super.maxPower > 16) {
			graphics.setColor(0x00FF00);
		} else if (super.maxPower > 8) {
			graphics.setColor(0xFF8040);
		} else {
			graphics.setColor(0xFF0000);
		}
		// The clamp is written back into maxPower, keeping the fill inside the 25-pixel frame.
		if (super.maxPower > 25) {
			super.maxPower = 25;
		}
		graphics.fillRect(super.posX - 15 + bobX, super.posY + 5 - offsetY + bobY, super.maxPower, 4);
		graphics.setColor(0);
		graphics.drawRect(super.posX - 15 + bobX, super.posY + 5 - offsetY + bobY, 25, 4);
		TextRenderer.instance.drawText(graphics,
				"HP: " + super.hp + "/" + super.maxHp, super.posX,
				super.posY + 5 - offsetY - 23, 2);

	}
	/**
	 * id 0 uses mapImage and 1 map2Image; facing is used as the transform and 33 is
	 * Graphics.BOTTOM | Graphics.HCENTER.
	 */
	private void drawBody(final Graphics graphics, final int id) {

		graphics.drawRegion(
				id == 0 ? super.mapImage : super.map2Image, 0,
				offsetX << 5, 35, 32, facing, super.posX, super.posY,
				33);

	}
}
