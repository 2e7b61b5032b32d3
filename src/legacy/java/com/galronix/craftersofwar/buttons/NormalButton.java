package com.galronix.craftersofwar.buttons;

import com.galronix.craftersofwar.images.BitmapHandler;

public class NormalButton extends PanelButton {
	
	private BitmapHandler bitmap;
	
	/**
	 * The button's size comes from its bitmap, so the hit area always matches the drawn image.
	 */
	public NormalButton(int id, float x, float y) {
		bitmap = new BitmapHandler(id);
		setDimensions(x, y, bitmap.getWidth(), bitmap.getHeight());
	}
	
	
	@Override
	public void drawBitmap() {
		if (isVisible())drawBitmap(bitmap);
	}
}
