/*
 * Paints the battlefield backdrop as horizontal bands placed in fixed-scale height units. A
 * gradient runs from the top down to the first line, a dark strip five units deep sits below it,
 * and a gray fill reaches the bottom of the canvas. drawGrass draws the ground tiles from the
 * active background style separately, scrolled by the stored camera X. Call destroy when finished
 * to release the style.
 */
package com.galronix.craftersofwar.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.galronix.craftersofwar.customization.CustomizationHandler;
import com.galronix.craftersofwar.customization.background.BackgroundStyle;
import com.galronix.craftersofwar.tools.DestroyableItem;
import com.galronix.craftersofwar.tools.Utility;

public class PlainBackground implements DestroyableItem {
	/**
	 * Default first line used by the no-argument constructor.
	 */
	public static int WALK_LINE = 200;
	private Paint topGradient = new Paint();
	private Paint bottomGradient = new Paint();
	private Paint black = new Paint();
	private BackgroundStyle style;
	
	private float firstLine;

	private float grassWidth = 0, grassYPos = 0;

	private float cameraX = 0;
	private float cameraY = 0;
	
	public PlainBackground(float line) {
		style = CustomizationHandler.getActiveBackgroundStyle(style);
		firstLine = line;
		
		topGradient.setStrokeWidth(0);
		topGradient.setShader(new LinearGradient(0, 0, 0, firstLine * Utility.getFixedScaleHeight(), Color.parseColor(style.getFadeColorTop()), Color.parseColor(style.getFadeColorBottom()), Shader.TileMode.MIRROR));
		
		bottomGradient.setStrokeWidth(0);
		bottomGradient.setColor(Color.parseColor("#404040"));
		
		black.setStrokeWidth(0);
		black.setColor(Color.parseColor("#191919"));
		
		style.getGroundAsset().setGravity(9);
		grassWidth = style.getGroundAsset().getDrawWidth();
		// Places the tile row above the first line by the asset's draw height, with a further
		// offset by its draw X.
		grassYPos = firstLine * Utility.getFixedScaleHeight() - style.getGroundAsset().getDrawHeight() - style.getGroundAsset().getDrawX();
	}
	
	public PlainBackground() {
		this(WALK_LINE);
	}

	public BackgroundStyle getStyle() {
		return style;
	}
	
	public float getFirstLine() {
		return firstLine;
	}
	
	public float getSecondLine() {
		return getFirstLine() + 5;
	}
	
	public float getCameraX() {
		return cameraX;
	}

	public void setCameraX(float cameraX) {
		this.cameraX = cameraX;
	}

	public float getCameraY() {
		return cameraY;
	}

	public void setCameraY(float cameraY) {
		this.cameraY = cameraY;
	}
	
	protected void drawBottom(Canvas canvas) {
		// Each band method skips a null canvas.
		if(canvas != null) {
			float secondLine = getSecondLine();
			canvas.drawRect(0, secondLine * Utility.getFixedScaleHeight(), canvas.getWidth(), canvas.getHeight(), bottomGradient);
		}
	}
	
	protected void drawTop(Canvas canvas) {
		if(canvas != null) {
			canvas.drawRect(0, 0, canvas.getWidth(), getFirstLine() * Utility.getFixedScaleHeight(), topGradient);
		}
	}
	
	protected void drawMiddle(Canvas canvas) {
		if(canvas != null) {
			canvas.drawRect(0, getFirstLine() * Utility.getFixedScaleHeight(), canvas.getWidth(), getSecondLine() * Utility.getFixedScaleHeight(), black);
		}
	}
	
	public void drawGrass(Canvas canvas) {
		if(canvas != null) {
			float scaledCameraX = cameraX * Utility.getFixedScaleWidth();
			// Starts the row at least half a tile left of the edge. With a tile width of 100 and a
			// scaled camera of 240, round gives 2 and minus one gives 1, so x starts at -140. It
			// then steps by 100 until it passes the canvas width plus one tile.
			int multiplier = Math.round(scaledCameraX / grassWidth);
			multiplier--;
			for(float x = grassWidth * multiplier - scaledCameraX; x < canvas.getWidth() + grassWidth; x += grassWidth) {
				style.getGroundAsset().setDrawOffset(x, grassYPos, false).setCanvas(canvas).draw();
			}
		}
	}
	
	public void draw(Canvas canvas) {
		drawBottom(canvas);
		drawTop(canvas);
		drawMiddle(canvas);
	}
	
	public void destroy() {
		style.destroy();
	}
}
