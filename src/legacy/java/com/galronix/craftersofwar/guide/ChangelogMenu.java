/*
 * Builds the changelog screen from string resources. It adds one entry per released version, then
 * three fixed entries for upcoming plans, all as VersionView rows in a scrollable view below a
 * return button.
 */
package com.galronix.craftersofwar.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.R;

@SuppressLint("ViewConstructor")
public class ChangelogMenu extends CustomMenu {

	public ChangelogMenu(CraftersofWar parent, MenuTransactionListener transactionListener) {
		super(parent, transactionListener);
	}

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
						
			LinearLayout changelogContent = (LinearLayout) findViewById(R.id.guide_changelog_content);
			// Add changelog entries
			String[] names = context.getResources().getStringArray(R.array.version_name_array);
			String[] information = context.getResources().getStringArray(R.array.version_changes_array);
			
			// Names and change texts are paired by index. The loop stops at the shorter array, so
			// if the lengths differ the extra items are left out rather than read past the end.
			for(int i = 0; i < names.length && i < information.length; i++) {
				changelogContent.addView(new VersionView(context, "Version " + names[i], information[i]));
			}
			
			LinearLayout plansContent = (LinearLayout) findViewById(R.id.guide_plans_content);
			// Add plan entries
			plansContent.addView(new VersionView(context, "Next Version", context.getString(R.string.next_version)));
			plansContent.addView(new VersionView(context, "Later Versions", context.getString(R.string.later_versions)));
			plansContent.addView(new VersionView(context, "Roadmap", context.getString(R.string.roadmap)));
		}
	}
}
