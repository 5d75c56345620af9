/*
 * Keeps one list of Geometry effects that callers append to, advance each frame through update,
 * and draw through paint or draw. Most add paths cap the list size by GameState.screenMode and, in
 * add, by effect type; addEffect and type 10 in addChecked always append. Several methods are thin
 * aliases: emitLine, spawnBeam and addStreak turn two endpoints into a velocity for addChecked,
 * spawn forwards to add, and spawnMoving and addParticle forward to addChecked.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// 实体管理器
public final class EffectList
{
	/**
	 * Both narrow the int type to a byte and hand the endpoints to addStreak.
	 */
	public final void emitLine(int fromX, int fromY, int toX, int toY, int type) { addStreak(fromX, fromY, toX, toY, (byte) type); }
	public final void spawnBeam(int fromX, int fromY, int toX, int toY, int type) { addStreak(fromX, fromY, toX, toY, (byte) type); }
	// 效果列表
	private Vector effects = new Vector();

	/**
	 * 更新所有效果类
	 */
	public final void updateAll()
	{
		// Size is read on every pass, so an entry appended during an update is also updated in the
		// same pass.
		for(int i = 0; i < effects.size(); i++)
		{
			((Geometry)effects.elementAt(i)).update();
		}
	}

	/**
	 * 在某个位置添加一些效果
	 */
	public final void add(int x, int y, byte type)
	{
		// For types 7, 13, 19 and 21 the cap is 300 outside modes 1 and 2, 20 in mode 1 and 0 in
		// mode 2, so mode 2 blocks them entirely.
		int max = 300;
		if(GameState.screenMode == 1)
		{
			max=20;
		}
		if(GameState.screenMode == 2)
		{
			max = 0;
		}
		
		int count = effects.size();
		// 普通类型的效果数量上限固定为 30
		if (type != 7 && type != 13 && type != 19 && type != 21)
		{
			max = 30;
		}
		// The cap is compared with the whole list, not a count per type; with 29 effects of any
		// kind live a normal type can still be added, with 30 it cannot.
		if (count < max)
		{
			if(type == 4)
			{
				// Type 4 is appended only when randomBelow(2) returns 0, so it is dropped about
				// half the time.
				if(GameUtils.randomBelow(2) == 0)
				{
					this.effects.addElement(new Geometry(x, y, type));
				}
			}
			else
			{
				this.effects.addElement(new Geometry(x, y, type));
			}
		}
	}

	/**
	 * 在某个位置添加一些效果
	 * (支持指定X和Y的速度)
	 */
	public final void addChecked(int x, int y, int vx, int vy, byte type)
	{
		// Cap by screen mode alone: 20 in mode 1, 10 in mode 2, 100 otherwise.
		int max;

		if(GameState.screenMode == 1)
		{
			max = 20;
		}
		else if(GameState.screenMode == 2)
		{
			max = 10;
		}
		else
		{
			max = 100;
		}
		// Type 10 skips the cap; every other type, the listed four included, is appended only
		// while the list holds fewer than max entries.
		if(type == 10)
		{
			effects.addElement(new Geometry(x, y, vx, vy, type));
		}
		else
		{
			if(type == 6 || type == 8 || type == 9 || type == 12)
			{
				if(effects.size() < max)
				{
					effects.addElement(new Geometry(x, y, vx, vy, type));
				}
			}
			else if(effects.size() < max)
			{
				effects.addElement(new Geometry(x, y, vx, vy, type));
			}
		}
	}

	// 添加特效
	public final void addEffect(int x, int y, int type,int speed,int target)
	{
		effects.addElement(new Geometry(x,y,type,speed,target));
	}
	
	
	// 删除特效
	public final void remove(Geometry ef)
	{
		effects.removeElement(ef);
	}
	
	// 绘制所有效果
	public final void drawAll(Graphics g)
	{
		for(int i = 0; i < effects.size(); i++)
		{
			((Geometry)effects.elementAt(i)).draw(g);
		}
	}

	public final void spawn(int x, int y, byte type)
	{
		add(x, y, type);
	}

	public final void spawnMoving(int x, int y, int vx, int vy, byte type)
	{
		addChecked(x, y, vx, vy, type);
	}

	public final void addParticle(int x, int y, int vx, int vy, byte type)
	{
		addChecked(x, y, vx, vy, type);
	}

	public final void update()
	{
		updateAll();
	}

	public final void paint(Graphics g)
	{
		drawAll(g);
	}

	public final void draw(Graphics g)
	{
		drawAll(g);
	}

	/** A particle flying from one point towards another, arriving in about eight ticks. */
	public final void addStreak(int fromX, int fromY, int toX, int toY, byte type)
	{
		// Velocity is a tenth of an eighth of the span per axis by integer division: from (0,0) to
		// (80,40) gives (10,5), while a span under 8 pixels gives 0 on that axis.
		addChecked(fromX, fromY, (toX - fromX) / 8, (toY - fromY) / 8, type);
	}
}
