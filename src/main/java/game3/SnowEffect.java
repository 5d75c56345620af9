package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SnowEffect {
   public int amount;

    /**
     * All per-flake arrays share the length count and are rebuilt by reset; update and draws must
     * not run before reset.
     */
    private int[] xs, ys;          // Vị trí mỗi bông
    private int[] drift, speeds;    // Độ trôi ngang và tốc độ rơi
    private int[] kinds;           // Dạng bông tuyết
    private  static Image snowImage;   // Ảnh tuyết
    public int yOffset=0;
    public    int minCount=99,maxCount=100,minSpeed=15,maxSpeed=20;
    public    int windSpeed=7;
    private int count;             // Tổng số bông
    private int mode;              // Chế độ hiệu ứng (0 hoặc 1)
    private boolean[] flags;       // Đánh dấu một nửa số bông dạng 2

    public void update() {
        for (int i = 0; i < count; i++) {
            ys[i] += speeds[i];     
            // Trôi ngang
            if(mode==0)
            drift[i] = GameState.wind>>4; 
            // Mode 1 uses a fixed windSpeed in the wind's direction, with drift 1 when there is no
            // wind; its drops drift by it and one that leaves the map starts again above it.
            if(mode==1){
        
                drift[i]= GameState.wind==0? 1 : GameState.wind > 0? windSpeed : -windSpeed;
                xs[i] += drift[i];
                if (ys[i]>Background.groundY+40 || xs[i] > ObjectManager.width || xs[i] < -10) {
                    xs[i] = GameUtils.randomRange(-10, ObjectManager.width);
                    ys[i] = GameUtils.randomRange(-100, 0);
                }
            }else{
            xs[i] += drift[i];

            // Đặt lại vị trí khi đi quá đáy hoặc ra khỏi lề
            if (ys[i]<-200
                    ||  ys[i]>Background.groundY+40
                    || xs[i] > ObjectManager.width  
                    || xs[i] < -10      ) {
                  // A flake that falls past ground level leaves a Bullet of kind 6 where it landed
                  // before respawning.
                  if( ys[i]>Background.groundY+40){
                      new Bullet(xs[i],ys[i], (byte) 6);
                  }
                xs[i] = GameUtils.randomRange(-10, ObjectManager.width);
                ys[i] = GameUtils.randomRange(-100,  Background.groundY+40);
            }
            }
        }
    }

    /**
     * Mode 0 picks 150 to 200 flakes; mode 1 uses the public minCount to maxCount range, so set
     * those before calling. Any other mode keeps the previous count.
     */
    public void reset(int mod) {
        this.mode = mod;
        
        if(mode==0)
        count = GameUtils.randomRange(150, 200);
        if(mode==1)
        count = GameUtils.randomRange(minCount,maxCount);
        
        // The image is loaded once and shared; a load failure is swallowed and snowImage stays
        // null.
        if(snowImage==null)
              try {
            snowImage = Image.createImage("/tuyet.png");
        } catch (Exception e) {

        }

        
        xs = new int[count];
        ys = new int[count];
        drift = new int[count];
        speeds = new int[count];
        kinds = new int[count];
        flags = new boolean[count];

        for (int i = 0; i < count; i++) {
            xs[i] = GameUtils.randomRange(-10, ObjectManager.width);
         
            ys[i]=GameUtils.randomRange(-100, ObjectManager.height-yOffset);
            drift[i] = 0;
            if (mode == 0){
                 speeds[i] = GameUtils.randomRange(1, 3);
            }
            if (mode == 1){
                 speeds[i] = GameUtils.randomRange(minSpeed, maxSpeed);
            }
            kinds[i] = GameUtils.randomRange(1, 3);
              // Only every other kind-2 flake, by even index, is flagged.
              if (kinds[i] == 2) {
               boolean hasFlake = (i % 2 == 0);
                // Chỉ một nửa số bông dạng 2 được đánh dấu
                flags[i] = hasFlake; 
            }
        }
    }
/**
 * Draws only kind-2 flakes: as the image in mode 0, or as pale slanted strokes leaning with the
 * wind in mode 1.
 */
public void drawFlakes(Graphics g) {

    for (int i = 0; i < count; i++) {

        // chỉ vẽ tuyết dạng 2

        if (kinds[i] == 2) {
 if (mode==0)
        g.drawImage(snowImage, xs[i], ys[i], 0);
  if (mode == 1 ) {
                g.setColor(0xF3F3F3);
                 int absWind = Math.abs(GameState.wind);
                
                // Vẽ bông tuyết bằng đường xiên theo gió
                if (absWind == 0){
                    int L =1;
                      g.drawLine(xs[i], ys[i], xs[i] + L, ys[i] + (L+3) );
                   } 

                    if (absWind > 0) {
                          int dx =GameState.wind <=0? -4:4;
                        g.drawLine(xs[i], ys[i], xs[i] + dx, ys[i] + 4);
                        g.drawLine(xs[i], ys[i], xs[i] + (GameState.wind <= 0?-3:3), ys[i] + 4);
                    } 
               
                  
            }
        }
    }}
    /**
     * Draws every flake as a short grey streak, but only in mode 1.
     */
    public void drawWind(Graphics g) {
       
        for (int i = 0; i < count; i++) {
         if (mode == 1) {
                g.setColor(0xA6A6A6);
                int absWind = Math.abs(GameState.wind);
                
                // Vẽ bông tuyết bằng đường xiên theo gió
                if (absWind == 0){
                    int L =1;
                    g.drawLine(xs[i], ys[i], xs[i] + L,ys[i]+( L+1));
                }
                
                   
                    if (absWind > 0) {
                          int dx =GameState.wind <=0? -2:2;
                        g.drawLine(xs[i], ys[i], xs[i] + dx, ys[i] + 2);
                    } 
               
                  
            }
        }
    }

    /**
     * Draws the non-kind-2 flakes as 2x2 squares in mode 0, or as short slanted strokes in mode 1.
     */
    public void drawSnowflakes(Graphics g) {

        g.setColor( 0xA3EBCB);
        for (int i = 0; i < count; i++) {
            
            if (kinds[i] == 2) {
                continue;
            }

            // Vẽ các dạng khác

            if (mode == 0) {
                g.fillRect(xs[i], ys[i], 2, 2);
             
            }

            if (mode == 1) {
                g.setColor(  0xB5B6B6);
                 int absWind = Math.abs(GameState.wind);
                
                // Vẽ bông tuyết bằng đường xiên theo gió
                if (absWind == 0){
                    int L =1;
                    g.drawLine(xs[i], ys[i], xs[i] + L,ys[i]+( L+1));
                }
                    if (absWind > 0) {
                          int dx =GameState.wind <=0? -2:2;
                        g.drawLine(xs[i], ys[i], xs[i] + dx, ys[i] + 2);
                    } 
               
                  
            
            
            
            }
        }
    }

    public void start(int mod) {
        reset(mod);
    }

    public void drawBack(Graphics g) {
        drawWind(g);
    }

    public void drawFront(Graphics g) {
        drawSnowflakes(g);
        drawFlakes(g);
    }
}
