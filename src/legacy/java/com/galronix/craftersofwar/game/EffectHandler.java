/*
 * Holds the live effects for the most recently constructed handler, reached through static
 * methods. New effects go to the front, and only while a handler is still referenced and effects
 * are enabled in GameSettings. drawEffects draws visible effects and destroys and removes finished
 * ones in the same pass.
 */
package com.galronix.craftersofwar.game;

import com.galronix.craftersofwar.settings.GameSettings;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.ListIterator;

public class EffectHandler {
    /**
     * A weak reference does not keep the handler alive; once it is collected, added effects are
     * dropped.
     */
    private static WeakReference<EffectHandler> instance = new WeakReference<>(null);
    private LinkedList<Effect> effects = new LinkedList<>();

    public EffectHandler() { //The latest instance receives the effects added through the static methods
        instance = new WeakReference<>(this);
    }

    public static void addEffect(int type, int color, float x, float scale) {
        // Every effect gets a fixed 400 ms duration.
        if (instance.get() != null && GameSettings.getEffects())
            instance.get().effects.addFirst(new Effect(type, color, 400, x, scale));
    }

    public static void addDeadEffect(float x, float scale, int color) {
        addEffect(0, color, x, scale); //Dead effects use type 0
    }

    /**
     * The array holds x, scale and color in that order, with the color cast back from float.
     */
    public static void addDeadEffect(float[] information) {
        addEffect(0, (int) information[2], information[0], information[1]); //Dead effects use type 0
    }

    public void drawEffects() {
        for (ListIterator<Effect> itr = effects.listIterator(); itr.hasNext(); ) {
            final Effect effect = itr.next();

            if (effect.shouldBeVisible()) {
                effect.draw();
            } else {
                effect.destroy();
                // Removing through the iterator keeps iteration valid while finished effects are
                // dropped.
                itr.remove();
            }
        }
    }
}
