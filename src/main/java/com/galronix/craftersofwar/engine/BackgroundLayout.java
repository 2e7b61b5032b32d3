/*
 * Android view that paints a menu scene: a PlainBackground, three decoration assets, the active
 * tower style and a hero preview, all offset by the camera position held in the background.
 * setCustomAnimation starts a timed camera pan that onDraw advances on each redraw, requesting
 * further redraws until the target is reached. updateUnit reloads the hero bitmap on a background
 * task and redraws when it is done.
 */
package com.galronix.craftersofwar.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.galronix.craftersofwar.engine.images.BitmapInstance;
import com.galronix.craftersofwar.features.customization.CustomizationHandler;
import com.galronix.craftersofwar.features.customization.tower.StatueOfAHero;
import com.galronix.craftersofwar.features.customization.tower.TowerStyle;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.game.heroes.HeroList;

public class BackgroundLayout extends View {

    private PlainBackground bg;
    private float firstLine = 240;
    private TowerStyle tower;
    private BitmapInstance heroBitmap = new BitmapInstance();
    private int hero = 0, variant = 0;

    private float targetX = 0, targetY = 0, deltaXPerMillis = 0, deltaYPerMillis = 0;
    private long timer = 0;
    private boolean animationRunning = false;

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bg = new PlainBackground(firstLine);
        heroBitmap.setGroup(1).setGravity((byte) 34);
        updateTowerStyle();
        // A plain View skips onDraw unless will-not-draw is cleared, so this is needed for
        // anything to appear.
        setWillNotDraw(false);
    }

    public void updateTowerStyle() {
        tower = CustomizationHandler.getActiveTowerStyle(-1);
    }

    public void updateUnit() {
        this.hero = GameSettings.getHero();
        this.variant = GameSettings.getHeroVariant();
        new loadHero().execute();
    }

    public void setCustomAnimation(float targetX, float targetY, long millisToFullAnimation) {
        this.targetX = targetX;
        this.targetY = targetY;
        // Speed per millisecond on each axis; for example, a camera at 0 with a target of 300 over
        // 1000 ms moves 0.3 px per ms.
        deltaXPerMillis = (targetX - getCameraX()) / millisToFullAnimation;
        deltaYPerMillis = (targetY - getCameraY()) / millisToFullAnimation;
        timer = System.currentTimeMillis();
        // No pan starts when the camera is already at the target, so no redraw loop begins.
        animationRunning = targetX != getCameraX() || targetY != getCameraY();
        postInvalidate();
    }

    public float getCameraX() {
        return bg.getCameraX();
    }

    public float getCameraY() {
        return bg.getCameraY();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawColor(Color.LTGRAY);

        if (animationRunning) {
            // Uses the time elapsed since the previous frame, so pan speed does not depend on the
            // frame rate.
            long delta = System.currentTimeMillis() - timer;
            timer = System.currentTimeMillis();
            // If the next step would overshoot the remaining distance on either axis, the camera
            // snaps to the target and the pan ends.
            if (Math.abs(deltaXPerMillis * delta) > Math.abs(targetX - getCameraX())
                    || Math.abs(deltaYPerMillis * delta) > Math.abs(targetY - getCameraY())) {
                bg.setCameraX(targetX);
                bg.setCameraY(targetY);
                animationRunning = false;
            } else {
                bg.setCameraX(getCameraX() + deltaXPerMillis * delta);
                bg.setCameraY(getCameraY() + deltaYPerMillis * delta);
            }
        }

        if (bg != null) {
            bg.draw(canvas);

            bg.getStyle().getLargeAsset().setLocation(384 - getCameraX(),
                    firstLine - bg.getStyle().getLargeAsset().getHeight() - getCameraY())
                    .setCanvas(canvas).draw();

            bg.getStyle().getMediumAsset().setLocation(359 - getCameraX(),
                    firstLine - bg.getStyle().getMediumAsset().getHeight() - getCameraY())
                    .setCanvas(canvas).draw();

            bg.getStyle().getSmallAsset().setLocation(350 - getCameraX(),
                    firstLine - bg.getStyle().getSmallAsset().getHeight() - getCameraY())
                    .setCanvas(canvas).draw();

            bg.drawGrass(canvas);

            tower.drawStaticTower(399 - getCameraX(), firstLine - getCameraY(), tower.isMirroredInMain(), canvas);

            // The hero preview is hidden only when hero is 10 and the tower is a StatueOfAHero.
            if (hero != 10 || !(tower instanceof StatueOfAHero)) {
                heroBitmap
                        .setLocation((360 - getCameraX()), bg.getFirstLine() - heroBitmap.getHeight() - getCameraY())
                        .setSprite(HeroList.getPreviewSprite(hero)).setCanvas(canvas).draw();
            }
        }

        // Keeps redrawing while the pan runs; once it ends, the view redraws only when invalidated
        // elsewhere.
        if (animationRunning)
            postInvalidate();

    }

    private class loadHero extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Bitmap decoding runs on the AsyncTask worker thread, off the UI thread.
            heroBitmap.setBitmap(HeroList.getHeroBitmapID(hero));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after loading, so setting the filter and invalidating happen
            // where view calls are allowed.
            heroBitmap.setColorFilter(HeroList.getColorFilter(hero, variant));
            invalidate();
        }

    }

}
