/*
 * Checks rules directly on the game classes, without the UI: unit recipes and rune groups, damage
 * and Ice reflection, tower strikes and Steel healing, bot unit queues, and Rimeku's wind. Several
 * tests first create an AppRun and replace Time's time difference with a fixed value, so timed
 * code moves by known amounts. The tests share static state in Player, DataTransfer, GameType and
 * Rimeku. Each one sets the values it reads before using them.
 */
package com.galronix.craftersofwar.game;

import static com.galronix.craftersofwar.game.runes.RuneType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.engine.Time;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.game.bots.Bot;
import com.galronix.craftersofwar.game.bots.UnitQueue;
import com.galronix.craftersofwar.game.bots.difficulties.CheatingBot;
import com.galronix.craftersofwar.game.bots.difficulties.CrafterBot;
import com.galronix.craftersofwar.game.bots.difficulties.MasterBot;
import com.galronix.craftersofwar.game.bots.difficulties.MimickingBot;
import com.galronix.craftersofwar.game.bots.difficulties.MinionBot;
import com.galronix.craftersofwar.game.heroes.Rimeku;
import com.galronix.craftersofwar.game.runes.RuneGroup;
import com.galronix.craftersofwar.game.runes.RuneHandler;
import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.units.GreaterDemon;
import com.galronix.craftersofwar.game.units.LesserDemon;
import com.galronix.craftersofwar.game.units.Pyromancer;
import com.galronix.craftersofwar.game.units.SouthernWarrior;
import com.galronix.craftersofwar.game.units.Unit;
import com.galronix.craftersofwar.game.units.UnitTypeHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Rules the matches rest on: recipes and rune groups, damage and tower health, the bots' choices. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    /**
     * Pads up to three runes with NULL, so runes(FIRE) gives {FIRE, NULL, NULL}; passing more than
     * three makes arraycopy throw.
     */
    private static RuneType[] runes(RuneType... r) {
        RuneType[] padded = {NULL, NULL, NULL};
        System.arraycopy(r, 0, padded, 0, r.length);
        return padded;
    }

    @Test
    public void recipesMakeTheirUnitsWithinTheRuneGroupRules() {
        // Each of the 24 units is made by its rune repeated to its level, and no two share one.
        Set<String> recipes = new HashSet<>();
        for (int id = 0; id < 24; id++) {
            Unit u = UnitTypeHandler.getUnit(id);
            RuneType r = u.getRequiredRune();
            int level = u.getProduceCost();
            // Level 2 gives {r, r, NULL}, level 3 {r, r, r}.
            RuneType[] recipe = runes(r, level > 1 ? r : NULL, level > 2 ? r : NULL);
            // The failure message names the unit class, and every unit's rune must descend from
            // NORMAL or SPECIALIZATION.
            assertTrue(u.getClass().getSimpleName(), r.hasParent(NORMAL) || r.hasParent(SPECIALIZATION));
            // add returns false for a rune-and-level key already seen, so two units sharing a
            // recipe fail here.
            assertTrue(recipes.add(r + "" + level));
            // The recipe must map back to the very id it was built from.
            assertEquals(u.getClass().getSimpleName(), id, UnitTypeHandler.getUnitID(recipe));
            assertEquals(level, UnitTypeHandler.requiresRunes(recipe));
        }
        // Other runes only add to the unit of the first rune; every rune costs one.
        Object[][] mixed = {{runes(FIRE, NATURE), LesserDemon.class, 2}, {runes(FIRE, NATURE, FIRE), Pyromancer.class, 3},
                {runes(NATURE, FIRE, FIRE), SouthernWarrior.class, 3}, {runes(FIRE, FIRE, FIRE), GreaterDemon.class, 3}};
        for (Object[] c : mixed) {
            assertEquals(c[1], UnitTypeHandler.getUnit((RuneType[]) c[0]).getClass());
            assertEquals(c[2], UnitTypeHandler.requiresRunes((RuneType[]) c[0]));
        }
        // Five groups of two runes; a recipe may not mix the two runes of one group.
        RuneType[][] groups = {{FIRE, WATER}, {NATURE, LIGHTNING}, {LIGHT, DARK}, {MYTHIC, ICE}, {MAGIC, STEEL}};
        RuneType[] kinds = {NORMAL, NORMAL, SPECIALIZATION, SPECIALIZATION, UTILITY};
        // Exactly five groups exist, matching the table above.
        assertEquals(5, RuneHandler.getLength());
        for (int g = 0; g < 5; g++) {
            RuneGroup group = RuneHandler.getRuneGroup(g);
            assertEquals(kinds[g], group.getType());
            for (int i = 0; i < 2; i++) {
                assertEquals(groups[g][i], group.getRuneType(i));
                assertEquals(group, RuneHandler.findGroupContainingRune(groups[g][i]));
                // Only groups 2 and 3 (LIGHT/DARK and MYTHIC/ICE) require specialization.
                assertEquals(g >= 2 && g <= 3, RuneHandler.requiresSpecialization(groups[g][i]));
            }
            // Both runes of one group in a recipe are invalid, whether together or after a repeat.
            assertFalse(UnitTypeHandler.isUnitValid(runes(groups[g][0], groups[g][1])));
            assertFalse(UnitTypeHandler.isUnitValid(runes(groups[g][0], groups[g][0], groups[g][1])));
            // Mixing a group's second rune with the next group's first is valid; the modulo wraps
            // group 4 to 0, e.g. {STEEL, FIRE, STEEL}.
            assertTrue(UnitTypeHandler.isUnitValid(runes(groups[g][1], groups[(g + 1) % 5][0], groups[g][1])));
        }
    }

    @Test
    public void damageHurtsUnitsIceHitsBackAndTowersLoseAndRegainHealth() {
        new AppRun();
        Time.replaceTimeDifference(40);
        Unit attacker = new LesserDemon().initialize(101, runes(FIRE), false, false);
        Unit icy = new LesserDemon().initialize(102, runes(FIRE, ICE), true, false);
        float hp = attacker.getHealth(), icyHp = icy.getHealth();

        // A hit takes its amount; an Ice rune returns 2 + 20% of it to the attacker.
        icy.applyDamage(attacker, 10);
        assertEquals(icyHp - 10, icy.getHealth(), 0.001);
        // The reflected amount is 2 + 0.2 × 10 = 4.
        assertEquals(hp - 4, attacker.getHealth(), 0.001);
        // Negative damage must leave health unchanged.
        icy.applyDamage(attacker, -5);
        assertEquals(icyHp - 10, icy.getHealth(), 0.001);
        // Damage equal to full health ends at exactly 0 and marks the unit dying.
        icy.applyDamage(attacker, icyHp);
        assertEquals(0, icy.getHealth(), 0.001);
        assertTrue(icy.isDying());

        // A unit within reach of the enemy tower stops there and strikes it.
        Player.towerHealth[1] = 100;
        attacker.setStrikePos(Unit.CASTLE_POS[1]);
        float x = attacker.getXPos();
        for (int i = 0; i < 100; i++) {
            attacker.attackEnemy();
            attacker.doMovement();
            attacker.checkAndProgressAnimation();
        }
        assertTrue(Player.towerHealth[1] < 100);
        // An unchanged x proves the unit stopped at the tower instead of walking on.
        assertEquals(x, attacker.getXPos(), 0.001);

        // Steel runes heal the own tower: (int) (3 * level)^1.6 + 60 * level.
        Player player = new Player(false, 235f, 120f);
        player.reset();
        // Five runes are owned beforehand; four Steel runes are spent below.
        Player.ownedRunes[0] = 5;
        int tower = Player.towerHealth[0];
        DataTransfer.addCreated(0, STEEL);
        player.syncUnits();
        // Level 1 heals (int) 3^1.6 + 60 = 5 + 60 = 65.
        assertEquals(tower + 65, Player.towerHealth[0]);
        DataTransfer.addCreated(0, STEEL, STEEL, STEEL);
        player.syncUnits();
        // Level 3 heals (int) 9^1.6 + 180 = 33 + 180 = 213.
        assertEquals(tower + 65 + 213, Player.towerHealth[0]);
        // 5 − 1 − 3 = 1: every Steel rune used costs one owned rune.
        assertEquals(1, Player.ownedRunes[0]);
    }

    @Test
    public void botsChooseUnitsAsTheirCodeSays() throws InterruptedException {
        new AppRun();
        Time.replaceTimeDifference(300);
        // The player (the bots' enemy) has two units of three runes each.
        GameInfo enemy = new GameInfo(0);
        enemy.addUnit(new GreaterDemon().initialize(101, runes(FIRE, FIRE, FIRE), false, false));
        enemy.addUnit(new GreaterDemon().initialize(102, runes(FIRE, FIRE, FIRE), false, false));
        // Two units of three runes each give 6.
        assertEquals(6, enemy.getRunesInvested());

        // Crafter queues as many units as the enemy has runes in units, plus one to three.
        GameType.setCurrentType(GameType.CRAFTER);
        int crafted = afterFirstUnit(new CrafterBot(true)).size();
        // 6 runes plus one to three gives 7 to 9 queued units.
        assertTrue(crafted + " units", crafted >= 7 && crafted <= 9);

        // Minion queues one unit up to as many as the enemy has.
        GameType.setCurrentType(GameType.MINION);
        int minions = afterFirstUnit(new MinionBot(true)).size();
        assertTrue(minions + " units", minions >= 1 && minions <= 2);

        // Master and Cheating follow raw/master on every tick after their first unit: Master with its
        // own runes, Cheating with any.
        for (GameType type : new GameType[]{GameType.MASTER, GameType.CHEATING}) {
            GameType.setCurrentType(type);
            Bot bot = type == GameType.MASTER ? new MasterBot(true) : new CheatingBot(true);
            UnitQueue queue = afterFirstUnit(bot);
            // Ticks 2 to 4, each run at tick × 1000 ms after the first unit.
            for (int tick = 2; tick < 5; tick++) {
                assertFalse(type + " tick " + tick, queue.isEmpty());
                RuneType[] unit = queue.getFirstRunes().clone();
                assertTrue(UnitTypeHandler.isUnitValid(unit));
                for (RuneType r : unit)
                    if (type == GameType.MASTER && r != NULL)
                        assertTrue(r + " is the bot's", owned(r));
                // The bot's runes are refilled to 3 before each unit is taken, so a lack of runes
                // cannot hold it back.
                Player.ownedRunes[1] = 3;
                assertNotNull(bot.getUnit());
                bot.run(tick * 1000);
            }
        }

        // Mimicking copies the player's units, not minions, once 800 ms have passed.
        GameType.setCurrentType(GameType.MIMICKING);
        MimickingBot mimic = new MimickingBot(true);
        Time.restartTimer();
        // Of these two notifications only the first, a player unit, should be copied; the MINION
        // one must not be.
        MimickingBot.notifyUnitCreation(FIRE, NATURE, NULL);
        MimickingBot.notifyUnitCreation(MINION, NULL, NULL);
        UnitQueue copies = afterFirstUnit(mimic);
        // Before 800 ms have passed nothing is queued.
        assertTrue(copies.isEmpty());
        // 850 ms is past the 800 ms threshold; the timer is restarted before the next tick.
        Thread.sleep(850);
        Time.restartTimer();
        mimic.run(2000);
        assertEquals(1, copies.size());
        assertEquals(Arrays.asList(FIRE, NATURE, NULL), Arrays.asList(copies.getFirstRunes()));
    }

    /** Lets the bot make and hand out its first unit, then runs its next tick. */
    private static UnitQueue afterFirstUnit(Bot bot) {
        // Player 1 is the bot: three runes let run(0) make a first unit, getUnit hands it out, and
        // run(1000) is the tick whose queue is returned.
        Player.ownedRunes[1] = 3;
        bot.run(0);
        assertNotNull(bot.getUnit());
        bot.run(1000);
        return (UnitQueue) AppRun.field(Bot.class, "queue", bot);
    }

    /**
     * Checks the bot's three rune-group slots (player 1 in DataTransfer) for a group holding the
     * rune.
     */
    private static boolean owned(RuneType r) {
        for (int i = 0; i < 3; i++)
            if (RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(1, i)).containsRuneType(r))
                return true;
        return false;
    }

    /** Within its limits Rimeku's wind may turn left and up; past the left limit it stops turning left. */
    @Test
    public void rimekuWindTurnsBothWaysWithinItsLimits() throws ReflectiveOperationException {
        new AppRun();
        Rimeku.initializeSnowflakes();
        Time.replaceTimeDifference(40);
        // Start 0 must turn left and up; start −5 is treated as past the left limit, so windX must
        // stay −5.
        for (float start : new float[]{0, -5}) {
            set("windX", start);
            set("windY", 0f);
            set("windChangeX", -1000);
            set("windChangeY", -1000);
            set("windTimer", 0);
            Rimeku.drawSnowflakes();
            float windX = (float) AppRun.field(Rimeku.class, "windX", null);
            if (start == 0) {
                assertTrue(windX < 0);
                assertTrue((float) AppRun.field(Rimeku.class, "windY", null) < 0);
            } else
                assertEquals(start, windX, 0.001);
        }
        // Paired with initializeSnowflakes above.
        Rimeku.destroySnowflakes();
    }

    /**
     * The Rimeku fields are static, so the owner passed to set is null.
     */
    private static void set(String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = Rimeku.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
