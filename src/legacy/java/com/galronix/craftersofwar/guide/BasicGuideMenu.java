/*
 * Shows the basic guide screen: a return button above a scrollable view inflated from the basic
 * guide layout.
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
public class BasicGuideMenu extends CustomMenu {

	public BasicGuideMenu(CraftersofWar parent, MenuTransactionListener transactionListener) {
		super(parent, transactionListener);
	}

	@Override
	public void createLayout() {
		addReturnButton();

		addFullViewInsideScroll(new BasicGuideView(getContext()));
	}
	
	@Override
	protected String getScreenName() {
		return "basic guide";
	}
	
	
	private class BasicGuideView extends LinearLayout {
		
		public BasicGuideView(Context context) {
			super(context);
			
			// The third argument attaches the inflated views to this layout, so the findViewById
			// calls below can find them.
			LayoutInflater.from(context).inflate(R.layout.layout_guide_basic, this, true);
			
			// Tab listeners
			setTabListener(findViewById(R.id.production_header_layout), findViewById(R.id.production_arrow), findViewById(R.id.production_text_layout));
			// Each section passes its header, its arrow and its text body to setTabListener; the
			// hero guide is the second of the two sections.
			setTabListener(findViewById(R.id.hero_guide_header_layout), findViewById(R.id.hero_guide_arrow), findViewById(R.id.hero_guide_text_layout));
		}
	}
}
