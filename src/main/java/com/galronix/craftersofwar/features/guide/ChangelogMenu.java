/*
 * Builds the changelog screen by inflating layout_guide_changelog inside a scroll view. It adds
 * one VersionView per release, pairing the version name and change text arrays by index, then adds
 * fixed next-version and roadmap entries to a separate plans section.
 */
package com.galronix.craftersofwar.features.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.menu.CustomMenu;

class ChangelogMenu extends CustomMenu {

    @Override
    public void createLayout() {
        addReturnButton();
        addFullViewInsideScroll(new ChangelogView(getContext()));
    }

    @Override
    protected String getScreenName() {
        return "changelog";
    }

    private class ChangelogView extends LinearLayout {

        public ChangelogView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.layout_guide_changelog, this, true);

            LinearLayout contentLayout = findViewById(R.id.guide_changelog_content);
            String[] versionNames = context.getResources().getStringArray(R.array.version_name_array);
            String[] versionChanges = context.getResources().getStringArray(R.array.version_changes_array);
            // Stops at the shorter array, so 5 names with 4 change texts give 4 entries and the
            // fifth name is skipped.
            for (int i = 0; i<versionNames.length && i<versionChanges.length; ++i) {
                String versionTitle = "Version " + versionNames[i];
                contentLayout.addView(new VersionView(context, versionTitle, versionChanges[i]));
            }

            LinearLayout plansLayout = findViewById(R.id.guide_plans_content);
            // These two entries go into their own layout, below nothing from the release loop, in
            // this fixed order.
            plansLayout.addView(new VersionView(context, "Next Version", context.getString(R.string.next_version)));
            plansLayout.addView(new VersionView(context, "Roadmap", context.getString(R.string.roadmap)));
        }
    }
}
