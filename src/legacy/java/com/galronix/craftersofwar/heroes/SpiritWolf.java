/*
 * Defines one hero with three variants, chosen by the index passed to load, which selects the
 * colors, modes, stats, frame timings and health bar colors. The constructor registers each
 * variant's names, texts, images and costs in parallel arrays. load then sets stats before
 * super.load and the animation after it. Variant 2 replaces death: kill starts frames 8 to 11
 * while the hero is untargetable and moving, and progressAnimation despawns it at frame 11.
 * Variant 1 heals on hits, and variant 0 raises the resource modifier when dying.
 */
package com.galronix.craftersofwar.heroes;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.Animation;
import com.galronix.craftersofwar.tools.Time;

/** This class represents the Spirit Wolf hero on the battlefield.
 * 
 *           ,___               ,___
 *          ((___))  xx  xx   ((___))
 *           (OvO)(,  xx  xx  (,(0v0))                        
 *          =(_____)==""==~~~=(_____)=         
 *             (_)              (_)            
 *
 */

public class SpiritWolf extends Hero {

    /**
     * Tint and blend mode for each variant, indexed by variant in load; both arrays must keep
     * three entries in the same order as the constructor's arrays.
     */
    int[] colors = {Color.argb(0,0,0,0),Color.argb(250,200,120,150), Color.argb(80,20,20,160)};
    PorterDuff.Mode[] modes = {PorterDuff.Mode.SRC_ATOP, PorterDuff.Mode.MULTIPLY, PorterDuff.Mode.MULTIPLY};

    public SpiritWolf(){
        // Every array here holds one entry per variant, index 0 Rei, 1 Nightmare Hound, 2 Spirit
        // Wolf, matching the variant values handled in load.
        int[] resourceCosts = {35000,41000,21000};
        String[] names = {"Rei", "Nightmare Hound", "Spirit Wolf"};
        int[] descriptions = {R.string.rei_description, R.string.nightmare_hound_description, R.string.spirit_wolf_description};
        int[] tips = {R.string.rei_tips, R.string.nightmare_hound_tips, R.string.spirit_wolf_tips};
        int[] abilities = {R.string.rei_abilities, R.string.nightmare_hound_abilities, R.string.spirit_wolf_abilities};
        int[] resources = {R.drawable.reiimage, R.drawable.reiimage, R.drawable.reiimage};
        String ID = "ACHIEVEMENT_ID_PLACEHOLDER";
        int specialText = R.string.rei_goal;
        setRresources(resources,names,descriptions, tips, abilities, colors, modes, ID, specialText, resourceCosts);
    }

    /**
     * Set by the last load call; the overrides below branch on it, so they follow whichever
     * variant was loaded most recently.
     */
    private int variant = 0;
    /**
     * True from a variant 2 kill until its death animation reaches frame 11 or the hero respawns;
     * while set, fight deals nothing and constantEffect moves the hero.
     */
    private boolean playingDeadAnimation= false;

    @Override
    public void load(boolean isMinion, Resources res, int variant){

        this.variant = variant;

        int[] time; //how long each frame plays for
        int picture = R.drawable.spiritwolf;

        //normal version / Rei
        if (variant ==0){
            // Twelve-entry force array with only index 6 set; the value differs per variant (18,
            // 12, 6).
            int[] force = new int[12];
            force[6] = 18;
            // In every branch the stats and other variant setters come before super.load and
            // setAnimation after it; keep that order when changing a variant.
            setStats(118,0,force,0,170,0);

            setProduceCost(3);

            super.load(isMinion, res, variant);
            // One duration in milliseconds per frame, twelve frames indexed 0 to 11, which kill
            // and progressAnimation address directly.
            int[] time2 = {250,250,250,250,200,150,150,150,100,100,100,100};
            time = time2;
            setAnimation(res, picture, time, isMinion,32,30,colors[variant], modes[variant]);

            setElementColor(Color.YELLOW);
        } else if (variant == 1){//nightmare
            int[] force = new int[12];
            force[6] = 12;
            setStats(150,0,force,0,120,0);

            super.load(isMinion, res, variant);
            int[] time2 = {270,270,270,270,220,150,150,150,100,100,100,100};
            time = time2;
            setAnimation(res, picture, time, isMinion,32,30,colors[variant], modes[variant]);

            setElementColor(Color.RED);
            //variant3
        } else {
            int[] force = new int[12];
            force[6] = 6;
            setStats(40,0,force,0,210,0);
            // Only this variant turns the default death effect off, because kill plays its own
            // animation for it.
            setPlayDeadEffect(false);
            super.load(isMinion, res, variant);

            // Frame 11 is where progressAnimation despawns a dying variant 2, so this list must
            // keep at least twelve entries.
            int[] time2 = {210,210,210,210,200,130,130,130,100,100,100,400};
            time = time2;
            setAnimation(res, picture, time, isMinion,32,30,colors[variant], modes[variant]);

            setElementColor(Color.BLUE);
        }

    }

    /** This method handles current animation for the spirit wolf */
    @Override
    public void progressAnimation(Animation animation){

        //kill the spirit wolf after it finishes dying and display nothing
        if (variant ==2 && animation.getCurrentFrame() == 11){
            // The last frame of the death range removes the hero and resets the flags so a later
            // spawn starts clean; the base animation step is skipped for this call.
            setSpawned(false);
            playingDeadAnimation = false;
            setTargetable(true);
            //reset the resource modifier
            setResourceModifier(1);
        } else {
            super.progressAnimation(animation);
        }
    }

    @Override
    public void constantEffect(){
        //regular effect
        super.constantEffect(); 
        if (playingDeadAnimation){
            // Each effect tick during the death animation shifts the hero 2 units along y, scaled
            // by the speed multiplier, e.g. 4 at a multiplier of 2.
            move(0, 2*Time.getSpeedMultiplier());
        }
    }

    @Override
    public void spawn(){
        super.spawn();
        // Clears death state in case a respawn happens before the death animation finished.
        playingDeadAnimation = false;
        setTargetable(true);
        if (variant == 2){
            setHealthBar(Color.BLUE, Color.WHITE);
        } else if (variant == 1){
            setHealthBar(Color.RED, Color.DKGRAY);
        } else {
            setHealthBar(Color.YELLOW, Color.GREEN);
        }
    }



    @Override
    public int fight(){
        int damage = 0;
        // While the death animation plays, which happens only for variant 2, the base attack is
        // skipped and 0 is returned.
        if (!playingDeadAnimation){
            damage = super.fight();

        }

        //the nightmare hound heals for half the damage dealt
        if (variant == 1){
            // Integer halving rounds down: 7 damage heals 3, and 1 damage heals 0.
            modifyHealth(damage/2);
        }
        return damage;
    }

    /** This method has the spirit wolf start a death animation instead of dying immediately*/
    @Override
    public void kill(){


        // Once a variant 2 hero has become untargetable during its death animation, further kill
        // calls do nothing.
        if (isTargetable()){
            if (variant == 2){
                //report the death
                sendDead();
                setTargetable(false);
                playingDeadAnimation = true;
                //play the death animation
                getAnimation().playAnimation(8, 11, 8);
            } else {
                // Other variants die through the base class at once.
                super.kill();
            }
        }

    }

    @Override
    public void setDying(boolean dying){
        super.setDying(dying);
        // Only variant 0 gets the raised modifier of 3 when it starts dying; setting dying to
        // false leaves the modifier unchanged.
        if (dying && variant ==0){
            setResourceModifier(3);
        }
    }

}
