/*
 * Base for a named, iconned set of challenges, built once when the group is constructed.
 */
package com.galronix.craftersofwar.features.challenges;

public abstract class ChallengeGroup
{
    private Challenge[] challenges;
    protected abstract Challenge[] buildChallenges();

    public ChallengeGroup()
    {
        // This runs inside the superclass constructor, before subclass field initializers, so
        // buildChallenges cannot depend on subclass fields.
        challenges = buildChallenges();
    }

    public abstract int getName();
    public abstract int getIcon();
    public Challenge[] getChallenges() { return challenges; }
}
