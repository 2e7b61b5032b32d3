/*
 * Purchasable tower whose fifth image is a dragon animation of four frames. While the player's red
 * dragon has not spawned, the dragon image is drawn on the tower and advances whenever drawTower
 * animates. Once the dragon has spawned, the image is rewound to frame 0 and not drawn, so it
 * starts from the beginning when shown again. Static previews show frame 3 scaled to the tower
 * width.
 */
package com.galronix.craftersofwar.features.customization.tower;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.images.DrawParams;
import com.galronix.craftersofwar.features.store.PurchasableItem;
import com.galronix.craftersofwar.game.heroes.RedDragon;

/**
 * The Statue of a Hero tower style.
 */
public class StatueOfAHero extends TowerStyle {

    @Override
    public boolean isUnlocked(){
        return PurchasableItem.STATUE_OF_A_HERO.isPurchased();
    }

    @Override
    public int getNameRes(){
        return R.string.tower_style_statue_of_a_hero_name;
    }

    @Override
    public void drawTower(int p, boolean destroyed, boolean animateSpec) {
        if(animateSpec)
            getAnimation(4).automaticProgress();

        super.drawTower(p, destroyed, animateSpec);
    }

    @Override
    protected void handleSpecialization(int player) {
        // Indexed by player, so the player passed in must be a valid index into RedDragon.spawned.
        if(RedDragon.spawned[player])
            getAnimation(4).goToSprite(0);
        else
            getAnimation(4).setLocation(getTower().getX(),
                getTower().getY()).draw();
        super.handleSpecialization(player);
    }

    @Override
    public void drawStaticTower(DrawParams params){
        super.drawStaticTower(params);

        // Same aspect-ratio scaling as the CoW flag: an image 40 wide and 80 high over a tower 100
        // wide is drawn 100 by 200.
        float ratio = getAnimation(4).getHeight() / getAnimation(4).getWidth();
        getAnimation(4).goToSprite(3).copyConfiguration(params,true).setDimensions(getWidth(), getWidth() * ratio).draw();
    }

    @Override
    public int getUnlockingRequirements(){
        return R.string.available_through_purchase;
    }

    @Override
    public int getPreviewRes() {
        return R.drawable.tower_statue_of_a_hero;
    }

    @Override
    public void load() {
        setResources(getPreviewRes(), R.drawable.tower_statue_of_a_hero_damaged,
                R.drawable.tower_statue_of_a_hero_destroyed, R.drawable.tower_statue_of_a_hero_glow,
                getExtraRes());
        // Unlike CoWTowerStyle, index 3 keeps the base 120 speeds; only the dragon gets four 200
        // entries and is set not to loop.
        animate(4, new int[]{200, 200, 200, 200});
        getAnimation(4).setLooping(false);
    }

    @Override
    public boolean drawsExtraRes() {
        return true;
    }

    @Override
    public int getExtraRes() {
        return R.drawable.tower_statue_of_a_hero_dragon;
    }
}
