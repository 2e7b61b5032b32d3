/*
 * Supplies a ChallengeGroup holding no challenges: buildChallenges returns a zero-length array
 * rather than null, while getIcon reuses the flag drawable and getName points to
 * R.string.challenge_na.
 */
package com.galronix.craftersofwar.features.challenges.groups;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.challenges.Challenge;
import com.galronix.craftersofwar.features.challenges.ChallengeGroup;

public class UnratedChallenges extends ChallengeGroup {
    @Override
    protected Challenge[] buildChallenges() {
        return new Challenge[]{};
    }

    @Override
    public int getIcon() {
        return R.drawable.icon_flag;
    }

    @Override
    public int getName() {
        return R.string.challenge_na;
    }
}
