/*
 * Updates and draws one entity whose behaviour depends entirely on gunType, which the parent
 * constructor sets. The constructor sets per-type flags and spawns entry effects. Each tick,
 * update() runs one switch over gunType for animation, rising, falling and attached-part logic.
 * draw() picks matching sprites in an if chain and falls back to Gunner's draw for types it does
 * not handle. The images, targetX3, dropOffset and scrollOffset are static, so every instance
 * shares them. Types 23, 24, 25 and 26 call notify on MessageHandler.lock, which wakes a thread
 * waiting on that lock once a landing is skipped or an attack ends.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemBox extends Gunner{
	/**
	 * Upward step for rising types 14 and 15: y drops by countdown, then countdown shrinks by one.
	 * Starting from 18, type 14 climbs 18+17+…+1 = 171 px before it resets.
	 */
	private int countdown;
	/**
	 * Static, so it holds one value shared by every box. It is compared against x±50 to aim the
	 * gunType 18 part.
	 */
	public static int targetX3;
	/**
	 * Static and shared by every box. It builds up by 2 per flying tick while the last damage is
	 * 43, and resets to 0 on the first tick the box is not flying.
	 */
	public static int dropOffset=0;
	/**
	 * Horizontal nudge for the type 13 head: +4 when facing 2, -4 otherwise.
	 */
	private int offsetX=0;
	/**
	 * Idle loop counter for types 25 and 26, running 0 to 9 so frameIndex2 is 0 for five ticks,
	 * then 1 for five.
	 */
	private int animTick2;
	private int frameIndex2;
	/**
	 * Counts ticks since an attack started for types 25 and 26. Each idle tick sets it back to 0,
	 * so every attack replays from tick 1.
	 */
	private int stateTick;
	/**
	 * Flame flicker frame and counter used in draw for types 14 and 15.
	 */
	private int flashFrame=0;
	private int flashTick2=0;
	public static Image boxImage;
	private static Image box2Image;
	private static Image bongImage;
	
	/**
	 * Makes sure the death Effect of types 23 and 24 is created only once, on the first tick state
	 * reads 5.
	 */
	private boolean spawned = false;
	/**
	 * Six slot positions built for type 22; draw uses only the first three.
	 */
	private int[]slotX=new int[6];
	private int[]slotY=new int[6];
	/**
	 * Latched only for type 12 while triggered; it forces frame 4.
	 */
	private boolean pressed;
	
	private boolean landed = false;
	/**
	 * Drawn y of type 23. It starts at 0 and grows as the drop falls toward y.
	 */
	private int startY2 = 0;
	private int fallTick;
	static{
		String boxpath="/item/box.png";
		try{
			boxImage=Image.createImage(boxpath);
			bongImage=Image.createImage("/item/bongbong.png");
			box2Image=Image.createImage("/item/box2.png");
		}catch(Exception e){
			
		}
	}
	/**
	 * Forwards everything to Gunner, with null in the eighth argument, then configures per-type
	 * flags and effects.
	 */
	public ItemBox(int y0, byte id, long hp,long maxHp, boolean keepClientY, int px, byte gtype, long aid) {
		super(y0, id, hp,maxHp, keepClientY, px,  gtype, null,aid);
		countdown=18;
		// The gunType checks below run after super(), so x, y and gunType are already set by
		// the parent.
		if(gunType==11){
			new Effect(x,y,(byte)1);
		}
		if(gunType==13||gunType==14){
			this.lowHp=true;
		}
		// Only these types get canMove set here; every other type keeps whatever the parent left.
		if(gunType==16||gunType==17||gunType==19||gunType==18
				||gunType==21||gunType==20||gunType==22
				||gunType==24||gunType==25||gunType==26){
			this.canMove=true;
		}
		// The first slot x is random in 20..width/3. Each later slot sits at least 25 px right of
		// the one before, plus up to stageWidth/3-20. Each y lies within 44 px above y. For
		// example, a first slot at 40 on a 240 px stage puts the second from 65 to about 125.
		if(gunType==22){
			for(int i=0;i<slotX.length;i++){
				if(i==0){
					slotX[i]=GameUtil.randomBetween(20, GameCanvas.wdith/3);
					slotY[i]=GameUtil.randomBetween(y-44,y);
				}else{
					slotX[i]=slotX[i-1]+25+GameUtil.randomBetween(0, BulletManager.stageWidth/3-20);
					slotY[i]=GameUtil.randomBetween(y-44,y);
				}
			}
		}
		// startY2 is still 0 here, so this effect appears at y 0, where the drop begins.
		if(gunType== 23){
			new Effect(x,startY2,(byte)1);
		}
		if(gunType== 25||gunType==26){
			new Effect(x,y,(byte)1);
		}
	}
	@Override
	public final void update() {
		super.update();
		switch(gunType){	
			case 26:
			case 25:{
				if(!attacking){
					animTick2++;
					if(animTick2==10)animTick2=0;
					if(animTick2<5){
						frameIndex2=0;
					}else{
						frameIndex2=1;
					}
					stateTick=0;
				}else{
					// Attack timeline: tick 5 shows frame 2. Tick 10 shows frame 3, stuns the slot
					// at targetIndex with the direction opposite to facing, and spawns effect 22
					// on it. Tick 18 ends the attack and wakes the waiting thread. That slot must
					// be non-null by tick 10.
					stateTick++;
					if(stateTick==5){
						frameIndex2=2;
					}
					if(stateTick==10){
						frameIndex2=3;
						EntityManager.slots[targetIndex].startStun(facing==2? 0 : 2);
						GameScreen.particles.spawnEffect(EntityManager.slots[targetIndex].x,EntityManager.slots[targetIndex].y,(byte)22);
					}
					if(stateTick==18){
						attacking=false;
						synchronized(MessageHandler.lock){
						MessageHandler.lock.notify();
						}
					}
				}
				if(flying)flyToWaypoint(10);
			}break;
		case 24:{
			// While phase is 7 and a message is pending, the rise is skipped. The box snaps to y
			// and notify is called on every such tick.
			if (RoomScreen.phase == 7 && MessageHandler.pending) {
				restY2=y;
				settled=true;
				synchronized (MessageHandler.lock) {
					MessageHandler.lock.notify();// 唤醒其他线程
				}
			}
			// restY2 starts at stageBottom+30 and rises 9 px a tick until it passes y. It then
			// bobs 1 px a tick between y-3 and y+3.
			if(!this.settled){
				restY2 -= 9;
				GameScreen.follower.follow(x, restY2);
				if (restY2 < y){
					settled = true;
					restY2=y;
					// Landing feedback: adds 2 to the screen shake seconds and restarts the impact
					// timer. Type 23 does the same.
					GameScreen.screenShake.seconds+=2;
					GameCanvas.impactTick=0;
					GameCanvas.impactActive=true;
				}
			}else{
				// The turn is checked after the move, so restY2 actually reaches y-4 and y+4
				// before reversing. That gives a full cycle of 16 ticks.
				if(bounceUp)restY2-=1;
				if(bounceDown)restY2+=1;
				if(restY2<y-3){
					this.bounceDown=true;
					this.bounceUp=false;
				}
				if(restY2>y+3){
					bounceDown=false;
					bounceUp=true;
				}
			}
			if(state==5&&!spawned){
				spawned=true;
				new Effect(x,y,(byte)1);
			}
		}break;
		case 23:{
			if (RoomScreen.phase == 7 && MessageHandler.pending) {
				startY2=y;
				landed=true;
				synchronized (MessageHandler.lock) {
					MessageHandler.lock.notify();// 唤醒其他线程
				}
			}
			// The fall speeds up by 1 px each tick, so after n ticks startY2 is n(n+1)/2. For
			// example, a y of 120 is reached on tick 15, where the drop lands and snaps to
			// y.
			if(!this.landed){
				// Each tick the current fall position goes to GameScreen.follower.
				fallTick++;
				startY2+=fallTick;
				GameScreen.follower.follow(x, startY2);
				
				if (startY2 > y){
					this.landed = true;
					startY2=y;
					GameScreen.screenShake.seconds+=2;
					GameCanvas.impactTick=0;
					GameCanvas.impactActive=true;
				}
			}
			if(state==5&&!spawned){
				spawned=true;
				new Effect(x,y,(byte)1);
			}
		}break;
		case 22:{
			// mode is forced to 5 on every tick, whatever it held before.
			mode=5;
			if(flying){
				cycleTick++;
				if(cycleTick==4){
					cycleTick=0;
				}
				
				// cycleTick runs 0 to 3 while flying, so altFrame flips between 0 and 1 every two
				// ticks.
				if(cycleTick>=2){
					altFrame=1;
				}else{
					altFrame=0;
				}
			}else{
				// Grounded frames: dead (state 5) shows 3, state 8 shows 2, anything else shows 0.
				if(state==5){
					altFrame=3;
				}else if(state==8){
					altFrame=2;
				}else{
					altFrame=0;
				}
			}
			if(flying)flyToWaypoint(8);
			if(lineVisible){
				updateLine();
			}
			
		}break;
		case 17:{
			// A dead type 17 sinks 1 px per tick and stops moving. Every fifth game tick it spawns
			// effect 0 at a random point within 50 px sideways and 40 px above.
			if(state==5){
				y+=1;
				this.moving=false;
				if(GameCanvas.gameTick%5==0){
					new Effect(GameUtil.randomBetween(x-50,x+50),GameUtil.randomBetween(y-40, y),(byte)0);
				}
			}
			// scrollOffset is static, so zeroing it here or copying EntityManager.scrollY also
			// shifts how types 18 to 21 are drawn.
			if(flying){
				flyToWaypoint(10);
				scrollOffset=0;
				// At 2 px per tick, ten flying ticks with lastDamage 43 aim the follower 20 px
				// below y.
				if(lastDamage==43){
					dropOffset+=2;
					GameScreen.follower.follow(x, y+dropOffset);
				}
			}else{
				dropOffset=0;
				scrollOffset=EntityManager.scrollY;
			}
			// 让附属部件跟随主体
			for(int i=0;i<EntityManager.slots.length;i++){
				Gunner g=EntityManager.slots[i];
				if(g!=null){
					// Parts 18, 19 and 20 stop following once dead. Part 21 is moved regardless of
					// state.
					if(g.state!=5){
						if(g.gunType==18){
							g.x=x+51;
							g.y=y+10;
						}
						if(g.gunType==19){
							g.x=x-10;
							g.y=y+30;
						}
						if(g.gunType==20){
							g.x=x-60;
							g.y=y-13;
						}
					}
					if(g.gunType==21){
						g.x=x+53;
						g.y=y-24;
					}
				}
			}
			
		}break;
		case 16:{
				// A flying type 16 returns here, so the shake below is skipped and shakeX and
				// shakeY keep their last values.
				if(flying){
					flyToWaypoint(10);
					return;
				}
				if(state!=4&&state!=5){
					// Runs every second game tick. shakeX climbs for 10 steps, then falls for 10.
					// shakeY falls for 5, then climbs for 5. Both therefore return to their start
					// each cycle.
					if(GameCanvas.gameTick%2==0){
						wobbleTick2++;
						if(wobbleTick2==20){
							wobbleTick2=0;
						}
						
						 if(wobbleTick2<10){
							shakeX++;
						}else{
							shakeX--;
						}
						 wobbleStep2++;
						 if(wobbleStep2==10){
							 wobbleStep2=0;
						}
						 if(wobbleStep2<5){
							 shakeY--;
						}else{
							shakeY++;
						}
					}
				}else{
					shakeX=0;
					shakeY=0;
				}
		}break;
		
		case 15:{
			// bobOffset becomes 1 when bobTick reaches 5 and 0 when it wraps to 0, so the body
			// rises 1 px for half of each 10-tick cycle.
			if(state!=4){
				bobTick++;
				if(bobTick==10){
					bobTick=0;
				}
				if(bobTick==5){
					bobOffset=1;
				}
				if(bobTick==0){
					bobOffset=0;
				}
			}
			// Unlike type 14, countdown is not reset at 0. It goes negative, so y starts growing
			// and the box comes back down in an arc until isSolid reports a hit.
			if (rising) {
				y -= (countdown);
				countdown--;
				if (countdown == 0) {
					 
					if (!moving) {
						moving = true;
						
					}
					
				}
			}
			// Hitting something solid ends the rise and rearms countdown. It also sets exploding,
			// which the next block consumes in the same tick.
			if (rising&&BulletManager.isSolid(x,y)) {

				exploding = true;
				 countdown=18;
					rising=false;
			}
			if (exploding) {
				exploding = false;
				 // Four mirrored pairs at x±20i, where i=0 puts two pieces at x. With power 30,
				 // each piece gets random(14) sideways and between -18 and -15 vertically.
				 for(int i=0;i<4;i++){
					GameScreen.particles.spawnDebris(x-20*i, y, GameUtil.random(power/3+4), GameUtil.randomBetween(-8-power/3, -5-power/3),(byte)3);
					GameScreen.particles.spawnDebris(x+20*i, y, GameUtil.random(power/3+4), GameUtil.randomBetween(-8-power/3, -5-power/3),(byte)3);
				 }
				 Camera.shakeLevel=3;
			}
		}break;
		case 14:
		    // Same countdown climb as type 15, but at 0 the rise stops, countdown goes back to 18
		    // and the case returns.
		    if(rising){
				y-=(countdown);
				countdown--;
				if(countdown==0){
					rising=false;
					countdown=18;
					if(!moving){
						moving=true;
					}
					return;
				}
			}
		break;
		case 13:{
			// Dead type 13 freezes on fixed frames and returns before the recoil and aim code.
			if(state==5){
				bodyFrame=2;
				this.headFrame=1;
				frame=0;
				return;
			}
			// Recoil recovery: a negative lastFireX climbs 2 per tick back to 0, and wobbleStep
			// decays by 1 to 0. Values on the wrong side of 0 are clamped at once.
			if(lastFireX<0){
				lastFireX+=2;
			}
			if(lastFireX>0){
				lastFireX=0;
			}
			if(wobbleStep>0){
				wobbleStep--;
			}
			if(wobbleStep<0){
				wobbleStep=0;
			}
			 if(state!=4){
				bobTick++;
				if(bobTick==10){
					bobTick=0;
				}
				if(bobTick==5){
					bobOffset=1;
				}
				if(bobTick==0){
					bobOffset=0;
				}
			}
			 // State 4 holds the bob at rest.
			 if(state==4){
				bobTick=0;
				bobOffset=0;
			}
			// Facing follows aimX only when bodyFrame is non-zero: 2 when aimX lies right of x,
			// otherwise 0.
			if(bodyFrame!=0){
				if(x<aimX){
					facing=2;
				}else{
					facing=0;
				}
			}
		}break;
		case 12:
		case 11:
			if(state==5){
				frame=3;
				return;
			}
			// A gunType 11 or 12 box walks one step per tick toward targetX. When x matches
			// targetX, it snaps to targetY, but only while idle in state 0.
			if(tracking&&!lowHp){
				if(targetX<x&&!moving){
					move(false);
					animateWalk();
					return;
				}
				if(targetX>x&&!moving){
					move(true);
					animateWalk();
					return;
				}
				if(targetX==x){
					if(targetY!=y&&state==0&&!moving){
						y=targetY;
					}
				}
			}
			// Only type 12 can latch pressed. Type 11 always takes the idle animation below.
			if(triggered){
				if(gunType==12){
					pressed=true;
				}
			}else{
				
				pressed=false;
			}
			if(pressed){
				frame=4;
			}else{
				// Idle animation shows frame 0 for five ticks, then frame 1 for five. It shares
				// cycleTick with animateWalk, so switching between the two continues the count.
				cycleTick++;
				if(cycleTick==10){
					cycleTick=0;
				}
				if(cycleTick<5){
					frame=0;
				}else{
					frame=1;
				}
			}
			break;
			
		}
			
	}
	/**
	 * Walk frames 1 and 2 alternate every five ticks, using the same cycleTick as the idle
	 * animation.
	 */
	private void animateWalk()
	{
		this.cycleTick += 1;
		if (this.cycleTick == 10) {
			cycleTick = 0;
		}
		if (this.cycleTick < 5) {
			frame = 1;
		}else{
			frame = 2;
		}
	}
	/**
	 * h lifts the bar above y for each sprite's height. The fill is clamped to the 25 px frame.
	 * Above 16 it is green, above 8 orange, and red below that.
	 */
	private void drawHpBar(Graphics g,int h){
		// hpBarWidth comes from the parent. The colour is chosen before the clamp, so any width
		// above 16 shows green. The HP text goes 23 px above the bar.
		if (this.state != 5&& this.hp > 0) {
			g.setColor(0xffffff);
			g.fillRect(this.x - 15 + shakeX, this.y + 5-h+ shakeY, 25, 4);
			if (hpBarWidth > 16) {
				g.setColor(0x00ff00);
			} else if (hpBarWidth > 8) {
				g.setColor(0xff8040);
			} else {
				g.setColor(0xff0000);
			}
			if (hpBarWidth > 25) {
				hpBarWidth = 25;
			}
			g.fillRect(this.x - 15 + shakeX, this.y + 5-h + shakeY, hpBarWidth, 4);
			g.setColor(0);
			g.drawRect(this.x - 15 + shakeX, this.y + 5-h + shakeY, 25, 4);
			TextRenderer.standard.drawString(g, "HP: " + hp + "/" + maxHp, x, y + 5-h - 23, 2);
		}
	}
	private void drawTurret(Graphics g,int variant){
		// Any non-zero variant picks the type 26 sheet, and 0 picks the type 25 sheet.
		Image image;
		if(variant!=0){
			image=type26Image;
		}else{
			image=type25Image;
		}
		// Frames are stacked 32 px apart, so frameIndex2<<5 is the source y of each frame. Anchor
		// 33 is HCENTER|BOTTOM, which puts the sprite's base at y.
		g.drawRegion(image, 0, frameIndex2<<5, 35, 32, facing, x, y, 33);
	}
	
	@Override
	public final void draw(Graphics g) {
		// Nothing is drawn while visible is false. Types 13 and 15 to 22 return at the end of
		// their branch. The rest reach the final chain.
		if(visible){
		if (gunType== 13) {
						int trans;
						// iconDy feeds the gun's x and iconDx feeds its y. Facing 2 draws
						// untransformed with positive iconDy; the other facing mirrors (transform
						// 2) and negates iconDy.
						if (this.facing == 2) {
							if (this.frame == 1) {
								this.iconDx=0;
								this.iconDy = 15;
							}
							if (this.frame == 2) {
								this.iconDx=-5;
								this.iconDy = 15;
							}
							if (this.frame == 3) {
								this.iconDx=-12;
								this.iconDy = 7;
							}
							offsetX = 4;
							trans = 0;
						} else {
							if (this.frame == 1) {
								this.iconDx=0;
								this.iconDy = -15;
							}
							if (this.frame == 2) {
								this.iconDx=-5;
								this.iconDy = -15;
							}
							if (this.frame == 3) {
								this.iconDx=-12;
								this.iconDy = -7;
							}
							offsetX =  -  4;
							trans = 2;
						}
						
						// When facing 0, lastFireX is negated in place on every draw, so its sign
						// flips from frame to frame.
						if (facing == 0) {
							this.lastFireX=-this.lastFireX;
						}
						
						// lastFireX applies only on frames 1 and 2, and wobbleStep only on frames
						// 2 and 3. For example, x 100, facing 2, frame 2, lastFireX -4, wobbleStep
						// 3 and bobOffset 1 give a head at (92, y-6) and a gun at (111, y-16).
						int faceX = x-offsetX + ((this.frame == 1 || this.frame == 2)? lastFireX : 0),
							faceY = y-10 + bobOffset   + ((this.frame == 2 || this.frame == 3)? wobbleStep : 0);
						int faceX2 = x + iconDy + ((this.frame == 1 || this.frame == 2)? lastFireX : 0);
						int faceY2 = y-15 + bobOffset + iconDx + ((this.frame == 2 || this.frame == 3)? wobbleStep : 0);

				g.drawRegion(headImage,0, headFrame*30, 42, 30,trans, faceX, faceY, 33);
				
				g.drawRegion(baseImage, 0, bodyFrame*25, 44, 25,  trans, x, y, 33);
				
				// Frames 0 and 6 are normalised to 1 before the gun sprite is drawn.
				if(frame!=0){
					if(frame==6){
						frame=1;
					}
				}else{
					this.frame=1;
				}
				this.sprite.draw(frame, faceX2,faceY2, facing, 33, g);
				
				this.drawHpBar(g,50);
				drawEffects(g);
				return;
			}else if (gunType== 15) {
						if(state==5){
							g.drawImage(type15DeadImage, x, y, 33);
						}else{
						// Frames above 3 wrap to 1. Frames 2 and 3 pull the side sprite 5 px
						// closer: -15 instead of -20.
						if(frame>3){
							frame=1;
						}
						g.drawImage(type15BodyImage, x, y, 33);
					
					byte face=0;
					if(frame==3){
						face=(byte) 33;
					}else{
						face=(byte) 3;
					}
					if(frame==2||frame==3){
						iconDy=-15;
					}else{
						iconDy=-20;
					}
					sprite.draw(frame, x+iconDy, y-22+bobOffset, 0,face, g);
					g.drawImage(type15TopImage, x-1, y-10+bobOffset, 33);
					this.sprite.draw(frame, x, y-20+bobOffset, 0, face, g);
					
					// Flames show only while rising: four jets at x±10 and x±15 with anchor 17
					// (HCENTER|TOP), so they hang below y. flashTick2<=5 keeps frame 0 for six of
					// every ten ticks.
					if(rising){
						flashTick2++;
						if(flashTick2==10){
							flashTick2=0;
						}
						if(flashTick2<=5){
							flashFrame=0;
						}else{
							flashFrame=1;
						}
						g.drawRegion(flameImage, 0, flashFrame*10,5, 10,  0,x-10, y, 17);
						g.drawRegion(flameImage, 0, flashFrame*10,5, 10,  0,x+10, y, 17);
						g.drawRegion(flameImage, 0, flashFrame*10,5, 10,  0,x-15, y, 17);
						g.drawRegion(flameImage, 0, flashFrame*10,5, 10,  0,x+15, y, 17);
					}}
					this.drawHpBar(g,60);
					drawEffects(g);
					return;
				
			} else if (gunType== 16) {
				// Rows in the type 16 sheet are 46 px apart: normal is row 0, state 8 is row 1 and
				// dead is row 2.
				if(state==8){
					g.drawRegion(type16Image, 0, 46, 51, 46,  0,x+shakeX, y+shakeY, 33);
				}else if(state==5){
					g.drawRegion(type16Image, 0, 92, 51, 46,  0,x+shakeX, y+shakeY, 33);
				}else{
					g.drawRegion(type16Image, 0, 0, 51, 46,  0,x+shakeX, y+shakeY, 33);
				}
				
				if(this.state!=5){
					// Propeller row 0 shows on one game tick in three, and row 1 on the other two.
					if(GameCanvas.gameTick%3==0){
						g.drawRegion(type16PropImage,0, 0,16,11, 0,x+shakeX, y+shakeY-5, 17);
					}else{
						g.drawRegion(type16PropImage,0, 11,16,11, 0,x+shakeX, y+shakeY-5, 17);
					}
					
					// One vertical line per column across beamWidth, centred on x. Columns within
					// beamWidth/3 of the middle are white, the rest cyan. With width 8 that makes
					// columns 3, 4 and 5 white. The width swings between 0 and 8, one step every
					// second tick.
					if(laserOn){
						g.setColor(0x024991);
						for(int a=0;a<beamWidth;a++){
							if(a<beamWidth/2+beamWidth/3&&a>beamWidth/2-beamWidth/3){
								g.setColor(0xffffff);
							}else{
								g.setColor(0x59bbbb);
							}
							g.drawLine(x-beamWidth/2+a+shakeX,y+shakeY,x-beamWidth/2+a+shakeX,laserEndY);
						}
						if(beamWidth==0)beamGrowing=true;
						if(beamWidth==8)beamGrowing=false;
						if(GameCanvas.gameTick%2==0){
							if(!beamGrowing){
								beamWidth--;
							}else{
								beamWidth++;
							}}
						}
						
					
				}
				this.drawHpBar(g,55);
				drawEffects(g);
				return;
				
			}else if(gunType== 17) {
				// toggleFrame flips on every draw, so the two flames alternate frames. The lights
				// show on even game ticks, and a dead type 17 adds three debris pieces. No HP bar
				// is drawn.
				g.drawImage(type17BodyImage, x, y+scrollOffset, 33);
				g.drawRegion(type17FlameImage,0, toggleFrame*23,4, 23,  0,x-8, y-18+scrollOffset, 33);
				if(toggleFrame==0){
					toggleFrame=1;
				}else if(toggleFrame==1){
					toggleFrame=0;
				}
				if(GameCanvas.gameTick%2==0){
					g.drawImage(type17LightImage, x+10, y-35+scrollOffset, 33);
					g.drawImage(type17LightImage, x+34, y-35+scrollOffset, 33);
				}
				g.drawImage(type17TopImage, x-5, y-43+scrollOffset, 33);
				g.drawRegion(type17FlameImage,0, toggleFrame*23,4, 23,  0,x, y-46+scrollOffset, 33);
				int[]posX1={x,x-30,x+20};
				int[]posY1={y-20,y-35,y-25};
				
				if(state==5){
				for(int a=0;a<3;a++){
					g.drawRegion(type17DebrisImage,0, a*12,14, 12,  0,posX1[a], posY1[a]+scrollOffset, 0);
					}}
				return;
			}else if (gunType== 18) {
				// Within 50 px of targetX3 the part uses frame 1 and keeps its facing. Otherwise
				// it uses frame 0 and turns: facing 0 when the target is right, 2 when left. For
				// example, x 100 and targetX3 160 give frame 0, facing 0.
				if(targetX3<=x+50&&targetX3>=x-50){
					frame=1;
				}else if(targetX3>x+50){
					frame=0;
					facing=0;
				}else if(targetX3<x-50){
					frame=0;
					facing=2;
				}
				if(frame>1){
					frame=0;
				}
				int offset;
				// Once dead, the part drops the scroll offset and is drawn at its own y.
				if(state!=5){
					offset=scrollOffset;
				}else{
					offset=0;
				}
				g.drawImage(type18Image, x, y-7+offset, 33);
				sprite.draw(frame, x+2, y+offset-7, facing, 3, g);
				this.drawHpBar(g,-7);
				drawEffects(g);
				return;
			}else if (gunType ==19) {
				int offset;
				if(state!=5){
					offset=scrollOffset;
				}else{
					offset=0;
				}
				g.drawImage(type19Image, x, y+offset, 33);
				this.drawHpBar(g,-7);
				drawEffects(g);
				return;
			} else if (gunType== 20) {
				int offset;
				if(state!=5){
					offset=scrollOffset;
				}else{
					offset=0;
				}
				g.drawImage(type20Image, x, y+offset, 33);
				this.drawHpBar(g,30);
				drawEffects(g);
				return;
			} else if (gunType== 21) {
				// Alive, type 21 alternates frames 0 and 1 each game tick; dead, it shows frame 2.
				// Unlike 18 to 20, it keeps scrollOffset even when dead.
				if(state==5){
					sprite.draw(2, x+2, y+scrollOffset-1, 0, 33, g);
				}else if(GameCanvas.gameTick%2==0){
					sprite.draw(0, x+2, y+scrollOffset-1, 0, 33, g);
				}else{
					sprite.draw(1, x+2, y+scrollOffset-1, 0, 33, g);
				}
				this.drawHpBar(g,15);
				drawEffects(g);
				return;
			} else if (gunType== 22) {
				
				// Three grey lines across the stage, at lineY-44, lineY-22 and lineY.
				g.setColor(0x7a7a7a);
				for(int a=0;a<3;a++){
					g.drawLine(0, lineY+a*22-44, BulletManager.stageWidth, lineY+a*22-44);
				}
				for(int a=0;a<3;a++){
					g.drawImage(slotImage, slotX[a], slotY[a], 3);
				}
				// Orientations 0 and 1 stack two 22 px halves vertically. Orientations 2 and 3
				// place them side by side 22 px apart, with rotating transforms and anchor 40
				// (RIGHT|BOTTOM).
				if(orientation==0){
					
					g.drawRegion(type22Image, 0, altFrame*22, 41, 22, 1, x+1, y,33);
					g.drawRegion(type22Image, 0, altFrame*22, 41, 22, 0, x, y-22,33);
				}
				if(orientation==1){
					g.drawRegion(type22Image, 0, altFrame*22 , 41, 22,3, x, y,33);
					g.drawRegion(type22Image, 0, altFrame*22 , 41, 22, 2, x, y-22,33);
				}
				if(orientation==2){
					g.drawRegion(type22Image, 0, altFrame*22 , 41, 22, 4, x, y,40);
					g.drawRegion(type22Image, 0, altFrame*22 , 41, 22,5, x+22, y,40);
				}
				if(orientation==3){
					g.drawRegion(type22Image, 0, altFrame*22, 41, 22, 6, x, y, 40);
					g.drawRegion(type22Image, 0, altFrame*22, 41, 22, 7, x+22, y,40);
				}
				
				if(lineVisible){
					g.setColor(0x525252);
					// The line runs from lineY-41 down, with a height of y-lineY.
					g.fillRect(lineX, lineY-41, 1,  y-lineY);
				}
				this.drawHpBar(g,48);
				drawEffects(g);
				return;
			}
			
			
			// Type 14 adds flames here and then continues to the final chain, where Gunner's draw
			// renders its body.
			if (gunType== 14) {
				if (this.hovering||rising) {
					flashTick2++;
					if(flashTick2==10){
						flashTick2=0;
					}
					if(flashTick2<=5){
						flashFrame=0;
					}else{
						flashFrame=1;
					}
					g.drawRegion(flameImage, 0, flashFrame*10,5,10,  0,x-5, y + 2,17);
					g.drawRegion(flameImage, 0, flashFrame*10,5,10,  0,x+5, y + 2,17);
				}
			}
			if(gunType==25){
				drawTurret(g,0);
				this.drawHpBar(g,40);
				drawEffects(g);
				}else if(gunType==26){
					
					drawTurret(g,1);
					this.drawHpBar(g,40);
					drawEffects(g);
				
			}else{
				// Type 23 is drawn only while alive and hp is positive.
				if(gunType==23){
					if(state!=5){
						// gunType 23 is drawn at startY2, not y, so it shows the fall in
						// progress.
						if(hp>0)
						g.drawImage(ItemBox.boxImage, x, startY2, 33);
					}
				}else if(gunType==24){
					if(state!=5){
						// The glow sheet has 35 px rows that alternate every five ticks. The box
						// sits 8 px above restY2, which moves with the rise and bob.
						glowTick++;
						if(glowTick==10){
							glowTick=0;
						}
						if(glowTick<5)glowFrame=0;else glowFrame=1;
						g.drawImage(ItemBox.box2Image, this.x, restY2-8, 33);
						g.drawRegion(bongImage, 0, glowFrame*35, 35, 35, 0, x, restY2, 33);
					}
				}else{
					// Every type not matched above, including 11, 12 and 14, uses the parent's
					// drawing.
					super.draw(g);
				}
		}
		}
		 
	}
	 
	/**
	 * Shared by all boxes. Type 17 writes it, and types 17 to 21 read it when drawn.
	 */
	private static int scrollOffset=0;
	
	private boolean settled = false;
	private boolean bounceUp = true;
	private boolean bounceDown = false;
	/**
	 * Starts 30 px below stageBottom, so the type 24 rise begins off the stage bottom.
	 */
	private int restY2 = BulletManager.stageBottom + 30;
	private int glowFrame;
	private int glowTick;
	
	/**
	 * Shared counter for the type 22 flight frames and the type 11/12 idle and walk animations.
	 */
	private int cycleTick;
	private int iconDx=0;
	private int iconDy=0;
	private int toggleFrame;
	private int shakeX;
	private int shakeY;
	private int wobbleTick2;
	private int wobbleStep2;
	/**
	 * Starting at 8, the beam first narrows, since beamGrowing is false.
	 */
	private int beamWidth=8;
	private boolean beamGrowing;
	private int bobOffset;
	private int bobTick;
	
    public static int loopCount;
    public boolean attacking;
    public int targetIndex;
    public int mode;
    public int altFrame;
    public boolean lineVisible;
    public void updateLine() {
    }
    public int lastDamage;
    public boolean rising;
    public boolean exploding;
    public int power;
    public int bodyFrame;
    public int lastFireX;
    public int wobbleStep;
    public int aimX;
    public boolean tracking;
    public boolean lowHp;
    public void move(boolean a0) {
    }
    public boolean triggered;
    public Image type26Image;
    public Image type25Image;
    public boolean visible;
    public Image headImage;
    public int headFrame;
    public Image baseImage;
    public void drawEffects(Graphics g) {
    }
    public Image type15DeadImage;
    public Image type15BodyImage;
    public Image type15TopImage;
    public Image flameImage;
    public Image type16Image;
    public Image type16PropImage;
    public boolean laserOn;
    public int laserEndY;
    public Image type17BodyImage;
    public Image type17FlameImage;
    public Image type17LightImage;
    public Image type17TopImage;
    public Image type17DebrisImage;
    public Image type18Image;
    public Image type19Image;
    public Image type20Image;
    public int lineY;
    public Image slotImage;
    public int orientation;
    public Image type22Image;
    public int lineX;
    public boolean hovering;
}
