package com.galronix.craftersofwar.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.galronix.craftersofwar.UnitTypeHandler;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Time;
import com.galronix.craftersofwar.tools.Utility;

/**
 * The object here is to gather all properties of a unit which is present on the battle-field. Such
 * as animation, status and effects on the unit and call methods on the animations.
 * 
 */
public class Unit {

	private boolean dying = false;
	private boolean mirrored = false;
	private float xPos = 0;
	private float yPos = 0;
	/** Stores the unit stats */
	private int maxHp = 0, range = 0, layer = 1, unitTypeId = 0, botInfo = 0;
	private float regeneration = 0;
	/**
	 * Indices 0 to 3 are movement frames and 4 to 7 are attack frames. The rune constructor never
	 * fills strikeForce[0..3], so those entries stay 0.
	 */
	private int[] strikeForce = new int[8], animationSpeed = new int[8];
	private int strikesFirst = 0;
	private float movementSpeed = 0, hp = 0;
	/**
	 * Regeneration is applied once every regenDelay calls to doMovement.
	 */
	private int regenDelay = 25, regenTimer = 25;
	private boolean specialised = false, minion = false, fighting = false, attackedCastle = false, firstStrikeUsed = false, loading = false;
	private int elementColor = 0;
	// Related to health-bar
	private Paint blackBar = new Paint(), lossBar = new Paint(), healthBar = new Paint();
	private float[] backgroundYPos = { 0, 0 }, backgroundMargin = { 0, 0 }, barYPos = { 0, 0 };
	private float barMargin = 0, barLength = 0, barHeight = 0, barFloatHeight = 0;
	private int runesInvested = 0;
	private int[] castlePos = new int[2];
	private boolean healthBars = true, damageBars = false, debugStats = false;
	Animation animation;
	private int unitIndex = 0;

	public Unit() {
		// The castle edges sit at 81 and 399 unscaled units and are truncated after scaling. With
		// a width scale of 2 they become 162 and 798.
		float[] castlePosFloat = { 81 * Utility.getScaleWidth(), 399 * Utility.getScaleWidth() };// left, right

		castlePos[0] = (int) castlePosFloat[0];
		castlePos[1] = (int) castlePosFloat[1];

		healthBars = GameSettings.getHealthBars();
		damageBars = GameSettings.getDamageBar();
		debugStats = GameSettings.getDebugStats();
	}

	/**
	 * Creates a regular unit without any custom stats
	 * 
	 * @param awakenedRunes The unit's rune combination
	 * @param mirrored should the unit be positioned on the right side of the screen and walk to the
	 *            left
	 * @param autoDeploy is this set to be auto-deployed/specialized
	 */
	public Unit(int[] awakenedRunes, boolean mirrored, boolean autoDeploy) {
		this();

		// Get the type ID
		unitTypeId = UnitTypeHandler.getUnitTypeId(awakenedRunes);
		// Get bot-data for this unit-type
		botInfo = UnitTypeHandler.getBotInfo(unitTypeId);

		// A first rune of 8 marks a minion
		if (awakenedRunes[0] != 8) {
			// Set the number of runes which has been invested
			if (awakenedRunes[2] != 9) {
				// A 9 counts as an empty slot, and the last non-9 slot decides the count. For
				// example, {2, 5, 9} gives 2, and all 9s leave 0.
				runesInvested = 3;
			} else if (awakenedRunes[1] != 9) {
				runesInvested = 2;
			} else if (awakenedRunes[0] != 9) {
				runesInvested = 1;
			}
		} else {
			minion = true;
		}

		// Should this unit be positioned on the right side and walk to the left
		this.mirrored = mirrored;
		// The stats arrive as floats. Integer fields use truncated copies, while movement speed
		// and range read arrRet directly so they keep their fractions.
		float[] arrRet = UnitTypeHandler.getUnitStats(unitTypeId, awakenedRunes);
		// Make it to the usual array again
		int[] actualStats = new int[arrRet.length];

		for (int i = 0; i < arrRet.length; i++) {
			actualStats[i] = (int) arrRet[i];
		}
		// arrRet[0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14] is stored in:
		// {maxHp = 0, regeneration = 1, strikeForce[4..7] = 2..5,
		// animationSpeed[0..3] = derived from 12 (all the same),
		// animationSpeed[4..7] = 6..9, strikesFirst = 10, moveSpeed = 11, Range = 13, Layer = 14}
		maxHp = actualStats[0];
		// This is a fraction of maxHp: a stat of 5 becomes 0.05, which restores 5% of maxHp per
		// regeneration tick.
		regeneration = actualStats[1] / 100f;
		strikeForce[4] = actualStats[2];
		strikeForce[5] = actualStats[3];
		strikeForce[6] = actualStats[4];
		strikeForce[7] = actualStats[5];
		// All four movement frames share 40% of stat 12, truncated: 25 gives 10.
		int tempAniSpeed = (actualStats[12] * 4) / 10;
		animationSpeed[0] = tempAniSpeed;
		animationSpeed[1] = tempAniSpeed;
		animationSpeed[2] = tempAniSpeed;
		animationSpeed[3] = tempAniSpeed;
		animationSpeed[4] = actualStats[6];
		animationSpeed[5] = actualStats[7];
		animationSpeed[6] = actualStats[8];
		animationSpeed[7] = actualStats[9];
		strikesFirst = actualStats[10];
		// The stat is divided by 100 and then screen-scaled: 150 at a width scale of 2 gives 3 per
		// speed-multiplier step.
		movementSpeed = (arrRet[11] / 100) * Utility.getScaleWidth();
		hp = maxHp;
		range = (int) (arrRet[13] * Utility.getScaleWidth());
		layer = actualStats[14];

		// The animation must exist before resetPlacement and setHealthBar, because both read its
		// bitmap size.
		this.animation = new Animation(UnitTypeHandler.getUnitType(unitTypeId).getSprite(), animationSpeed, mirrored, true);
		animation.moveAnimation();

		elementColor = Utility.getElementColor(awakenedRunes);
		specialised = autoDeploy;
		// Reset the position
		resetPlacement();
		// Set the health bar
		setHealthBar(GameSettings.getHealthBarColor(awakenedRunes), GameSettings.getDamageBarColor(awakenedRunes));
	}

	/**
	 * This keeps the passed strikeForce array itself rather than a copy. animationSpeed and layer
	 * are left as they were.
	 */
	public void setStats(int maxHp, float regen, int[] strikeForce, int strikesFirst, float movementSpeed, float range) {
		this.maxHp = maxHp;
		hp = maxHp;
		regeneration = regen / 100;
		this.strikeForce = strikeForce;
		this.strikesFirst = strikesFirst;
		this.movementSpeed = (movementSpeed / 100) * Utility.getScaleWidth();
		this.range = (int) (range * Utility.getScaleWidth());
	}

	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}

	public boolean isMirrored() {
		return this.mirrored;
	}

	/**
	 * Use to give the unit custom animation, @IMPORTANT make sure that the animations can be used
	 * (see setStats#strikesFirst)
	 * 
	 * @param res Current resources
	 * @param resource Bitmap resource to use for animation
	 * @param speed The animation speed of the different status' [move, move, move, move, attack,
	 *            attack, attack, attack]
	 * @param mirrored Use true if the animation is mirrored
	 * @param scaleX Scale of the bitmap to create
	 * @param scaleY Scale of the bitmap to create
	 * @param maskColor PorterDuff color
	 * @param mode PorterDuff mode of the mask
	 */
	public void setAnimation(Resources res, int resource, int[] speed, boolean mirrored, int scaleX, int scaleY, int maskColor, PorterDuff.Mode mode) {

		Paint paint = new Paint();
		paint.setAntiAlias(false);
		paint.setFilterBitmap(false);
		PorterDuffColorFilter filter = new PorterDuffColorFilter(maskColor, mode);
		paint.setColorFilter(filter);

		animation = new Animation(resource, speed, mirrored, false);
		animation.createCustomAnimation(res, 200, scaleX, scaleY, paint);
	}

	public void clearBitmap() {
		if (animation != null) {
			animation.clearBitmap();
		}
	}

	public Animation getAnimation() {
		return animation;
	}

	/**
	 * Returns null when no animation has been set.
	 */
	public Bitmap getCustomAnimationBitmap() {
		if (animation != null) {
			return animation.getCustomBitmap();
		} else {
			return null;
		}
	}

	public float getAnimationWidth() {
		return animation.getBitmapWidth();
	}

	public float getAnimationHeight() {
		return animation.getBitmapHeight();
	}

	/**
	 * Resets the unit's placement at creation
	 */
	public void resetPlacement() {
		resetPlacement(animation);
	}

	/**
	 * Resets the unit's placement at creation
	 * 
	 * @param animation The animation which you want to reset
	 */
	public void resetPlacement(Animation animation) {
		if (!mirrored) {
			// xPos is the left edge when not mirrored and the right edge when mirrored. So the
			// sprite starts either ending at 75 or beginning at 405, in scaled units.
			xPos = 75 * Utility.getScaleWidth() - animation.getBitmapWidth();
		} else {
			xPos = 405 * Utility.getScaleWidth() + animation.getBitmapWidth();
		}
		// This puts the sprite's bottom edge at 200 scaled units.
		yPos = 200 * Utility.getScaleHeight() - animation.getBitmapHeight();
	}

	/**
	 * Resets the Y position
	 */
	public void resetYPlacement() {
		yPos = 200 * Utility.getScaleHeight() - animation.getBitmapHeight();
	}

	/**
	 * All battle properties are reset
	 */
	public void resetStatus() {
		setDying(false);
		regenDelay = 25;
		regenTimer = 25;
		fighting = false;
		attackedCastle = false;
		firstStrikeUsed = false;
		loading = false;
	}

	public void resetHealth() {
		hp = maxHp;
	}

	public void setElementColor(int color) {
		elementColor = color;
	}

	/**
	 * Sets the health bar
	 * 
	 * @param hbColor The color of the health bar
	 */
	public void setHealthBar(int hbColor) {
		elementColor = hbColor;
		setHealthBar(hbColor, Utility.negColor(hbColor));
	}

	/**
	 * Sets the health bar
	 * 
	 * @param hbColor The color of the health bar
	 * @param dbColor The color of the damage bar
	 */
	public void setHealthBar(int hbColor, int dbColor) {
		blackBar.setColor(Color.parseColor("#292929"));
		blackBar.setStrokeWidth(0);
		healthBar.setColor(hbColor);
		healthBar.setStrokeWidth(0);
		lossBar.setColor(dbColor);
		lossBar.setStrokeWidth(0);

		barMargin = Utility.getScaleWidth() * 2;
		backgroundMargin[0] = animation.getBitmapWidth() * 0.2f;
		backgroundMargin[1] = animation.getBitmapWidth() * 0.4f;

		// For example, a width of 50 with margins 10 and 20 and a barMargin of 2 gives a bar
		// length of 18.
		barLength = animation.getBitmapWidth() - backgroundMargin[0] - backgroundMargin[1] - barMargin;
		barHeight = Utility.getScaleWidth() * 3;
		barFloatHeight = Utility.getScaleWidth() * 5;
		// Index 0 is the top edge and 1 the bottom edge
		backgroundYPos[1] = yPos - barFloatHeight;
		// The bar heights are fixed from the current yPos. Moving the unit vertically does not
		// move them until setHealthBar runs again.
		backgroundYPos[0] = backgroundYPos[1] - barHeight - barMargin * 2;
		barYPos[1] = yPos - barFloatHeight - barMargin;
		barYPos[0] = barYPos[1] - barHeight;
	}

	/**
	 * Draws the health bar
	 */
	private void drawHealthBar() {
		float tempLeftPos, tempRightPos;

		if (!damageBars) {
			if (!mirrored) {
				// Without damage bars, the bar shrinks toward its centre. At half health each end
				// moves in by barLength / 4.
				tempLeftPos = xPos + backgroundMargin[0] + barLength * (1 - (hp / maxHp)) / 2;
				tempRightPos = xPos + animation.getBitmapWidth() - backgroundMargin[1] - barLength * (1 - (hp / maxHp)) / 2;
			} else {
				// When mirrored, xPos is the right edge and the two margins swap sides, so the bar
				// mirrors the sprite.
				tempLeftPos = xPos - animation.getBitmapWidth() + backgroundMargin[1] + barLength * (1 - (hp / maxHp)) / 2;
				tempRightPos = xPos - backgroundMargin[0] - barLength * (1 - (hp / maxHp)) / 2;

			}
			Utility.getCanvas().drawRect(tempLeftPos, backgroundYPos[0], tempRightPos, backgroundYPos[1], blackBar);
			Utility.getCanvas().drawRect(tempLeftPos + barMargin, barYPos[0], tempRightPos - barMargin, barYPos[1], healthBar);
		} else {
			if (!mirrored) {
				tempLeftPos = xPos + backgroundMargin[0];
				tempRightPos = xPos + animation.getBitmapWidth() - backgroundMargin[1];
			} else {
				tempLeftPos = xPos - animation.getBitmapWidth() + backgroundMargin[1];
				tempRightPos = xPos - backgroundMargin[0];
			}
			Utility.getCanvas().drawRect(tempLeftPos, backgroundYPos[0], tempRightPos, backgroundYPos[1], blackBar);
			Utility.getCanvas().drawRect(tempLeftPos + barMargin, barYPos[0], tempRightPos - barMargin, barYPos[1], lossBar);
			// The health part starts at tempLeftPos and is barLength * hp / maxHp long, drawn over
			// the full-width loss bar.
			Utility.getCanvas().drawRect(tempLeftPos + barMargin, barYPos[0], tempLeftPos + (barLength * hp / maxHp), barYPos[1],
					healthBar);
		}
	}

	public void drawBitmap(boolean progressAnimation) {
		drawBitmap(animation, progressAnimation);
	}

	/**
	 * Prints the bitmap of the animation
	 * 
	 * @param animation The animation which should be drawn
	 * @param progressAnimation Set to true if you want to progress the current selected animation
	 */
	public void drawBitmap(Animation animation, boolean progressAnimation) {
		if (progressAnimation) {
			if (animation.needsUpdating(true)) {
				progressAnimation(animation);
			}
		}

		drawBitmap(animation);
		// Draw the health bar
		if (healthBars && hp > 0 && !minion) {
			drawHealthBar();
		}
		// Paint stats
		if (debugStats) {
			int stats = 0, statsF = 0;
			for (int i = 0; i < animationSpeed.length && i < strikeForce.length; i++) {
				stats += animationSpeed[i];
				statsF += strikeForce[i];
			}
			float yOffset = 79 * Utility.getScaleHeight();
			float xOffset;
			String paintStats = "maxHP " + maxHp + "\nreg: " + regeneration + "\nstr: " + statsF + "\nstrSp: " + stats + "\nspeed: " + movementSpeed + "\nrange: " + range;
			if (!mirrored) {
				xOffset = xPos + animation.getBitmapWidth() * 0.2f;
			} else {
				xOffset = xPos - animation.getBitmapWidth() * 0.80f;
			}
			for (String s : paintStats.split("\n")) {
				Utility.getCanvas().drawText(s, xOffset, yOffset, Utility.getDebugTextPaint());
				yOffset += 10 * Utility.getScaleHeight();
			}
		}
	}

	public void drawBitmap(int drawLayer, boolean progressAnimation) {
		if (drawLayer != layer) {
			return;
		} else {
			drawBitmap(progressAnimation);
		}
	}

	public void drawBitmap() {
		drawBitmap(animation);
	}

	public void drawBitmap(Animation animation) {
		if (!mirrored) {
			animation.drawBitmap(xPos, yPos);
		} else {
			// A mirrored xPos is the right edge, so the width is subtracted to get the draw
			// origin.
			animation.drawBitmap(xPos - animation.getBitmapWidth(), yPos);
		}
	}

	public float getXPos() {
		return xPos;
	}

	public int getReachPos() {
		int strikePos = (int) getStrikeXPos();
		if (mirrored) {
			// Right to left, minus
			return strikePos - range;
		} else {
			return strikePos + range;
		}
	}

	public float getDistanceToTower() {
		if (mirrored) {
			// Right to left, minus
			return getStrikeXPos() - castlePos[0];
		} else {
			return castlePos[1] - getStrikeXPos();
		}
	}

	public void move(float x, float y) {
		xPos += x * Utility.getScaleWidth();
		// Positive y moves the unit up. Both axes use the width scale here.
		yPos -= y * Utility.getScaleWidth();
	}

	public void place(float x, float y) {
		// X and Y are unscaled coordinates which get scaled to the screen
		xPos = x * Utility.getScaleWidth();
		yPos = y * Utility.getScaleHeight();
	}

	/**
	 * Will set xPos and yPos to the input on x and y
	 */
	public void setUnscaledPosition(float x, float y) {
		// The values are stored as given, with no screen scaling.
		xPos = x;
		yPos = y;
	}

	public void doMovement() {
		doMovement(movementSpeed);
	}

	/**
	 * Use to move the unit
	 * 
	 * @param movementSpeed The speed in which the unit will move
	 */
	public void doMovement(float movementSpeed) {
		// Movement is skipped while fighting or outside the move animation, but the regeneration
		// timer still ticks.
		if (!fighting) {
			if (isMoving()) {
				if (!mirrored) {
					xPos += (Time.getSpeedMultiplier() * movementSpeed);
				} else {
					xPos -= (Time.getSpeedMultiplier() * movementSpeed);
				}
			}
		}
		if (--regenTimer <= 0) {
			regenTimer = regenDelay;
			if (regeneration > 0 && hp < maxHp) {
				// Healing is capped at maxHp: with maxHp 200, regeneration 0.05 and hp 195, hp
				// becomes 200.
				if (hp + maxHp * regeneration <= maxHp) {
					hp += maxHp * regeneration;
				} else {
					hp = maxHp;
				}
			}
		}
	}

	public boolean isMoving() {
		// When the animation is within the index 0, it will be in moving mode
		return animation.isWithinAnimation(0);
	}

	/**
	 * Sets the unit's animation to move, regardless of current status
	 */
	public void movementAnimation() {
		animation.moveAnimation();
	}

	/**
	 * Progresses the current selected animation.
	 */
	public void progressAnimation() {
		progressAnimation(animation);
	}

	/**
	 * Progresses the specified animation.
	 */
	public void progressAnimation(Animation animation) {
		animation.progress();
	}

	public float getStrikeXPos() {
		if (!mirrored) {
			// The strike point sits 21% of the width back from the leading edge: with a width of
			// 100 it is 79 px from xPos.
			return xPos + animation.getBitmapWidth() - animation.getBitmapWidth() * 0.21f;
		} else {
			return xPos - animation.getBitmapWidth() + animation.getBitmapWidth() * 0.21f;
		}
	}

	/**
	 * If it is in range of the provided coordinate and the unit hasn't attacked the castle during
	 * this "round", it will attack. If animation allows for counter-attack, it will do so as well
	 * 
	 * @param xCoord The X-coordinate which is of the enemy
	 * @return The damage dealt
	 */
	public int attackEnemy(int xCoord) {
		int strikePos = (int) getStrikeXPos();
		int damage = 0;
		if (!attackedCastle) {
			// Reach is measured from the strike point in the walking direction. While
			// attackedCastle is true, enemies are ignored.
			if ((!mirrored && range + strikePos >= xCoord) || (mirrored && strikePos - range <= xCoord)) {
				damage = fight();
			} else {
				if (fighting) {
					fighting = false;
					// A unit in counter mode stays in loading instead of returning straight to
					// movement, so it can still find an attack frame.
					if (strikesFirst == 2) {
						// If just left fighting (no countering have been done, and the unit has do
						// this), counter this enemy
						loading = true;
					} else {
						// Else: It don't need to wait for the currentAnimation to finish
						movementAnimation();
					}
				} else {
					if (loading) {
						if (animation.needsUpdating(false)) {
							int nextFrame = animation.getNextFrame();
							if (strikesFirst < 3) {
								// 1 = first strike, 2 = counter, 3 = always fight,
								if (strikeForce[nextFrame] > 0) {
									// If it has found a frame which is able to execute, it will.
									loading = false;
									if (!isMoving()) {
										// Check for movement (so that it wont disrupt the next
										// enemy), if it has found an attackable frame, else it will
										// continue loading
										animation.moveAnimation();
									}
								}
							} else {
								// Fight whatever direction
								loading = false;
							}
						}
					} // If loading, it will keep attacking
				}
			}
		}
		return damage;
	}

	public void modifyHealth(int value) {
		hp += value;
		// Negative values deal damage. hp is not clamped at zero, but reaching zero or less marks
		// the unit as dying.
		if (hp <= 0) {
			setDying(true);
		} else if (hp > maxHp) {
			hp = maxHp;
		}
	}

	/**
	 * This method will take the dealt damage and take away from the health of this unit.
	 * 
	 * @param damage The full amount of damage the attacker did
	 * @param setDying If it should prevent this unit from receiving more damage
	 * @return The excess damage left
	 */
	public float getDamageLeft(float damage, boolean setDying) {
		// A dying unit absorbs nothing and returns the full damage. Otherwise, for example, hp 30
		// and damage 50 leave hp at 0 and return 20.
		if (!dying) {
			if (damage >= hp) {
				float temp = damage - hp;
				hp = 0;
				setDying(setDying);
				return temp;
			} else {
				hp -= damage;
				return 0;
			}
		} else {
			return damage;
		}
	}

	public boolean isDying() {
		return dying;
	}

	public void setDying(boolean isDying) {
		dying = isDying;
	}

	public boolean stopSpecialisation() {
		return specialised;
	}

	public int attackCastle() {
		if (canAttackCastle()) {
			// attackedCastle stays true while the castle is in reach, which makes attackEnemy do
			// nothing. Falling out of reach clears it.
			attackedCastle = true;
			return fight();
		} else {
			attackedCastle = false;
			return 0;
		}
	}

	public boolean canAttackCastle() {
		return canAttackCastle((int) getStrikeXPos());
	}

	public boolean canAttackCastle(int strikePos) {
		return (!mirrored && range + strikePos >= castlePos[1]) || (mirrored && strikePos - range <= castlePos[0]);
	}

	public boolean isFighting() {
		return fighting;
	}

	public void setFighting(boolean fighting) {
		this.fighting = fighting;
	}

	public int fight() {
		int damage = 0;
		// The first call only starts the attack animation. Later calls deal damage only when a
		// frame is due, reading strikeForce at the next frame.
		if (!fighting) {
			// Set it only when it starts the animation
			fighting = true;
			if (!loading) {
				if (strikesFirst > 0 && !firstStrikeUsed) {
					if (strikesFirst == 1) {
						// Set only to true when there will be only one attack. If attacks first it
						// may still be able to counter
						firstStrikeUsed = true;
					}
					animation.fightAnimation(true);
					// First-strike damage lands at once, on the frame chosen by
					// fightAnimation(true).
					damage = strikeForce[animation.getCurrentFrame()];
				} else {
					animation.fightAnimation(false);
				}
			} else {
				// While loading, only strikesFirst 3 restarts the fight from the current frame.
				// Other values set fighting without starting a new animation.
				if (strikesFirst == 3) {
					loading = false;
					animation.fightAnimation(animation.getCurrentFrame());
				}
			}
		} else {
			loading = false;
			if (animation.needsUpdating(false)) {
				damage = strikeForce[animation.getNextFrame()];
			}
		}
		return damage;
	}

	public int getInvestedRunes() {
		return runesInvested;
	}

	/**
	 * 
	 * @return Array containing {currentXPos , length (width) , elementColor}
	 */
	public float[] getEffectInformation() {
		// elementColor is an int carried in a float slot of the array.
		float[] tempArr = { xPos, animation.getBitmapWidth(), elementColor };
		if (mirrored) {
			tempArr[0] = xPos - animation.getBitmapWidth(); // If it's flipped. We don't want to
															// collide in the middle of the flipped
															// bitmap
		}
		return tempArr;
	}

	public float getMovementSpeed() {
		return movementSpeed;
	}

	public float getHealth() {
		return hp;
	}

	public int getBotInfo() {
		return botInfo;
	}

	public void setUnitIndex(int index) {
		unitIndex = index;
	}

	public int getUnitIndex() {
		return unitIndex;
	}
}
