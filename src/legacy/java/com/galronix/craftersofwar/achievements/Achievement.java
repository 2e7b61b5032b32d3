/*
 * Holds one achievement's string and drawable resource ids, its required step count and the
 * preference key for its progress. The text getters look up the strings through the shared static
 * context when there is one, and otherwise fall back to the raw resource number as text.
 */
package com.galronix.craftersofwar.achievements;

import com.galronix.craftersofwar.BaseActivity;

/**
 * An achievement. Contains all necessary informations.
 *
 */
class Achievement {
    int ID = 0, name = 0, description = 0, steps = 0, image = 0;
    String saveName = "";

    public Achievement(int ID, int name, int description, int steps, int image, String saveName) {
        this.ID = ID;
        this.name = name;
        this.description = description;
        this.steps = steps;
        this.image = image;
        this.saveName = saveName;
    }

    public int getIDResource() {
        return this.ID;
    }

    public String getID() {
        return BaseActivity.hasStaticContext() ? BaseActivity.getStaticContext().getString(this.ID) : String.valueOf(this.ID);
    }

    public String getName() {
        return BaseActivity.hasStaticContext() ? BaseActivity.getStaticContext().getString(this.name) : String.valueOf(this.name);
    }

    public String getDescription() {
        return BaseActivity.hasStaticContext() ? BaseActivity.getStaticContext().getString(this.description) : String.valueOf(this.description);
    }

    public boolean hasSteps() {
        // A step count of 0 marks a one-shot achievement, and any positive count makes it
        // incremental; for example, minion master's 5 makes this true.
        return (this.steps > 0);
    }

    public int getSteps() {
        return this.steps;
    }

    public int getImage() {
        return this.image;
    }

    public String getSaveName() {
        return this.saveName;
    }
}
