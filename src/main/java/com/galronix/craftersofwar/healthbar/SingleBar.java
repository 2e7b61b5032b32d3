/*
 * Draws one health bar either as a solid rectangle when hp is 10 or more, or as up to ten
 * half-width squares stacked two per row from the bottom, one per remaining hit point. The
 * constructor sizes a square as a fifth of the bar's height, arms the timers of the first hp
 * squares, and sets visibility from hp. draw reads hp, the timers and the green flags, so a square
 * appears only while its timer is positive and its flag is true.
 */
package com.galronix.craftersofwar.healthbar;

import android.graphics.Paint;

import com.galronix.craftersofwar.engine.Utility;

/** This class holds information about a single health bar along with methods for drawing it
 * 
 *          ,#)    $,
 *          #;#      )___
 *          ###     (_._)#   
 *          #;#,. ..|7/_/    
 *           "\#############;""7  
 *            (############;/ 
 *           (_.    ___)#/ 
 *              |   "), 
 *              |_""_)    
 *
 */

class SingleBar {
    
    int hp = 0;
    float height = 0;
    float width = 0;
    float singleX = 0;
    float singleY = 0;

    Paint bar = new Paint();
    Paint redBar = new Paint();
    
    //how much to move each green square down
    float yModifiers[] = {0,0,0,0,0,0,0,0,0,0};
    //how long the green square has been out for
    int maxTimer = 1500;
    /**
     * One timer per square; draw skips any square whose timer is 0.
     */
    int damageTimers[] = new int[10];
    //shows which squares are green
    boolean[] green = {true,true,true,true,true,true,true, true,true,true};
    
    public SingleBar(int health, float barWidth, float barHeight, int barColor){
        hp = health;
        
        this.width = barWidth;
        this.height = barHeight;
        singleX = barWidth/2;
        // Each square is a fifth of the bar's height, so five rows of two fill it.
        singleY = barHeight/5;
        
        bar.setColor(barColor);
        bar.setStrokeWidth(0);
        redBar.setColor(barColor);
        redBar.setStrokeWidth(0);
        
        // Only the first min(health, 10) timers are armed; with health 3, squares 0 to 2 get 1500
        // and the rest stay 0.
        for(int i = 0; i < health; i++){
            if (i < damageTimers.length){
                damageTimers[i] = maxTimer;
            }
        }
        if (hp>0){
            // The field initializer for visible runs before this body, so the value set here is
            // the one that holds.
            visible = true;
        } else {
            visible = false;
        }
        
    }
    
    boolean visible = true;
    
    //draws us!
    public void draw(float X, float Y){
        
        // At 10 hp or more a single full rectangle is drawn and the squares are ignored.
        if (hp >= 10){
            Utility.getCanvas().drawRect(X, Y, width+X, height+Y, bar);
        } else {
            if (visible){
                // Starts at the bottom row: with Y 0 and height 50, singleY is 10 and the first
                // row's top is at 40.
                float currentY = Y+height-singleY;
                float currentX = X;
                //loops for drawing each square
                for (int i = 0; i < damageTimers.length; i++){
                    if (damageTimers[i] > 0){
                        //start a new row every second square
                        if (i%2 == 0){
                            currentX = X;
                            if (i > 0){
                                currentY-=singleY;
                            }
                        } else {
                            currentX += width/2;
                        }
                        
                        if (green[i]){
                            Utility.getCanvas().drawRect(currentX, currentY, width/2+currentX, singleY+currentY,bar);  
                            
                        }
                    }
                    
                }
            } 
        
        }
        
        
    }
}
