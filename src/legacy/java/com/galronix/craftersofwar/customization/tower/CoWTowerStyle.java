package com.galronix.craftersofwar.customization.tower;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.achievements.AchievementHandler;
import com.galronix.craftersofwar.images.DrawParams;

/**
 * This tower comes with an animated flag as a decoration
 * */
public class CoWTowerStyle extends TowerStyle {

    @Override
    public int getPreviewRes() {
        return R.drawable.tower_cow;
    }

    @Override
    public boolean drawsExtraRes() {
        return true;
    }

    @Override
    public int getExtraRes() {
        return R.drawable.tower_cow_flag;
    }

    @Override
    public void load() {
        // The extra resource comes fifth, at index 4, after the four assets TowerStyle expects.
        setResources(getPreviewRes(), R.drawable.tower_cow_damaged,R.drawable.tower_cow_destroyed,R.drawable.tower_cow_glow, getExtraRes());
        // Runs after setResources, so it replaces the default specialization speed set in
        // TowerStyle.setResources.
        animate(TowerStyle.SPECIALIZATION_INDEX, new int[]{200, 200, 200, 200});

        //animate the flag
        animate(4, new int[]{200, 200, 200, 200});
    }

    @Override
    public int getNameRes() {
        return R.string.tower_style_name_cow;
    }

    /**
     * This tower style is unlocked through an achievement
     * */
    @Override
    public boolean isUnlocked() {
        return AchievementHandler.isUnlocked(0);
    }

    @Override
    public int getUnlockingRequirements() {
        return R.string.tower_style_unlock_cow;
    }

    @Override
    public boolean isMirroredInMain() {
        // Overrides the default, which follows the tower bitmap's mirror flag.
        return false;
    }

    @Override
    public void drawTower(int player, boolean destroyed, boolean progressAnimations) {
        //advance the flag animation
        if(progressAnimations){
            // The flag advances even when it is not drawn, because drawing happens only in
            // handleSpecialization for a tower that is not destroyed.
            getAnimation(4).automaticProgress();
        }

        super.drawTower(player, destroyed, progressAnimations);
    }

    @Override
    protected void handleSpecialization(int player) {
        //set the mirror of the flag for the player and draw it
        getAnimation(4).setMirrored(player == 1);
        // Drawn before super, so the specialization animation appears on top of the flag.
        getAnimation(4).setLocation(getTower().getX(), getTower().getY()).draw();

        super.handleSpecialization(player);
    }

    @Override
    public void drawStaticTower(DrawParams bitmap) {
        super.drawStaticTower(bitmap);
        //scale the flag along with the tower
        float imageRatio = getAnimation(4).getHeight() / getAnimation(4).getWidth();
        //copy the bitmap's configuration and scale the image to there, then draw
        getAnimation(4).copyConfiguration(bitmap, true).setDimensions(getWidth(), getWidth() * imageRatio).draw();
    }
}
