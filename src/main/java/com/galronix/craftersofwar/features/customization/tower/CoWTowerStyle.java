/*
 * Achievement-unlocked tower that adds an animated flag as a fifth image. The flag advances in
 * drawTower and is drawn over the tower on every intact frame in handleSpecialization. In static
 * previews it is scaled to the tower width. The base specialization animation is still drawn
 * afterwards when the player is specialised.
 */
package com.galronix.craftersofwar.features.customization.tower;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.images.DrawParams;
import com.galronix.craftersofwar.features.achievements.AchievementHandler;

/**
 * The CoW tower style, unlocked through an achievement.
 */
public class CoWTowerStyle extends TowerStyle {


    @Override
    public int getNameRes() {
        return R.string.tower_style_name_cow;
    }

    @Override
    public int getUnlockingRequirements(){
        return R.string.tower_style_unlock_cow;
    }

    @Override
    public boolean isUnlocked(){
        return AchievementHandler.isUnlocked(0);
    }

    @Override
    public int getPreviewRes() {
        return R.drawable.tower_cow;
    }

    /**
     * Opts out of the mirroring that the base class reads from the tower bitmap.
     */
    @Override
    public boolean isMirroredInMain() {
        return false;
    }

    @Override
    public void load() {
        setResources(getPreviewRes(), R.drawable.tower_cow_damaged,
                R.drawable.tower_cow_destroyed, R.drawable.tower_cow_glow, getExtraRes());
        // This call runs after setResources, so it replaces the two-entry 120 speed array that
        // TowerStyle gives index 3 with four 200 entries.
        animate(3, new int[]{200, 200, 200, 200});
        animate(4, new int[]{200, 200, 200, 200});
    }

    @Override
    public void drawTower(int p, boolean destroyed, boolean animateSpec) {
        if(animateSpec)
            getAnimation(4).automaticProgress();

        super.drawTower(p, destroyed, animateSpec);
    }

    @Override
    protected void handleSpecialization(int player) {
        // The flag is mirrored for player 1 directly, unlike the base specialization animation,
        // which also needs the tower to be mirrored.
        getAnimation(4).setMirroredX(player == 1);
        getAnimation(4).setLocation(getTower().getX(),
                getTower().getY()).draw();
        super.handleSpecialization(player);
    }

    @Override
    public void drawStaticTower(DrawParams params){
        super.drawStaticTower(params);

        // Keeps the flag's aspect ratio at tower width: a flag 40 wide and 80 high over a tower
        // 100 wide is drawn 100 by 200.
        float ratio = getAnimation(4).getHeight() / getAnimation(4).getWidth();
        getAnimation(4).copyConfiguration(params,true)
                .setDimensions(getWidth(), getWidth() * ratio).draw();
    }

    @Override
    public boolean drawsExtraRes() {
        return true;
    }

    @Override
    public int getExtraRes() {
        return R.drawable.tower_cow_flag;
    }
}
