/*
 * A base class for a three-command soft-key bar. update polls the center, left and right inputs in
 * that order and runs the bound action. paint draws each present label along the bottom edge of
 * the screen. Subclasses fill the three protected commands, and onKey is an empty hook here.
 */
package game3;

import javax.microedition.lcdui.Graphics;

// Thanh command + nút nhấn ảo
public abstract class SoftKeyBar {
    protected  Command leftKey;   // Lệnh bên trái
    protected  Command centerKey; // Lệnh ở giữa
    protected  Command rightKey;  // Lệnh bên phải
    public void onKey(int key) {
        
    }
    public void update(){
        // The latched key flag is cleared before the action runs, so one latched press fires only
        // once. A held isKeyDown is not cleared, so it fires on every update. A null command or a
        // null action is skipped.
        if(GameCanvas.inputKey[5]||  Screen.isKeyDown((byte) 2)){
            GameCanvas.inputKey[5] = false; 
            if(centerKey!=null){
                if(centerKey.action!=null)centerKey.action.run();
            } 
        }
        if(GameCanvas.inputKey[12]||  Screen.isKeyDown((byte) 0)){
            GameCanvas.inputKey[12] = false; 
            if(leftKey!=null){
                if(leftKey.action!=null)leftKey.action.run();
            }  
        }    
        if(GameCanvas.inputKey[13]||  Screen.isKeyDown((byte) 1)){
            GameCanvas.inputKey[13] = false; 
             if(rightKey!=null){
                if(rightKey.action!=null)rightKey.action.run();
            }   
        }
    }
    public void paint(Graphics g){
        // Resetting the translation to the origin and clipping to the full screen makes the labels
        // use screen coordinates, whatever the caller's transform.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas. hieght);
         int paddingBTN= 3;
        if(GameCanvas.isTouch){
               // Touch screens lift the labels 10 pixels above the bottom instead of 3, which
               // leaves a larger tap area.
               paddingBTN= 10;
        }
        if(leftKey!=null)  
            TextRenderer.instance.drawText(g,leftKey.label, 5,  GameCanvas. hieght-TextRenderer.instance.getLineHeight()-paddingBTN,0); 
        if(centerKey!=null) 
            TextRenderer.instance.drawText(g,centerKey.label,GameCanvas.hw,  GameCanvas. hieght-TextRenderer.instance.getLineHeight()-paddingBTN,2); 
        if(rightKey!=null)
            TextRenderer.instance.drawText(g,rightKey.label,GameCanvas.wdith-5,GameCanvas. hieght-TextRenderer.instance.getLineHeight()-paddingBTN,1);
        
        
    }
}
