/*
 * Keeps one static table of drawable images and lets each handler instance point at one entry of
 * it, counting a use on that entry while the handler is loaded. Static methods act on the whole
 * table: they initialize every entry, preload the flagged ones while notifying a listener, and
 * clear every entry. An instance picks an entry by resource ID through setBitmap, which finds the
 * ID in the table and takes the entry's draw parameters as its source. loadBitmap or
 * setAndLoadBitmap then registers a use under a fresh ID from a shared counter, and removeBitmap
 * or garbage collection releases it. draw and getBitmap forward to the chosen entry, doing nothing
 * or returning null until one is set.
 */
package com.galronix.craftersofwar.images;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.util.Log;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Loader;
import com.galronix.craftersofwar.tools.Utility;

/**
 * Extends DrawParams so each handler carries its own drawing parameters, and draw passes the
 * handler itself to the shared entry, letting many handlers draw one stored image differently.
 */
public class BitmapHandler extends DrawParams {
    /**
     * Static and null by default; loadBitmaps calls onEvent once for each entry it preloads, so a
     * caller can count preloaded entries as they finish.
     */
    private static Utility.OnCustomEventListener mListener = null;

    /**
     * Shared by every handler. Entries are found by a linear search on their image ID, so a lookup
     * does not depend on position, but a resource missing from this table maps to index 0, the
     * first entry. What the numeric and boolean constructor arguments mean is decided inside
     * StorageBitmap.
     */
    private static StorageBitmap[] storage = new StorageBitmap[]{
            new StorageBitmap(R.drawable.logo, 800, 1, false, false, false, true, false),                  //0
            new StorageBitmap(R.drawable.logo_repoware, 50, 1, true, false, false, false, false),          //1
            new StorageBitmap(R.drawable.notification_daily_reward, 200, 1, false, false, false, true, false),

            //icons & base textures
            new StorageBitmap(R.drawable.button_base_large, 200, 1, false, false, false, true, false),     //3
            new StorageBitmap(R.drawable.button_base_medium, 400, 1, false, false, false, true, false),    //4
            new StorageBitmap(R.drawable.button_base_small, 400, 1, false, false, false, true, false),     //5
            new StorageBitmap(R.drawable.button_base_silver, 400, 1, false, false, false, true, false),    //6
            new StorageBitmap(R.drawable.icon_achievements, 400, 1, false, false, false, true, false),     //7
            new StorageBitmap(R.drawable.icon_bluetooth, 400, 1, false, false, false, true, false),        //8
            new StorageBitmap(R.drawable.icon_cancel, 400, 1, false, false, false, true, false),           //9
            new StorageBitmap(R.drawable.icon_chat, 400, 1, false, false, false, true, false),             //10
            new StorageBitmap(R.drawable.icon_chat_black, 400, 1, false, false, false, true, false),       //11
            new StorageBitmap(R.drawable.icon_client, 400, 1, false, false, false, true, false),           //12
            new StorageBitmap(R.drawable.icon_continue, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_flag, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_hero, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_information, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_invite, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_leave, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_multiplayer, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_next, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_online, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_pause, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_previous, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_question, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_rematch, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_select, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_server, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_settings, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_shop, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_single_player, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_small_euro, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_small_coin, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_small_flag, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_stats, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_volume_on, 400, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.icon_volume_off, 400, 1, false, false, false, true, false),

            //towers - classic
            new StorageBitmap(R.drawable.tower_classic, 160, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.tower_classic_damaged, 160, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.tower_classic_destroyed, 160, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.tower_classic_glow, 160, 2, true, false, false, true, false),
            //towers - gate
            new StorageBitmap(R.drawable.tower_gate, 160, 1, false, true, false, true, false),
            new StorageBitmap(R.drawable.tower_gate_damaged, 160, 1, false, true, false, true, false),
            new StorageBitmap(R.drawable.tower_gate_destroyed, 160, 1, false, true, false, true, false),
            new StorageBitmap(R.drawable.tower_gate_glow, 160, 2, true, true, false, true, false),
            //towers - pylon
            new StorageBitmap(R.drawable.tower_pylon, 160, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.tower_pylon_damaged, 160, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.tower_pylon_destroyed, 160, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.tower_pylon_glow, 160, 2, true, false, false, true, false),
            //towers - cow
            new StorageBitmap(R.drawable.tower_cow, 160, 1, false, true, false, true, false),
            new StorageBitmap(R.drawable.tower_cow_damaged, 160, 1, false, true, false, true, false),
            new StorageBitmap(R.drawable.tower_cow_destroyed, 160, 1, false, true, false, true, false),
            new StorageBitmap(R.drawable.tower_cow_glow, 160, 4, true, true, false, true, false),
            new StorageBitmap(R.drawable.tower_cow_flag, 160, 4, false, true, false, true, false),
            //towers - pillar
            new StorageBitmap(R.drawable.tower_the_pillar_of_blood, 160, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.tower_the_pillar_of_blood_damaged, 160, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.tower_the_pillar_of_blood_destroyed, 160, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.tower_the_pillar_of_blood_glow, 160, 2, true, false, false, true, false),
            //towers - chapel
            new StorageBitmap(R.drawable.tower_divine_chapel, 160, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.tower_divine_chapel_damaged, 160, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.tower_divine_chapel_destroyed, 160, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.tower_divine_chapel_glow, 160, 2, true, false, false, true, false),
            //towers - statue
            new StorageBitmap(R.drawable.tower_statue_of_a_hero, 160, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.tower_statue_of_a_hero_damaged, 160, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.tower_statue_of_a_hero_destroyed, 160, 1, false, false, false, true, false),
            new StorageBitmap(R.drawable.tower_statue_of_a_hero_glow, 160, 2, true, false, false, true, false),
            new StorageBitmap(R.drawable.tower_statue_of_a_hero_dragon, 160, 4, false, false, false, true, false),

            //store icons
            new StorageBitmap(R.drawable.store_icon_corrupted_light, 50, 1, true, false, false, true, false),
            new StorageBitmap(R.drawable.store_icon_light_and_dimout, 50, 1, true, false, false, true, false),
            new StorageBitmap(R.drawable.store_icon_dragon_monocle, 50, 1, true, false, false, true, false),
            new StorageBitmap(R.drawable.store_icon_statue_of_a_hero, 50, 1, true, false, false, true, false),
            new StorageBitmap(R.drawable.store_icon_royal_guard, 50, 1, true, false, false, true, false),

            //map backgrounds
            new StorageBitmap(R.drawable.bg_classic_large, 30, 1, true, false, false, false, false),
            new StorageBitmap(R.drawable.bg_classic_medium, 30, 1, true, false, false, false, false),
            new StorageBitmap(R.drawable.bg_classic_small, 30, 1, true, false, false, false, false),
            new StorageBitmap(R.drawable.bg_classic_ground, 30, 1, true, false, false, false, false),
            new StorageBitmap(R.drawable.bg_color_large, 30, 1, true, false, false, false, false),
            new StorageBitmap(R.drawable.bg_color_medium, 30, 1, true, false, false, false, false),
            new StorageBitmap(R.drawable.bg_color_small, 30, 1, true, false, false, false, false),
            new StorageBitmap(R.drawable.bg_color_ground, 30, 1, true, false, false, false, false),

            //styles
            new StorageBitmap(R.drawable.style_dragon_monocle, 200, 5, false, true, false, true, false),
            new StorageBitmap(R.drawable.style_blood_knight, 200, 8, false, true, false, true, false),
            new StorageBitmap(R.drawable.style_blood_immortal, 200, 8, false, true, false, true, false),
            new StorageBitmap(R.drawable.style_angel_of_darkness, 200, 8, false, true, false, true, false),

            //style hero: corrupted light
            new StorageBitmap(R.drawable.style_corrupt_light, 50, 1, true, false, false, false, true),

            new StorageBitmap(R.drawable.style_royal_spearman, 200, 8, false, true, false, true, false),
            new StorageBitmap(R.drawable.style_royal_warrior, 200, 8, false, true, false, true, false),
            new StorageBitmap(R.drawable.style_royal_skirmisher, 200, 8, false, true, false, true, false),

            //style hero: royal guard
            new StorageBitmap(R.drawable.style_royal_guard, 50, 1, true, false, false, false, true),

            //resource block imgDecoration, imgRuneBase, imgMythic; order: dark, nature, fire, light, water, lightning, ice, magic, steel
            new StorageBitmap(R.drawable.decoration, 25, 1, true, false, false, false, false),
            new StorageBitmap(R.drawable.runebase, 50, 1, true, false, false, false, true),
            new StorageBitmap(R.drawable.mythic, 50, 1, true, false, false, false, true),
            new StorageBitmap(R.drawable.dark, 50, 1, true, false, false, false, true),
            new StorageBitmap(R.drawable.nature, 50, 1, true, false, false, false, true),
            new StorageBitmap(R.drawable.fire, 50, 1, true, false, false, false, true),
            new StorageBitmap(R.drawable.light, 50, 1, true, false, false, false, true),
            new StorageBitmap(R.drawable.water, 50, 1, true, false, false, false, true),
            new StorageBitmap(R.drawable.lightning, 50, 1, true, false, false, false, true),
            new StorageBitmap(R.drawable.ice, 50, 1, true, false, false, false, true),
            new StorageBitmap(R.drawable.magic, 50, 1, true, false, false, false, true),
            new StorageBitmap(R.drawable.steel, 50, 1, true, false, false, false, true),
            new StorageBitmap(R.drawable.deadeffect,100,4,false,false,false,true,true),


            new StorageBitmap(R.drawable.health,200,1,false,false,false,true,false), //102
            new StorageBitmap(R.drawable.createtroop,500,1,false,false,false,true,false),
            new StorageBitmap(R.drawable.classiccreate,500,1,false,false,false,true,false),
            new StorageBitmap(R.drawable.blank,500,1,false,false,false,true,false),

            //troops
            new StorageBitmap(R.drawable.minion, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.tnn, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.ttn, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.ttt, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.vnn, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.vvn, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.vvv, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.rnn, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.rrn, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.rrr, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.unn, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.uun, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.uuu, 200, 4, false, true, false, true,false),
            new StorageBitmap(R.drawable.lnn, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.lln, 200, 8, false, true, false, true,false),

            new StorageBitmap(R.drawable.lll, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.pnn, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.ppn, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.ppp, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.mnn, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.mmn, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.mmm, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.orbofcold, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.icedemon, 200, 8, false, true, false, true,false),
            new StorageBitmap(R.drawable.viator, 200, 8, false, true, false, true,false),

            new StorageBitmap(R.drawable.greatericedemon, 200, 10, false, true, false,true,false),
            new StorageBitmap(R.drawable.fawkses, 50, 1, true, false, false,false,false),
            new StorageBitmap(R.drawable.randomhero, 200, 1, false, false, false, true,false),

            new StorageBitmap(R.drawable.spiritwolf, 200, 12, false, true, false, true, false),
            new StorageBitmap(R.drawable.flagbearer, 200, 8, false, true, false, true, false),
            new StorageBitmap(R.drawable.karlamon, 200, 8, false, true, false, true, false),
            new StorageBitmap(R.drawable.deceiverdoc, 200, 8, false, true, false, true, false),
            new StorageBitmap(R.drawable.rox, 200, 4, false, true, false, true, false),
            new StorageBitmap(R.drawable.ravagingreindeer, 200, 5, false, true, false, true, false),
            new StorageBitmap(R.drawable.rimeku, 200, 8, false, true, false, true, false),
            new StorageBitmap(R.drawable.northernhunter, 200, 8, false, true, false, true, false),
            new StorageBitmap(R.drawable.bug, 200, 4, false, true, false, true, false),
            new StorageBitmap(R.drawable.duelist, 200, 8, false, true, false, true, false),
            new StorageBitmap(R.drawable.hero_willan_darken, 200, 10, false, true, false, true, false),
            new StorageBitmap(R.drawable.hero_red_dragon, 200, 8, false, true, false, true, false),
    };
    /**
     * resID is the last resource passed to setBitmap; imageID is its index in storage and stays -1
     * until setBitmap runs, which is what hasBitmap tests.
     */
    private int resID = 0, imageID = -1;
    /**
     * Zero means this handler has no registered use; any positive value is the ID it registered
     * with its entry and must later pass to removeUse.
     */
    private Integer loadID = 0;
    /**
     * Counter shared by all handlers, starting at 1, so every handler load ID is positive and
     * differs from the ID 0 that loadBitmaps uses for preloading.
     */
    private static int currentLoadID = 1;

    /**
     * Replaces any earlier listener; passing null stops the per-entry events in loadBitmaps.
     */
    public static void setOnCustomEventListener(Utility.OnCustomEventListener eventListener) {
        mListener = eventListener;
    }

    /**
     * Calls initialize on every entry in table order; it touches no handler state.
     */
    public static void initialize() {
        for (StorageBitmap aStorage : storage) {
            aStorage.initialize();
        }
    }

    //Load the bitmaps marked for preloading

    public static void loadBitmaps() {
        // Walks the whole table by index so the index can be reported if an entry fails.
        for (int i = 0; i < storage.length; i++) {
            try {
                // Only entries whose preload flag is set get a use here; the others wait until a
                // handler loads them.
                if ( storage[i].preload() ) {
                    // Registers the use under ID 0. No handler ever holds ID 0, because handler
                    // IDs start at 1, so removeBitmap on a handler can never release this
                    // preloaded use.
                    storage[i].addNewUse(0);
                    // Fires only after the entry's use was added, once per preloaded entry;
                    // entries that are not preloaded send no event.
                    if ( mListener != null )
                        mListener.onEvent();
                }
            } catch (ArrayIndexOutOfBoundsException exception) {
                // The index is passed as text to identify the failing entry; because the catch is
                // inside the loop, later entries are still preloaded.
                Utility.handleException( exception , String.valueOf(i));
            }
        }
    }

    /**
     * Clears every entry in the table; handlers keep their own imageID and loadID, so a handler
     * that was loaded still reports isLoaded afterwards.
     */
    public static void clearBitmaps() {
        for (StorageBitmap aStorage : storage) {
            aStorage.clear();
        }
    }

    /**
     * Returns the first entry whose image ID matches. A resource absent from the table yields 0,
     * so it silently selects the first entry instead of failing; each call costs one scan of the
     * table.
     */
    private static int getBitmapIndex(int resID) {
        for (int i = 0; i < storage.length; i++) {
            if (storage[i].getImgID() == resID) {
                return i;
            }
        }
        // Fallback for an unknown resource; the caller cannot tell it apart from a real match at
        // index 0.
        return 0;
    }

    /**
     * No bounds check: an index of -1, as held by a handler that never called setBitmap, throws
     * ArrayIndexOutOfBoundsException.
     */
    private static StorageBitmap getStorageBitmap(int index) {
        return storage[index];
    }

    /**
     * Same fallback as getBitmapIndex, so an unknown resource returns the first entry rather than
     * null.
     */
    public static StorageBitmap getStorageBitmapWithRes(int resID){
        return getStorageBitmap(getBitmapIndex(resID));
    }

    /**
     * Creates an empty handler with imageID -1 and loadID 0; draw does nothing and getBitmap
     * returns null until setBitmap is called.
     */
    public BitmapHandler() {
        super();
    }

    /**
     * Selects and loads in one step, so the new handler already counts as a use of its entry.
     */
    public BitmapHandler(@DrawableRes int resID) {
        super();
        setAndLoadBitmap(resID);
    }

    /**
     * Requires an earlier setBitmap; with imageID still -1 the lookup throws.
     */
    public StorageBitmap getStorageBitmap() {
        return getStorageBitmap(imageID);
    }

    /**
     * Registers a use only when none is held, so a second call while loaded does nothing. Example:
     * with the counter at 7 the handler takes loadID 7, the counter becomes 8, and entry gets use
     * 7. setBitmap must have run first, since getStorageBitmap needs a valid imageID.
     */
    public void loadBitmap() {
        if (loadID == 0) {
            loadID = currentLoadID;
            currentLoadID++;
            getStorageBitmap().addNewUse(loadID);
        }
    }

    /**
     * Releases the use under the same ID that was registered, and only when one is held; loadID is
     * reset either way, so a second call releases nothing more.
     */
    public void removeBitmap() {
        if (isLoaded()) {
            getStorageBitmap().removeUse(loadID);
        }
        loadID = 0;
    }

    /**
     * removeBitmap runs before imageID changes, so the held use is released from the old entry
     * rather than the new one. The handler is left unloaded; loadBitmap must follow for the new
     * entry to count a use.
     */
    public void setBitmap(@DrawableRes int resID){
        removeBitmap();
        this.resID = resID;
        imageID = getBitmapIndex(resID);
        // The entry's draw parameters become this handler's source, so the handler starts from the
        // stored image's parameters.
        setSource(getStorageBitmap().getDrawParams());
    }

    /**
     * The new use is registered before setBitmap releases the old one, so when the resource is
     * unchanged the entry keeps a use from this handler throughout. Example: holding loadID 3 on
     * entry A with the counter at 5, a call for B adds use 5 to B, releases use 3 from A, sets
     * loadID to 5 and the counter to 6. Returns this for chaining.
     */
    public BitmapHandler setAndLoadBitmap(@DrawableRes int resID){
        getStorageBitmap( getBitmapIndex(resID) ).addNewUse(currentLoadID);
        setBitmap(resID);
        // Takes the same counter value that was just passed to addNewUse, so the later removeUse
        // matches it.
        loadID = currentLoadID;
        currentLoadID++;
        return this;
    }

    /**
     * Releases a use that is still held when the handler is garbage collected, so entries do not
     * keep uses from handlers nobody references.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (isLoaded()) {
                // Only in debug mode is the release logged, naming the resource, to show where a
                // handler was dropped without removeBitmap.
                if (GameSettings.isDebug()) {
                    Log.w("CoWImage", "Image removed at finalize: " + Loader.getResourceName(resID));
                }
                removeBitmap();
            }
        }
        finally {
            // In finally so the superclass finalizer runs even if releasing the use throws.
            super.finalize();
        }
    }

    /**
     * True after any setBitmap call, because getBitmapIndex never returns a negative index;
     * loading is not required.
     */
    public boolean hasBitmap() {
        return imageID >= 0;
    }

    /**
     * Positive only between a load and the next removeBitmap; preloaded uses under ID 0 do not
     * count.
     */
    public boolean isLoaded() {
        return loadID > 0;
    }

    public int getResID() {
        return resID;
    }

    /*
    @return      Instance of this. */

    @Override
    public BitmapHandler draw() {
        // Draws whenever an entry is selected, whether or not this handler holds a use on it, and
        // passes itself as the draw parameters.
        if (hasBitmap()) {
            getStorageBitmap(imageID).drawBitmap(this);
        }
        return this;
    }

    /*
    @param group       Which group the bitmap is in.
    @param index       The correct bitmap is given using the index.
    @param ratio       Size multiplier passed to the stored bitmap.
    @return            The bitmap according to input params or null. */

    public Bitmap getBitmap(int group, int index, float ratio) {
        // Forwards the group, index and ratio unchanged to the selected entry; without one it
        // returns null instead of throwing.
        if (hasBitmap()) {
            return getStorageBitmap(imageID).getBitmap(group, index, ratio);
        }
        return null;
    }
}
