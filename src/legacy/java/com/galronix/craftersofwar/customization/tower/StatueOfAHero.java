package com.galronix.craftersofwar.customization.tower;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.heroes.RedDragon;
import com.galronix.craftersofwar.images.DrawParams;
import com.galronix.craftersofwar.store.PurchasableItem;

/**
 * This tower has a statue of the {@link RedDragon} hero on it.
 * While the {@link RedDragon} is spawned the statue is not drawn (see {@link #handleSpecialization(int)})
 * */
public class StatueOfAHero extends TowerStyle{
    @Override
    public int getPreviewRes() {
        return R.drawable.tower_statue_of_a_hero;
    }

    /**
     * this tower style draws the extra resource that contains the dragon statue
     */
    @Override
    public boolean drawsExtraRes() {
        return true;
    }

    /**
     * the extra res containing the dragon statue
     * @return the extra res
     */
    @Override
    public int getExtraRes() {
        return R.drawable.tower_statue_of_a_hero_dragon;
    }

    @Override
    public void load() {
        // The statue is the fifth resource, at index 4, after the four assets TowerStyle expects.
        setResources(getPreviewRes(), R.drawable.tower_statue_of_a_hero_damaged, R.drawable.tower_statue_of_a_hero_destroyed, R.drawable.tower_statue_of_a_hero_glow, getExtraRes());
        // Four speed values for the statue's sprites 0 to 3; drawStaticTower relies on sprite 3
        // being the last one.
        animate(4, new int[]{200, 200, 200, 200});

        //we only want to perform this animation once, meaning we progress through the sprites and then remain on
        //the last sprite.
        getAnimation(4).setLooping(false);
    }

    @Override
    public int getNameRes() {
        return R.string.tower_style_statue_of_a_hero_name;
    }

    @Override
    public boolean isUnlocked() {
        return PurchasableItem.STATUE_OF_A_HERO.isPurchased();
    }

    @Override
    public int getUnlockingRequirements() {
        return R.string.available_through_purchase;
    }

    @Override
    public void drawTower(int player, boolean destroyed, boolean progressAnimations) {
        //advance the statue animation
        if(progressAnimations){
            // Progresses even while the dragon is spawned; handleSpecialization then resets it to
            // sprite 0, so after the dragon leaves the statue plays once from the start and stays
            // on its last sprite.
            getAnimation(4).automaticProgress();
        }

        super.drawTower(player, destroyed, progressAnimations);
    }

    @Override
    protected void handleSpecialization(int player) {
        //while the red dragon is spawned the statue animation is reset to its first sprite and not drawn
        if(RedDragon.spawned[player]){
            getAnimation(4).goToSprite(0);
        }else{
            getAnimation(4).setLocation(getTower().getX(), getTower().getY()).draw();

        }

        super.handleSpecialization(player);
    }

    @Override
    public void drawStaticTower(DrawParams bitmap) {
        super.drawStaticTower(bitmap);
        //scale the statue along with the tower
        float imageRatio = getAnimation(4).getHeight() / getAnimation(4).getWidth();

        //draw the statue's last sprite onto the bitmap
        getAnimation(4)
                .goToSprite(3)
                .copyConfiguration(bitmap, true)
                .setDimensions(getWidth(), getWidth() * imageRatio)
                .draw();
    }
}
