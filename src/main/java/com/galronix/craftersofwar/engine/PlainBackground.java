/*
 * Paints a banded backdrop and a scrolling strip of ground tiles taken from the active background
 * style. Line positions are in design units and are multiplied by Utility's fixed height scale, so
 * the screen scales must be set before construction, when the gradient and the grass row are
 * computed. draw fills the top gradient band, a dark band five units high below the first line,
 * and grey below that. drawGrass is a separate call and covers the bands only when it runs after
 * draw.
 */
package com.galronix.craftersofwar.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.galronix.craftersofwar.features.customization.CustomizationHandler;
import com.galronix.craftersofwar.features.customization.background.BackgroundStyle;

import static com.galronix.craftersofwar.engine.Utility.getFixedScaleHeight;
import static com.galronix.craftersofwar.engine.Utility.getFixedScaleWidth;

public class PlainBackground {
    /**
     * Default first line, in design units, used by the no-argument constructor.
     */
    public static int WALK_LINE = 200;

    private Paint topGradient = new Paint();
    private Paint bottomGradient = new Paint();
    private Paint black = new Paint();
    private float firstLine;
    /**
     * Read once per instance, so a later change of the active style does not reach an existing
     * background.
     */
    private BackgroundStyle style = CustomizationHandler.getActiveBackgroundStyle();

    private float cameraX = 0f;
    private float cameraY = 0f;

    private float grassYPos;
    private float grassWidth;

    /***
     * @param firstLine line position from top, in unscaled screen units
     */
    public PlainBackground(float firstLine){
        this.firstLine = firstLine;

        topGradient.setStrokeWidth(0);
        // The gradient spans from the top edge to the scaled first line, which matches the
        // rectangle drawTop fills.
        topGradient.setShader(new LinearGradient(
                0,
                0,
                0,
                this.firstLine * getFixedScaleHeight(),
                Color.parseColor(style.getFadeColorTop()),
                Color.parseColor(style.getFadeColorBottom()),
                Shader.TileMode.MIRROR));

        bottomGradient.setStrokeWidth(0);
        bottomGradient.setColor(Color.parseColor("#404040"));

        black.setStrokeWidth(0);
        black.setColor(Color.parseColor("#191919"));

        style.getGroundAsset().setGravity((byte) 9);
        this.grassWidth = style.getGroundAsset().getDrawWidth();
        // Places the tile row so its bottom sits on the scaled first line, further raised by the
        // asset's draw X offset.
        this.grassYPos = this.firstLine * getFixedScaleHeight() - style.getGroundAsset().getDrawHeight() - style.getGroundAsset().getDrawX();
    }

    public PlainBackground(){
        this(WALK_LINE);
    }

    public BackgroundStyle getStyle(){ return this.style; }

    public float getFirstLine(){
        return this.firstLine;
    }

    public float getSecondLine(){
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

    protected void drawBottom(Canvas canvas){
        if(canvas != null){
            canvas.drawRect(0, getSecondLine() * getFixedScaleHeight(),
                    canvas.getWidth(), canvas.getHeight(), bottomGradient);
        }
    }

    protected void drawTop(Canvas canvas){
        if(canvas != null){
            canvas.drawRect(0, 0, canvas.getWidth(), getFirstLine() * getFixedScaleHeight(), topGradient);
        }
    }

    protected void drawMiddle(Canvas canvas){
        if(canvas != null){
            canvas.drawRect(0, getFirstLine() * getFixedScaleHeight(), canvas.getWidth(), getSecondLine() * getFixedScaleHeight(), black);
        }
    }

    public void drawGrass(Canvas canvas){
        if(canvas != null) {
            float camX = cameraX * getFixedScaleWidth();

            // Starts one tile left of the rounded camera position so the left edge is always
            // covered; e.g. tile width 50 and camX 120 give start 1, so tiles are drawn at x =
            // -70, -20, 30 and onward until past the right edge plus one tile.
            int start = Math.round(camX / grassWidth) - 1;

            for(float x = grassWidth * start - camX; x < canvas.getWidth() + grassWidth; x+=grassWidth) {
                style.getGroundAsset().setDrawOffset(x, grassYPos, false).setCanvas(canvas).draw();
            }
        }
    }

    public void draw(Canvas canvas){

        drawBottom(canvas);
        drawTop(canvas);
        drawMiddle(canvas);
    }
}
