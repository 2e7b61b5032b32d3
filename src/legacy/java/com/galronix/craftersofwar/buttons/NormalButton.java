/*
 * Panel button that keeps its background bitmap from construction and draws it, synced by
 * syncParams, only while visible.
 */
package com.galronix.craftersofwar.buttons;

import android.graphics.Canvas;

import com.galronix.craftersofwar.images.BitmapHandler;

public class NormalButton extends PanelButton {
	
	private BitmapHandler bitmap;
	
	public NormalButton(int id, float x, float y) {
		super(id, x, y);
		bitmap = getBackground();
	}
	
	
	@Override
	public void draw(Canvas canvas) {
		if (isVisible())syncParams(bitmap, canvas).draw();
	}
}
