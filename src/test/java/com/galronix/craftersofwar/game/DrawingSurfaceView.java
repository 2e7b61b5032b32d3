/*
 * A SurfaceView shadow that gives each view one holder whose canvas draws into an offscreen
 * bitmap. Surface creation is tied to the first layout that gives the view a nonzero size. At that
 * point every callback already registered on the holder gets surfaceCreated; detaching calls
 * surfaceDestroyed on them all. A callback added after that layout never sees creation.
 */
package com.galronix.craftersofwar.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A SurfaceView shadow whose surface exists while the view is laid out and attached and takes drawing, as on a
 * device: Robolectric's own gives no canvas and never creates the surface, so the game's threads would
 * not run. With it the game screen runs on its own threads and update path.
 */
@Implements(SurfaceView.class)
public class DrawingSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    /**
     * One holder per shadow, so every getHolder call returns the same instance and callbacks
     * gather on it.
     */
    private final Holder holder = new Holder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** As on a device, the surface is created once the view is laid out with a size. */
    @Override
    @Implementation
    protected void onAttachedToWindow() {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A zero-sized layout leaves the listener registered, so a later layout with a
                // size can still create the surface.
                if (view.getWidth() == 0 || view.getHeight() == 0)
                    return;
                // The listener is removed before notifying, so surfaceCreated runs once per attach
                // even if layouts repeat.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                for (SurfaceHolder.Callback c : holder.getCallbacks())
                    c.surfaceCreated(holder);
            }
        });
    }

    @Implementation
    protected void onDetachedFromWindow() {
        for (SurfaceHolder.Callback c : holder.getCallbacks())
            c.surfaceDestroyed(holder);
    }

    private class Holder extends FakeSurfaceHolder {
        private Bitmap surface;

        @Override
        public synchronized Canvas lockCanvas() {
            // Callers get null while the view has no size and must skip that frame.
            if (view.getWidth() == 0 || view.getHeight() == 0)
                return null;
            // The bitmap is kept between frames and remade only when the view's width or height
            // differs from it.
            if (surface == null || surface.getWidth() != view.getWidth() || surface.getHeight() != view.getHeight())
                surface = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            return new Canvas(surface);
        }
    }
}
