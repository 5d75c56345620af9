package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Owns the list of live effects; update and paint both walk it in insertion order.
 */
public final class EffectManager {
	private Vector effects = new Vector();
	
	/**
	 * updates state of all managed effect
	 */
	public final void updateAll(){
		for(int i=0;i<this.effects.size();++i){
			Particle effect = (Particle) this.effects.elementAt(i);
			effect.update();
		}
	}
	
	/**
	 * add 1 effect
	 * @param x ( position where effect is drawn)
	 */
	public final void spawnEffect(int x,int y,byte effectType){
		// Limit is checked against the total effect count, not per type; mode 2 allows none of the
		// listed types.
		int maxEffectCount = 300;
		if (BattleScreen.gameMode == 1){
			maxEffectCount = 20;
		}
		if (BattleScreen.gameMode ==2){
			maxEffectCount = 0;
		}
		// only these types keep the mode-based limit, all others are capped at 30
		if (!(effectType==7||effectType==13||effectType==19||effectType==21)){
			maxEffectCount = 30;
		}
		// Nothing is queued when full; the effect is simply dropped.
		if (effects.size()<maxEffectCount){
		// type 4 is spawned only half of the time
		if(effectType == 4){
			if (GameUtil.randomBelow(2)==0){
			this.effects.addElement(new Particle(x,y,effectType));
			}
		}
		else {
			this.effects.addElement(new Particle(x, y, effectType));
		}
			
		}
		}
	
	/**
	 * Type 10 is never capped; every other type is dropped once the count reaches the mode limit
	 * (100, 20 or 10).
	 */
	public final void spawnLimitedEffect(int x,int y,int startX,int bottomY,byte effectType){
		int maxEffectCount = 100;
		if(BattleScreen.gameMode == 1)maxEffectCount = 20;
		else if(BattleScreen.gameMode == 2)maxEffectCount = 10;

	if(effectType == 10)
		this.effects.addElement(new Particle(x, y, startX, bottomY, effectType));
	else {
	if((effectType == 6 || effectType == 8 || effectType == 9 || effectType == 12)){
		if(this.effects.size() < maxEffectCount){
			this.effects.addElement(new Particle(x, y, startX, bottomY, effectType));
		}
	}else{
		if(this.effects.size() < maxEffectCount)
			this.effects.addElement(new Particle(x, y, startX, bottomY, effectType));
		}
	}
	}
	
	/**
	 * add 1 effect
	 * @param x ( position where effect is drawn)
	 */
	public final void addEffect(int x,int y,int startX,int bottomY,int effectType){
		// Unlike the spawn methods, this adds with no limit at all.
		this.effects.addElement(new Particle(x, y, startX, bottomY, effectType));
		}
	
	
	public final void removeEffect(Particle value){
		this.effects.removeElement(value);
	}
	
	public final void paintAll(Graphics g){
		// Size is re-read each pass, so effects added during painting are drawn in the same pass.
		for(int i=0;i<this.effects.size();++i){
			Particle effect = (Particle) this.effects.elementAt(i);
			effect.paint(g);
		}
	}

}
