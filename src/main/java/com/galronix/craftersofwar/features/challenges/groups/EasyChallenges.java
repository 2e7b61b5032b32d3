package com.galronix.craftersofwar.features.challenges.groups;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.challenges.Challenge;
import com.galronix.craftersofwar.features.challenges.ChallengeGroup;
import com.galronix.craftersofwar.features.challenges.spawning.SpawnSequence;
import com.galronix.craftersofwar.features.challenges.spawning.TimedSpawn;
import com.galronix.craftersofwar.game.runes.RuneType;

/**
 * This class is the ChallengeGroup for the EasyChallenges level, which contains the challenges rated as easy.
 */
public class EasyChallenges extends ChallengeGroup {

    /**
     * Create all Challenges for this ChallengeGroup.
     * @return Construct a new Challenge for every challenge in the group and return the array.
     */
    @Override
    protected Challenge[] buildChallenges(){
        // Every call builds new Challenge, TimedSpawn and SpawnSequence objects, so no instance is
        // shared between two calls. Each Challenge gets a display name, a string resource id and
        // an achievement id string, followed by any number of spawn entries. A TimedSpawn takes an
        // int and one or more RuneType values. A SpawnSequence takes two ints and one or more
        // TimedSpawn values, so it can nest several timed entries under one pair of numbers.
        // Entries are not listed in order of their first number: "Frozen Field" puts its
        // SpawnSequence before TimedSpawn entries at 12, 15 and 30. Keep the position of each
        // challenge in this array in mind when inserting new ones, since the array is returned in
        // the order written.
        return new Challenge[]{
                new Challenge(
                        //Name of the challenge
                        "Shields and Arrows",
                        //Name resource id of the challenge
                        R.string.challenge_shields_and_arrows,
                        //The GPGS achievement id of this challenge
                        "CgkIvM-VzLwXEAIQSQ",
                        //Define the spawn sequence
                        new TimedSpawn(0,RuneType.LIGHT),
                        new TimedSpawn(2, RuneType.NATURE),
                        new TimedSpawn(8, RuneType.NATURE, RuneType.NATURE),
                        new TimedSpawn(9, RuneType.FIRE),
                        new SpawnSequence(15,10,new TimedSpawn(0,RuneType.LIGHT)),
                        new TimedSpawn(16,RuneType.NATURE, RuneType.NATURE, RuneType.NATURE),
                        new TimedSpawn(20, RuneType.NATURE, RuneType.LIGHT)
                ),
                new Challenge(
                        "Frozen Field",
                        R.string.challenge_frozen_field,
                        "CgkIvM-VzLwXEAIQQg",
                        new TimedSpawn(0,RuneType.MYTHIC),
                        new SpawnSequence(0,12,new TimedSpawn(0,RuneType.ICE),new TimedSpawn(10,RuneType.ICE,RuneType.ICE)),
                        new TimedSpawn(12,RuneType.MYTHIC,RuneType.MYTHIC),
                        new TimedSpawn(15,RuneType.MYTHIC,RuneType.MYTHIC),
                        new TimedSpawn(30,RuneType.ICE,RuneType.NATURE)
                ),
                new Challenge(
                        "Basic Combinations",
                        R.string.challenge_basic_combinations,
                        "CgkIvM-VzLwXEAIQSg",
                        new TimedSpawn(4,RuneType.WATER,RuneType.WATER,RuneType.MYTHIC),
                        new SpawnSequence(16,50,new TimedSpawn(0,RuneType.FIRE,RuneType.FIRE,RuneType.DARK),
                                new TimedSpawn(20,RuneType.MYTHIC,RuneType.MYTHIC,RuneType.WATER),
                                new TimedSpawn(40,RuneType.NATURE,RuneType.NATURE,RuneType.FIRE))
                ),
                new Challenge(
                        "Rush for Victory",
                        R.string.challenge_rush_for_victory,
                        "",
                        new TimedSpawn(15, RuneType.MYTHIC, RuneType.MYTHIC, RuneType.MYTHIC),
                        new TimedSpawn(16, RuneType.MYTHIC, RuneType.MYTHIC, RuneType.MYTHIC),
                        new SpawnSequence(16, 1, new TimedSpawn(0, RuneType.MYTHIC))
                ),
                new Challenge(
                        "Face the Corruption",
                        R.string.challenge_face_the_corruption,
                        "CgkIvM-VzLwXEAIQSw",
                        new SpawnSequence(1, 20, new TimedSpawn(0, RuneType.DARK), new TimedSpawn(3, RuneType.DARK), new TimedSpawn(6, RuneType.DARK, RuneType.DARK)),
                        new TimedSpawn(15, RuneType.DARK, RuneType.DARK, RuneType.DARK),
                        new TimedSpawn(30, RuneType.DARK, RuneType.DARK, RuneType.DARK)
                )
        };
    }

    /**
     * @return The Drawable resource id of the icon of this group
     */
    @Override
    public int getIcon() {
        // The one-star drawable marks this group. The other groups return different icons, except
        // ThemeChallenges and UnratedChallenges, which share icon_flag.
        return R.drawable.icon_one_star;
    }

    /**
     * @return The String resource id of the name of this challenge group
     */
    @Override
    public int getName() {
        // This is a string resource id, not the text itself, so the returned int has to be
        // resolved through Android resources before display.
        return R.string.challenge_group_easy_challenges;
    }
}
