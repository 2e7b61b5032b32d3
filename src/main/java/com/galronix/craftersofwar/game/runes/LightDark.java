/*
 * Configures the Light/Dark specialization group, with index 0 for LIGHT and index 1 for DARK in
 * every array. RuneHandler checks this group's used flags when deciding a hero unlock. getResId
 * swaps the Light icon for a style drawable while that customization is enabled.
 */
package com.galronix.craftersofwar.game.runes;

import android.graphics.Color;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.customization.CustomizationHandler;

public class LightDark extends RuneGroup {
	
	
	/*===========================================================================================*/
	/**
	 *  {@inheritDoc}
	 */
	@Override
    protected void setData() {
        setRuneTypes(new RuneType[] {RuneType.LIGHT, RuneType.DARK});

        setResIDs(new int[] {R.drawable.light, R.drawable.dark});

        setPuristAchievements(new int[] {45, 46});
        
        setColors(new int[] {Color.WHITE, Color.BLACK});
        
        // LIGHT upgrades chain extra effects, including a negative damage return, onto the
        // six-value constructor. DARK uses the fourteen-value form. Indices 0 to 3 follow the
        // runeIndex * 2 + level - 1 rule.
        setUpgrades(new Upgrade[] {
                // LIGHT
                new Upgrade( 55, 1.8F, 0, 1.1F, 120, 1F)
                        .addRegeneration(0, 0.5F)
                        .addDamageReturn(-1, -0.2F),
                new Upgrade( 55, 2.6F, 8, 1F, 40, 0.9F)
                        .addMovementSpeed(0, 1.1F)
                        .addRegeneration(0, 0.75F)
                        .addDamageReturn(-2, -0.2F),
                // DARK
                new Upgrade(2, 110, 0, 100, 0, 240, 0, 130, 0, 0, 90, 0, 70, 0),
                new Upgrade(6, 140, 0, 100, 8, 300, 0, 90, 0, 0, 80, 0, 60, 0)
        });
	}
	/*===========================================================================================*/


    /*===========================================================================================*/
    /**
     *  {@inheritDoc}
     */
	@Override
    public int getResId(int i){
        // Replaces only index 0, the Light icon, and only while unit style 1 is enabled.
        if(i == 0 && CustomizationHandler.getUnitStyle(1).isEnabled()){
            return R.drawable.style_corrupt_light;
        } else {
            return super.getResId(i);
        }
	}
    /*===========================================================================================*/
	
	
}
