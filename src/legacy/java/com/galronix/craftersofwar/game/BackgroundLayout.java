/*
 * Custom view that paints a static scene offset by a camera position: plain background, three
 * decoration assets, grass, the active tower and the chosen hero's preview sprite. updateUnit
 * reads the hero and variant from GameSettings and loads the bitmap on an AsyncTask; until it
 * arrives the hero is skipped. setCustomAnimation starts a linear camera pan that onDraw advances
 * by elapsed wall time, re-posting invalidation each frame until the target is passed. destroy
 * releases the tower, hero bitmap and background.
 */
package com.galronix.craftersofwar.game;

import android.content.Context;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.galronix.craftersofwar.customization.CustomizationHandler;
import com.galronix.craftersofwar.customization.tower.StatueOfAHero;
import com.galronix.craftersofwar.customization.tower.TowerStyle;
import com.galronix.craftersofwar.heroes.HeroList;
import com.galronix.craftersofwar.images.BitmapHandler;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.DestroyableItem;

public class BackgroundLayout extends View implements DestroyableItem {
    private BitmapHandler heroBitmap = new BitmapHandler();
    private TowerStyle tower;
    private int hero = 0;
    private int variant = 0;
    private float firstLine = 240f;
    private PlainBackground bg;
    private float targetX = 0f;
    private float targetY = 0f;
    private float deltaXPerMillis = 0f;
    private float deltaYPerMillis = 0f;
    /**
     * Wall time of the last pan step, so each frame moves by the time since the previous one.
     */
    private long timer = 0;
    private boolean animationRunning = false;

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bg = new PlainBackground(firstLine);
        heroBitmap.setGroup(1).setGravity(34);

        // The current tower is passed in, which is null on first construction.
        updateTowerStyle();

        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
    }

    public void updateTowerStyle() {
        tower = CustomizationHandler.getActiveTowerStyle(-1, tower);
    }

    public void updateUnit() {
        hero = GameSettings.getHero();
        variant = GameSettings.getHeroVariant();

        // Each call starts a new task; the task reads the hero and variant fields when it runs.
        new loadHero().execute();
    }

    private class loadHero extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread, so only the bitmap load happens here.
            heroBitmap.setAndLoadBitmap(HeroList.getHeroBitmapID(hero));
            return null;
        }

        protected void onPostExecute(Void result) { //We can't call invalidate from doInBackground so use onPostExecute
            heroBitmap.setColorFilter(HeroList.getColorFilter(hero, variant));
            invalidate();
        }
    }

    @Override
    public void destroy() {
        tower.destroy();
        heroBitmap.removeBitmap();
        bg.destroy();
    }

    public void setCustomAnimation(float targetX, float targetY, long durationMillis) {
        this.targetX = targetX;
        this.targetY = targetY;
        // Speed is distance over duration, for example camera x 0 to target 300 over 1000 ms gives
        // 0.3 per ms, so a 16 ms frame moves 4.8.
        deltaXPerMillis = (targetX - getCameraX()) / durationMillis;
        deltaYPerMillis = (targetY - getCameraY()) / durationMillis;
        timer = System.currentTimeMillis();
        animationRunning = true;

        // postInvalidate can be called from any thread and triggers the first pan frame.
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
        canvas.drawColor(0xFFCCCCCC);

        if (animationRunning) { //If we are running an animation, set the camera x and y. If we are done with the animation, set the camera to the finals values and disable the animation state.
            final long timeDiffMS = System.currentTimeMillis() - timer;
            // Resetting the timer makes the next frame measure only its own elapsed time.
            timer = System.currentTimeMillis();

            // If either axis would step past its remaining distance, both axes snap to the target;
            // with 3 left and a 4.8 step the pan ends this frame.
            if (Math.abs(deltaXPerMillis * timeDiffMS) > Math.abs(targetX - getCameraX()) || Math.abs(deltaYPerMillis * timeDiffMS) > Math.abs(targetY - getCameraY())) { //If we surpassed the goal
                bg.setCameraX(targetX);
                bg.setCameraY(targetY);
                animationRunning = false; //Don't repost because we are done with the animation
            } else {
                bg.setCameraX(getCameraX() + deltaXPerMillis * timeDiffMS);
                bg.setCameraY(getCameraY() + deltaYPerMillis * timeDiffMS);
            }
        }

        if (bg != null) {
            bg.draw(canvas);

            // Fixed x positions minus the camera, with each asset's height taken from the first
            // line so it rests on the ground.
            bg.getStyle().getLargeAsset().setLocation(384 - getCameraX(), firstLine - bg.getStyle().getLargeAsset().getHeight() - getCameraY()).setCanvas(canvas).draw();
            bg.getStyle().getMediumAsset().setLocation(359 - getCameraX(), firstLine - bg.getStyle().getMediumAsset().getHeight() - getCameraY()).setCanvas(canvas).draw();
            bg.getStyle().getSmallAsset().setLocation(350 - getCameraX(), firstLine - bg.getStyle().getSmallAsset().getHeight() - getCameraY()).setCanvas(canvas).draw();

            bg.drawGrass(canvas);

            tower.drawStaticTower(399 - getCameraX(), firstLine - getCameraY(), canvas);

            // Without the hero bitmap the frame ends early but still reposts while panning;
            // onPostExecute invalidates again once the bitmap is ready.
            if (!heroBitmap.hasBitmap()) {
                if (animationRunning) {
                    postInvalidate();
                }
                return;
            }

            if (hero != 10 || !(tower instanceof StatueOfAHero)) //Don't draw hero 10 while the statue tower is active
                heroBitmap.setLocation(360 - getCameraX(), bg.getFirstLine() - heroBitmap.getHeight() - getCameraY()).setSprite(HeroList.getPreviewSprite(hero)).setCanvas(canvas).draw();
        }

        // Keeps the redraw loop going until the pan reaches its target.
        if (animationRunning) {
            postInvalidate();
        }
    }
}
