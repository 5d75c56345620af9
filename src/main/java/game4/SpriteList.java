/*
 * Keeps the particles for the game screen and caps how many can be added, using limits chosen by
 * GameScreen.gameMode and the particle type. Every add path appends to one Vector. spawn and
 * spawnMoving forward to the limited adders, spawnBeam and spawnBetween forward to addTrail, and
 * add and addTrail apply no cap. update and paint forward to updateAll and drawAll, and remove
 * drops the first matching particle.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Holds Particle objects in insertion order; updateAll and drawAll walk them front to back.
 */
public final class SpriteList {
   private Vector items = new Vector();

   public final void updateAll() {
      // size() is read again on every pass of the loop.
      for(int i = 0; i < this.items.size(); ++i) {
         ((Particle)this.items.elementAt(i)).update();
      }

   }

   public final void addLimited(int centerX, int centerY, byte type) {
      int maxCount;
      if (GameScreen.gameMode == 1) {
         maxCount = 20;
      } else {
         maxCount = 300;
      }

      // Mode 2 first sets the cap to 0, but the type check below can raise it again.
      if (GameScreen.gameMode == 2) {
         maxCount = 0;
      }

      int count = this.items.size();
      // Any type other than 7, 13, 19 or 21 is capped at 30 whatever the mode. For example, type 4
      // with 25 particles in mode 2 can still be added.
      if (type != 7 && type != 13 && type != 19 && type != 21) {
         maxCount = 30;
      }

      // The count covers all particles in the list, not only those of this type.
      if (count < maxCount) {
         // type 4 is only added about half of the time
         if (type == 4) {
            if (GameUtil.randomInt(2) == 0) {
               this.items.addElement(new Particle(centerX, centerY, type));
               return;
            }
         } else {
            this.items.addElement(new Particle(centerX, centerY, type));
         }
      }

   }

   public final void addConditional(int x, int y, int dx, int dy, byte type) {
      int limit;
      if (GameScreen.gameMode == 1) {
         limit = 20;
      } else if (GameScreen.gameMode == 2) {
         limit = 10;
      } else {
         limit = 100;
      }

      // Type 10 is always added. Every other type needs fewer than the limit: 20 in mode 1, 10 in
      // mode 2 and 100 otherwise. Both capped branches apply the same test.
      if (type == 10) {
         this.items.addElement(new Particle(x, y, dx, dy, type));
      } else if (type != 6 && type != 8 && type != 9 && type != 12) {
         if (this.items.size() < limit) {
            this.items.addElement(new Particle(x, y, dx, dy, type));
         }
      } else if (this.items.size() < limit) {
         this.items.addElement(new Particle(x, y, dx, dy, type));
      }

   }

   public final void add(int x, int y, int dx, int dy, int type) {
      this.items.addElement(new Particle(x, y, dx, dy, type));
   }

   public final void spawn(int x, int y, byte type) {
      addLimited(x, y, type);
   }

   public final void spawnMoving(int x, int y, int dx, int dy, byte type) {
      addConditional(x, y, dx, dy, type);
   }

   /** A line of still particles from (x1, y1) to (x2, y2), one every 8 pixels. */
   public final void addTrail(int x1, int y1, int x2, int y2, int type) {
      // The step count is the longer axis distance divided by 8, with a minimum of 1. Because i
      // runs to steps inclusive, both ends get a particle. For example, (0,0) to (20,4) gives 2
      // steps and the points (0,0), (10,2) and (20,4).
      int steps = Math.max(1, Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 8);
      for (int i = 0; i <= steps; i++) {
         // Trail particles have zero velocity and ignore the count limits.
         this.items.addElement(new Particle(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, 0, 0, type));
      }
   }

   public final void spawnBeam(int x1, int y1, int x2, int y2, int type) {
      addTrail(x1, y1, x2, y2, type);
   }

   public final void spawnBetween(int x1, int y1, int x2, int y2, int type) {
      addTrail(x1, y1, x2, y2, type);
   }

   public final void update() {
      updateAll();
   }

   public final void paint(Graphics graphics) {
      drawAll(graphics);
   }

   public final void remove(Particle sprite) {
      this.items.removeElement(sprite);
   }

   public final void drawAll(Graphics graphics) {
      for(int i = 0; i < this.items.size(); ++i) {
         ((Particle) this.items.elementAt(i)).paint(graphics);
      }

   }
}
