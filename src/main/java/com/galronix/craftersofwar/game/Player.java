/*
 * Runs one side of a two-sided match, with index 0 for the normal side and 1 for the mirrored
 * side. Per-side values such as runes, tower health, specialisation, super-unit flag, hero id and
 * variant sit in static arrays indexed by playerId, so either instance or static code can read
 * both sides. Each frame, rune combinations queued in DataTransfer become units or utility
 * effects, runes regenerate, and the unit list in GameInfo goes through activity, sorting, damage,
 * killing, animation and drawing, each under GameInfo.lockObjs[playerId]. reset must run before
 * play, because it creates the tower style and the hero and clears all per-side state.
 */
package com.galronix.craftersofwar.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Time;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.images.BitmapInstance;
import com.galronix.craftersofwar.features.achievements.AchievementHandler;
import com.galronix.craftersofwar.features.customization.CustomizationHandler;
import com.galronix.craftersofwar.features.customization.tower.TowerStyle;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.features.multiplayer.SyncRunes;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.game.bots.Bot;
import com.galronix.craftersofwar.game.bots.difficulties.MimickingBot;
import com.galronix.craftersofwar.game.healthbar.ClassicHealthBar;
import com.galronix.craftersofwar.game.heroes.DeceiverDoc;
import com.galronix.craftersofwar.game.heroes.Duelist;
import com.galronix.craftersofwar.game.heroes.FlagBearer;
import com.galronix.craftersofwar.game.heroes.HeroList;
import com.galronix.craftersofwar.game.heroes.RedDragon;
import com.galronix.craftersofwar.game.heroes.Rimeku;
import com.galronix.craftersofwar.game.heroes.Rox;
import com.galronix.craftersofwar.game.heroes.SoftwareBug;
import com.galronix.craftersofwar.game.runes.RuneHandler;
import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.units.Immortal;
import com.galronix.craftersofwar.game.units.Minion;
import com.galronix.craftersofwar.game.units.Unit;
import com.galronix.craftersofwar.game.units.UnitTypeHandler;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.apache.commons.collections4.list.TreeList;

public class Player {
    /**
     * Base time in milliseconds to gain one rune, before the upgrade factor and any bot change
     * from getResourceTime and the slowdown near the cap from doActivity.
     */
    private static final float RESOURCE_TIME = 4000; //4 seconds

    /**
     * Static two-slot arrays indexed by playerId, so both Player instances write into shared
     * storage and other classes can read either side without an instance.
     */
    public static int[] ownedRunes = {1,1};
    public static int[] towerHealth = {300,300};
    public static RuneType[] specialisation = {RuneType.NULL, RuneType.NULL};
    public static boolean[] hasSuperUnit = {false,false};

    public static int[] heroID = {-1,-1};
    public static int[] variant = {0,0};

    /**
     * Floor of the upgrade factor in getResourceTime: upgrades can shorten the rune time to just
     * over 10% of the base, never below it.
     */
    private static final float UPGRADE_MIN_FACTOR = 0.1f;
    /**
     * Decay rate per upgrade step; larger values make each step cut the rune time more.
     */
    private static final float UPGRADE_SHARPNESS = 0.7f;
    private boolean produceMinions = false;
    /**
     * Milliseconds between automatic minion spawns while a dark super unit is active.
     */
    private static final int MINION_DURATION = 1440;
    private long minionCounter = 0;
    /**
     * Rune combination queued for each automatic minion; syncUnits recognises MINION as the first
     * rune and skips the rune cost.
     */
    private RuneType[] minionRunes = {RuneType.MINION, RuneType.NULL, RuneType.NULL};

    /**
     * Rune cap; doActivity stops normal regeneration once ownedRunes reaches it.
     */
    private float maxResources = 17;
    private boolean mirrored;
    private int playerId;
    private int enemyId;
    private GameInfo gameInfo;
    private float upgradeSteps = 0;
    private float resourceTimer = 0;
    private boolean destroyed = false;
    private Bot bot = null;
    private Unit hero;

    /**
     * Queue of runes waiting to flash on the tower; guarded by its own monitor because syncUnits
     * adds to it while drawCastle removes from it.
     */
    private final TreeList<RuneType> utilityEffect = new TreeList<>();

    /**
     * Length in milliseconds of each visible or hidden phase of a tower flash.
     */
    private static final int UTILITY_EFFECT_LENGTH = 500;
    private boolean utilityEffectVisible = false;
    private Paint utilityEffectPaint = new Paint();
    private int utilityEffectTimer = 0;

    private ClassicHealthBar castleHPBar;
    private ClassicHealthBar resourceProductionBar;
    private BitmapInstance healthIcon = new BitmapInstance(R.drawable.health);

    private TowerStyle towerStyle;

    /**
     * Side is fixed here: not mirrored gives playerId 0 and enemy 1, mirrored gives the reverse.
     * The icon's y is SCALEX minus its height, and drawHealthBar later changes only its x. Only
     * the mirrored side in a BOT game gets a bot, built by reflection through a constructor that
     * takes one boolean and is passed true. If that fails, the trace is printed and bot stays
     * null, so the side runs with no automatic production.
     */
    public Player(boolean mirrored, float SCALEX, float SCALEY){
        healthIcon.setLocation(0,SCALEX-healthIcon.getHeight());
        this.mirrored = mirrored;
        if(!mirrored){
            playerId = 0;
            enemyId = 1;
        }else{
            playerId = 1;
            enemyId = 0;
        }
        gameInfo = new GameInfo(playerId);
        // Cleared here so isHeroSet reports false until reset calls setHero.
        heroID[playerId] = -1;

        if(mirrored && GameType.isCurrentGameType(GameType.BOT)){
            try {
                bot = (Bot) Bot.getBot().getConstructor(boolean.class).newInstance(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        castleHPBar = new ClassicHealthBar(SCALEX+15f,SCALEY*0.9f,Color.GREEN,Color.RED);
        resourceProductionBar = new ClassicHealthBar(SCALEX+15f,SCALEY*0.9f,Color.parseColor("#00fff0"),Color.parseColor("#292929"));
    }

    /**
     * A hero is loaded only if heroes are allowed, a hero was chosen for this side, and this is
     * not the opponent in a CHALLENGE game; otherwise heroID goes back to -1 and hero to null. The
     * instance is made once here and reused, and syncUnits spawns that same object each time.
     */
    private void setHero(){
        boolean challenge = (playerId == 1 && GameType.isCurrentGameType(GameType.CHALLENGE));
        if(DataTransfer.getHeroesAllowed() && DataTransfer.getHero(playerId)!=-1 && !challenge) {
            heroID[playerId] = DataTransfer.getHero(playerId);
            variant[playerId] = DataTransfer.getVariant(playerId);
            // Rimeku's snowflakes are set up before the instance is made.
            if(heroID[playerId] == 6){
                Rimeku.initializeSnowflakes();
            }
            hero = HeroList.getHero(heroID[playerId]).getNewInstance(variant[playerId]).initialize(playerId, null, mirrored, false);
        }else{
            Player.heroID[playerId] = -1;
            hero = null;
        }
    }

    /**
     * Restores every per-side value for a new round. This also creates the tower style, which
     * syncUnits and drawCastle need, and the hero.
     */
    public void reset(){
        gameInfo = new GameInfo(playerId);
        //Get tower style based on choices in Customization-Handler.
        towerStyle = CustomizationHandler.getActiveTowerStyle(playerId);

        synchronized (utilityEffect) {
            utilityEffect.clear();
        }

        // The tower width is subtracted only on the non-mirrored side, so the two towers sit on
        // opposite sides of their castle positions.
        float pos = Unit.CASTLE_POS[playerId];
        if (!mirrored) {
            pos -= towerStyle.getWidth();
        }
        towerStyle.setGameLocation(pos);

        specialisation[playerId] = RuneType.NULL;
        destroyed = false;
        ownedRunes[playerId] = DataTransfer.getStartRunes();
        towerHealth[playerId] = DataTransfer.getTowerHealth();
        hasSuperUnit[playerId] = false;

        produceMinions = false;
        resourceTimer = 0;
        upgradeSteps = 0;
        setHero();
        // Hero flags are static and per side, so they are cleared here or they would carry over
        // from the last round.
        SoftwareBug.bug[playerId] = false;

        DeceiverDoc.minusMageSpawned[playerId] = false;
        Rimeku.spawned[playerId] = false;
        FlagBearer.spawned[playerId] = false;
        RedDragon.spawned[playerId] = false;
        // Starts true each round; syncUnits clears it the first time side 0 builds anything other
        // than two LIGHT runes.
        Immortal.boredToDeath = true;

        if(bot != null){
            bot.reset();
        }
    }

    /**
     * Drains DataTransfer's production queue for this side until it returns null. A hero request
     * when the hero is already on the field returns from the whole method. An invalid request or a
     * utility effect breaks the loop, so later entries are not fetched in this call.
     */
    public void syncUnits(){
        while (true) {
            SyncRunes runes = DataTransfer.getRunesForProduction(playerId);
            if (runes == null) {
                break;
            }
            if(runes.getRune(0) == RuneType.HERO) {
                // The hero is matched by identity because the same instance is reused. If it is
                // still in the unit map, nothing more is produced this call.
                synchronized (GameInfo.lockObjs[playerId]) {
                    for(Unit u : gameInfo.unitMap){
                        if(u != null && u == hero){
                            return;
                        }
                    }
                }
                if(hero != null){
                    // The cost is taken before spawning and given back if spawn fails, so the rune
                    // count is right either way and the request is marked invalid.
                    ownedRunes[playerId] -= hero.getProduceCost();
                    if(hero.spawn(runes.getRunes())){
                        hero.setUnitId(runes.getId());
                        synchronized (GameInfo.lockObjs[playerId]) {
                            gameInfo.addUnit(hero);
                        }
                        if(!mirrored && heroID[playerId] == 5){
                            AchievementHandler.unlockHeroInMainThread(5);
                        }
                    }else{
                        ownedRunes[playerId] += hero.getProduceCost();
                        DataTransfer.removeAsInvalid(runes.getId());
                    }
                }
            }else{
                RuneType[] produceUnit = runes.getRunes();

                // Bots queue their hero request here, while producing a normal unit, when the
                // hero's cooldown state is 5.
                if(bot != null && DataTransfer.getHeroesAllowed() && hero != null && hero.getCooldownState() == 5){
                    DataTransfer.addCreated(playerId,RuneType.HERO);
                }
                // A super unit is three identical runes of a kind that needs specialisation, for
                // example three DARK runes.
                boolean superUnit = produceUnit[0] == produceUnit[1] && produceUnit[0] == produceUnit[2]
                        && RuneHandler.requiresSpecialization(produceUnit[0]);

                // Minion requests skip the rune check and cost, so automatic minions are free.
                if(produceUnit[0] != RuneType.MINION){
                    if(!mirrored || !GameType.isCurrentGameType(GameType.TUTORIAL) || !GameType.isCurrentGameType(GameType.SINGLE_PLAYER)) {
                        // A request is dropped when the side can't afford it, the combination is
                        // invalid, or it is a super unit while one is already alive.
                        if (getRunesAmount() < UnitTypeHandler.requiresRunes(produceUnit) || !UnitTypeHandler.isUnitValid(produceUnit) || (superUnit && hasSuperUnit())) {
                            DataTransfer.removeAsInvalid(runes.getId());
                            break;
                        }
                        takeRunes(UnitTypeHandler.requiresRunes(produceUnit));
                    }
                }

                if(!mirrored && GameType.isCurrentGameType(GameType.MIMICKING)){
                    MimickingBot.notifyUnitCreation(produceUnit);
                }

                // Utility runes start an effect on this player instead of a unit. Each non-NULL
                // rune is queued so drawCastle flashes it on the tower.
                if(produceUnit[0].hasParent(RuneType.UTILITY)){
                    RuneHandler.findGroupContainingRune(produceUnit[0]).doUtilityEffect(this,produceUnit);
                    synchronized (utilityEffect) {
                        utilityEffect.add(produceUnit[0]);
                        if(produceUnit[1] != RuneType.NULL)
                            utilityEffect.add(produceUnit[1]);
                        if(produceUnit[2] != RuneType.NULL)
                            utilityEffect.add(produceUnit[2]);
                    }
                    break;
                }else{
                    // The first super combination of an unspecialised side only sets the
                    // specialisation and tints the tower animation; no unit is built, though the
                    // runes were already taken. SANDBOX never specialises, so there a super
                    // combination builds a unit at once.
                    if(!isSpecialised() && superUnit && !GameType.isCurrentGameType(GameType.SANDBOX)){
                        specialisation[playerId] = produceUnit[0];
                        if(towerStyle != null) {
                            towerStyle.getSpecAnimation().setColorFilter(new PorterDuffColorFilter(RuneHandler.getElementColor(produceUnit[0]), PorterDuff.Mode.SRC_ATOP));
                        }
                    }else {
                        if(superUnit){
                            hasSuperUnit[playerId] = true;
                            if(produceUnit[0] ==  RuneType.DARK) {
                                produceMinions = true;
                                minionCounter = MINION_DURATION;
                            }
                        }
                        try {
                            synchronized (GameInfo.lockObjs[playerId]) {
                                if(produceUnit[0] != RuneType.MINION) {
                                    if (playerId == 0 && (produceUnit[0] != RuneType.LIGHT || produceUnit[1] != RuneType.LIGHT || produceUnit[2] != RuneType.NULL)) {
                                        Immortal.boredToDeath = false;
                                    }
                                    if (playerId == 0) {
                                        Duelist.checkUnit(produceUnit);
                                    }
                                    // Builds a fresh unit from the class of UnitTypeHandler's unit
                                    // for this combination, which needs a public no-argument
                                    // constructor. Any failure is printed and the unit is skipped.
                                    gameInfo.addUnit(((Unit) UnitTypeHandler.getUnit(produceUnit).getClass().newInstance()).initialize(runes.getId(), produceUnit, mirrored, superUnit));
                                    if(GameType.isCurrentGameType(GameType.SANDBOX)){
                                        // In SANDBOX, achievement 8 unlocks once DataTransfer
                                        // reports more than 100 current units.
                                        if(DataTransfer.getCurrentUnitAmount() > 100){
                                            AchievementHandler.unlockInMainThread(8);
                                        }
                                    }
                                }else{
                                    gameInfo.addUnit(new Minion().initialize(runes.getId(), produceUnit, mirrored, superUnit));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs one game tick for this side. In order it updates runes, queues timed minions, queues
     * the bot's next request, applies constant unit effects, advances the hero cooldown, and then
     * moves the units.
     */
    public void doActivity(long time){
        if(GameState.isType(GameType.SANDBOX)){
            // SANDBOX keeps the side at a fixed 31 runes instead of regenerating.
            ownedRunes[playerId] = 31;
        }else if(ownedRunes[playerId] < maxResources || DeceiverDoc.invertResources()) {
            // While DeceiverDoc inverts resources, the timer fills faster the more runes are held,
            // and each fill takes one rune away until one is left.
            if (DeceiverDoc.invertResources() && ownedRunes[playerId] > 1) {
                resourceTimer += (float) Time.getTimeDifference()*ownedRunes[playerId]/maxResources;
            } else {
                // The timer fills more slowly near the cap. With 8 of 17 runes the rate is 1 -
                // 8/17 ≈ 0.53, so a 4000 ms rune takes about 7560 ms of real time.
                resourceTimer += Time.getTimeDifference()*(1-ownedRunes[playerId]/maxResources);
            }

            if (resourceTimer >= getResourceTime()) {
                if (DeceiverDoc.invertResources()) {
                    if (ownedRunes[playerId] > 1) {
                        ownedRunes[playerId]--;
                    } else {
                        if (ownedRunes[playerId] < 1) {
                            ownedRunes[playerId]++;
                        }
                    }
                } else {
                    ownedRunes[playerId]++;
                }
                // The threshold is subtracted rather than the timer being zeroed, so leftover time
                // counts toward the next rune.
                resourceTimer -= getResourceTime();
            }
        }
        // At the cap the timer is zeroed so the production bar shows empty. Achievement 26 unlocks
        // for side 0 outside SANDBOX when the starting runes are no more than
        // GameSettings.getIntDefault(5).
        if(ownedRunes[playerId] >= maxResources && !DeceiverDoc.invertResources()){
            resourceTimer = 0;
            if(!GameType.isCurrentGameType(GameType.SANDBOX) && !AchievementHandler.isUnlocked(26)
                    && DataTransfer.getStartRunes() <= GameSettings.getIntDefault(5) && playerId == 0){
                AchievementHandler.unlockInMainThread(26);
            }
        }
        // The mirrored side in multiplayer does not run its own minion timer. The remainder is
        // kept by adding MINION_DURATION back, so spawns stay about 1440 ms apart despite frame
        // jitter.
        if(produceMinions && (!mirrored || !GameState.isType(GameType.MULTIPLAYER))){
            minionCounter -= Time.getTimeDifference();
            if(minionCounter <= 0){
                minionCounter += MINION_DURATION;
                DataTransfer.addCreated(playerId,minionRunes);
            }
        }

        if(bot != null && GameType.isCurrentGameType(GameType.BOT)) {
            bot.run(time);
            RuneType[] newUnit = bot.getUnit();
            if (newUnit != null) {
                DataTransfer.addCreated(playerId, newUnit);
            }
        }

        synchronized (GameInfo.lockObjs[playerId]) {
            for (Unit unit : gameInfo.unitMap) {
                if (unit != null) {
                    unit.constantEffect();
                }
            }
        }
        if(hero != null){
            hero.proceedCooldown();
        }

        // Death timers are checked only in multiplayer. Only units with automove are moved here.
        try {
            synchronized (GameInfo.lockObjs[playerId]) {
                for (Unit unit : gameInfo.unitMap) {
                    if (unit != null) {
                        if (GameState.isType(GameType.MULTIPLAYER)) {
                            unit.checkDeathTimer();
                        }
                        if(unit.hasAutomove()) {
                            unit.doMovement();
                        }
                    }
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Applies each enemy's change to the strike position of every movable unit; this takes this
     * side's lock and then the enemy's. It then finds the front strike position, the highest for
     * side 0 and the lowest for the mirrored side, which starts from 1000. Units both within 0.8
     * of that front are ordered by absolute unit index with the hero last; other pairs are ordered
     * front first. Example: with strike positions 10, 9.5 and 5 on side 0, the front is 10, so the
     * first two are ordered by index and the unit at 5 comes after them.
     */
    public void sortUnits(){
        //set correct strike pos so units know wether they should advance or attack
        synchronized (GameInfo.lockObjs[playerId]) {
            if(!gameInfo.unitMap.isEmpty()){
                //apply enemy strike pos modifiers to units
                synchronized (GameInfo.lockObjs[enemyId]) {
                    if (!GameInfo.getUnitMap(enemyId).isEmpty()) {
                        for (Unit enemy : GameInfo.getUnitMap(enemyId)) {
                            if (enemy != null) {
                                for (Unit unit : gameInfo.unitMap) {
                                    if (unit != null && unit.isMoveable()) {
                                        unit.setStrikePos(enemy.modifyEnemyStrikePos(unit.getStrikePos()));
                                    }
                                }
                            }
                        }
                    }
                }
                float closest = 0;
                if (mirrored) {
                    closest = 1000;
                }
                for (Unit u : gameInfo.unitMap) {
                    if (u != null) {
                        if (mirrored) {
                            if (u.getStrikePos() < closest) {
                                closest = u.getStrikePos();
                            }
                        } else {
                            if (u.getStrikePos() > closest) {
                                closest = u.getStrikePos();
                            }
                        }
                    }
                }
                final float finalClosest = closest;
                Collections.sort(gameInfo.unitMap, new Comparator<Unit>() {
                    @Override
                    public int compare(Unit o1, Unit o2) {
                        if (o1 == o2) { //same
                            return 0;
                        }
                        if (o1 == null) {  //move nulls to end of array
                            return 1;
                        }
                        if (o2 == null) {
                            return -1;
                        }
                        if (Math.abs(o1.getStrikePos() - finalClosest) < 0.8f && Math.abs(o2.getStrikePos() - finalClosest) < 0.8f) {  //sort by id
                            if(o1 == hero){
                                return 1;
                            }
                            if(o2 == hero){
                                return -1;
                            }
                            return Math.abs(o1.getUnitIndex()) - Math.abs(o2.getUnitIndex());
                        } else {
                            if (mirrored) {
                                return Float.compare(o1.getStrikePos(), o2.getStrikePos());  //come from left side organize from lowest to highest
                            } else {
                                return Float.compare(o2.getStrikePos(), o1.getStrikePos());  //right side => highest to lowest
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Orders units by absolute unit index with the hero last, so drawUnits paints the hero after
     * all others.
     */
    public void sortUnitsForDraw(){
        //sort array to avoid wrong overlap
        synchronized (GameInfo.lockObjs[playerId]) {
            if(!gameInfo.unitMap.isEmpty()){
                Collections.sort(gameInfo.unitMap, new Comparator<Unit>() {
                    @Override
                    public int compare(Unit o1, Unit o2) {
                        if(o1 == hero){
                            return 1;
                        }
                        if(o2 == hero){
                            return -1;
                        }
                        return Math.abs(o1.getUnitIndex()) - Math.abs(o2.getUnitIndex());
                    }
                });
            }
        }
    }

    /**
     * Every unit that can attack does so in list order, so the order from sortUnits decides who
     * strikes first.
     */
    public void dealDamage(){
        //hurt the units
        synchronized (GameInfo.lockObjs[playerId]) {
            for (Unit unit : gameInfo.unitMap) {
                if (unit != null && unit.canAttack()) {
                    unit.attackEnemy();
                }
            }
        }
    }

    /**
     * The first pass updates hit points and starts the dying timer for units that DataTransfer
     * reports dead. The second pass removes units that are finished. Dying units get the
     * achievement checks, may end the specialisation, are killed, show their death effect, and are
     * removed at once if kill made them removable.
     */
    public void killUnits(){
        //End units who lost, remove dead units and removing effects
        synchronized (GameInfo.lockObjs[playerId]) {
            if(!gameInfo.unitMap.isEmpty()) {
                for (Unit unit : gameInfo.unitMap) {
                    if (unit != null) {
                        unit.checkHp();
                        if (DataTransfer.isDead(unit.getUnitIndex())) {
                            unit.setDyingTimer();
                        }
                    }
                }
                Iterator iterator = gameInfo.unitMap.iterator();  //remove finished units
                Unit unit;
                while (iterator.hasNext()) {
                    unit = (Unit)iterator.next();
                    if (unit != null) {
                        if (unit.shouldRemove()) {
                            iterator.remove();
                        } else if (unit.isDying()) {
                            // Achievements count only enemy-side units killed in combat outside
                            // SANDBOX; Rox's streak unlocks hero 4 when increaseStreak returns
                            // true.
                            if (mirrored && unit.isKilledInCombat() && !GameType.isCurrentGameType(GameType.SANDBOX)) {  //enemy died => achievement
                                if (Rox.increaseStreak()) {
                                    AchievementHandler.unlockHeroInMainThread(4);
                                }
                                if(unit == hero && heroID[playerId] == 5){
                                    AchievementHandler.unlockInMainThread(20);
                                }
                            }
                            // When a dying unit ends the specialisation, the side can specialise
                            // again and the dark minion stream stops.
                            if (unit.stopSpecialisation()) {
                                specialisation[playerId] = RuneType.NULL;
                                hasSuperUnit[playerId] = false;
                                produceMinions = false;
                            }
                            unit.kill();
                            if (unit.getPlayDeadEffect()) {
                                unit.displayEffect();
                            }
                            if (unit.shouldRemove()) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    public void clearUnits(){
        synchronized (GameInfo.lockObjs[playerId]) {
            gameInfo.unitMap.clear();
        }
    }

    public void progressUnitAnimations(){
        //set animation frames forward
        synchronized (GameInfo.lockObjs[playerId]) {
            for (Unit unit : gameInfo.unitMap) {
                if (unit != null && unit.isVisible()) {
                    unit.checkAndProgressAnimation();
                }
            }
        }
    }

    /**
     * While SoftwareBug's effect is active, only this side's hero is drawn.
     */
    public void drawUnits(int drawPos) {
        //draw units on canvas
        synchronized (GameInfo.lockObjs[playerId]) {
            for (Unit unit : gameInfo.unitMap) {
                if (unit != null && unit.isVisible() && (!SoftwareBug.isInEffect() || unit == hero)) {  //if unit visible and not software bug ability in play
                    unit.draw(drawPos);
                }
            }
        }
    }

    /**
     * drawPos is a list index and must be less than the current unit count.
     */
    public void drawUnit(int drawPos){
        synchronized (GameInfo.lockObjs[playerId]) {
            Unit unit = gameInfo.unitMap.get(drawPos);
            if(unit != null && unit.isVisible()){
                unit.drawBitmap();
            }
        }
    }
    /**
     * Only the normal side shows its tower health, scaled against the starting tower health from
     * DataTransfer.
     */
    public void drawHealthBar(float castleX){
        if(!mirrored) {
            healthIcon.setLocation(castleX - healthIcon.getWidth() / 2f, healthIcon.getY()).draw();
            castleHPBar.draw((int) towerHealth[playerId], DataTransfer.getTowerHealth(), castleX);
        }
    }

    /**
     * The rune count and the bar showing progress toward the next rune are drawn only for the
     * normal side and never in SANDBOX.
     */
    public void drawResourceBar(Canvas c,float scalefactor){
        if(!mirrored && !GameState.isType(GameType.SANDBOX)) {
            c.drawText("" + getRunesAmount(), Utility.getFixedScaleWidth() * scalefactor, Utility.getFixedScaleHeight() * 235, Utility.getTextPaint());
            resourceProductionBar.draw(resourceTimer, getResourceTime(), scalefactor);
        }
    }

    /**
     * Destruction is latched the first time tower health reaches zero or less outside SANDBOX, and
     * only reset clears it. The flash queue advances only on real draw calls. Each queued rune
     * shows for 500 ms, is then removed, and is followed by a 500 ms hidden gap before the next
     * one. When the queue empties, the timer is zeroed so the next rune shows on the next real
     * call.
     */
    public void drawCastle(boolean realDrawCall){
        if(!destroyed && towerHealth[playerId] <= 0 && !GameState.isType(GameType.SANDBOX)){
            destroyed = true;
        }

        if(towerStyle != null) {
            towerStyle.drawTower(playerId, destroyed, realDrawCall);
            if (!utilityEffect.isEmpty() && !destroyed) {
                synchronized (utilityEffect) {
                    if (realDrawCall) {
                        utilityEffectTimer -= Time.getTimeDifference();
                        if (utilityEffectTimer <= 0) {
                            if (utilityEffectVisible) {
                                utilityEffect.remove(0);
                            }
                            utilityEffectVisible = !utilityEffectVisible;
                            if (!utilityEffect.isEmpty()) {
                                utilityEffectTimer = UTILITY_EFFECT_LENGTH;
                            } else {
                                utilityEffectTimer = 0;
                            }
                        }
                    }

                    if (!utilityEffect.isEmpty() && utilityEffectVisible) {
                        utilityEffectPaint.setColorFilter(new PorterDuffColorFilter(RuneHandler.getElementColor(utilityEffect.get(0)), PorterDuff.Mode.SRC_ATOP));
                        towerStyle.drawSpecAnimation(playerId,utilityEffectPaint);
                    }
                }
            }
        }
    }

    /**
     * Runes can be pushed past the cap or below zero here, since neither method checks the range.
     */
    public void giveRunes(int runes){
        ownedRunes[playerId] += runes;
    }

    public void takeRunes(int runes){
        ownedRunes[playerId] -= runes;
    }

    public int getRunesAmount(){
        return ownedRunes[playerId];
    }

    public void modifyTowerHealth(int amount){
        towerHealth[playerId] += amount;
    }

    public boolean castleDestroyed(){
        return destroyed;
    }

    public void destroyCastle(){
        destroyed = true;
    }

    /**
     * True only when the count equals the cap exactly; a count above 17 gives false.
     */
    public boolean maxResources(){
        return maxResources == ownedRunes[playerId];
    }

    /**
     * The factor equals 0.1 + 0.9·e^(−0.7·upgradeSteps). At 0 steps a rune takes 4000 ms; at 1
     * step the factor is about 0.547, so about 2190 ms. A bot can change the base time before the
     * factor is applied.
     */
    private float getResourceTime(){
        float time = RESOURCE_TIME;
        if(bot != null){
            time = bot.modifyResourceDelay(time);
        }
        //factor decays exponentially with upgrade steps, starting at 1 and approaching the minimum factor
        return (UPGRADE_MIN_FACTOR+(float) Math.exp((upgradeSteps-Math.log(1 - UPGRADE_MIN_FACTOR)/UPGRADE_SHARPNESS)*-UPGRADE_SHARPNESS))*time;
    }

    public void modifyUpgradeSteps(float upgradeSteps) {
        this.upgradeSteps += upgradeSteps;
    }

    public boolean isSpecialised(){
        return isSpecialised(playerId);
    }

    /**
     * A side counts as specialised when its rune has RUNE as a parent; the NULL set by reset and
     * killUnits does not count.
     */
    public static boolean isSpecialised(int playerId){
        return specialisation[playerId].hasParent(RuneType.RUNE);
    }

    public RuneType getSpecialisation(){
        return specialisation[playerId];
    }

    /**
     * A side controlled by a MIMICKING bot never causes specialisation effects, even when
     * specialised.
     */
    public boolean causesSpecialisationEffects(){
        return !hasBotOfType(GameType.MIMICKING) && isSpecialised();
    }

    private boolean hasBotOfType(GameType gameType){
        return bot != null && GameType.isCurrentGameType(gameType);
    }

    public boolean hasSuperUnit() {
        return hasSuperUnit[playerId];
    }

    public  boolean heroLoaded(){
        return hero != null;
    }
    public  boolean isHeroSet(){
        return heroID[playerId] != -1;
    }
    public  Unit getHero(){return hero;}
    public  int getHeroID(){return heroID[playerId];}
    public  int getHeroVariant(){return variant[playerId];}
    /**
     * Affordability compares runes to the hero's cost only; syncUnits still refuses to spawn a
     * hero that is already on the field.
     */
    public  boolean canAffordHero(){return hero != null && ownedRunes[playerId] >= hero.getProduceCost();}
    public  int getCooldownState(){return hero != null ? hero.getCooldownState() : 0;}
    public  RuneType getBannedRune(){return hero != null ? hero.getBannedRune() : RuneType.NULL;}

    public GameInfo getGameInfo(){
        return gameInfo;
    }

}
