/*
 * Keeps a list of running effects and lets game code add effects statically through a weak
 * reference to the most recently constructed handler. Effects are added only while that handler is
 * reachable and effects are enabled in settings. drawEffects draws each live effect and drops
 * finished ones.
 */
package com.galronix.craftersofwar.engine;

import com.galronix.craftersofwar.features.settings.GameSettings;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.ListIterator;

public class EffectHandler {

    private static WeakReference<EffectHandler> instance = new WeakReference<>(null);
    private LinkedList<Effect> effects = new LinkedList<>();

    public EffectHandler() {
        instance = new WeakReference<>(this);
    }

    public static void addEffect(int type, int color, float x, float unitSize) {
        if (instance.get() == null) return;

        if (GameSettings.getEffects())
            instance.get().effects.addFirst(new Effect(type, color, 400, x, unitSize));
    }

    public static void addDeadEffect(float x, float unitSize, int color) {
        addEffect(0, color, x, unitSize);
    }

    public static void addDeadEffect(float[] effect) {
        // Expects the array as x, then unit size, then the color stored as a float.
        addEffect(0, (int) effect[2], effect[0], effect[1]);
    }

    public void drawEffects() {

        ListIterator<Effect> iterator = effects.listIterator();

        Effect e;
        while (iterator.hasNext()) {
            e = iterator.next();
            if (e.shouldBeVisible()) {
                e.draw();
            } else iterator.remove();
        }
    }

}
