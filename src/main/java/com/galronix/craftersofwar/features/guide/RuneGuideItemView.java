/*
 * Fills one rune guide entry from a RuneGroup. The entry shows a header naming the group's first
 * two rune types and the category of the first type, plus one description and one bitmap for each
 * of the two types.
 */
package com.galronix.craftersofwar.features.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.images.BitmapView;
import com.galronix.craftersofwar.game.runes.RuneGroup;
import com.galronix.craftersofwar.game.runes.RuneType;

public class RuneGuideItemView extends LinearLayout {

	public RuneGuideItemView(Context context, RuneGroup group) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_rune_guide_item, this, true);

		// Only indices 0 and 1 are read, so the group must hold at least two rune types, and any
		// further types are not shown.
		RuneType type1 = group.getRuneType(0);
		// The category line uses type1's parent alone. The images come from group.getResId at the
		// same two indices and are drawn at offset (0, 0).
		RuneType type2 = group.getRuneType(1);

		((TextView) findViewById(R.id.rune_guide_item_header))
				.setText(context.getString(R.string.rune_header_group,
						context.getString(type1.getNameRes()),
						context.getString(type2.getNameRes())));
		((TextView) findViewById(R.id.rune_guide_item_type))
				.setText(context.getString(R.string.rune_header_type,
						context.getString(type1.getParent().getNameRes())));
		((TextView) findViewById(R.id.rune_guide_item_description1))
				.setText(context.getString(type1.getDescriptionRes()));
		((TextView) findViewById(R.id.rune_guide_item_description2))
				.setText(context.getString(type2.getDescriptionRes()));

		((BitmapView) findViewById(R.id.rune_guide_item_bitmap1))
				.setImage(group.getResId(0), 0, 0);
		((BitmapView) findViewById(R.id.rune_guide_item_bitmap2))
				.setImage(group.getResId(1), 0, 0);
	}
}
