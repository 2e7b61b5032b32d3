package com.galronix.craftersofwar.features.customization.tower;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Animation;
import com.galronix.craftersofwar.engine.images.BitmapInstance;
import com.galronix.craftersofwar.engine.images.DrawParams;
import com.galronix.craftersofwar.features.customization.CustomizationItem;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.game.Player;

/**
 * The default style for every tower style.
 */
public abstract class TowerStyle extends CustomizationItem {

    /**
     * Sets the animations, aligns them and gives the specialization animation its speed.
     */
    @Override
    protected void setResources(int... res){
        // Slot layout is 0 tower, 1 damaged, 2 destroyed, 3 special. At least four resources are
        // required, or animate(3) throws.
        super.setResources(res);
        Animation[] anims = getAnimations();
        for(Animation a : anims)
            a.setGravity((byte) 34);
        // Subclasses wanting other speeds must call animate after this.
        animate(3, new int[]{120, 120});
    }

    /**
     * @return The name resource string of the tower
     */
    public abstract int getNameRes();

    /**
     * @return The preview resource of the tower
     */
    public abstract int getPreviewRes();

    /**
     * @return The string resource that defines the unlocking requirements
     */
    public int getUnlockingRequirements(){
        return R.string.customization_no_requirements;
    }

    /**
     * @return Whether the tower is selectable through achievements and purchases
     */
    public boolean isUnlocked(){
        return true;
    }

    /**
     * @return Whether the tower has the extra drawing resources
     */
    public boolean drawsExtraRes(){
        return false;
    }

    /**
     * @return The extra drawing resource
     */
    public int getExtraRes(){
        return 0;
    }

    /**
     * @return The specialization offset from the tower
     */
    public float getSpecializationOffsetY(){
        return 0;
    }

    /**
     * Mirroring comes from the tower bitmap's stored flag.
     */
    public boolean isMirrored(){
        return getTower().getStorageBitmap().isMirrorY();
    }

    public boolean isMirroredInMain(){
        return isMirrored();
    }

    /**
     * @return The tower animation
     */
    public Animation getTower(){
        return animations[0];
    }

    /**
     * @return The damaged tower animation
     */
    public Animation getTowerDamaged(){
        return animations[1];
    }

    /**
     * @return The destroyed tower animation
     */
    public Animation getTowerDestroyed(){
        return animations[2];
    }

    /**
     * @return The special animations
     */
    public Animation getSpecAnimation(){
        return animations[3];
    }

    /**
     * @return THe tower width
     */
    public float getWidth(){
        return getTower().getWidth();
    }

    /**
     * @return THe tower height
     */
    public float getHeight(){
        return getTower().getHeight();
    }

    /**
     * Simple override method for drawing the towers on the sprite sheet
     * @param b     The bitmap where the tower should be drawn on
     * @param group The group where the bitmap is placed, used only when the tower is mirrored
     */
    public void drawBitmap(BitmapInstance b, int group){
        // An unmirrored tower always uses group 0, whatever player is passed.
        if(!isMirrored())
            group = 0;

        b.setGroup(group).draw();
    }

    /**
     * Draws the tower
     */
    public void drawTower(int player, boolean destroyed, boolean animateSpec){
        if(animateSpec)
            getSpecAnimation().automaticProgress();

        if(destroyed)
            drawBitmap(getTowerDestroyed(), player);
        else{

            // Shown as damaged below half the starting health. For example, with 1000 starting
            // health, 499 is damaged and 500 is not.
            if(Player.towerHealth[player] < DataTransfer.getTowerHealth() / 2)
                drawBitmap(getTowerDamaged(), player);
            else
                drawBitmap(getTower(), player);

            // A destroyed tower never draws its specialization.
            handleSpecialization(player);
        }
    }

    /**
     * Handles the specialization of the towers
     */
    protected void handleSpecialization(int player){
        if(Player.isSpecialised(player) && getSpecAnimation() != null)
            drawSpecAnimation(player, null);
    }

    public void drawSpecAnimation(int player, Paint drawPaint){
        // The paint is swapped only for this draw and then restored, so a custom paint never
        // sticks.
        Paint p = getSpecAnimation().getPaint();

        if(drawPaint != null)
            getSpecAnimation().setPaint(drawPaint);
        // Mirrored only for player 1 and only if the tower art is mirrored. The offset is scaled
        // by 1.6.
        getSpecAnimation().setMirroredX(player == 1 && isMirrored())
                .setLocation(getTower().getX(),
                getTower().getY() + getSpecializationOffsetY() * 1.6f).draw();

        getSpecAnimation().setPaint(p);
    }

    /**
     * This method draws the tower without location constraints (it uses {@link #getTower()} to draw)
     */
    public void drawStaticTower(float x, float y, boolean drawOpponent, Canvas c){
        // y is treated as the tower's bottom edge, so the top is y minus height.
        getTower().setLocation(x, y - getHeight()).setMirroredX(drawOpponent).setCanvas(c);
        drawStaticTower(getTower());
    }

    public void drawStaticTower(DrawParams params){
        getTower().copyConfiguration(params, true).draw();
    }

    /**
     * Sets the location of the tower to the config coordinates of the game
     */
    public void setGameLocation(float towerPlacementX){
        // The tower bottom sits at y 200. For example, height 80 puts the top at 120. The special
        // animation reads the tower's position when drawn.
        float y = 200 - getTower().getHeight();
        getTower().setLocation(towerPlacementX, y);
        getTowerDamaged().setLocation(towerPlacementX, y);
        getTowerDestroyed().setLocation(towerPlacementX, y);
    }
}
