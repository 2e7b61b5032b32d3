/*
 * Holds one achievement's Android resource IDs for its ID, name, description and image, its
 * required step count and the base of its preference keys. The string getters resolve their
 * resource through BaseActivity's static context when one exists, and otherwise return the number
 * as decimal text.
 */
package com.galronix.craftersofwar.features.achievements;

import com.galronix.craftersofwar.BaseActivity;

class Achievement {
    int ID = 0;
    int name = 0;
    int description = 0;
    /**
     * Zero marks a one-shot achievement, and any positive value is the step total of an
     * incremental one, as hasSteps shows.
     */
    int steps = 0;
    int image = 0;

    String saveName = "";

    public Achievement(int ID, int name, int description, int steps,
                       int image, String saveName) {
        this.ID = ID;
        this.name = name;
        this.description = description;
        this.steps = steps;
        this.image = image;

        this.saveName = saveName;
    }

    public int getIDResource() {
        return ID;
    }

    public String getID() {
        if (BaseActivity.hasStaticContext())
            return BaseActivity.getStaticContext().getString(ID);
        else
            return String.valueOf(ID);
    }

    public String getName() {
        if (BaseActivity.hasStaticContext())
            return BaseActivity.getStaticContext().getString(name);
        else
            return String.valueOf(name);
    }

    public String getDescription() {
        if (BaseActivity.hasStaticContext())
            return BaseActivity.getStaticContext().getString(description);
        else
            return String.valueOf(description);
    }

    public boolean hasSteps() {
        return steps > 0;
    }

    public int getSteps() {
        return steps;
    }

    public int getImage() {
        return image;
    }

    public String getSaveName() {
        return saveName;
    }
}
