/*
 * Keeps every live particle, stored as a Terrain object, in one Vector, and updates and paints
 * them in insertion order. The three add methods cap how many particles may exist, with caps set
 * by GameScreen.gameMode and particle type; addEffect has no cap. The later overloads forward to
 * these adders.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ParticleEmitter {

   /**
    * Holds only Terrain instances, since update and paint cast each element.
    */
   private Vector particles = new Vector();

   public final void update() {
      int i = 0;

      while(i < this.particles.size()) {
         ((Terrain)this.particles.elementAt(i)).update();
         ++i;
      }

   }

   public final void addParticle(int x, int y, byte type) {
      int limit;
      // The caps are 20 in mode 1, 0 in mode 2 and 300 otherwise, but any type other than 7, 13,
      // 19 and 21 gets 30 in every mode. So in mode 2, type 4 can still be added while fewer than
      // 30 particles exist.
      if(GameScreen.gameMode == 1) {
         limit = 20;
      } else {
         limit = 300;
      }

      if(GameScreen.gameMode == 2) {
         limit = 0;
      }

      int count = this.particles.size();
      if(type != 7 && type != 13 && type != 19 && type != 21) {
         limit = 30;
      }

      if(count < limit) {
         if(type == 4) {
            // Type 4 is added only when randomInt(2) returns 0.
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
      // Type 10 ignores the cap; every other type needs the count below 20 in mode 1, 10 in mode 2
      // or 100 otherwise.
      if(GameScreen.gameMode == 1) {
         limit = 20;
      } else if(GameScreen.gameMode == 2) {
         limit = 10;
      } else {
         limit = 100;
      }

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

   public final void addEffect(int x, int y, int speedX, int speedY, int type) {
      this.particles.addElement(new Terrain(x, y, speedX, speedY, type));
   }

   public final void removeParticle(Terrain particle) {
      // Vector.removeElement drops only the first equal element.
      this.particles.removeElement(particle);
   }

   public final void paint(Graphics g) {
      int i = 0;

      while(i < this.particles.size()) {
          ((Terrain)this.particles.elementAt(i)).paint(g);
         ++i;
      }

   }
    // The battle code calls the emitter by these names; each hands on to the method above.
    public final void spawn(int x, int y, byte type) {
        addParticle(x, y, type);
    }

    public final void emit(int x, int y, byte type) {
        addParticle(x, y, type);
    }

    public final void spawnEffect(int x, int y, byte type) {
        addParticle(x, y, type);
    }

    public final void emit(int x, int y, int speedX, int speedY, int type) {
        addSizedParticle(x, y, speedX, speedY, (byte) type);
    }

    public final void emitMoving(int x, int y, int speedX, int speedY, byte type) {
        addSizedParticle(x, y, speedX, speedY, type);
    }

    public final void add(int x, int y, int speedX, int speedY, byte type) {
        addSizedParticle(x, y, speedX, speedY, type);
    }

    public final void spawnDebris(int x, int y, int speedX, int speedY, byte type) {
        addSizedParticle(x, y, speedX, speedY, type);
    }

    public final void emitTrail(int x, int y, int speedX, int speedY, int type) {
        addEffect(x, y, speedX, speedY, type);
    }

    /** A line of particles from (x1, y1) to (x2, y2), one every 10 px. */
    public final void emitLine(int x1, int y1, int x2, int y2, int type) {
        // The step count follows the longer axis and is at least 1. From (0,0) to (35,10) there
        // are 3 steps and 4 points, at x 0, 11, 23, 35 and y 0, 3, 6, 10.
        int steps = Math.max(1, Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 10);
        for (int i = 0; i <= steps; i++) {
            addEffect(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, 0, 0, type);
        }
    }

    public final void draw(Graphics g) {
        paint(g);
    }
}
