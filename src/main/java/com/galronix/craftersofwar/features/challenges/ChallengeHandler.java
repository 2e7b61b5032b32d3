/*
 * Holds the static challenge catalogue and the current group and challenge selection that menus,
 * the bot and victory recording all share. Callers must select the group before the challenge,
 * since setChallenge checks its index against the currently selected group. Saving and loading
 * walk every challenge in every group and store each under its own decal key, inside one
 * "challenges" object.
 */
package com.galronix.craftersofwar.features.challenges;

import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.challenges.groups.EasyChallenges;
import com.galronix.craftersofwar.features.challenges.groups.HardChallenges;
import com.galronix.craftersofwar.features.challenges.groups.ThemeChallenges;
import com.galronix.craftersofwar.features.challenges.groups.UnratedChallenges;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeHandler
{
    /**
     * Array order fixes the group indices used by the selection menus.
     */
    private static ChallengeGroup[] challengeGroups = {new UnratedChallenges(),new EasyChallenges(),
            new  HardChallenges(), new ThemeChallenges()};
    private static int selectedChallengeGroup = 0;
    private static int selectedChallenge = 0;

    public static ChallengeGroup[] getChallengeGroups() { return challengeGroups; }

    public static int getChallengeGroup()
    {
        return selectedChallengeGroup;
    }
    public static void setChallengeGroup(int index)
    {
        // Only indices at or past the end are clamped, to the last group.
        selectedChallengeGroup = index >= challengeGroups.length? challengeGroups.length-1 : index;
    }
    public static int getChallenge()
    {
        return selectedChallenge;
    }
    public static void setChallenge(int index)
    {
        // Checks against the group selected now; for example, with 3 challenges in that group,
        // setChallenge(7) stores 2.
        int challenges = challengeGroups[selectedChallengeGroup].getChallenges().length;
        selectedChallenge = index >= challenges? challenges-1 : index;
    }

    public static ChallengeGroup getActiveChallengeGroup()
    {
        return challengeGroups[selectedChallengeGroup];
    }
    public static Challenge getActiveChallenge()
    {
        return getActiveChallengeGroup().getChallenges()[selectedChallenge];
    }

    public static boolean addVictory(long ticks)
    {
        // Returns true only when the time became the active challenge's new record.
        return getActiveChallenge().addVictory(ticks);
    }

    public static void writeToJSON(JSONObject json)
    {
        JSONObject challenges = new JSONObject();
        try
        {
            challenges.put("version",1);
            // Each challenge writes under its decal, so two challenges sharing a decal would share
            // one entry.
            for(ChallengeGroup group : challengeGroups)
                for(Challenge challenge : group.getChallenges())
                    challenge.writeToJSON(challenges);

            json.put("challenges",challenges);
        } catch (JSONException e) { Utility.handleException(e); }

    }
    public static void readFromJSON(JSONObject json)
    {
        // Saves without this object are left as they are, and each challenge keeps its current
        // record.
        if(!json.has("challenges")) return;
        try
        {
            JSONObject challenges = json.getJSONObject("challenges");
            for(ChallengeGroup group : challengeGroups)
                for(Challenge challenge : group.getChallenges())
                    challenge.readFromJSON(challenges);
        } catch (JSONException e) { Utility.handleException(e); }
    }
}
