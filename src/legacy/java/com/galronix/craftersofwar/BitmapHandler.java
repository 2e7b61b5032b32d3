/*
 * Keeps one static table of StorageBitmap entries and looks them up either by drawable resource id
 * or by position in the table. The lifecycle methods walk the whole table in order:
 * calculateDimensions asks every entry to work out its sizes, loadBitmaps loads each entry and
 * notifies the registered listener after each one, and clearBitmaps releases them all. The loaded
 * flag records which of the last two finished most recently. The lookup methods scan linearly for
 * a resource id and return that entry's bitmap. The draw and size methods take a table index
 * directly, such as one from getBitmapIndex. All state is static, so every caller shares the same
 * table, listener and scan counter.
 */
package com.galronix.craftersofwar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.galronix.craftersofwar.tools.Utility;

public class BitmapHandler {
    
    /**
     * There is a single listener slot: a new registration replaces the old one, and null turns off
     * notification during loading.
     */
    private static Utility.OnCustomEventListener mListener;

    /**
     * Table order defines the indices that getBitmapIndex returns and that the draw and size
     * methods accept, so inserting or reordering entries shifts the index of every later entry.
     * The table holds 53 entries. Lookups compare resource ids by value, so if an id appeared
     * twice only its first entry would ever be found.
     */
    private static StorageBitmap[] storage = new StorageBitmap[] { new StorageBitmap(R.drawable.isopuu, 30f, 0, 0, 1, 400, 560, 0, 0),
                                                                   new StorageBitmap(R.drawable.peruspuu, 30f, 0, 0, 1, 350, 400, 0, 0),
                                                                   new StorageBitmap(R.drawable.pienipuu, 30f, 0, 0, 1, 190, 170, 0, 0),
                                                                   new StorageBitmap(R.drawable.taustaruoho, 30f, 0, 0, 1, 206, 69, 0, 0),
                                                                   new StorageBitmap(R.drawable.edge, 34f, 0, 1, 1, 210, 312, 0, 0),
                                                                   new StorageBitmap(R.drawable.edge2, 25f, 0, 1, 1, 200, 230, 0, 0),
                                                                   new StorageBitmap(R.drawable.runebase, 50f, 0, 0, 1, 120, 120, 0, 0),
                                                                   new StorageBitmap(R.drawable.kivi, 50f, 0, 0, 1, 100, 100, 0, 1),
                                                                   new StorageBitmap(R.drawable.mystiikka, 50f, 0, 0, 1, 100, 100, 0, 1),
                                                                   new StorageBitmap(R.drawable.pimeys, 50f, 0, 0, 1, 100, 100, 0, 1),
                                                                   new StorageBitmap(R.drawable.ruoho, 50f, 0, 0, 1, 100, 100, 0, 1),
                                                                   new StorageBitmap(R.drawable.taika, 50f, 0, 0, 1, 100, 100, 0, 1),
                                                                   new StorageBitmap(R.drawable.tuli, 50f, 0, 0, 1, 100, 100, 0, 1),
                                                                   new StorageBitmap(R.drawable.valo, 50f, 0, 0, 1, 100, 100, 0, 1),
                                                                   new StorageBitmap(R.drawable.vesi, 50f, 0, 0, 1, 100, 100, 0, 1),
                                                                   new StorageBitmap(R.drawable.torni, 160f, 1, 0, 1, 50, 75, 0, 0),
                                                                   new StorageBitmap(R.drawable.tornirikki, 160f, 1, 0, 1, 50, 75, 0, 0),
                                                                   new StorageBitmap(R.drawable.tornivahingoittunut, 160f, 1, 0, 1, 50, 75, 0, 0),
                                                                   new StorageBitmap(R.drawable.white, 160f, 0, 0, 2, 50, 40, 1, 0),
                                                                   new StorageBitmap(R.drawable.black, 160f, 0, 0, 2, 50, 40, 1, 0),
                                                                   new StorageBitmap(R.drawable.lilac, 160f, 0, 0, 2, 50, 40, 1, 0),
                                                                   new StorageBitmap(R.drawable.runes, 500f, 1, 0, 1, 150, 60, 2, 0),
                                                                   new StorageBitmap(R.drawable.runesbg, 500f, 1, 0, 1, 175, 60, 2, 0),
                                                                   new StorageBitmap(R.drawable.createtroop, 500f, 1, 0, 1, 50, 50, 2, 0),
                                                                   new StorageBitmap(R.drawable.classiccreate, 500f, 1, 0, 1, 50, 50, 2, 0),
                                                                   new StorageBitmap(R.drawable.leave, 500f, 1, 0, 1, 60, 60, 2, 0),
                                                                   new StorageBitmap(R.drawable.quit, 500f, 1, 0, 1, 200, 100, 2, 0),
                                                                   new StorageBitmap(R.drawable.rematch, 500f, 1, 0, 1, 200, 100, 2, 0),
                                                                   new StorageBitmap(R.drawable.volume, 500f, 1, 0, 1, 60, 60, 2, 0),
                                                                   new StorageBitmap(R.drawable.mute, 500f, 1, 0, 1, 60, 60, 2, 0),
                                                                   new StorageBitmap(R.drawable.cont, 500f, 1, 0, 1, 150, 60, 2, 0),
                                                                   new StorageBitmap(R.drawable.yes, 500f, 1, 0, 1, 60, 60, 2, 0),
                                                                   new StorageBitmap(R.drawable.no, 500f, 1, 0, 1, 60, 60, 2, 0),
                                                                   new StorageBitmap(R.drawable.minion, 200f, 1, 1, 8, 25, 20, 0, 0),
                                                                   new StorageBitmap(R.drawable.tnn, 200f, 1, 1, 8, 25, 25, 0, 1),
                                                                   new StorageBitmap(R.drawable.ttn, 200f, 1, 1, 8, 35, 40, 3, 1),
                                                                   new StorageBitmap(R.drawable.ttt, 200f, 1, 1, 8, 40, 35, 1, 1),
                                                                   new StorageBitmap(R.drawable.vnn, 200f, 1, 1, 8, 25, 25, 0, 1),
                                                                   new StorageBitmap(R.drawable.vvn, 200f, 1, 1, 8, 25, 25, 3, 1),
                                                                   new StorageBitmap(R.drawable.vvv, 200f, 1, 1, 8, 25, 25, 1, 1),
                                                                   new StorageBitmap(R.drawable.rnn, 200f, 1, 1, 8, 25, 25, 0, 1),
                                                                   new StorageBitmap(R.drawable.rrn, 200f, 1, 1, 8, 25, 25, 3, 1),
                                                                   new StorageBitmap(R.drawable.rrr, 200f, 1, 1, 8, 50, 30, 1, 1),
                                                                   new StorageBitmap(R.drawable.lnn, 200f, 1, 1, 8, 25, 25, 0, 1),
                                                                   new StorageBitmap(R.drawable.lln, 200f, 1, 1, 8, 30, 30, 3, 1),
                                                                   new StorageBitmap(R.drawable.lll, 200f, 1, 1, 8, 40, 40, 1, 1),
                                                                   new StorageBitmap(R.drawable.pnn, 200f, 1, 1, 8, 25, 25, 0, 1),
                                                                   new StorageBitmap(R.drawable.ppn, 200f, 1, 1, 8, 35, 35, 3, 1),
                                                                   new StorageBitmap(R.drawable.ppp, 200f, 1, 1, 8, 30, 30, 1, 1),
                                                                   new StorageBitmap(R.drawable.mnn, 200f, 1, 1, 8, 20, 25, 0, 1),
                                                                   new StorageBitmap(R.drawable.mmn, 200f, 1, 1, 8, 30, 30, 3, 1),
                                                                   new StorageBitmap(R.drawable.mmm, 200f, 1, 1, 8, 140, 80, 1, 1),
                                                                   new StorageBitmap(R.drawable.cow, 160f, 1, 0, 4, 50, 50, 1, 2) };
    /**
     * Every scanning method reuses this counter and resets it to 0 before its loop. After a
     * successful lookup it is left at the matching index, and after a miss it equals
     * storage.length.
     */
    private static int currentIndex = 0;
    /**
     * Becomes true only once loadBitmaps has gone through the whole table, and clearBitmaps sets
     * it back to false.
     */
    private static boolean loaded = false;

    /**
     * Replaces any earlier listener; loadBitmaps calls it once per table entry.
     */
    public static void setOnCustomEventListener(Utility.OnCustomEventListener eventListener) {
        mListener = eventListener;
    }

    /**
     * Delegates to each entry in table order and leaves the loaded flag unchanged.
     */
    public static void calculateDimensions() {
    	currentIndex = 0;
    	while(currentIndex < storage.length) {
    		storage[currentIndex].calculateDimensions();
    		++currentIndex;
    	}
    }
    
	/**
	 * Passes each entry its own table position and fires the listener after every entry. With the
	 * 53 entries shown, a listener sees 53 events before loaded turns true.
	 */
	public static void loadBitmaps(Resources res) {
        currentIndex = 0;
        while(currentIndex < storage.length) {
            storage[currentIndex].loadBitmap(res, currentIndex);
            // The null check lets loading run with no listener registered.
            if (mListener != null) mListener.onEvent();
            ++currentIndex;
        }
        // Set only after the loop, so if any loadBitmap call throws, the flag keeps its previous
        // value.
        loaded = true;
	}
    /**
     * Calls clearBitmap on every entry and then marks the table unloaded; the entries themselves
     * stay in the table, so lookups still find them.
     */
    public static void clearBitmaps() {
        for(StorageBitmap bitmap : storage)
            bitmap.clearBitmap();
        loaded = false;
    }

    public static boolean bitmapsLoaded() {
        return loaded;
    }

    /**
     * Scans for the first entry with this resource id and returns its table position, or -1 when
     * no entry has the id. The result is the index the draw and size methods expect, and passing
     * -1 on to them throws ArrayIndexOutOfBoundsException.
     */
    public static int getBitmapIndex(int resource) {
        currentIndex = 0;
        while(currentIndex < storage.length) {
            if (storage[currentIndex].getResource() == resource) return currentIndex;
            ++currentIndex;
        }
        return -1;
    }

    /**
     * Uses the same scan as getBitmapIndex but returns the matching entry's bitmap for the
     * requested orientation, or null when the id is absent.
     */
    public static Bitmap getBitmap(int resource, boolean mirrored) {
        currentIndex = 0;
        while(currentIndex < storage.length) {
            if (storage[currentIndex].getResource() == resource) {
                return storage[currentIndex].getBitmap(mirrored);
            }
            ++currentIndex;
        }
        return null;
    }

    /**
     * Forwards arrayIndex unchanged to the matching entry's getBitmap and returns null when the
     * resource id is absent.
     */
    public static Bitmap getBitmap(int resource, boolean mirrored, int arrayIndex) {
        currentIndex = 0;
        while(currentIndex < storage.length) {
            if (storage[currentIndex].getResource() == resource) {
                return storage[currentIndex].getBitmap(mirrored, arrayIndex);
            }
            ++currentIndex;
        }
        return null;
    }

    /**
     * Returns the matching entry's half-scale bitmap, or null when the resource id is absent.
     */
    public static Bitmap getHalfScaleBitmap(int resource) {
        currentIndex = 0;
        while(currentIndex < storage.length) {
            if (storage[currentIndex].getResource() == resource) {
                return storage[currentIndex].getHalfScaleBitmap();
            }
            ++currentIndex;
        }
        return null;
    }

    /**
     * The index-based methods skip the resource scan and index the table directly, so index must
     * lie in 0 to storage.length - 1. An out-of-range value throws ArrayIndexOutOfBoundsException.
     */
    public static void drawBitmap(int index, float x, float y, boolean mirrored) {
        storage[index].drawBitmap(x, y, mirrored);
    }
    /**
     * Same as the previous method, but the entry draws onto the given canvas.
     */
    public static void drawBitmap(int index, float x, float y, boolean mirrored, Canvas canvas) {
        storage[index].drawBitmap(x, y, mirrored, canvas);
    }
    /**
     * Only the position is forwarded; this variant takes no mirroring flag.
     */
    public static void drawDarkBitmap(int index, float x, float y) {
        storage[index].drawDarkBitmap(x, y);
    }
    public static void drawAlphaBitmap(int index, float x, float y) {
        storage[index].drawAlphaBitmap(x, y);
    }
    /**
     * The arrayIndex is passed through unchanged to the entry.
     */
    public static void drawBitmap(int index, float x, float y, boolean mirrored, int arrayIndex) {
        storage[index].drawBitmap(x, y, mirrored, arrayIndex);
    }
    public static void drawBitmap(int index, float x, float y, boolean mirrored, int arrayIndex, Canvas canvas) {
        storage[index].drawBitmap(x, y, mirrored, arrayIndex, canvas);
    }
    /**
     * Reports the size held by the entry at this index, with the same index range rule as the draw
     * methods.
     */
    public static int getWidth(int index) {
        return storage[index].getWidth();
    }
    public static int getHeight(int index) {
        return storage[index].getHeight();
    }

    /**
     * Acts on the shared table entry, so whatever it changes applies to every caller that uses
     * this index.
     */
    public static void flipMirroredOnXAxis(int index) {
        storage[index].flipMirroredOnXAxis();
    }
}
