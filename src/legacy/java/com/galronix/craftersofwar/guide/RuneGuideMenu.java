/*
 * Shows the rune guide: a scrollable view inflated from the rune guide layout below a return
 * button. It holds one RuneGuideItemView per rune group from RuneHandler and three collapsible
 * sections.
 */
package com.galronix.craftersofwar.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneHandler;

@SuppressLint("ViewConstructor")
public class RuneGuideMenu extends CustomMenu {
	
	public RuneGuideMenu(CraftersofWar parent, MenuTransactionListener transactionListener) {
		super(parent, transactionListener);
	}
	
	public void createLayout() {
		addReturnButton();
		
		addFullViewInsideScroll(new RuneGuideView(getContext()));
	}
	
	@Override
	protected String getScreenName() {
		return "rune guide";
	}
	
	private class RuneGuideView extends LinearLayout {

		public RuneGuideView(Context context) {
			super(context);

			LayoutInflater.from(context).inflate(R.layout.layout_guide_runes, this, true);

			LinearLayout runeContent = (LinearLayout) findViewById(R.id.runes_content_layout);

			// Groups are added in RuneHandler index order; with zero groups the list stays empty.
			for(int i = 0; i < RuneHandler.getLength(); i++) {
				runeContent.addView(new RuneGuideItemView(context, RuneHandler.getRuneGroup(i)));
			}
			
			setTabListener(findViewById(R.id.guide_rune_types_header_layout), findViewById(R.id.guide_rune_types_arrow), findViewById(R.id.guide_rune_types_text_layout));
			setTabListener(findViewById(R.id.specialization_header_layout), findViewById(R.id.specialization_arrow), findViewById(R.id.specialization_text_layout));
			// Unlike the other two sections, this one uses the generated rune list as its body, so
			// setTabListener acts on the items added above.
			setTabListener(findViewById(R.id.runes_header_layout), findViewById(R.id.runes_arrow), runeContent);

		}
	}
}
