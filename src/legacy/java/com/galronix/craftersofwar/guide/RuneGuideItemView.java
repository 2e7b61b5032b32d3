/*
 * Fills one rune guide row for a rune group. The row has a header naming the group's two runes, a
 * type line, and a description and an image for each rune, all read from the group's entries at
 * index 0 and 1.
 */
package com.galronix.craftersofwar.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.images.BitmapView;
import com.galronix.craftersofwar.runes.RuneGroup;
import com.galronix.craftersofwar.runes.RuneType;

@SuppressLint("ViewConstructor")
public class RuneGuideItemView extends LinearLayout {

	public RuneGuideItemView(Context context, RuneGroup group) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.view_rune_guide_item, this, true);
		
		// Only indexes 0 and 1 are read, so a row always shows exactly two runes.
		RuneType rune1 = group.getRuneType(0);
		// The type line below takes its category from the first rune's parent only.
		RuneType rune2 = group.getRuneType(1);
		
		((TextView) findViewById(R.id.rune_guide_item_header)).setText(context.getString(R.string.rune_header_group, context.getString(rune1.getNameRes()), context.getString(rune2.getNameRes())));
		((TextView) findViewById(R.id.rune_guide_item_type)).setText(context.getString(R.string.rune_header_type, context.getString(rune1.getParent().getNameRes())));
		
		((TextView) findViewById(R.id.rune_guide_item_description1)).setText(context.getString(rune1.getDescriptionRes()));
		((TextView) findViewById(R.id.rune_guide_item_description2)).setText(context.getString(rune2.getDescriptionRes()));
		
		((BitmapView) findViewById(R.id.rune_guide_item_bitmap1)).setImage(group.getResId(0), 0, 0);
		((BitmapView) findViewById(R.id.rune_guide_item_bitmap2)).setImage(group.getResId(1), 0, 0);
	}
}
