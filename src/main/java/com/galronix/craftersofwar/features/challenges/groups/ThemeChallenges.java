/*
 * Defines the themed tier of challenges as a ChallengeGroup subclass with no fields.
 * buildChallenges returns a new array of five Challenge objects built from TimedSpawn and
 * SpawnSequence entries carrying RuneType values. Four of them pass a display name, a string
 * resource id and an achievement id string before their spawns. The Thing omits the id string, so
 * it uses a Challenge constructor that begins with only the name and the resource id. getIcon and
 * getName return Android resource ids for the group's picture and title.
 */
package com.galronix.craftersofwar.features.challenges.groups;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.challenges.Challenge;
import com.galronix.craftersofwar.features.challenges.ChallengeGroup;
import com.galronix.craftersofwar.features.challenges.spawning.SpawnSequence;
import com.galronix.craftersofwar.features.challenges.spawning.TimedSpawn;
import com.galronix.craftersofwar.game.runes.RuneType;

/**
 * This class is the ChallengeGroup for the ThemeChallenges level, which contains the themed challenges.
 */
public class ThemeChallenges extends ChallengeGroup {

    /**
     * Create all Challenges for this ChallengeGroup.
     * @return Construct a new Challenge for every challenge in the group and return the array.
     */
    @Override
    protected Challenge[] buildChallenges() {
        // Every call constructs fresh objects. Several challenges are built mostly from
        // SpawnSequence entries, each taking two integers followed by a nested TimedSpawn list.
        // Darker Path nests seventeen TimedSpawn entries inside SpawnSequence(0, 43, ...) and adds
        // one TimedSpawn at 30 outside it. The Thing is a single SpawnSequence(0, 45, ...) with
        // nine nested entries, each pairing two RuneType.MAGIC with one other type, and it is the
        // only challenge here that uses MAGIC. Nested first numbers need not start at 0, as in
        // SpawnSequence(0, 5, new TimedSpawn(4, LIGHTNING)). Duplicates stay as separate objects,
        // such as the two identical TimedSpawn(23, MYTHIC, MYTHIC, FIRE) in In the Mists of the
        // North. Because The Thing passes no id string, the argument after its resource id is
        // already its spawn sequence.
        return new Challenge[]{
                new Challenge(
                        //Name of the challenge
                        "Invasion",
                        //Name resource id of the challenge
                        R.string.challenge_invasion,
                        //The GPGS achievement id of this challenge
                        "CgkIvM-VzLwXEAIQSA",
                        //Define the spawn sequence
                        new SpawnSequence(0, 12, new TimedSpawn(1, RuneType.FIRE,  RuneType.ICE, RuneType.ICE),
                                new TimedSpawn(6, RuneType.FIRE, RuneType.ICE, RuneType.ICE),
                                new TimedSpawn(9, RuneType.FIRE, RuneType.DARK)),
                        new SpawnSequence(0, 40, new TimedSpawn(12,RuneType.FIRE, RuneType.FIRE),
                                new TimedSpawn(30, RuneType.FIRE, RuneType.FIRE, RuneType.FIRE)),
                        new TimedSpawn(28, RuneType.FIRE, RuneType.FIRE, RuneType.FIRE)
                ),
                new Challenge(
                        "Ghosts of Mariga",
                        R.string.challenge_ghosts_of_mariga,
                        "CgkIvM-VzLwXEAIQQA",
                        new SpawnSequence(0, 5, new TimedSpawn(4, RuneType.LIGHTNING)),
                        new TimedSpawn(0, RuneType.LIGHT, RuneType.LIGHTNING),
                        new TimedSpawn(6, RuneType.LIGHT, RuneType.LIGHTNING),
                        new TimedSpawn(7, RuneType.LIGHTNING, RuneType.LIGHTNING, RuneType.LIGHT),
                        new TimedSpawn(10, RuneType.LIGHTNING, RuneType.FIRE, RuneType.FIRE),
                        new TimedSpawn(13, RuneType.LIGHTNING, RuneType.MYTHIC,  RuneType.MYTHIC),
                        new TimedSpawn(16, RuneType.LIGHT, RuneType.LIGHTNING),
                        new TimedSpawn(20, RuneType.LIGHTNING,  RuneType.LIGHT, RuneType.ICE),
                        new TimedSpawn(22, RuneType.LIGHTNING,  RuneType.LIGHT, RuneType.MYTHIC),
                        new TimedSpawn(27, RuneType.LIGHT,  RuneType.ICE, RuneType.LIGHTNING),
                        new TimedSpawn(29, RuneType.LIGHTNING,  RuneType.MYTHIC),
                        new TimedSpawn(36, RuneType.LIGHT,  RuneType.LIGHT, RuneType.LIGHTNING),
                        new TimedSpawn(40, RuneType.LIGHTNING,  RuneType.LIGHT, RuneType.ICE),
                        new TimedSpawn(40, RuneType.LIGHTNING,  RuneType.LIGHTNING, RuneType.LIGHTNING)
                ),
                new Challenge(
                        "In the Mists of the North",
                        R.string.challenge_in_the_mists_of_the_north,
                        "CgkIvM-VzLwXEAIQRA",
                        new SpawnSequence(0, 5, new TimedSpawn(10, RuneType.ICE)),
                        new SpawnSequence(0, 42, new TimedSpawn(3, RuneType.MYTHIC, RuneType.STEEL),
                                new TimedSpawn(8, RuneType.MYTHIC, RuneType.STEEL, RuneType.STEEL),
                                new TimedSpawn(15, RuneType.MYTHIC, RuneType.MYTHIC, RuneType.STEEL),
                                new TimedSpawn(18, RuneType.MYTHIC),
                                new TimedSpawn(19, RuneType.MYTHIC),
                                new TimedSpawn(20, RuneType.MYTHIC),
                                new TimedSpawn(23, RuneType.MYTHIC, RuneType.MYTHIC, RuneType.FIRE),
                                new TimedSpawn(23, RuneType.MYTHIC, RuneType.MYTHIC, RuneType.FIRE),
                                new TimedSpawn(25, RuneType.MYTHIC, RuneType.STEEL, RuneType.FIRE),
                                new TimedSpawn(28, RuneType.MYTHIC, RuneType.STEEL, RuneType.STEEL),
                                new TimedSpawn(35, RuneType.MYTHIC, RuneType.MYTHIC, RuneType.LIGHT)),
                        new TimedSpawn(30, RuneType.MYTHIC, RuneType.MYTHIC, RuneType.MYTHIC),
                        new TimedSpawn(40, RuneType.MYTHIC, RuneType.MYTHIC, RuneType.MYTHIC)
                ),
                new Challenge(
                        "Darker Path",
                        R.string.challenge_darker_path,
                        "CgkIvM-VzLwXEAIQRQ",
                        new TimedSpawn(0, RuneType.DARK, RuneType.DARK, RuneType.DARK),
                        new SpawnSequence(0, 43, new TimedSpawn(2, RuneType.DARK, RuneType.STEEL, RuneType.STEEL),
                        new TimedSpawn(4, RuneType.DARK,  RuneType.DARK, RuneType.STEEL),
                        new TimedSpawn(8, RuneType.DARK,  RuneType.FIRE, RuneType.FIRE),
                        new TimedSpawn(12, RuneType.DARK,  RuneType.DARK, RuneType.STEEL),
                        new TimedSpawn(13, RuneType.DARK,  RuneType.WATER),
                        new TimedSpawn(15, RuneType.DARK,  RuneType.DARK, RuneType.WATER),
                        new TimedSpawn(17, RuneType.DARK),
                        new TimedSpawn(19, RuneType.DARK,  RuneType.FIRE),
                        new TimedSpawn(21, RuneType.DARK,  RuneType.FIRE, RuneType.FIRE),
                        new TimedSpawn(24, RuneType.DARK,  RuneType.DARK, RuneType.ICE),
                        new TimedSpawn(25, RuneType.DARK,  RuneType.DARK, RuneType.ICE),
                        new TimedSpawn(27, RuneType.DARK,  RuneType.ICE, RuneType.MYTHIC),
                        new TimedSpawn(31, RuneType.DARK),
                        new TimedSpawn(33, RuneType.DARK,  RuneType.ICE),
                        new TimedSpawn(35, RuneType.DARK,  RuneType.ICE, RuneType.ICE),
                        new TimedSpawn(38, RuneType.DARK,  RuneType.DARK, RuneType.FIRE),
                        new TimedSpawn(40, RuneType.DARK,  RuneType.FIRE, RuneType.FIRE)),
                        new TimedSpawn(30, RuneType.DARK,  RuneType.DARK, RuneType.DARK)
                ),
                new Challenge(
                        "The Thing",
                        R.string.challenge_the_thing,
                        new SpawnSequence(0, 45,
                                new TimedSpawn(2, RuneType.LIGHT,RuneType.MAGIC,RuneType.MAGIC),
                                new TimedSpawn(6, RuneType.FIRE,RuneType.MAGIC,RuneType.MAGIC),
                                new TimedSpawn(10, RuneType.MYTHIC,RuneType.MAGIC,RuneType.MAGIC),
                                new TimedSpawn(15, RuneType.WATER,RuneType.MAGIC,RuneType.MAGIC),
                                new TimedSpawn(18, RuneType.LIGHTNING,RuneType.MAGIC,RuneType.MAGIC),
                                new TimedSpawn(25, RuneType.ICE,RuneType.MAGIC,RuneType.MAGIC),
                                new TimedSpawn(30, RuneType.FIRE,RuneType.MAGIC,RuneType.MAGIC),
                                new TimedSpawn(38, RuneType.DARK,RuneType.MAGIC,RuneType.MAGIC),
                                new TimedSpawn(40, RuneType.NATURE,RuneType.MAGIC,RuneType.MAGIC)))
        };
    }

    /**
     * @return The Drawable resource id of the icon of this group
     */
    @Override
    public int getIcon() {
        // Returns the flag drawable's resource id. UnratedChallenges returns the same
        // R.drawable.icon_flag, so the two groups share an icon and this value alone cannot tell
        // them apart.
        return R.drawable.icon_flag;
    }

    /**
     * @return The String resource id of the name of this challenge group
     */
    @Override
    public int getName() {
        // Gives the group title as a string resource id, separate from the per-challenge R.string
        // ids above. It is a compile-time constant, so every call returns the same int.
        return R.string.challenge_group_theme_challenges;
    }
}
