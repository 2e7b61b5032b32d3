package com.galronix.craftersofwar.game.units;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.galronix.craftersofwar.engine.Animation;
import com.galronix.craftersofwar.engine.EffectHandler;
import com.galronix.craftersofwar.engine.Time;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.customization.CustomizationHandler;
import com.galronix.craftersofwar.features.customization.unit.UnitStyle;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.game.GameInfo;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.game.GameType;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.game.healthbar.HealthBar;
import com.galronix.craftersofwar.game.healthbar.NewHealthBar;
import com.galronix.craftersofwar.game.heroes.Rox;
import com.galronix.craftersofwar.game.runes.RuneHandler;
import com.galronix.craftersofwar.game.runes.RuneType;

/**
 * Base class for units on the lane. setStats() runs from this constructor, before subclass field
 * initializers, so it must not read subclass fields.
 */
public abstract class Unit {
	private StatCollection stats = new StatCollection();// base stats of the
													// creature

	// "static" information
	private int bitmapID;
	private int unitInformation[] = { 0, 0, 0, 0 }; // unit information, index 0 is the name
	private RuneType requiredRune = RuneType.NULL;// rune with which this unit can be created if it is a shapeRune
	private int unitLevel = 0;// level of the unit
	private int layer = 0;// the layer on which to draw
	private int botInfo = 0; // information for bot spawning
	private Integer unitIndex = -1;
	private int additionalProduceCost = 0;

	// display values
	private int runesInvested = 0;
	private int elementColor = 0;
	private Animation animation = new Animation();// Animation of the unit
	private boolean mirrored = false;// mirrored sprite
	private float bottomYPos = 201;// the ground on which the creature stands
	private UnitStyle style;

	// temporary values
	private float xPos = 0;// the current xPosition
	private float yPos = 0;// the current yPosition
	private HealthBar hpBar;

	// instance values
	private float hp = 0;// current HP
	private int regenTimer = 0;// counter for regeneration tick
	private static final int REGEN_TICK = 1000;// time between regenerations
												// ticks

	// boolean values
	private boolean dying = false;// is this creature dead
	private boolean killedInCombat = false;// was this creature killed in combat,
											// not housekeeping
	private boolean specialised = false;

	private boolean minion = false;
	private boolean isHero = false;
	private boolean fighting = false;// is this creature currently engaging in a
										// combat loop
	private boolean firstStrikeUsed = false;// was a first strike already used
	private boolean loading = false;// is this creature reloading after
									// multi-shot

	private boolean deathTimerRunning = false;
	private float deathTimer = 600;

	// Hero Properties
	private int color = 0;
	private PorterDuff.Mode mode;
	private int cooldownMax = 1000;
	private int cooldown = cooldownMax;
	private int cooldownPart = (int) (((double) cooldownMax / 5));

	public boolean removeUnit = false;
	private boolean playDeadEffect = true;
	private boolean targetable = true;
	private boolean canAttack = true;
	private boolean automove = true;
	private boolean visible = true;

	private RuneType bannedRune = RuneType.NULL;
	private boolean shouldCheckRunes = false;

	private boolean moveable = true;

	/**
	 * Index 0 is the tower player 1 units attack; index 1 is the tower player 0 units attack.
	 */
	public static final int[] CASTLE_POS = { 80, 400 };

	/**
	 * Main constructor Do not use to create Unit objects! This constructor is
	 * to be used to extend Unit with new Creature types!
	 */
	public Unit() {
		setStats();
	}

	/**
	 * sets values that are instance specific
	 * 
	 * @param aUnitId
	 *            index of this unit
	 * @param runes
	 *            runes describing the additional runes bought by the player
	 * @param aMirrored
	 *            is this Unit mirrored indicating playerID
	 * @param aSpecialised
	 *            has this Unit been player-specialised
	 */
	public Unit initialize(int aUnitId, RuneType runes[], boolean aMirrored, boolean aSpecialised) {
		// With null runes, no rune stats are added, minion stays false and the element color is
		// left unchanged.
		if (runes != null) {
			stats.giveRunes(runes);
		}
		unitIndex = aUnitId;
		mirrored = aMirrored;
		specialised = aSpecialised;

		// The animation must be set up before spawn() and setHealthBar(), because placement and
		// the health bar's y position read its size.
		initializeAnimation();
		animation.setColorFilter(getColorFilter());
		animation.setGravity((byte) 34);

		spawn();
		setHealthBar(runes);

		if (runes != null) {
			// Slot counting assumes at least three rune entries, filled from index 0 upward.
			if (RuneHandler.hasRune(runes[0])) {
				if (runes[2] != RuneType.NULL) {
					runesInvested = 3;
				} else if (runes[1] != RuneType.NULL) {
					runesInvested = 2;
				} else if (runes[0] != RuneType.NULL) {
					runesInvested = 1;
				}
				setHealthBar(runes);
			}

			// Minions never draw a health bar; see draw().
			minion = RuneType.MINION == runes[0];

			elementColor = RuneHandler.getElementColor(runes);
		}
		runesInvested += additionalProduceCost;
		style = CustomizationHandler.getUnitStyle(this);
		return this;
	}

	protected void setBasicStats(int aBitmapID, int aMaxHP, int aAnimationSpeed[], int aStrikeForce[],
			int aMovementSpeed, int aBotInfo) {
		bitmapID = aBitmapID;
		stats.setMaxHP(aMaxHP);
		stats.setStrikeForce(aStrikeForce);
		stats.setAnimationSpeed(aAnimationSpeed);
		stats.setMovementSpeed(aMovementSpeed);
		botInfo = aBotInfo;
	}

	protected void setInitiative(int v) {
		stats.setInitiative(v);
	}

	protected void setRegeneration(int v) {
		stats.setRegeneration(v);
	}

	protected void setRange(int v) {
		stats.setRange(v);
	}

	protected void setElectricResistance(float val) {
		stats.setElectricResistance(val);
	}

	protected void setLayer(int v) {
		layer = v;
	}

	protected void setUnitInformation(int info0, int info1, int info2, int info3) {
		unitInformation[0] = info0;
		unitInformation[1] = info1;
		unitInformation[2] = info2;
		unitInformation[3] = info3;
	}

	public int getName() {
		return unitInformation[0];
	}

	public int[] getUnitInformation() {
		return unitInformation;
	}

	protected void setRequiredRunes(RuneType rune, int level) {
		requiredRune = rune;
		unitLevel = level;
	}

	/**
	 * A unit matches when runes[0] equals the required rune and the number of runes[1] and
	 * runes[2] equal to it is unitLevel minus one, with level 0 treated like level 1. For a level
	 * 2 unit of rune A, {A,A,B} matches and {A,A,A} does not. The array needs at least three
	 * entries.
	 */
	public boolean isCreatedWithRunes(RuneType[] runes) {
		if (requiredRune != runes[0]) {
			return false;
		} else if (requiredRune == runes[1] && requiredRune == runes[2] && unitLevel < 3) {
			return false;
		} else if ((requiredRune == runes[1] || requiredRune == runes[2]) && unitLevel < 2) {
			return false;
		} else if ((requiredRune != runes[1] && requiredRune != runes[2]) && unitLevel > 1) {
			return false;
		} else if ((requiredRune != runes[1] || requiredRune != runes[2]) && unitLevel > 2) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Return the detail rune
	 */
	public RuneType getRequiredRune() {
		return requiredRune;
	}

	/**
	 * Return information if the required rune set matches
	 */
	public boolean runeSetMatches(RuneType shapeRune, int level) {
		return requiredRune == shapeRune && unitLevel == level;
	}

	public void setAdditionalProduceCost(int cost) {
		additionalProduceCost = cost;
	}

	/**
	 * Returns the unit level plus the additional produce cost
	 */
	public int getProduceCost() {
		return unitLevel + additionalProduceCost;
	}

	public int getRunesInvested() {
		return runesInvested;
	}

	/**
	 * Returns whether this creature is mirrored
	 */
	public boolean isMirrored() {
		return mirrored;
	}

	/**
	 * Returns whether this unit is a hero
	 */
	public boolean isHero() {
		return isHero;
	}

	/**
	 * Returns the StatCollection of this creature
	 */
	public StatCollection getStats() {
		return stats;
	}

	/**
	 * Returns the given stat of this creature
	 */
	public float getDisplayStat(Stat type) {
		return stats.getStat(type);
	}

	/**
	 * Returns the maximum hp of this creature
	 */
	public int getMaxHP() {
		return stats.getMaxHP();
	}

	/**
	 * Returns the current hp of the creature
	 */
	public float getHealth() {
		return hp;
	}

	public float getRegeneration() {
		return stats.getRegeneration();
	}

	public int getBotInfo() {
		return botInfo;
	}

	public Integer getUnitIndex() {
		return unitIndex;
	}

	public void setUnitId(Integer aUnitId) {
		unitIndex = aUnitId;
	}

	/**
	 * This method returns the damage this unit can deal of the given frame.
	 * 
	 * @param frame
	 *            should be within the bounds of the attack animation
	 */
	public int getStrikeForce(int frame) {
		return stats.getStrikeForce(frame);
	}

	/**
	 * Returns the initiative value of this creature
	 */
	public int getInitiative() {
		return stats.getInitiative();
	}

	/**
	 * returns the movement speed as modified by all units on the field
	 */
	public float getMovementSpeed() {
		// Speed is passed through every unit on both sides, enemies first, so the order matters
		// when modifiers do not commute.
		float movementSpeed = stats.getMovementSpeed();
		synchronized (GameInfo.lockObjs[getEnemyID()]) {
			for (Unit u : GameInfo.getUnitMap(getEnemyID())) {
				if (u != null) {
					movementSpeed = u.modifyTargetMovementSpeed(movementSpeed, this);
				}
			}
		}
		synchronized (GameInfo.lockObjs[getPlayerID()]) {
			for (Unit u : GameInfo.getUnitMap(getPlayerID())) {
				if (u != null) {
					movementSpeed = u.modifyTargetMovementSpeed(movementSpeed, this);
				}
			}
		}
		return movementSpeed;
	}

	/**
	 * Returns the range of this creature
	 */
	public float getRange() {
		return stats.getRange();
	}

	public float getElectricResistance() {
		return stats.getElectricResistance();
	}

	/**
	 * This method sets up the Animation with the unit's bitmap and speed
	 */
	protected void initializeAnimation() {
		animation.setBitmap(getBitmapID());
		animation.setSpeed(stats.getAnimationSpeed()).setMirroredX(isMirrored());
	}

	/**
	 * Returns the animation of this unit
	 */
	public Animation getAnimation() {
		return animation;
	}

	/**
	 * Get unit width.
	 */
	public float getWidth() {
		return getAnimation().getWidth();
	}

	/**
	 * Get unit height.
	 */
	public float getHeight() {
		return getAnimation().getHeight();
	}

	/**
	 * Initializes the fightAnimation
	 */
	protected void fightAnimation(boolean on) {
		animation.fightAnimation(on);
	}

	/**
	 * Returns the bitmap id
	 */
	public int getBitmapID() {
		return bitmapID;
	}

	public void draw() {
		drawBitmap();
		if (style != null) {
			style.draw();
		}
		if (hp > 0 && !minion) {
			drawHealthBar();
		}

		if (GameSettings.getDebugStats()) {
			String data = "maxHP " + getMaxHP() + "\n";
			data += "reg: " + getRegeneration() + "\n";
			data += "str: " + getDisplayStat(Stat.STRIKE_FORCE) + "\n";
			data += "speed: " + getMovementSpeed() + "\n";
			data += "range: " + getRange();

			float x;
			if (mirrored) {
				x = xPos - animation.getWidth() * 0.8f;
			} else {
				x = xPos + animation.getWidth() * 0.2f;
			}
			float y = 79;
			Canvas canvas = Utility.getCanvas();
			if (canvas == null) {
				return;
			}
			final String[] lines = data.split("\n");
			for (String line : lines) {
				canvas.drawText(line, x * Utility.getScaleWidth(), y * Utility.getScaleHeight(),
						Utility.getDebugTextPaint());
				y += 10;
			}
		}
	}

	public void draw(int useLayer) {
		if (useLayer == layer) {
			draw();
		}
	}

	/**
	 * The unit draws it's current bitmap. The upper left is given by the
	 * current xPos and yPos
	 */
	public void drawBitmap() {
		// For non-mirrored units xPos is the left edge; for mirrored units it is the right edge,
		// so the sprite is drawn from xPos minus width.
		if (!mirrored) {
			animation.setLocation(xPos, yPos);
		} else {
			animation.setLocation(xPos - animation.getWidth(), yPos);
		}
		if (style == null || !style.replacesUnit()) {
			animation.draw();
		}
		// Glow is cleared after each draw, so setGlow() lasts one frame unless it is set again
		// every tick.
		animation.setGlow(0, 0);
	}

	/**
	 * Returns the x position of the creature
	 */
	public float getXPos() {
		return xPos;
	}

	/**
	 * sets the xpos of the creature
	 */
	public void setXPos(float aXPos) {
		xPos = aXPos;
	}

	/**
	 * sets the y position value of this creature. the y pos is the bottommost
	 * value without the bitmaps height
	 */
	public void setBottomYPos(float aYPos) {
		bottomYPos = aYPos;
	}

	/**
	 * Resets the x position to the spawn position
	 */
	public void resetXPos() {
		// A non-mirrored unit spawns with its right edge at 75. A mirrored one spawns with its
		// left edge at 405.
		if (!mirrored) {
			xPos = 75 - animation.getWidth();
		} else {
			xPos = 405 + animation.getWidth();
		}
	}

	public void resetPlacement() {
		resetXPos();
		// yPos is the sprite's top, so the sprite's bottom rests on bottomYPos.
		yPos = bottomYPos - animation.getHeight();
	}

	/**
	 * Returns the furthest position this unit can reach with its range
	 */
	public float getReachPos() {
		if (mirrored) {
			return getStrikePos() - getRange();
		} else {
			return getStrikePos() + getRange();
		}
	}

	/**
	 * This stays positive until the strike point reaches the enemy castle: 400 minus strikePos for
	 * player 0, strikePos minus 80 for player 1.
	 */
	public float getDistanceToTower() {
		float from;
		float to;
		if (mirrored) {
			from = getStrikePos();
			to = CASTLE_POS[0];
		} else {
			from = CASTLE_POS[1];
			to = getStrikePos();
		}
		return from - to;
	}

	public void move(float xOffset, float yOffset) {
		xPos += xOffset;
		// Screen y grows downward, so a positive yOffset moves the unit up.
		yPos -= yOffset;
	}

	public void place(float xPos, float yPos) {
		this.xPos = xPos;
		this.yPos = yPos;
	}

	/**
	 * The unit moves forward by the movement speed.
	 */
	public void doMovement() {
		doMovement(getMovementSpeed());
	}

	/**
	 * The unit moves forward by the received speed value
	 * 
	 * @param aSpeedValue
	 *            the speed to move by
	 */
	public void doMovement(float aSpeedValue) {
		if (!fighting && isMoving()) {
			if (!mirrored) {
				xPos += aSpeedValue * Time.getSpeedMultiplier();
			} else {
				xPos -= aSpeedValue * Time.getSpeedMultiplier();
			}
		}
		regenTimer += Time.getTimeDifference();
		// regeneration is a tick per REGEN_TICK ms
		if (regenTimer >= REGEN_TICK) {
			regenTimer -= REGEN_TICK;
			if (getRegeneration() > 0 && hp < getMaxHP()) {
				if (hp + getMaxHP() * getRegeneration() <= getMaxHP()) {
					hp += getMaxHP() * getRegeneration();
				} else {
					hp = getMaxHP();
				}
			}
		}
		// A unit that walks off screen (past 480, or below -1) dies with killedInCombat false,
		// which marks housekeeping and not combat.
		if ((!isMirrored() && getXPos() > 480) || (isMirrored() && getXPos() < -1)) {
			setDying(false);
		}
	}

	public boolean isMoving() {
		return animation.isWithinAnimation(stats.getMoveAnimation()[0]);
	}

	/**
	 * This method resets the death status for when a creature is reanimated or
	 * for creep waves
	 */
	public void resetStatus() {
		dying = false;
		killedInCombat = false;
		regenTimer = 0;
		fighting = false;
		firstStrikeUsed = false;
		loading = false;
	}

	/**
	 * Set the element color of this creature
	 */
	public void setElementColor(int aElementColor) {
		elementColor = aElementColor;
	}

	/**
	 * Returns the element color of this unit
	 */
	public int getElementColor() {
		return elementColor;
	}

	/**
	 * Creates the health bar for this unit.
	 */
	public void setHealthBar(RuneType[] runes) {
		// The bar sits 5 units above the sprite top, measured from bottomYPos, so bottomYPos must
		// be set before this call.
		hpBar = new NewHealthBar(runes, getMaxHP(), bottomYPos - animation.getFactoredHeight() - 5);
	}

	/**
	 * Draws the healthbar of this unit.
	 */
	public void drawHealthBar() {
		if (hpBar != null) {
			// The bar is centred on the sprite's horizontal middle.
			hpBar.draw(hp, getMaxHP(), mirrored ? xPos - animation.getWidth() / 2 : xPos + animation.getWidth() / 2);
		}
	}

	/**
	 * Set a move animation for this unit.
	 */
	public void moveAnimation() {
		animation.setAnimation(stats.getMoveAnimation());
	}

	/**
	 * Checks if the animation needs updating and Progresses the animation by
	 * one if necessary.
	 */
	public void checkAndProgressAnimation() {
		if (animation.needsUpdating(true)) {
			progressAnimation();
		}
	}

	/**
	 * Progresses the animation.
	 */
	public void progressAnimation() {
		animation.progress();
	}

	/**
	 * calculate horizontal center of Image
	 */
	public float getMiddlePos() {
		if (!mirrored) {
			return xPos + (animation.getWidth() / 2);
		} else
			return xPos - (animation.getWidth() / 2);
	}

	/**
	 * This method returns the X position of the moving creatures weapon when it
	 * is in range of an enemy Creature
	 */
	public float getStrikePos() {
		if (!mirrored) {
			// The strike point lies 79% of the sprite width toward the facing side. Width 100 at
			// xPos 50 gives 129, or -29 when mirrored. setStrikePos() is the exact inverse.
			return xPos + animation.getWidth() - (animation.getWidth() * 0.21f);
		} else
			return xPos - animation.getWidth() + (animation.getWidth() * 0.21f);
	}

	public void setStrikePos(float pos) {
		if (!mirrored) {
			xPos = pos - animation.getWidth() + (animation.getWidth() * 0.21f);
		} else {
			xPos = pos + animation.getWidth() - (animation.getWidth() * 0.21f);
		}
	}

	/**
	 * returns whether or not this can attack tower
	 */
	protected boolean canAttackTower() {
		if (mirrored) {
			return canAttackEnemy(CASTLE_POS[0], getRange(), false, 0);
		} else {
			return canAttackEnemy(CASTLE_POS[1], getRange(), false, 0);
		}
	}

	/**
	 * returns whether or not this can attack enemyUnit
	 */
	protected boolean canAttackEnemy(float aEnemyStrikePos, float aRange, boolean includeWidth, int target_width) {
		// With includeWidth, the unit's back half must still be short of the target's far
		// half-width, so a target already walked past is not hit. Tower checks skip the width
		// test.
		boolean bCanAttack = false;
		if (!mirrored && getStrikePos() + aRange >= aEnemyStrikePos
				&& (!includeWidth || getStrikePos() - animation.getWidth() / 2 < (target_width / 2) + aEnemyStrikePos)) {
			bCanAttack = true;
		} else if (mirrored && getStrikePos() - aRange <= aEnemyStrikePos
				&& (!includeWidth || getStrikePos() + animation.getWidth() / 2 > aEnemyStrikePos - (target_width / 2))) {
			bCanAttack = true;
		}
		return bCanAttack;
	}

	/**
	 * Finds the first enemy unit within range
	 */
	protected Unit findTarget() {
		return findTarget(getRange());
	}

	protected Unit findTarget(float aRange) {
		return findTarget(aRange, 0);
	}

	/**
	 * targetNr is zero-based and counts only eligible enemies, in map iteration order. Returns
	 * null when fewer exist.
	 */
	protected Unit findTarget(float aRange, int targetNr) {
		synchronized (GameInfo.lockObjs[getEnemyID()]) {
			if (!GameInfo.getUnitMap(getEnemyID()).isEmpty()) {
				int currentTarget = 0;
				for (Unit u : GameInfo.getUnitMap(getEnemyID())) {
					if (u == null || u.isDying() || !u.isTargetable()
							|| !canAttackEnemy(u.getStrikePos(), aRange, true, Math.round(u.getWidth()))) {
						continue;
					}
					if (currentTarget == targetNr) {
						return u;
					}
					currentTarget++;
				}
			}
		}
		return null;
	}

	protected float modifyDamage(float amount) {
		// Damage goes through every enemy's modifyIncomingDamage first, then through every ally's
		// modifyOutgoingDamage. Each side's lock is held only during its own loop.
		synchronized (GameInfo.lockObjs[getEnemyID()]) {
			for (Unit u : GameInfo.getUnitMap(getEnemyID())) {
				if (u != null) {
					amount = u.modifyIncomingDamage(amount);
				}
			}
		}
		synchronized (GameInfo.lockObjs[getPlayerID()]) {
			for (Unit u : GameInfo.getUnitMap(getPlayerID())) {
				if (u != null) {
					amount = u.modifyOutgoingDamage(amount);
				}
			}
		}
		return amount;
	}

	public float modifyIncomingDamage(float amount) {
		return amount;
	}

	public float modifyOutgoingDamage(float amount) {
		return amount;
	}

	public float modifyTargetMovementSpeed(float prevSpeed, Unit source) {
		return prevSpeed;
	}

	public float modifyEnemyStrikePos(float prevPos) {
		return prevPos;
	}

	protected float attackTower() {
		return fight();
	}

	protected boolean attackEnemyUnits() {
		Unit target = findTarget();
		if (target != null) {
			float damageAmount = modifyDamage(fight());

			// Any damage dealt by a player 1 unit resets Rox's streak.
			if (damageAmount > 0 && mirrored) {
				Rox.resetStreak();
			}
			target.applyDamage(this, damageAmount);
			return true;
		} else {
			return false;
		}
	}

	public void constantEffect() {
		// can be implemented in subclass
	}

	/**
	 * collects all the common operations for an attack turn and calls methods
	 * that can be implemented for abilities
	 */
	public void attackEnemy() {
		if (loading) {
			if (animation.needsUpdating(false) && getStrikeForce(animation.getNextFrame()) > 0) {
				loading = false;
				if (!isMoving()) {
					moveAnimation();
				}
			}
			return;
		}

		// The tower takes priority. Enemy units are only attacked when the tower is out of range.
		if (canAttackTower()) {
			float damage = attackTower();
			// modifyDamage runs twice here, once for the streak check and once for the tower hit,
			// so damage modifiers must give the same result on repeated calls and have no side
			// effects.
			if (Math.round(modifyDamage(damage)) > 0 && mirrored) {
				Rox.resetStreak();
			}
			Player.towerHealth[getEnemyID()] -= Math.round(modifyDamage(damage));

		} else if (attackEnemyUnits()) {
			// nothing required
		} else if (fighting) {
			fighting = false;

			// Initiative 2 units go into loading when a fight ends. attackEnemy() then waits until
			// the next frame carries strike force before walking again.
			if (getInitiative() == 2) {
				loading = true;
			} else {
				moveAnimation();
			}
		}
	}

	public void setGlow(int radiusDip, int colorARGB) {
		getAnimation().setGlow(radiusDip, colorARGB);
	}

	/**
	 * Methods called for electric creatures
	 */
	protected void resolveSimpleElectricDamage() {
		// Electric damage reaches 20% beyond range and falls off linearly with distance: d =
		// damage * (1 - dist / extRange), then resistance takes its share. Range 50 gives extRange
		// 60; a unit 30 away hit for 10 takes 5, or 4 with resistance 0.2.
		float extRange = getRange() * 1.2f;

		// Units on this unit's own side are hit too, except this unit itself. The yellow glow is
		// set on every unit in reach each call, while damage lands only on frames where the
		// animation advances.
		synchronized (GameInfo.lockObjs[getPlayerID()]) {
			for (Unit u : GameInfo.getUnitMap(getPlayerID())) {
				// Unit indexes are Integer objects, so equals() compares values and not
				// references.
				if (u == null || u.getUnitIndex().equals(this.getUnitIndex()) || !u.isTargetable()
						|| Math.abs(u.getMiddlePos() - getMiddlePos()) >= extRange) {
					continue;
				}
				if (getAnimation().needsUpdating(false)) {
					final float damage = getStrikeForce(getAnimation().getNextFrame());
					if (Math.abs(u.getMiddlePos() - getMiddlePos()) <= 0) {
						final float d = damage - u.getElectricResistance() * damage;
						u.applyDamage(this, d);
					} else {
						float distanceFactor = 1 / (extRange / Math.abs(u.getMiddlePos() - getMiddlePos()));
						final float d = damage - damage * distanceFactor;
						u.applyDamage(this, d - u.getElectricResistance() * d);
					}
				}
				u.setGlow(4, Color.YELLOW);
			}
		}
		synchronized (GameInfo.lockObjs[getEnemyID()]) {
			for (Unit u : GameInfo.getUnitMap(getEnemyID())) {
				if (u == null || !u.isTargetable() || Math.abs(u.getMiddlePos() - getMiddlePos()) >= extRange) {
					continue;
				}
				if (getAnimation().needsUpdating(false)) {
					final float damage = getStrikeForce(getAnimation().getNextFrame());
					if (Math.abs(u.getMiddlePos() - getMiddlePos()) <= 0) {
						final float d = damage - u.getElectricResistance() * damage;
						u.applyDamage(this, d);
					} else {
						float distanceFactor = 1 / (extRange / Math.abs(u.getMiddlePos() - getMiddlePos()));
						final float d = damage - damage * distanceFactor;
						u.applyDamage(this, d - u.getElectricResistance() * d);
					}
				}
				u.setGlow(4, Color.YELLOW);
			}
		}
	}

	/**
	 * Returns whether this creature is in a combat loop
	 */
	public boolean isFighting() {
		return fighting;
	}

	/**
	 * Sets whether this creature is in a combat loop
	 */
	public void setFighting(boolean aFighting) {
		fighting = aFighting;
	}

	/**
	 * On the first call of a combat loop, a unit with initiative above 0 strikes at once with its
	 * current sprite. Initiative 1 does this once per spawn, because resetStatus() clears
	 * firstStrikeUsed. Initiative 2 does it on every loop. Otherwise this returns 0, and damage
	 * comes from later frames.
	 */
	public int fight() {
		if (!fighting) // this is the first shot loop
		{
			fighting = true;
			if (getInitiative() > 0 && !firstStrikeUsed) // this has an
															// initiative and
															// its the first
															// hit coming
			{
				if (getInitiative() == 1) // this has first strike
				{
					firstStrikeUsed = true;// first strike is used up
				}
				fightAnimation(true);
				return getStrikeForce(animation.getSprite());// return the force of the current sprite
			} else // this is within the combat loop but has no initiative this
				    // round
			{
				fightAnimation(false);
			}
		} else // creature is already fighting
		{

			if (animation.needsUpdating(false)) {
				return getStrikeForce(animation.getNextFrame());// return the
																// forces of the
																// next sprite
			}
		}
		return 0;
	}

	/**
	 * Adds the given amount to the current hp.
	 */
	public void modifyHealth(float addHP) {
		hp += addHP;
	}

	/**
	 * Check the HP values for this unit.
	 */
	public void checkHp() {
		// Clamps hp to the range 0 to max. The unit is marked dying only once, as killed in
		// combat.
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
	 * Apply damage from an object of type Unit.
	 */
	public void applyDamage(Unit damageSource, float amount) {
		// The source gets return damage worked out from the full amount, before this unit's hp is
		// clamped. The flag is true for reflected damage, and the base overload ignores it.
		applyDamage(amount, false);
		returnDamage(damageSource,amount);
	}
	
	public void returnDamage(Unit target, float amount){
		target.applyDamage(stats.getReturnDamage(amount), true);
	}
	
	public void applyDamage(float damage, boolean damageFromReturn){
		applyDamage(damage);
	}

	/**
	 * Apply damage directly on this unit.
	 */
	public void applyDamage(float amount) {
		// Zero or negative amounts are ignored, so damage never heals.
		if(amount<=0){
			return;
		}
		hp -= amount;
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

	public void checkDeathTimer() {
		if (deathTimerRunning) {
			// The timer runs only after setDyingTimer(). It starts at 600 ms and kills the unit
			// with killedInCombat true when it reaches 0.
			deathTimer -= Time.getTimeDifference();
			if (deathTimer <= 0) {
				setDying(true);
			}
		}
	}

	public boolean isDying() {
		return dying;
	}

	/**
	 * sets this creature to dead status
	 * 
	 * @param aKilledInCombat
	 */
	public void setDying(boolean aKilledInCombat) {
		killedInCombat = aKilledInCombat;
		// In multiplayer, every call records the index for transfer, even when the unit is already
		// dying.
		if(GameState.isType(GameType.MULTIPLAYER)){
			DataTransfer.addDead(this.getUnitIndex());
		}
		dying = true;
	}

	public boolean isKilledInCombat() {
		return killedInCombat;
	}

	public boolean stopSpecialisation() {
		return specialised;
	}

	public void displayEffect() {
		// The effect's x is the sprite's left edge on both sides.
		float data[] = { xPos, animation.getWidth(), getElementColor() };
		if (mirrored) {
			data[0] -= animation.getWidth();
		}
		EffectHandler.addDeadEffect(data);
	}

	public void setHeroInformation(int aColor, PorterDuff.Mode aMode, int aCooldown) {
		isHero = true;
		color = aColor;
		mode = aMode;
		cooldownMax = aCooldown;
		cooldown = aCooldown;
		// A fifth of the cooldown, rounded down: 1000 gives 200.
		cooldownPart = (int) (((double) cooldownMax / 5));
	}

	/**
	 * A color matrix overrides the hero tint. Returns null when a unit has neither.
	 */
	public ColorFilter getColorFilter() {
		ColorFilter filter = null;
		float[] matrix = getColorMatrix();
		if (matrix != null) {
			filter = new ColorMatrixColorFilter(matrix);
		} else if (mode != null) {
			filter = new PorterDuffColorFilter(color, mode);
		}
		return filter;
	}
	
	protected float[] getColorMatrix(){
		return null;
	}

	public void proceedCooldown() {
		cooldown -= Time.getTimeDifference();
	}

	public void modifyCooldown(int value) {
		cooldown += value;
	}

	/**
	 * Returns 0 to 5, where 5 means ready. With max 1000 and part 200, a remaining cooldown of 350
	 * gives 3. Sandbox is always ready.
	 */
	public int getCooldownState() {
		if (GameState.isType(GameType.SANDBOX)) {
			return 5;
		}
		if (cooldown <= 0) {
			return 5;
		} else if (cooldown <= cooldownPart) {
			return 4;
		} else if (cooldown <= (cooldownPart * 2)) {
			return 3;
		} else if (cooldown <= (cooldownPart * 3)) {
			return 2;
		} else if (cooldown <= (cooldownPart * 4)) {
			return 1;
		} else {
			return 0;
		}
	}

	public int getCooldown() {
		return cooldownMax;
	}

	public void reset() {
		cooldown = cooldownMax;
	}
	
	public boolean spawn(RuneType[] runes){
		return spawn();
	}
	
	/**
	 * Order matters: placement uses the animation size, and the move animation is set before the
	 * restart.
	 */
	protected boolean spawn() {
		hp = stats.getMaxHP();
		cooldown = cooldownMax;
		resetPlacement();
		resetStatus();
		resetDyingTimer();
		moveAnimation();
		getAnimation().restart();
		removeUnit = false;
		return true;
	}
	
	public void kill(){
		removeUnit = true;
	}
	
	public boolean shouldRemove(){
		return removeUnit;
	}

	public void setPlayDeadEffect(boolean value) {
		playDeadEffect = value;
	}

	public boolean getPlayDeadEffect() {
		return playDeadEffect;
	}

	public void setTargetable(boolean value) {
		targetable = value;
	}

	public boolean isTargetable() {
		return targetable;
	}

	public void setCanAttack(boolean aCanAttack) {
		canAttack = aCanAttack;
	}

	public boolean canAttack() {
		return canAttack;
	}

	public void setAutomove(boolean value) {
		automove = value;
	}

	public boolean hasAutomove() {
		return automove;
	}

	public void setVisible(boolean value) {
		visible = value;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Only targetable, canAttack and automove change. Visibility and moveable are untouched.
	 */
	public void setStatic(boolean value) {
		targetable = !value;
		canAttack = !value;
		automove = !value;
	}

	/**
	 * The flag is raised only when the banned rune actually changes, and cleared only through
	 * setShouldCheckRunes().
	 */
	public void setBannedRune(RuneType rune) {
		if (bannedRune != rune) {
			shouldCheckRunes = true;
		}
		bannedRune = rune;
	}

	public RuneType getBannedRune() {
		return bannedRune;
	}

	public void setShouldCheckRunes(boolean value) {
		shouldCheckRunes = value;
	}

	public boolean getShouldCheckRunes() {
		return shouldCheckRunes;
	}

	public void setMoveable(boolean value) {
		moveable = value;
	}

	public boolean isMoveable() {
		return moveable;
	}

	protected abstract void setStats();

	/**
	 * Player ids are 0 and 1. They index lockObjs, the unit maps and towerHealth.
	 */
	public int getPlayerID() {
		return mirrored ? 1 : 0;
	}

	public int getEnemyID() {
		return mirrored ? 0 : 1;
	}
}
