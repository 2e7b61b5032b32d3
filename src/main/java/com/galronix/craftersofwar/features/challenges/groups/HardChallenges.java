/*
 * Defines the hard tier of challenges as a ChallengeGroup subclass that keeps no state of its own.
 * buildChallenges returns a newly built array of four Challenge objects. Each is made from a
 * display name, a string resource id, an achievement id string, and a varargs run of TimedSpawn
 * and SpawnSequence entries whose payloads are RuneType constants. getIcon and getName return
 * Android resource ids for the group's picture and title, not the image or text themselves.
 */
package com.galronix.craftersofwar.features.challenges.groups;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.challenges.Challenge;
import com.galronix.craftersofwar.features.challenges.ChallengeGroup;
import com.galronix.craftersofwar.features.challenges.spawning.SpawnSequence;
import com.galronix.craftersofwar.features.challenges.spawning.TimedSpawn;
import com.galronix.craftersofwar.game.runes.RuneType;

/**
 * This class is the ChallengeGroup for the HardChallenges level, which contains the challenges rated as hard.
 */
public class HardChallenges extends ChallengeGroup {

    /**
     * Create all Challenges for this ChallengeGroup.
     * @return Construct a new Challenge for every challenge in the group and return the array.
     */
    @Override
    protected Challenge[] buildChallenges() {
        // Each call constructs a new array and new Challenge, TimedSpawn and SpawnSequence
        // objects, so no instances are shared between calls. Entries inside one Challenge are not
        // always sorted by their first number; Low Orbit Ion Storm lists a sequence beginning with
        // 10 before one beginning with 0. Entries may also share that number: Meadow of Thorns has
        // two identical TimedSpawn(2, NATURE) entries and two entries at 16, and Combine and
        // Control has pairs at 20, 32 and 46. A SpawnSequence takes two integers and then its own
        // nested TimedSpawn list, as in SpawnSequence(28, 8, ...) with nested entries at 0 and 3.
        // The comma after the last Challenge is legal in a Java array initializer and adds no
        // element, so the array length stays four.
        return new Challenge[]{
                new Challenge(
                        //Name of the challenge
                        "Meadow of Thorns",
                        //Name resource id of the challenge
                        R.string.challenge_meadow_of_thorns,
                        //The GPGS achievement id of this challenge
                        "CgkIvM-VzLwXEAIQQw",
                        //Define the spawn sequence
                        new TimedSpawn(0,RuneType.LIGHT),
                        new TimedSpawn(2, RuneType.NATURE),
                        new TimedSpawn(2, RuneType.NATURE),
                        new TimedSpawn(8, RuneType.NATURE, RuneType.NATURE, RuneType.LIGHT),
                        new TimedSpawn(9, RuneType.FIRE),
                        new TimedSpawn(16, RuneType.LIGHT, RuneType.LIGHT),
                        new TimedSpawn(16,RuneType.NATURE, RuneType.NATURE, RuneType.NATURE),
                        new TimedSpawn(20, RuneType.NATURE, RuneType.LIGHT),
                        new TimedSpawn(25, RuneType.NATURE, RuneType.NATURE, RuneType.FIRE),
                        new SpawnSequence(28, 8, new TimedSpawn(0, RuneType.LIGHT), new TimedSpawn(3, RuneType.NATURE))
                ),
                new Challenge(
                        "Low Orbit Ion Storm",
                        R.string.challenge_low_orbit_ion_storm,
                        "CgkIvM-VzLwXEAIQRg",
                        new SpawnSequence(10, 15, new TimedSpawn(0, RuneType.LIGHTNING, RuneType.LIGHTNING, RuneType.LIGHTNING)),
                        new SpawnSequence(0, 55, new TimedSpawn(0, RuneType.LIGHT, RuneType.STEEL, RuneType.LIGHTNING), new TimedSpawn(5, RuneType.DARK, RuneType.LIGHTNING), new TimedSpawn(10, RuneType.LIGHT, RuneType.LIGHTNING), new TimedSpawn(12, RuneType.DARK, RuneType.DARK, RuneType.LIGHTNING), new TimedSpawn(25, RuneType.LIGHT, RuneType.LIGHT, RuneType.LIGHTNING), new TimedSpawn(27, RuneType.DARK, RuneType.ICE, RuneType.LIGHTNING), new TimedSpawn(40, RuneType.DARK, RuneType.LIGHTNING)),
                        new TimedSpawn(20, RuneType.LIGHT, RuneType.LIGHTNING),
                        new TimedSpawn(38, RuneType.LIGHT, RuneType.LIGHT, RuneType.LIGHTNING),
                        new TimedSpawn(45, RuneType.LIGHTNING, RuneType.LIGHTNING, RuneType.DARK)
                ),
                new Challenge(
                        "Combine and Control",
                        R.string.challenge_combine_and_control,
                        "CgkIvM-VzLwXEAIQPw",
                        new TimedSpawn(4, RuneType.WATER, RuneType.WATER, RuneType.MYTHIC),
                        new TimedSpawn(6, RuneType.WATER, RuneType.WATER, RuneType.LIGHT),
                        new TimedSpawn(12, RuneType.NATURE),
                        new TimedSpawn(16, RuneType.FIRE),
                        new TimedSpawn(20, RuneType.NATURE, RuneType.NATURE, RuneType.LIGHT),
                        new TimedSpawn(20, RuneType.MYTHIC, RuneType.LIGHT, RuneType.STEEL),
                        new TimedSpawn(30, RuneType.MYTHIC, RuneType.MYTHIC, RuneType.DARK),
                        new TimedSpawn(32, RuneType.FIRE, RuneType.FIRE, RuneType.DARK),
                        new TimedSpawn(32, RuneType.ICE),
                        new TimedSpawn(40, RuneType.LIGHT, RuneType.LIGHT),
                        new TimedSpawn(42, RuneType.NATURE, RuneType.NATURE, RuneType.NATURE),
                        new TimedSpawn(46, RuneType.DARK, RuneType.DARK, RuneType.FIRE),
                        new TimedSpawn(46, RuneType.ICE, RuneType.ICE, RuneType.STEEL),
                        new SpawnSequence(50, 5, new TimedSpawn(0, RuneType.FIRE))
                ),
                new Challenge(
                        "The Peacekeepers",
                        R.string.challenge_the_peacekeepers,
                        "CgkIvM-VzLwXEAIQRw",
                        new SpawnSequence(0, 45, new TimedSpawn(0, RuneType.WATER, RuneType.WATER), new TimedSpawn(2, RuneType.NATURE), new TimedSpawn(4, RuneType.NATURE, RuneType.NATURE), new TimedSpawn(7, RuneType.NATURE, RuneType.DARK), new TimedSpawn(12, RuneType.WATER, RuneType.WATER, RuneType.MYTHIC), new TimedSpawn(22, RuneType.NATURE, RuneType.LIGHTNING), new TimedSpawn(35, RuneType.NATURE, RuneType.ICE, RuneType.LIGHT), new TimedSpawn(37, RuneType.NATURE, RuneType.NATURE, RuneType.NATURE)),
                        new TimedSpawn(6, RuneType.WATER, RuneType.WATER, RuneType.LIGHT),
                        new TimedSpawn(20, RuneType.NATURE, RuneType.NATURE, RuneType.NATURE),
                        new TimedSpawn(40, RuneType.WATER, RuneType.WATER)
                ),
        };
    }

    /**
     * @return The Drawable resource id of the icon of this group
     */
    @Override
    public int getIcon() {
        // Hard groups use the three-star drawable. The value is an int constant from the generated
        // R class, so every call returns the same id.
        return R.drawable.icon_three_stars;
    }

    /**
     * @return The String resource id of the name of this challenge group
     */
    @Override
    public int getName() {
        // Returns the string resource id for the group title, not the text; turning it into words
        // needs an Android resource lookup.
        return R.string.challenge_group_hard_challenges;
    }
}
