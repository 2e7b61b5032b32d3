package com.galronix.craftersofwar.heroes;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Time;
import com.galronix.craftersofwar.tools.Utility;
import com.galronix.craftersofwar.units.Unit;

public class Rimeku extends Hero {

    //Variables

    /**
     * true for each player (1 and 2) whose Rimeku has spawned
     */
    public static boolean[] spawned = {false,false};
    /**
     * all snowflakes in existence ([x-position][y-position][scale])
     */
    private static float[][] snowflakes;

    /**
     * radius of snowflakes
     */
    private static float radius = 0;

    /**
     * current wind speed with positive numbers moving right (in screen pixels)
     */
    private static float windX = 0;
    /**
     * current wind speed with positive numbers moving down (in screen pixels)
     */
    private static float windY = 0;
    /**
     * current changes in wind speed (in screen pixels per second)
     */
    private static int windChangeX = 0, windChangeY = 0;
    /**
     * when it counts below 0, this variable is set {@link #WIND_REFRESH_RATE} higher (and wind change x and y are recalculated)
     * 1000 = 1 second
     */
    private static int windTimer=0;

    //Constants
    /**
     * how quickly the wind changes
     */
    private static final int WIND_REFRESH_RATE = 1000;
    /**
     * how quickly x wind (more to the right or left) can change per second
     */
    private static final int WIND_VARIATION_X = 500;
    /**
     * how quickly y wind (more up or down) can change per second
     */
    private static final int WIND_VARIATION_Y = 200;
    /**
     * how strong the wind can become in x direction (more to the right or left)
     */
    private static final float WIND_MAX_X = 3;
    /**
     * how strong the wind can become in y direction (more up or down)
     */
    private static final float WIND_MAX_Y = 1;

    /**
     * gravity of snowflakes (positive=falling)
     */
    private static final float GRAVITY = 2;

    /**
     * base radius of snowflakes (in pixels)
     */
    private static final float RADIUS=1.2f;
    /**
     * base distance modifier for snowflakes (how soon they get away)
     */
    private static final int DISTANCE_BASE=20;
    /**
     * how much this varies from the base distance modifier (how soon they get away)
     */
    private static final int DISTANCE_VARIATION=50;

    private static Paint paint;

    /**
     * @return true, if speed of all--or at least specified--units are to be slowed
     */
    public static boolean slowUnits(){
        // Slowing stays active while either player's Rimeku is alive, so one player's Rimeku also
        // slows the other player's units.
        return spawned[0] || spawned[1];
    }

    //Initializers
    @Override
    public Unit getNewInstance(int variant) {
        // Only variant 0 exists; any other index gives null.
        if(variant == 0){
            return new Variant1();
        } else {
            return null;
        }
    }

    @Override
    public String getAchievementID() {
        return "YOUR_RIMEKU_ACHIEVEMENT_ID";
    }

    @Override
    public int getGoal() {
        return R.string.rimeku_goal;
    }

    @Override
    public int getBigImageResource() {
        return R.drawable.rimekuimage;
    }

    @Override
    public int getVictoryAchievement() {
        return 36;
    }

    @Override
    public int getPreviewSprite() {
        return 0;
    }

    //Change Settings
    /**
     * Initializes all information needed to draw snowflakes to the screen.
     */
    public static void initializeSnowflakes(){
        paint = new Paint();
        paint.setColor(Color.parseColor("#77ffffff"));
        paint.setStyle(Paint.Style.FILL);
        radius = RADIUS * Utility.getSmallerScale();

        windTimer = WIND_REFRESH_RATE;
        // The flake count comes from a game setting. Each row holds x and y in unscaled screen
        // units, plus a distance scale.
        snowflakes = new float[GameSettings.getIntValue(12)][3];
        for(float[] snowflake : snowflakes){
            //initializes a snowflake
            snowflake[0] = Utility.getRandomInt(Utility.getScreenWidth()); //x-position
            snowflake[1] = Utility.getRandomInt(Utility.getScreenHeight()); //y-position
            // The distance scale is (random + 20) / 100. For example, a random value of 30 gives
            // 0.5. Smaller values are farther flakes, which the wind moves less.
            snowflake[2] = (Utility.getRandomInt(DISTANCE_VARIATION) + DISTANCE_BASE)/100f; //distance to the screen
        }
    }

    /**
     * Destroys all information to draw snowfakes to the screen.
     */
    public static void destroySnowflakes(){
        paint = null;
        snowflakes = null;
    }

    /**
     * Draws all snowflakes to the screen.
     *
     * Renders {@link Rimeku#snowflakes} .
     */
    public static void drawSnowflakes(){
        // Does nothing before initializeSnowflakes has run or after destroySnowflakes has cleared
        // the state.
        if(snowflakes == null || paint == null){
            return;
        }
        //decrease wind timer and change if needed
        windTimer -= Time.getTimeDifference();
        // The leftover time is kept rather than reset, so long frames don't lose time. If a frame
        // is longer than one refresh period, the timer stays negative and the wind refreshes again
        // next frame.
        if(windTimer<0) {
            //add full refresh rate to wind timer
            windTimer+=WIND_REFRESH_RATE;
            //calculate new wind change
            windChangeX += Utility.getRandomInt(WIND_VARIATION_X*2)-WIND_VARIATION_X;
            // The random terms are added to the current change rather than replacing it, so the
            // rate of change itself drifts from one refresh to the next.
            windChangeY += Utility.getRandomInt(WIND_VARIATION_Y*2)-WIND_VARIATION_Y;
            //check if new wind change is okay
            if((windX > WIND_MAX_X && windChangeX > 0) || (windX < -WIND_MAX_X && windChangeX < 0)){
                windChangeX=0;
            }
            if((windY > WIND_MAX_Y && windChangeY > 0) || (windY < -WIND_MAX_Y && windChangeY < 0)){
                windChangeY=0;
            }
        }
        //update windSpeed
        windX += windChangeX * Time.getSpeedMultiplier() / 1000f;
        windY += windChangeY * Time.getSpeedMultiplier() / 1000f;

        for(float[] snowflake : snowflakes){
            // moving in x directions
            snowflake[0] += windX * Time.getSpeedMultiplier() * snowflake[2];

            // moving in y direction
            snowflake[1] += GRAVITY * Time.getSpeedMultiplier();
            snowflake[1] += windY * Time.getSpeedMultiplier() * snowflake[2];

            //mobius looping check
            if(snowflake[0] > Utility.getScreenWidth()+RADIUS) {
                // The flake wraps by the width plus twice the radius, so it re-enters just off the
                // opposite edge. With a width of 800, x = 801.3 becomes -1.1.
                snowflake[0]-=Utility.getScreenWidth()+RADIUS*2;
            }
            if(snowflake[0] < -RADIUS) {
                snowflake[0]+=Utility.getScreenWidth()+RADIUS*2;
            }
            if(snowflake[1] > Utility.getScreenHeight()+RADIUS) {
                // A flake leaving the bottom gets a fresh x and distance instead of keeping its
                // column.
                snowflake[1]-=Utility.getScreenHeight()+RADIUS*2;
                //new x-position and distance (prevent too many snowflakes higher up)
                snowflake[0] = Utility.getRandomInt(Utility.getScreenWidth());
                snowflake[2] = (Utility.getRandomInt(DISTANCE_VARIATION) + DISTANCE_BASE)/100f;
            }
            if(snowflake[1] < -RADIUS) {
                snowflake[1]+=Utility.getScreenHeight()+RADIUS*2;
            }

            // Returning here also skips moving every remaining flake for this frame.
            if(paint == null || !Utility.hasCanvas()){
                return;
            }
            // Stored positions are unscaled and are converted to canvas pixels here. The radius
            // was already scaled in initializeSnowflakes.
            Utility.getCanvas().drawCircle(//render on canvas
                    Math.round(snowflake[0] * Utility.getScaleWidth()),//x position
                    Math.round(snowflake[1] * Utility.getScaleHeight()), //y position
                    radius, //radius
                    paint); //paint information
        }
    }

    /**
     * Rimeku Version 1
     */
    class Variant1 extends Unit {

        @Override
        protected void setStats() { //Stats
            setBasicStats(
                    R.drawable.rimeku,
                    100, //health
                    new int[]{250, 250, 250, 250, 180, 180, 180, 180}, //Attack Order
                    new int[]{0, 0, 0, 0, 0, 16, 0, 8}, //Damage
                    90, //Movementspeed
                    6); //Cost

            setUnitInformation(
                    R.string.rimeku_name, //Name
                    R.string.rimeku_abilities, //Abilities
                    R.string.rimeku_description, //Desc.
                    R.string.rimeku_tips); //Tips

            setElementColor(Color.BLUE);
            setInitiative(3);
            setHeroInformation(Color.argb(0,0,0,0), PorterDuff.Mode.SRC_ATOP, 39000);
        }

        //Spawn
        @Override
        public boolean spawn(RuneType[] requiredRune) {
            super.spawn(requiredRune);
            // The flag array is indexed by player ID, so the ID must be 0 or 1. kill() clears the
            // flag again.
            spawned[getPlayerID()]=true;
            // The result of super.spawn is ignored; spawning always reports success.
            return true;
        }

        //Kill
        @Override
        public void kill() {
            super.kill();
            spawned[getPlayerID()]=false;
        }

        //Methods
        @Override
        public float modifyTargetMovementSpeed(float movementSpeed, Unit target) {
            // The && binds tighter than ||, so the hero-6 check applies only to the NATURE clause.
            // Units that match none of these clauses move at half speed, for example 90 becomes
            // 45.
            if(target.runeSetMatches(RuneType.WATER, 2) || target.getRequiredRune() == RuneType.ICE || target.runeSetMatches(RuneType.MYTHIC, 3) || target.runeSetMatches(RuneType.DARK, 3) || target.runeSetMatches(RuneType.LIGHT, 3) ||target.runeSetMatches(RuneType.NATURE, 1) && Player.heroID[target.getPlayerID()]==6){
                return movementSpeed;
            }else {
                return movementSpeed * 0.5f;
            }
        }
    }
}
