package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Keeps a list of particle objects, caps how many are added by game mode and type, and updates and
 * paints them in insertion order.
 */
public final class ParticleEmitter {

   private Vector particles = new Vector();

   public final void update() {
      int i = 0;

      // Size is re-read each pass, so elements added during an update are updated in the same
      // frame.
      while(i < this.particles.size()) {
         ((Terrain)this.particles.elementAt(i)).update();
         ++i;
      }

   }

   public final void addParticle(int x, int y, byte type) {
      int limit;
      // Mode 1 allows 20, other modes 300, but mode 2 then forces the cap to 0.
      if(GameScreen.gameMode == 1) {
         limit = 20;
      } else {
         limit = 300;
      }

      if(GameScreen.gameMode == 2) {
         limit = 0;
      }

      int count = this.particles.size();
      // Any type other than 7, 13, 19 and 21 uses a flat cap of 30, overriding the mode cap, so
      // mode 2 blocks only those four types.
      if(type != 7 && type != 13 && type != 19 && type != 21) {
         limit = 30;
      }

      if(count < limit) {
         // Type 4 is added only about half the time even under the cap.
         if(type == 4) {
            if(GameUtil.randomInt(2) == 0) {
               this.particles.addElement(new Terrain(x, y, type));
            }

         } else {
            this.particles.addElement(new Terrain(x, y, type));
         }
      }
   }

   public final void addSizedParticle(int x, int y, int speedX, int speedY, byte type) {
      int limit;
      if(GameScreen.gameMode == 1) {
         limit = 20;
      } else if(GameScreen.gameMode == 2) {
         limit = 10;
      } else {
         limit = 100;
      }

      // Type 10 is added regardless of the cap or mode.
      if(type == 10) {
         this.particles.addElement(new Terrain(x, y, speedX, speedY, type));
      } else if(type != 6 && type != 8 && type != 9 && type != 12) {
         if(this.particles.size() < limit) {
            this.particles.addElement(new Terrain(x, y, speedX, speedY, type));
         }

      } else {
         if(this.particles.size() < limit) {
            this.particles.addElement(new Terrain(x, y, speedX, speedY, type));
         }

      }
   }

   /**
    * Adds with no cap at all.
    */
   public final void addEffect(int x, int y, int speedX, int speedY, int type) {
      this.particles.addElement(new Terrain(x, y, speedX, speedY, type));
   }

   public final void removeParticle(Terrain particle) {
      this.particles.removeElement(particle);
   }

   public final void paint(Graphics g) {
      int i = 0;

      while(i < this.particles.size()) {
          ((Terrain)this.particles.elementAt(i)).paint(g);
         ++i;
      }

   }
    public void spawn(int a0, int a1, byte a2) {
    }
    public void draw(Graphics a0) {
    }
    public void emit(int a0, int a1, int a2, int a3, byte a4) {
    }
    public void emitTrail(int a0, int a1, int a2, int a3, int a4) {
    }
    public int emit(int a0, int a1, byte a2) {
        return 0;
    }
    public int emitMoving(int a0, int a1, int a2, int a3, byte a4) {
        return 0;
    }
}
