/*
 * Defines a hero whose single unit halves the movement speed of the enemy units it targets, with
 * several rune-based exceptions, along with a static snowfall effect drawn over the screen. The
 * unit records in the static spawned array (one slot per player) whether it is on the field, and
 * slowUnits reports whether either slot is set. initializeSnowflakes has to run before
 * drawSnowflakes has anything to draw. After destroySnowflakes clears the flakes and the paint,
 * drawSnowflakes returns at once. Wind state and flake positions live in static fields shared by
 * every caller.
 */
package com.galronix.craftersofwar.game.heroes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Time;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.units.Unit;

public class Rimeku extends Hero {

    public static boolean[] spawned = new boolean[]{false, false};
    /**
     * This is the interval, in the units of Time.getTimeDifference(), between random nudges to the
     * wind's rate of change.
     */
    private static final int WIND_REFRESH_RATE = 1000;
    private static final int WIND_VARIATION_X = 500;
    private static final int WIND_VARIATION_Y = 200;
    /**
     * These are soft limits. Once the wind is past one, a further push in the same direction is
     * zeroed, but the wind itself is never clamped.
     */
    private static final float WIND_MAX_X = 3;
    private static final float WIND_MAX_Y = 1;
    private static final int DISTANCE_BASE = 20;
    private static final int DISTANCE_VARIATION = 50;
    private static final float GRAVITY = 2;
    private static final float RADIUS = 1.2f;
    /**
     * The draw radius is RADIUS scaled by Utility.getSmallerScale(); the unscaled RADIUS is still
     * used for the wrap-around margins.
     */
    private static float radius = 0;
    private static float windX = 0;
    private static float windY = 0;
    private static int windChangeX = 0;
    private static int windChangeY = 0;
    private static int windTimer = 0;
    /**
     * Each row holds x, y and a depth factor that scales how strongly the wind moves that flake.
     */
    private static float[][] snowflakes;
    private static Paint paint;

    public static boolean slowUnits() {
        return spawned[0] || spawned[1];
    }

    @Override
    public int getGoal() {
        return R.string.rimeku_goal;
    }

    @Override
    public Unit getNewInstance(int index) {
        switch (index) {
            case 0:
                return new Variant1();
        }
        return null;
    }

    @Override
    public int getPreviewSprite() {
        return 0;
    }

    @Override
    public int getBigImageResource() {
        return R.drawable.rimekuimage;
    }

    @Override
    public String getAchievementID() {
        return "CgkIvM-VzLwXEAIQKQ";
    }

    @Override
    public int getVictoryAchievement() {
        return 36;
    }

    class Variant1 extends Unit {

        @Override
        protected void setStats() {
            setBasicStats(R.drawable.rimeku, 100, new int[]{250, 250, 250, 250, 180, 180, 180, 180}, new int[]{0, 0, 0, 0, 0, 16, 0, 8}, 90, 6);
            setUnitInformation(R.string.rimeku_name, R.string.rimeku_abilities, R.string.rimeku_description, R.string.rimeku_tips);
            setElementColor(Color.BLUE);
            setInitiative(3);
            setHeroInformation(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP, 39000);
        }

        @Override
        public boolean spawn(RuneType[] neededRunes) {
            super.spawn(neededRunes);
            spawned[getPlayerID()] = true;
            return true;
        }

        @Override
        public void kill() {
            super.kill();
            spawned[getPlayerID()] = false;
        }

        @Override
        public float modifyTargetMovementSpeed(float velocity, Unit targetedUnit) {
            // Targets with a two-rune water set, an ice requirement, a three-rune mythic, dark or
            // light set, or a nature rune and an owner whose hero ID is 6 keep their speed. Every
            // other target moves at half speed, so 4.0 becomes 2.0.
            if (targetedUnit.runeSetMatches(RuneType.WATER, 2))
                return velocity;
            if (targetedUnit.getRequiredRune() == RuneType.ICE)
                return velocity;
            if (targetedUnit.runeSetMatches(RuneType.MYTHIC, 3) || targetedUnit.runeSetMatches(RuneType.DARK, 3) || targetedUnit.runeSetMatches(RuneType.LIGHT, 3))
                return velocity;
            if (targetedUnit.runeSetMatches(RuneType.NATURE, 1) && Player.heroID[targetedUnit.getPlayerID()] == 6)
                return velocity;
            return velocity *= 0.5f;
        }
    }

    public static void initializeSnowflakes() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#77ffffff"));
        paint.setStyle(Paint.Style.FILL);

        radius = RADIUS * Utility.getSmallerScale();
        windTimer = WIND_REFRESH_RATE;
        // The flake count comes from a settings value; a count of 0 gives an empty array and
        // nothing is drawn.
        int amount = GameSettings.getIntValue(11);
        snowflakes = new float[amount][3];
        for (float[] flake : snowflakes) {
            // Positions are kept in unscaled screen units and multiplied by the fixed scale
            // factors only when drawn.
            flake[0] = Utility.getRandomInt(Utility.getScreenWidth());
            flake[1] = Utility.getRandomInt(Utility.getScreenHeight());
            flake[2] = (DISTANCE_BASE + Utility.getRandomInt(DISTANCE_VARIATION)) / 100f;
        }
    }

    public static void destroySnowflakes() {
        paint = null;
        snowflakes = null;
    }

    public static void drawSnowflakes() {
        if (snowflakes == null || paint == null) return;

        // When the timer drops below zero, one interval is added back rather than reset, so
        // leftover time carries into the next period.
        windTimer -= Time.getTimeDifference();
        if (windTimer < 0) {
            windTimer += WIND_REFRESH_RATE;
            // Each refresh adds a random step centred on zero to the wind's acceleration: a random
            // value of 700 gives +200.
            windChangeX += Utility.getRandomInt(WIND_VARIATION_X * 2) - WIND_VARIATION_X;
            windChangeY += Utility.getRandomInt(WIND_VARIATION_Y * 2) - WIND_VARIATION_Y;
            // If the wind is already past its limit and the new acceleration would push it
            // further, the acceleration is zeroed.
            if (windX > WIND_MAX_X && windChangeX > 0 || windX < -WIND_MAX_X && windChangeX < 0)
                windChangeX = 0;
            if (windY > WIND_MAX_Y && windChangeY > 0 || windY < -WIND_MAX_Y && windChangeY < 0)
                windChangeY = 0;
        }
        // The acceleration is scaled down by 1000, so a change of 200 at multiplier 1 adds 0.2 to
        // windX each frame.
        windX += windChangeX * Time.getSpeedMultiplier() / 1000f;
        windY += windChangeY * Time.getSpeedMultiplier() / 1000f;
        for (float[] flake : snowflakes) {
            // Wind moves each flake in proportion to its depth factor, while gravity adds the same
            // 2 × multiplier to every flake's y.
            flake[0] += windX * Time.getSpeedMultiplier() * flake[2];
            flake[1] += GRAVITY * Time.getSpeedMultiplier();
            flake[1] += windY * Time.getSpeedMultiplier() * flake[2];
            // Flakes leaving a side wrap to the opposite side with a RADIUS margin. Flakes falling
            // past the bottom come back at the top with a fresh random x and depth, while flakes
            // blown above the top wrap to the bottom unchanged.
            if (flake[0] > Utility.getScreenWidth() + RADIUS) {
                flake[0] -= (Utility.getScreenWidth() + RADIUS * 2);
            }
            if (flake[0] < -RADIUS) {
                flake[0] += (Utility.getScreenWidth() + RADIUS * 2);
            }
            if (flake[1] > Utility.getScreenHeight() + RADIUS) {
                flake[1] -= (Utility.getScreenHeight() + RADIUS * 2);
                flake[0] = Utility.getRandomInt(Utility.getScreenWidth());
                flake[2] = (DISTANCE_BASE + Utility.getRandomInt(DISTANCE_VARIATION)) / 100f;
            }
            if (flake[1] < -RADIUS) {
                flake[1] += (Utility.getScreenHeight() + RADIUS * 2);
            }
            Canvas canvas = Utility.getCanvas();
            // A missing canvas or paint ends the whole frame, so flakes later in the array are not
            // advanced this time.
            if (paint == null || canvas == null) return;
            canvas.drawCircle((int) Math.round(flake[0] * Utility.getFixedScaleWidth()), (int) Math.round(flake[1] * Utility.getFixedScaleHeight()), radius, paint);
        }
    }
}
