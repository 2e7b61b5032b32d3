/*
 * Custom view that previews a hero in a chosen colour variant over a plain background with grass.
 * Choosing a hero other than the one HeroList reports as current loads that hero's bitmap in a
 * background task, then applies the variant's colour filter and redraws. Otherwise the filter is
 * applied and the view redraws at once.
 */
package com.galronix.craftersofwar.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.galronix.craftersofwar.heroes.HeroList;
import com.galronix.craftersofwar.images.BitmapHandler;

public class HeroBackgroundLayout extends View {

	private int hero = 0;
	private int variant = 0;
	private Paint paint;
	private PlainBackground bg;
	
	public HeroBackgroundLayout(Context context, AttributeSet attr) {
		super(context, attr);

		paint = new Paint();
		bg = new PlainBackground(240);
		setWillNotDraw(false);
	}
	
	public void setHero(int newHero, int newColor) {
		hero = newHero;
		variant = newColor;
		
		if (hero != HeroList.getCurrentHero())new loadHero().execute();
		else {
			paint.setColorFilter(HeroList.getColorFilter(hero, variant));
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawColor(0xFFCCCCCC);

		bg.draw(canvas);
		bg.drawGrass(canvas);
		int id = HeroList.getHeroBitmapID(hero);
		int n = 1;
		// The value passed to drawScaledBitmap is 1, or 0 when HeroList's current hero is
		// negative.
		if (HeroList.getCurrentHero() < 0)n = 0;
		// Draws the sprite at twice its stored size and stands it on the background's first line,
		// since its top is that line minus the doubled height.
		BitmapHandler.getStorageBitmapWithRes(id).drawScaledBitmap(360, bg.getFirstLine() - BitmapHandler.getStorageBitmapWithRes(id).getHeight()*2, BitmapHandler.getStorageBitmapWithRes(id).getWidth()*2, BitmapHandler.getStorageBitmapWithRes(id).getHeight()*2, n, HeroList.getPreviewSprite(hero), true, paint, canvas);
		
	}
	
	private class loadHero extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			HeroList.loadBitmap(hero, variant);
			return null;
		}
	    @Override
	    protected void onPostExecute(Void result) {
	    	paint.setColorFilter(HeroList.getColorFilter(hero, variant));
	    	invalidate();
	    }
		
	}
}
