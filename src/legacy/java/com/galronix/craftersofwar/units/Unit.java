/*
 * Models one battlefield unit: its stats, position, health, cooldown, animation and the combat
 * between units and towers. A subclass fills in its stats through setStats, which runs from the
 * constructor. initialize then applies runes, loads the animation, spawns the unit and builds its
 * health bar, and a game loop drives doMovement, attackEnemy, checkHp, checkDeathTimer and draw.
 * Units of both sides live in the shared lists GameInfo.unitMap, indexed by player ID (0 for the
 * left side, 1 for the mirrored right side). Methods lock each list while they walk it, so that
 * every unit on the field can alter movement speed and damage through the modify hooks. Death goes
 * through setDying, which flags the unit and in multiplayer reports its index; kill marks it for
 * removal.
 */
package com.galronix.craftersofwar.units;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.galronix.craftersofwar.customization.CustomizationHandler;
import com.galronix.craftersofwar.customization.unit.UnitStyle;
import com.galronix.craftersofwar.game.Animation;
import com.galronix.craftersofwar.game.EffectHandler;
import com.galronix.craftersofwar.game.GameInfo;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.healthbar.HealthBar;
import com.galronix.craftersofwar.healthbar.NewHealthBar;
import com.galronix.craftersofwar.heroes.Rox;
import com.galronix.craftersofwar.multiplayer.DataTransfer;
import com.galronix.craftersofwar.runes.RuneHandler;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.settings.GameType;
import com.galronix.craftersofwar.tools.DestroyableItem;
import com.galronix.craftersofwar.tools.Time;
import com.galronix.craftersofwar.tools.Utility;

/**
 * The superclass of all units.
 */
public abstract class Unit implements DestroyableItem {

    /**
     * Same time units as Time.getTimeDifference, which regenTimer accumulates in doMovement.
     */
    private static final int REGEN_TICK = 1000;
    /**
     * X-positions of the left (index 0) and right (index 1) towers; mirrored units aim at index 0,
     * others at index 1.
     */
    public static final int[] CASTLE_POS = new int[]{80, 400};
    private int bitmapID;
    private HealthBar hpBar;
    private PorterDuff.Mode mode;
    private UnitStyle style;

    //general information
    private StatCollection stats = new StatCollection(); //all unit's stats, this includes information about maxHP, animation speed, etc.
    private int[] unitInformation = new int[]{0, 0, 0, 0}; //name and description ID offsets, {unit.name, abilities, unit.description, unit.tips}
    private RuneType requiredRune = RuneType.NULL; //the rune this unit requires to be made
    /**
     * Read by isCreatedWithRunes and getProduceCost as the rune level the unit demands.
     */
    private int unitLevel = 0; //the number of runes this unit needs
    private int layer = 0; //the layer the unit is displayed on
    /**
     * Stored from the botSlot argument of setBasicStats and only handed back by getBotInfo.
     */
    private int botInfo = 0;
    /**
     * Stays -1 until initialize or setUnitId; resolveSimpleElectricDamage compares it with equals
     * to skip the unit itself.
     */
    private Integer unitIndex = -1;
    /**
     * Number of non-NULL rune slots counted in initialize, plus additionalProduceCost.
     */
    private int runesInvested = 0;
    private int elementColor = 0; //the color used for the healthbar and deadEffect
    private Animation animation = new Animation();
    private boolean mirrored = false; //if the unit is on the right side
    private float bottomYPos = 201; //the y-position of the floor the unit is standing on
    private float xPos = 0, yPos = 0; //the current location of the Unit
    private float hp = 0; //hit points
    private int regenTimer = 0; //the timer that triggers each REGEN_TICK, then the regeneration gets applied
    private boolean dying = false; //the Unit is set to be dead
    private boolean killedInCombat = false; //the Unit was killed
    private boolean specialised = false; //a Specialisation stops another one
    private boolean minion = false;
    private boolean isHero = false; //whether the unit is a hero
    private boolean fighting = false; //whether the unit is currently fighting
    /**
     * Set only for initiative 1 on its first engagement and cleared by resetStatus, so such a unit
     * strikes first once per spawn.
     */
    private boolean firstStrikeUsed = false;
    /**
     * While true, attackEnemy only advances frames until one has positive strike force, then
     * returns to the move animation.
     */
    private boolean loading = false; //for units with second strike initiative
    private int additionalProduceCost = 0; //the cost for additional power runes
    private boolean deathTimerRunning = false;
    /**
     * Lowered by each time difference while deathTimerRunning is set; resetDyingTimer restores
     * 600.
     */
    private float deathTimer = 600; //the time after which the unit dies once the death timer runs
    private int color = 0;
    private int cooldownMax = 1000;
    private int cooldown = cooldownMax;
    /**
     * One fifth of cooldownMax once setHeroInformation runs; getCooldownState splits the cooldown
     * into these bands.
     */
    private int cooldownPart = 200;
    /**
     * Set by kill and cleared by spawn; shouldRemove reports it.
     */
    public boolean removeUnit = false;
    private boolean playDeadEffect = true;
    private boolean targetable = true;
    private boolean canAttack = true;
    private boolean automove = true;
    private boolean visible = true;
    private RuneType bannedRune = RuneType.NULL;
    /**
     * Raised by setBannedRune when the banned rune changes; cleared only through
     * setShouldCheckRunes.
     */
    private boolean shouldCheckRunes = false;
    private boolean moveable = true;

    /**
     * setStats runs inside the superclass constructor, before a subclass's own field initializers,
     * so it must not rely on subclass instance fields.
     */
    public Unit() {
        setStats();
    }

    //Initiator
    public Unit initialize(int index, RuneType[] runeSet, boolean mirrored, boolean spec) {
        // A null rune set leaves runes, minion and elementColor untouched, so runesInvested ends
        // as additionalProduceCost alone.
        if (runeSet != null) {
            stats.giveRunes(runeSet);
        }
        this.unitIndex = index;
        this.mirrored = mirrored;
        this.specialised = spec;
        initializeAnimation();
        this.animation.setColorFilter(this.getColorFilter());
        this.animation.setGravity(34);
        spawn();
        setHealthBar(runeSet);

        // Checks the highest slot first, so a non-NULL slot 2 counts as 3 whatever slot 1 holds;
        // slots 0 and 1 set with slot 2 NULL give 2. Counting and the rebuilt health bar only
        // happen when RuneHandler.hasRune accepts slot 0.
        if (runeSet != null) {
            if (RuneHandler.hasRune(runeSet[0])) {
                if (runeSet[2] != RuneType.NULL) {
                    runesInvested = 3;
                } else if (runeSet[1] != RuneType.NULL) {
                    runesInvested = 2;
                } else if (runeSet[0] != RuneType.NULL) {
                    runesInvested = 1;
                }
                setHealthBar(runeSet);
            }
            // Minions are drawn without a health bar.
            minion = RuneType.MINION == runeSet[0];
            elementColor = RuneHandler.getElementColor(runeSet);
        }

        // Two counted runes plus an extra cost of 1 give 3; setAdditionalProduceCost must run
        // before initialize for this to count.
        runesInvested += additionalProduceCost;
        // Fetched last, after mirroring, runes and colors are set on the unit.
        style = CustomizationHandler.getUnitStyle(this);
        return this;
    }

    /**
     * Implementations call setBasicStats and the other protected setters; this runs from the
     * constructor.
     */
    protected abstract void setStats();

    /**
     * The speed and strength arrays go straight into stats; strike force is later looked up per
     * animation frame through getStrikeForce.
     */
    protected void setBasicStats(int resID, int maxH, int[] initialAnimSpeed, int[] initialStrength, int initialSpeed, int botSlot) {
        //basic parameters
        bitmapID = resID;
        stats.setMaxHP(maxH);
        stats.setStrikeForce(initialStrength);
        stats.setAnimationSpeed(initialAnimSpeed);
        stats.setMovementSpeed(initialSpeed);
        botInfo = botSlot;
    }

    //Sets either 0 (NORMAL) 1 (FIRST_STRIKE) or 2 (FIRST_STRIKE_SEC)
    protected void setInitiative(int init) {
        stats.setInitiative(init);
    }

    protected void setRegeneration(int regen) {
        stats.setRegeneration(regen);
    }

    protected void setRange(int rangeLevel) {
        stats.setRange(rangeLevel);
    }

    protected void setElectricResistance(float resist) {
        stats.setElectricResistance(resist);
    }

    protected void setLayer(int unitLayer) {
        layer = unitLayer;
    }

    //sets information for the description, name for this unit and so forth
    protected void setUnitInformation(int name, int spec, int desc, int tip) {
        unitInformation[0] = name;
        unitInformation[1] = spec;
        unitInformation[2] = desc;
        unitInformation[3] = tip;
    }

    public int getName() {
        return unitInformation[0];
    }

    public int[] getUnitInformation() {
        return unitInformation;
    }

    protected void setRequiredRunes(RuneType requiredFaction, int level) {
        requiredRune = requiredFaction;
        unitLevel = level;
    }

    //checks if the user chose the right runes
    public boolean isCreatedWithRunes(RuneType[] chosenRunes) {
        return requiredRune == chosenRunes[0] &&
                (requiredRune != chosenRunes[1] || requiredRune != chosenRunes[2] || unitLevel >= 3) &&
                ((requiredRune != chosenRunes[1] && requiredRune != chosenRunes[2]) || unitLevel >= 2) &&
                (requiredRune == chosenRunes[1] || requiredRune == chosenRunes[2] || unitLevel <= 1) &&
                ((requiredRune == chosenRunes[1] && requiredRune == chosenRunes[2]) || unitLevel <= 2);
    }

    public RuneType getRequiredRune() {
        return requiredRune;
    }

    /**
     * Exact match: the rune and the level must both be equal.
     */
    public boolean runeSetMatches(RuneType runes, int cost) {
        return requiredRune == runes && unitLevel == cost;
    }

    public void setAdditionalProduceCost(int additionalCost) {
        additionalProduceCost = additionalCost;
    }

    /**
     * unitLevel 2 with an additional cost of 1 gives 3.
     */
    public int getProduceCost() {
        return unitLevel + additionalProduceCost;
    }


    public int getRunesInvested() {
        return runesInvested;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public boolean isHero() {
        return isHero;
    }

    public StatCollection getStats() {
        return stats;
    }

    //Same as StatCollection.getStat
    public float getDisplayStat(Stat type) {
        return stats.getStat(type);
    }

    public int getMaxHP() {
        return stats.getMaxHP();
    }

    public float getHealth() {
        return hp;
    }

    //fraction of the max HP regenerated each REGEN_TICK
    public float getRegeneration() {
        return stats.getRegeneration();
    }

    public int getBotInfo() {
        return botInfo;
    }

    public Integer getUnitIndex() {
        return unitIndex;
    }

    /**
     * Replaces the index set in initialize, which electric damage uses to recognise the unit
     * itself.
     */
    public void setUnitId(Integer id) {
        this.unitIndex = id;
    }

    /**
     * fight and attackEnemy pass the frame about to be shown, so damage comes frame by frame.
     */
    public int getStrikeForce(int currentFrame) {
        return stats.getStrikeForce(currentFrame);
    }

    //0 = NORMAL
    //1 = FIRST_STRIKE
    //2 = second strike
    public int getInitiative() {
        return stats.getInitiative();
    }

    /**
     * Hook called for this unit on every unit of both sides in getMovementSpeed; the default
     * leaves the speed unchanged.
     */
    public float modifyTargetMovementSpeed(float speed, Unit target) {
        return speed;
    }

    /**
     * Get the Unit's movement speed, modified by all units on the field.
     *
     * @return Movement speed of the Unit
     */
    public float getMovementSpeed() {
        // Chained: each unit receives the previous result, enemy list first, then the own list,
        // each under its own lock.
        float fullStat = stats.getMovementSpeed();
        synchronized (GameInfo.unitMap[getEnemyID()]) {
            for (Unit unit : GameInfo.unitMap[getEnemyID()]) {
                if (unit != null) {
                    fullStat = unit.modifyTargetMovementSpeed(fullStat, this);
                }
            }
        }
        synchronized (GameInfo.unitMap[getPlayerID()]) {
            for (Unit unit : GameInfo.unitMap[getPlayerID()]) {
                if (unit != null) {
                    fullStat = unit.modifyTargetMovementSpeed(fullStat, this);
                }
            }
        }
        return fullStat;
    }


    public float getRange() {
        return stats.getRange();
    }

    public float getElectricResistance() {
        return stats.getElectricResistance();
    }

    protected void initializeAnimation() {
        animation.setAndLoadBitmap(getBitmapID());
        animation.setSpeed(stats.getAnimationSpeed()).setMirrored(isMirrored());
    }

    public Animation getAnimation() {
        return animation;
    }


    public float getWidth() {
        return getAnimation().getWidth();
    }

    public float getHeight() {
        return getAnimation().getHeight();
    }

    /**
     * true selects the first-strike animation; see fight.
     */
    protected void fightAnimation(boolean firstStrike) {
        animation.fightAnimation(firstStrike);
    }

    public int getBitmapID() {
        return bitmapID;
    }

    /**
     * Frees the animation bitmap and the style's resources.
     */
    @Override
    public void destroy() {
        if (getAnimation() != null) {
            getAnimation().removeBitmap();
        }
        if (style != null) {
            style.destroy();
        }
    }

    /**
     * Draws the bitmap, then the style overlay, then the health bar while hp is positive, then
     * debug stats when enabled.
     */
    public void draw() {
        drawBitmap();
        if (style != null) {
            style.draw();
        }
        //minions don't show health bars
        if (hp > 0 && !minion) {
            drawHealthBar();
        }
        if (GameSettings.getDebugStats()) {
            String text = "maxHP " + getMaxHP() + "\nreg: " +
                    getRegeneration() + "\nstr: " +
                    getDisplayStat(Stat.STRIKE_FORCE) +
                    "\nspeed: " + getMovementSpeed() + "\nrange: " + getRange();
            // An unmirrored unit's xPos is its left edge, so text starts 20% in; a mirrored unit's
            // xPos is its right edge, so text starts 80% back from it.
            float x;
            if (!mirrored) {
                x = xPos + animation.getWidth() * 0.2f;
            } else {
                x = xPos - animation.getWidth() * 0.8f;
            }
            // Debug lines start at y 79 and step 10 down, scaled by the canvas factors.
            float y = 79;
            if (Utility.hasCanvas()) {
                String[] textParts = text.split("\n");
                for (String textPart : textParts) {
                    Utility.getCanvas().drawText(textPart, x * Utility.getScaleWidth(), y * Utility.getScaleHeight(), Utility.getDebugTextPaint());
                    y = y + 10;
                }
            }
        }
    }

    /**
     * Lets a renderer draw layer by layer; only units whose layer matches are drawn.
     */
    public void draw(int drawLayer) {
        if (drawLayer == layer) {
            draw();
        }
    }


    /**
     * A mirrored unit's xPos is its right edge, so the animation is placed width further left.
     */
    public void drawBitmap() {
        if (!mirrored) {
            animation.setLocation(xPos, yPos);
        } else {
            animation.setLocation(xPos - animation.getWidth(), yPos);
        }
        // A style that replaces the unit suppresses the default animation.
        if (style == null || !style.replacesUnit()) {
            animation.draw();
        }
        // Glow is cleared after every draw, so setGlow lasts one frame unless applied again.
        animation.setGlow(0, 0);
    }

    public float getXPos() {
        return xPos;
    }

    public void setXPos(float newXPos) {
        xPos = newXPos;
    }

    public void setBottomYPos(float newYPos) {
        bottomYPos = newYPos;
    }

    /**
     * Places the unit just behind its own side in a 480-wide field: with width 40, an unmirrored
     * unit spans 35 to 75 (xPos 35), a mirrored one 405 to 445 (xPos 445).
     */
    public void resetXPos() {
        if (animation == null) {
            if (!mirrored) {
                xPos = 75;
            } else {
                xPos = 480 - 75;
            }
        } else {
            if (!mirrored) {
                xPos = 75 - animation.getWidth();
            } else {
                xPos = 480 - 75 + animation.getWidth();
            }
        }
    }

    /**
     * yPos is the top, so the feet rest on bottomYPos: bottom 201, height 50 gives 151.
     */
    public void resetPlacement() {
        resetXPos();
        if (animation != null) {
            yPos = bottomYPos - animation.getHeight();
        } else {
            yPos = bottomYPos;
        }
    }

    /**
     * Strike position pushed forward by the range toward the enemy.
     */
    public float getReachPos() {
        if (mirrored) {
            return getStrikePos() - getRange();
        } else {
            return getStrikePos() + getRange();
        }
    }

    /**
     * Positive while the strike point is still short of the enemy tower.
     */
    public float getDistanceToTower() {
        if (mirrored) {
            return getStrikePos() - CASTLE_POS[0];
        } else {
            return CASTLE_POS[1] - getStrikePos();
        }
    }

    /**
     * speedy is positive upward, since screen y grows downward.
     */
    public void move(float speedx, float speedy) {
        xPos = xPos + speedx;
        yPos = yPos - speedy;
    }

    public void place(float x, float y) {
        xPos = x;
        yPos = y;
    }

    public void doMovement() {
        doMovement(getMovementSpeed());
    }

    /**
     * Moves only while not fighting and inside the move animation, scaled by
     * Time.getSpeedMultiplier; regeneration and the edge check run either way.
     */
    public void doMovement(float speed) {
        if (!fighting && isMoving()) {
            if (!mirrored) {
                xPos = xPos + Time.getSpeedMultiplier() * speed;
            } else {
                xPos = xPos - Time.getSpeedMultiplier() * speed;
            }
        }
        //regeneration
        regenTimer = (int) (regenTimer + Time.getTimeDifference());
        if (regenTimer >= REGEN_TICK) {
            regenTimer = regenTimer - REGEN_TICK;
            //health regeneration
            if (getRegeneration() > 0 && hp < getMaxHP()) {
                // With max HP 200 and regeneration 0.05, each tick heals 10; at hp 195 it caps at
                // 200.
                if (hp + getMaxHP() * getRegeneration() <= getMaxHP()) {
                    hp = hp + getMaxHP() * getRegeneration();
                } else {
                    hp = getMaxHP();
                }
            }

        }

        //kind of alternative death method
        if ((!isMirrored() && getXPos() > 480) || (isMirrored() && getXPos() < -1)) {
            setDying(false);
        }
    }

    /**
     * True while the animation plays the frames that start with the move animation's first entry.
     */
    public boolean isMoving() {
        return animation.isWithinAnimation(stats.getMoveAnimation()[0]);
    }

    /**
     * Clears combat and death flags only; hp, position and cooldown are left to spawn.
     */
    public void resetStatus() {
        dying = false;
        killedInCombat = false;
        regenTimer = 0;
        fighting = false;
        firstStrikeUsed = false;
        loading = false;
    }

    public void setElementColor(int color) {
        elementColor = color;
    }

    public int getElementColor() {
        return elementColor;
    }

    /**
     * Bar sits 5 units above the unit's factored height measured from the floor.
     */
    public void setHealthBar(RuneType[] runeSet) {
        hpBar = new NewHealthBar(runeSet, getMaxHP(), bottomYPos - animation.getFactoredHeight() - 5);
    }


    public void drawHealthBar() {
        if (hpBar != null) {
            // Centred on the unit's middle, left of xPos for mirrored units.
            hpBar.draw(hp, getMaxHP(), mirrored ? xPos - animation.getWidth() / 2 : xPos + animation.getWidth() / 2);
        }
    }

    public void moveAnimation() {
        this.animation.setAnimation(stats.getMoveAnimation());
    }

    public void checkAndProgressAnimation() {
        if (animation.needsUpdating(true)) {
            progressAnimation();
        }
    }

    public void progressAnimation() {
        animation.progress();
    }

    /**
     * Per-frame hook for subclasses; empty by default.
     */
    public void constantEffect() {

    }

    /**
     * Get the midpoint of xPos and xPos + width
     *
     * @return The midpoint or center of the Unit on the screen
     */
    public float getMiddlePos() {
        if (!mirrored) {
            return xPos + animation.getWidth() / 2;
        } else {
            return xPos - animation.getWidth() / 2;
        }
    }

    /**
     * Strike point lies 21% of the width back from the leading edge: width 100 and xPos 10 give 89
     * unmirrored, and xPos 400 gives 321 mirrored.
     */
    public float getStrikePos() {
        if (!mirrored) {
            return xPos + animation.getWidth() - (animation.getWidth()) * 0.21f;
        } else {
            return xPos - animation.getWidth() + (animation.getWidth()) * 0.21f;
        }
    }

    /**
     * Inverse of getStrikePos: moves xPos so that the strike point lands on pos.
     */
    public void setStrikePos(float pos) {
        if (!mirrored) {
            xPos = pos - animation.getWidth() + (animation.getWidth()) * 0.21f;
        } else {
            xPos = pos + animation.getWidth() - (animation.getWidth()) * 0.21f;
        }
    }

    /**
     * The tower check skips the behind-lines test, so reach alone decides.
     */
    protected boolean canAttackTower() {
        if (mirrored) {
            return canAttackEnemy(CASTLE_POS[0], getRange(), false, 0);
        } else {
            return canAttackEnemy(CASTLE_POS[1], getRange(), false, 0);
        }
    }

    /**
     * @param enemyPos          the x-position of the target
     * @param range             the range of the attacker
     * @param allowBehindLines  is the attack going behind the lines, for distinguishing between ranged and melee units, true for melee units
     * @param targetWidthOffset the width of the target, only relevant with allowBehindLines
     * @return If the current unit can attack the target
     */
    protected boolean canAttackEnemy(float enemyPos, float range, boolean allowBehindLines, int targetWidthOffset) {
        return (!mirrored && getStrikePos() + range >= enemyPos && (!allowBehindLines || getStrikePos() - (animation.getWidth() / 2) < enemyPos + (targetWidthOffset / 2)))
                || (mirrored && getStrikePos() - range <= enemyPos && (!allowBehindLines || getStrikePos() + (animation.getWidth() / 2) > enemyPos - (targetWidthOffset / 2)));
    }

    /**
     * Gets the first Unit in range
     *
     * @return the first unit found on the Unit's range
     */
    protected Unit findTarget() {
        return findTarget(getRange());
    }

    /**
     * Searches for a Unit in range with a different range
     *
     * @param range The range allowed for finding a target
     * @return The target found
     */
    protected Unit findTarget(float range) {
        return findTarget(range, 0);
    }

    /**
     * Searches for a Unit in range with a different range, and from the first to the priority 'th
     *
     * @param range    The range allowed for finding a target
     * @param priority The number of the first unit in range going chosen as target
     * @return The target found
     */

    protected Unit findTarget(float range, int priority) {
        int targetNumber = 0;
        synchronized (GameInfo.unitMap[getEnemyID()]) {
            if (!GameInfo.unitMap[getEnemyID()].isEmpty()) {
                for (Unit unitToAttack : GameInfo.unitMap[getEnemyID()]) {
                    if (unitToAttack != null && !unitToAttack.isDying() && unitToAttack.isTargetable() && canAttackEnemy(unitToAttack.getStrikePos(), range, true, Math.round(unitToAttack.getWidth()))) {
                        if (targetNumber == priority) {
                            return unitToAttack;
                        } else {
                            targetNumber++;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Enemy units apply modifyIncomingDamage, then own units apply modifyOutgoingDamage, each
     * feeding the next.
     */
    protected float modifyDamage(float pureDamage) {
        synchronized (GameInfo.unitMap[getEnemyID()]) {
            for (Unit unit : GameInfo.unitMap[getEnemyID()]) {
                if (unit != null) {
                    pureDamage = unit.modifyIncomingDamage(pureDamage);
                }
            }
        }
        synchronized (GameInfo.unitMap[getPlayerID()]) {
            for (Unit unit : GameInfo.unitMap[getPlayerID()]) {
                if (unit != null) {
                    pureDamage = unit.modifyOutgoingDamage(pureDamage);
                }
            }
        }
        return pureDamage;
    }

    /**
     * Tower damage is the frame damage from fight, before modifyDamage.
     */
    protected float attackTower() {
        return fight();
    }

    /**
     * Returns false when nothing is in reach, which lets attackEnemy end the fight. applyDamage
     * with this as attacker also sends return damage back to this unit.
     */
    protected boolean attackEnemyUnits() {
        Unit attackedUnit = findTarget();
        if (attackedUnit != null) {
            float pureDamage = fight();
            pureDamage = modifyDamage(pureDamage);
            // A mirrored unit that deals positive damage calls Rox.resetStreak.
            if (pureDamage > 0 && mirrored) {
                Rox.resetStreak();
            }
            //attack
            attackedUnit.applyDamage(this, pureDamage);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Order of precedence: waiting for a second strike, then the tower, then enemy units.
     */
    public void attackEnemy() {
        if (loading) {
            if (animation.needsUpdating(false)) {
                int currentFrame = animation.getNextFrame();
                if (getStrikeForce(currentFrame) > 0) {
                    loading = false;
                    if (!isMoving()) {
                        moveAnimation();
                    }
                }
            }
            //can the Unit attack the tower?
        } else if (canAttackTower()) {

            //Gets the damage of each animation frame
            float pureDamage = attackTower();

            // Tower health is indexed by the enemy's player ID and reduced by the rounded damage
            // after modifiers.
            int totalDamage = Math.round(modifyDamage(pureDamage));
            if (totalDamage > 0 && mirrored) {
                Rox.resetStreak();
            }

            Player.towerHealth[getEnemyID()] -= Math.round(modifyDamage(pureDamage));

            //Check if the unit can attack enemies
        } else if (!attackEnemyUnits() && fighting) {
            fighting = false;
            //second strike
            if (getInitiative() == 2) {
                loading = true;
            } else {
                moveAnimation();
            }
        }
    }

    public void setGlow(int radius, int color) {
        getAnimation().setGlow(radius, color);
    }


    /**
     * Hits every targetable unit of either side, except itself, whose middle lies within 1.2 times
     * range of its own. Damage drops linearly with distance and then by the target's resistance
     * fraction: strike 10, range 50, radius 60, distance 30 gives 5, and resistance 0.2 leaves 4.
     * Each such unit glows yellow on every call, even when no frame is due.
     */
    protected void resolveSimpleElectricDamage() {
        float electricRadius = getRange() * 1.2f;
        synchronized (GameInfo.unitMap[getPlayerID()]) {
            for (Unit unitToGlow : GameInfo.unitMap[getPlayerID()]) {
                if (unitToGlow != null && !unitToGlow.getUnitIndex().equals(getUnitIndex()) && unitToGlow.isTargetable() && Math.abs(unitToGlow.getMiddlePos() - getMiddlePos()) < electricRadius) {
                    if (getAnimation().needsUpdating(false)) {
                        float pureDamage = getStrikeForce(getAnimation().getNextFrame());
                        // Distance zero takes the full strike force before resistance.
                        if (Math.abs(unitToGlow.getMiddlePos() - getMiddlePos()) <= 0) {
                            unitToGlow.applyDamage(this, (pureDamage - unitToGlow.getElectricResistance() * pureDamage));
                        } else {
                            pureDamage = (pureDamage - (Math.abs(unitToGlow.getMiddlePos() - getMiddlePos()) * pureDamage / electricRadius));
                            unitToGlow.applyDamage(this, pureDamage - unitToGlow.getElectricResistance() * pureDamage);
                        }
                    }
                    unitToGlow.setGlow(4, 0xFFFFFF00);
                }
            }
        }
        synchronized (GameInfo.unitMap[getEnemyID()]) {
            for (Unit unitToGlow : GameInfo.unitMap[getEnemyID()]) {
                if (unitToGlow != null && unitToGlow.isTargetable() && Math.abs(unitToGlow.getMiddlePos() - getMiddlePos()) < electricRadius) {
                    if (getAnimation().needsUpdating(false)) {
                        float pureDamage = getStrikeForce(getAnimation().getNextFrame());
                        if (Math.abs(unitToGlow.getMiddlePos() - getMiddlePos()) <= 0) {
                            unitToGlow.applyDamage(this, (pureDamage - unitToGlow.getElectricResistance() * pureDamage));
                        } else {
                            pureDamage = (pureDamage - (Math.abs(unitToGlow.getMiddlePos() - getMiddlePos()) / electricRadius) * pureDamage);
                            unitToGlow.applyDamage(this, pureDamage - unitToGlow.getElectricResistance() * pureDamage);
                        }
                    }
                    unitToGlow.setGlow(4, 0xFFFFFF00);
                }
            }
        }
    }

    public boolean isFighting() {
        return fighting;
    }

    public void setFighting(boolean isFighting) {
        fighting = isFighting;
    }

    /**
     * The first call starts the fight: with initiative 1 or 2 and no used first strike, it picks
     * the first-strike animation and damages at once from the current sprite. Initiative 2 never
     * sets firstStrikeUsed, so it does this on every engagement. Later calls return the next
     * frame's strike force only when a frame is due, otherwise 0.
     */
    public int fight() {
        int pureDamage = 0;

        if (!fighting) {
            fighting = true;
            //STRIKES_FIRST or NORMAL
            if (getInitiative() > 0 && !firstStrikeUsed) {
                //only consumes the first strike if it isn't second strike
                if (getInitiative() == 1) {
                    firstStrikeUsed = true;
                }
                fightAnimation(true);
                pureDamage = getStrikeForce(animation.getSprite());

                //NO_STRIKE or second strike
            } else {
                fightAnimation(false);
            }

        } else if (animation.needsUpdating(false)) {
            pureDamage = getStrikeForce(animation.getNextFrame());
        }

        return pureDamage;
    }

    /**
     * No clamping here; checkHp brings hp back into range.
     */
    public void modifyHealth(float difference) {
        hp = hp + difference;
    }

    /**
     * Clamps hp to 0 to max HP; reaching zero calls setDying(true) only if the unit is not already
     * dying.
     */
    public void checkHp() {
        if (hp <= 0) {
            if (!isDying()) {
                setDying(true);
            }
            hp = 0;
        } else if (hp > getMaxHP()) {
            hp = getMaxHP();
        }
    }

    /**
     * The attacker receives stats.getReturnDamage(amount) through the flagged overload, which here
     * goes to the plain applyDamage and so is not returned again.
     */
    public void applyDamage(Unit attacker, float amount) {
        applyDamage(amount, false);
        returnDamage(attacker, amount);
    }

    public void returnDamage(Unit attacker, float amount) {
        attacker.applyDamage(stats.getReturnDamage(amount), true);
    }

    public void applyDamage(float amount, boolean returnDamage) {
        applyDamage(amount);
    }

    /**
     * Non-positive amounts are ignored, so it never heals; dropping to zero or below sets hp to 0
     * and calls setDying(true).
     */
    public void applyDamage(float amount) {
        if (amount <= 0) {
            return;
        }
        hp = hp - amount;
        if (hp <= 0) {
            hp = 0;
            setDying(true);
        }
    }

    public void resetDyingTimer() {
        deathTimerRunning = false;
        deathTimer = 600;
    }

    public void setDyingTimer() {
        deathTimerRunning = true;
    }

    /**
     * Counts down only after setDyingTimer; expiry counts as a death in combat.
     */
    public void checkDeathTimer() {
        if (deathTimerRunning) {
            deathTimer = deathTimer - (float) Time.getTimeDifference();
            if (deathTimer <= 0) {
                setDying(true);
            }
        }
    }

    public boolean isDying() {
        return dying;
    }

    /**
     * dying is always set; the argument only decides killedInCombat.
     */
    public void setDying(boolean regularDeath) {
        killedInCombat = regularDeath;
        if (GameState.isType(GameType.MULTIPLAYER)) {
            DataTransfer.addDead(getUnitIndex());
        }
        dying = true;
    }

    public boolean isKilledInCombat() {
        return killedInCombat;
    }

    public boolean stopSpecialisation() {
        return specialised;
    }

    /**
     * Effect data is the left edge, the width and the element color, all as floats.
     */
    public void displayEffect() {
        float[] temp = {xPos, animation.getWidth(), getElementColor()};
        if (mirrored) {
            temp[0] = xPos - animation.getWidth();
        }
        EffectHandler.addDeadEffect(temp);
    }

    /**
     * A cooldown of 5000 gives bands of 1000.
     */
    public void setHeroInformation(int colorCode, PorterDuff.Mode divisionMode, int cooldownTime) {
        isHero = true;
        color = colorCode;
        mode = divisionMode;
        cooldownMax = cooldownTime;
        cooldown = cooldownTime;
        cooldownPart = cooldownTime / 5;
    }

    protected float[] getColorMatrix() {
        return null;
    }

    /**
     * A subclass color matrix takes precedence over the hero PorterDuff mode; with neither, null.
     * initialize reads this once, so hero information must be set before initialize, such as in
     * setStats, to show.
     */
    public ColorFilter getColorFilter() {
        float[] colorMatrix = getColorMatrix();

        if (colorMatrix != null) {
            return new ColorMatrixColorFilter(colorMatrix);
        } else if (mode != null) {
            return new PorterDuffColorFilter(color, mode);
        }
        return null;
    }

    public void proceedCooldown() {
        cooldown = (int) (cooldown - Time.getTimeDifference());
    }

    public void modifyCooldown(int change) {
        cooldown = cooldown + change;
    }

    /**
     * 5 means ready or sandbox; otherwise 0 to 4 rise as the cooldown shrinks. With bands of 1000,
     * cooldown 4500 gives 0, 3500 gives 1 and 800 gives 4.
     */
    public int getCooldownState() {
        if (!GameState.isType(GameType.SANDBOX) && cooldown > 0) {
            if (cooldown <= cooldownPart) {
                return 4;
            } else if (cooldown <= cooldownPart * 2) {
                return 3;
            } else if (cooldown <= cooldownPart * 3) {
                return 2;
            } else if (cooldown <= cooldownPart * 4) {
                return 1;
            }
            return 0;
        }
        return 5;
    }

    public int getCooldown() {
        return cooldownMax;
    }

    public void reset() {
        cooldown = cooldownMax;
    }

    /**
     * The runes are ignored; it spawns exactly as spawn() does.
     */
    public boolean spawn(RuneType[] runes) {
        return spawn();
    }

    /*returns whether the process was successful*/
    protected boolean spawn() {
        hp = stats.getMaxHP();
        cooldown = cooldownMax;
        resetPlacement();
        resetStatus();
        resetDyingTimer();
        if (getAnimation() != null) {
            moveAnimation();
            getAnimation().restart();
        }
        removeUnit = false;
        return true;
    }

    public void kill() {
        removeUnit = true;
    }

    public boolean shouldRemove() {
        return removeUnit;
    }

    public void setPlayDeadEffect(boolean playEffect) {
        playDeadEffect = playEffect;
    }

    public boolean getPlayDeadEffect() {
        return playDeadEffect;
    }

    public void setTargetable(boolean unitIsTargetable) {
        targetable = unitIsTargetable;
    }

    public boolean isTargetable() {
        return targetable;
    }

    public void setCanAttack(boolean newCanAttack) {
        canAttack = newCanAttack;
    }

    public boolean canAttack() {
        return canAttack;
    }

    public void setAutomove(boolean moving) {
        automove = moving;
    }

    public boolean hasAutomove() {
        return automove;
    }

    public void setVisible(boolean isVisible) {
        visible = isVisible;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets three flags together; visible and moveable keep their values.
     */
    public void setStatic(boolean isStatic) {
        targetable = !isStatic;
        canAttack = !isStatic;
        automove = !isStatic;
    }

    public void setBannedRune(RuneType runeToBan) {
        if (bannedRune != runeToBan) {
            shouldCheckRunes = true;
        }
        bannedRune = runeToBan;
    }

    public RuneType getBannedRune() {
        return bannedRune;
    }

    public void setShouldCheckRunes(boolean shouldCheck) {
        shouldCheckRunes = shouldCheck;
    }

    public boolean getShouldCheckRunes() {
        return shouldCheckRunes;
    }

    public float modifyIncomingDamage(float pureDamage) {
        return pureDamage;
    }

    public float modifyOutgoingDamage(float pureDamage) {
        return pureDamage;
    }

    /**
     * Hook defaulting to the unchanged position.
     */
    public float modifyEnemyStrikePos(float strikePos) {
        return strikePos;
    }

    public void setMoveable(boolean canMove) {
        moveable = canMove;
    }

    public boolean isMoveable() {
        return moveable;
    }

    /**
     * Mirrored units belong to player 1, others to player 0; getEnemyID returns the opposite.
     */
    public int getPlayerID() {
        return mirrored ? 1 : 0;
    }

    public int getEnemyID() {
        return mirrored ? 0 : 1;
    }
}
