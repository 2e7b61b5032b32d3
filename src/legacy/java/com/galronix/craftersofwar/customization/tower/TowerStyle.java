package com.galronix.craftersofwar.customization.tower;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.customization.CustomizationItem;
import com.galronix.craftersofwar.game.Animation;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.images.BitmapHandler;
import com.galronix.craftersofwar.images.DrawParams;
import com.galronix.craftersofwar.multiplayer.DataTransfer;

/**
 * This class is the prototype for all TowerStyles.
 * TowerStyle has 4 main assets:
 * A tower, a damaged tower, a destroyed tower and a specialization animation, accessible using the corresponding getter.
 *
 * To create a new TowerStyle make it extend this class, load
 * its resources within its own load method and then add it to the CustomizationHandler towerStyles
 * list.
 * */
public abstract class TowerStyle extends CustomizationItem {

    /**
     * The fourth resource passed to setResources. Every style must pass at least tower, damaged,
     * destroyed and specialization, in that order; extra resources start at index 4.
     */
    protected static final int SPECIALIZATION_INDEX = 3;

    /**
     * gets the tower
     * @return the tower
     * */
    public Animation getTower() {
        return animations[0];
    }

    /**
     * gets the damaged tower
     * @return the damaged tower
     * */
    public Animation getTowerDamaged() {
        return animations[1];
    }

    /**
     * gets the destroyed tower
     * @return the destroyed tower
     * */
    public Animation getTowerDestroyed() {
        return animations[2];
    }

    /**
     * gets the specialization animation of the tower
     * @return the specialization animation of the tower
     * */
    public Animation getSpecAnimation() {
        return animations[SPECIALIZATION_INDEX];
    }

    /**
     * gets the width of this TowerStyle (meaning the width of the main tower)
     * @return the width of this TowerStyle
     * */
    public float getWidth(){
        return getTower().getWidth();
    }

    /**
     * gets the height of this TowerStyle (meaning the height of the main tower)
     * @return the height of this TowerStyle
     * */
    public float getHeight() {
        return getTower().getHeight();
    }

    /**
     * gets whether or not this tower item is mirrored
     * @return whether or not this tower item is mirrored
     * */
    public boolean isMirrored(){
        // Mirroring follows the tower bitmap's own flag and affects drawing groups and the
        // direction of the specialization animation.
        return this.getTower().getStorageBitmap().isMirrorY();
    }

    @DrawableRes
    public abstract int getPreviewRes();

    public abstract int getNameRes();

    @Override
    protected void setResources(@DrawableRes int... resources){
        // The parent creates the animations, which must exist before gravity and speed are
        // applied.
        super.setResources(resources);
        Animation[] animations = getAnimations();

        //apply the same gravity to every animation
        for(Animation animation : animations){
            animation.setGravity(34);
        }

        // Default speed; subclasses override it by calling animate again after setResources.
        animate(TowerStyle.SPECIALIZATION_INDEX, new int[]{120, 120});
    }

    /**
     * @return true if this tower style draws an extra resource
     */
    public boolean drawsExtraRes() {
        return false;
    }

    /**
     * Only call if {@link #drawsExtraRes()} returns true.
     * @return The extra res to be drawn
     */
    public int getExtraRes(){
        // Returns 0 for styles without an extra resource.
        return 0;
    }

    /**
     * Draws the tower, meaning depending on {@link Player#towerHealth} it draws the corresponding animation as well as the
     * specialization if required.
     * @param player the player to draw the tower for
     * @param destroyed whether or not the tower is destroyed
     * @param progressAnimations whether or not to advance the animations
     */
    public void drawTower(int player, boolean destroyed, boolean progressAnimations){
        if(progressAnimations){
            getSpecAnimation().automaticProgress();
        }

        if(destroyed){
            drawBitmap(getTowerDestroyed(), player);
        }else{
            // Integer division: a maximum of 101 gives 50, so health 50 still draws the intact
            // tower and 49 draws the damaged one.
            if(Player.towerHealth[player] < DataTransfer.getTowerHealth()/2){
                drawBitmap(getTowerDamaged(), player);
            }else{
                drawBitmap(getTower(), player);
            }

            // Specialization and extra resources are drawn only while the tower stands.
            handleSpecialization(player);
        }
    }

    /**
     * Draws the given bitmap, using the player's group if this tower is mirrored
     * @param drawable The animation to be drawn
     * @param player The player to be drawn for
     */
    public void drawBitmap(BitmapHandler drawable, int player){
        // A non-mirrored tower always uses group 0; a mirrored one uses the player index as its
        // group.
        drawable.setGroup(!isMirrored() ? 0 : player).draw();
    }

    /**
     * If the player is specialised and the specialisation animation is not null, it is drawn onto the current location
     * of the tower
     * @param player the player to draw the specialization for: important for direction
     */
    protected void handleSpecialization(int player){
        if(Player.isSpecialised(player) && getSpecAnimation() != null){
            drawSpecAnimation(player, null);
        }
    }

    public void drawSpecAnimation(int player, Paint overridePaint){
        // The original paint is kept so an override only affects this single draw.
        Paint paint = getSpecAnimation().getPaint();
        if(overridePaint != null){
            getSpecAnimation().setPaint(overridePaint);
        }

        // The animation is flipped only for player 1, and only when the tower itself is mirrored.
        getSpecAnimation().setMirrored(player == 1 && isMirrored());
        getSpecAnimation()
                .setLocation(getTower().getX(), getTower().getY() + getSpecializationOffsetY() * 1.6f)
                .draw();

        getSpecAnimation().setPaint(paint);
    }

    /**
     * draws the tower at the given parameters without updating any of the underlying logic
     * @param baseX the pixel x to draw the tower at
     * @param baseY the pixel y of the tower's bottom
     * @param deviceCanvas the canvas the tower is to be drawn on
     */
    public void drawStaticTower(float baseX, float baseY, Canvas deviceCanvas){
        // baseY is the tower's bottom, so the height is subtracted to get its top.
        getTower().setLocation(baseX, baseY - getHeight()).setGroup(isMirroredInMain() ? 1 : 0).setCanvas(deviceCanvas);
        drawStaticTower(getTower());
    }

    /**
     * Draws the tower with the configuration of the given params. Implementations drawing an extra resource
     * override this method.
     * @param bitmap the previously prepared params to copy the configuration from
     */
    public void drawStaticTower(DrawParams bitmap){
        getTower().copyConfiguration(bitmap, true).draw();
    }

    /**
     * @return whether or not this tower style is to be mirrored in the main menu
     */
    public boolean isMirroredInMain(){
        return isMirrored();
    }


    /**
     * gets the y offset that the specialization animation is placed on
     * @return the y offset that the specialization animation is placed on
     * */
    public float getSpecializationOffsetY() {
        return 0f;
    }

    /**
     * sets the location of the towers for a game
     * @param resourceX the x location of the towers
     * */
    public void setGameLocation(float resourceX) {
        // Puts the tower bottoms at y 200, e.g. a 150 high tower gets its top at 50. The
        // specialization animation is positioned from getTower() at draw time.
        float resourceY = 200f - getTower().getHeight();
        getTower().setLocation(resourceX, resourceY);
        getTowerDamaged().setLocation(resourceX, resourceY);
        getTowerDestroyed().setLocation(resourceX, resourceY);
    }

    /**
     * gets whether or not this tower style is currently unlocked, which
     * is to be chosen by the individual subclasses
     * @return whether or not this tower style is currently unlocked or not
     * */
    public boolean isUnlocked(){
        return true;
    }

    /**
     * String resource describing how to unlock the style; shown by
     * CustomizationHandler.getTowerStyleRequirements.
     */
    public int getUnlockingRequirements(){
        return R.string.customization_no_requirements;
    }

}
