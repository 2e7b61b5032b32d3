/*
 * Keeps one shared catalogue of drawable resources, each described by a StorageBitmapParams entry,
 * and hands out StorageBitmap objects for them. getInstance creates the catalogue lazily and calls
 * initialize on every entry once; destroy drops it, so the next call rebuilds everything.
 * loadBitmaps creates the entries flagged preload up front, holds them strongly and reports each
 * one to the listener. Any other entry is created on its first request through
 * getStorageBitmapWithRes and cached behind a SoftReference, so it can be reclaimed and created
 * again later. Both caches are keyed by position in the storage array, not by resource ID.
 */
package com.galronix.craftersofwar.engine.images;

import android.util.SparseArray;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;

import java.lang.ref.SoftReference;

public class BitmapHandler {
    /**
     * Lazily created singleton used by every static method; destroy sets it back to null.
     */
    static BitmapHandler instance;
    /**
     * Called once for each preloaded image in loadBitmaps, so a loading screen can count progress
     * against the number of preload entries. It belongs to the instance, so after destroy it must
     * be set again.
     */
    private Utility.OnCustomEventListener listener;
    /**
     * Each entry's position is its key in both sparse arrays. Position 0, R.drawable.logo, doubles
     * as the fallback for any resource ID not listed here, so that is what an unknown ID draws. A
     * new image only needs a new line here. If a resource ID is listed twice, only its first
     * position is ever found.
     */
    private StorageBitmapParams[] storage = new StorageBitmapParams[]{

            new StorageBitmapParams(R.drawable.logo, 800f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.logo_repoware, 50f, 1, true, false, false, false, false),
            new StorageBitmapParams(R.drawable.notification_daily_reward, 200f, 1, false, false, false, true, false),

            new StorageBitmapParams(R.drawable.button_base_large, 200f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.button_base_medium, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.button_base_small, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.button_base_silver, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.button_base_long, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.button_base_longer, 400f, 1, false, false, false, true, false),

            new StorageBitmapParams(R.drawable.icon_achievements, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_bluetooth, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_cancel, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_chat, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_chat_black, 400f, 1, false, false, false, true, false),

            new StorageBitmapParams(R.drawable.icon_client, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_clock, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_continue, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_flag, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_hero, 400f, 1, false, false, false, true, false),

            new StorageBitmapParams(R.drawable.icon_information, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_invite, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_leave, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_multiplayer, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_next, 400f, 1, false, false, false, true, false),

            new StorageBitmapParams(R.drawable.icon_one_star, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_online, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_pause, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_previous, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_question, 400f, 1, false, false, false, true, false),

            new StorageBitmapParams(R.drawable.icon_rematch, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_select, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_server, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_settings, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_shop, 400f, 1, false, false, false, true, false),

            new StorageBitmapParams(R.drawable.icon_single_player, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_small_euro, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_small_coin, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_small_flag, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_stats, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_three_stars, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_volume_on, 400f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.icon_volume_off, 400f, 1, false, false, false, true, false),

            new StorageBitmapParams(R.drawable.tower_classic, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_classic_damaged, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_classic_destroyed, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_classic_glow, 160f, 2, true, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_gate, 160f, 1, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.tower_gate_damaged, 160f, 1, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.tower_gate_destroyed, 160f, 1, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.tower_gate_glow, 160f, 2, true, true, false, true, false),
            new StorageBitmapParams(R.drawable.tower_pylon, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_pylon_damaged, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_pylon_destroyed, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_pylon_glow, 160f, 2, true, false, false, true, false),

            new StorageBitmapParams(R.drawable.tower_cow, 160f, 1, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.tower_cow_damaged, 160f, 1, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.tower_cow_destroyed, 160f, 1, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.tower_cow_glow, 160f, 4, true, true, false, true, false),
            new StorageBitmapParams(R.drawable.tower_cow_flag, 160f, 4, false, true, false, true, false),

            new StorageBitmapParams(R.drawable.tower_the_pillar_of_blood, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_the_pillar_of_blood_damaged, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_the_pillar_of_blood_destroyed, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_the_pillar_of_blood_glow, 160f, 2, true, false, false, true, false),

            new StorageBitmapParams(R.drawable.tower_divine_chapel, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_divine_chapel_damaged, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_divine_chapel_destroyed, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_divine_chapel_glow, 160f, 2, true, false, false, true, false),

            new StorageBitmapParams(R.drawable.tower_statue_of_a_hero, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_statue_of_a_hero_damaged, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_statue_of_a_hero_destroyed, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_statue_of_a_hero_glow, 160f, 2, true, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_statue_of_a_hero_dragon, 160f, 4, false, false, false, true, false),

            new StorageBitmapParams(R.drawable.tower_christmas, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_christmas_damaged, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_christmas_destroyed, 160f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.tower_christmas_glow, 160f, 2, true, false, false, true, false),

            new StorageBitmapParams(R.drawable.store_icon_corrupted_light, 50f, 1, true, false, false, true, false),
            new StorageBitmapParams(R.drawable.store_icon_light_and_dimout, 50f, 1, true, false, false, true, false),
            new StorageBitmapParams(R.drawable.store_icon_dragon_monocle, 50f, 1, true, false, false, true, false),
            new StorageBitmapParams(R.drawable.store_icon_statue_of_a_hero, 50f, 1, true, false, false, true, false),
            new StorageBitmapParams(R.drawable.store_icon_royal_guard, 50f, 1, true, false, false, true, false),

            new StorageBitmapParams(R.drawable.bg_classic_large, 30f, 1, true, false, false, false, false),
            new StorageBitmapParams(R.drawable.bg_classic_medium, 30f, 1, true, false, false, false, false),
            new StorageBitmapParams(R.drawable.bg_classic_small, 30f, 1, true, false, false, false, false),
            new StorageBitmapParams(R.drawable.bg_classic_ground, 30f, 1, true, false, false, false, false),

            new StorageBitmapParams(R.drawable.bg_color_large, 30f, 1, true, false, false, false, false),
            new StorageBitmapParams(R.drawable.bg_color_medium, 30f, 1, true, false, false, false, false),
            new StorageBitmapParams(R.drawable.bg_color_small, 30f, 1, true, false, false, false, false),
            new StorageBitmapParams(R.drawable.bg_color_ground, 30f, 1, true, false, false, false, false),

            new StorageBitmapParams(R.drawable.style_dragon_monocle, 200f, 5, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.style_blood_knight, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.style_blood_immortal, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.style_angel_of_darkness, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.style_corrupt_light, 50f, 1, true, false, false, false, true),
            new StorageBitmapParams(R.drawable.style_royal_spearman, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.style_royal_warrior, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.style_royal_skirmisher, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.style_royal_guard, 50f, 1, true, false, false, false, true),

            new StorageBitmapParams(R.drawable.decoration, 25f, 1, true, false, false, false, false),
            new StorageBitmapParams(R.drawable.runebase, 50f, 1, true, false, false, false, true),
            new StorageBitmapParams(R.drawable.mythic, 50f, 1, true, false, false, false, true),
            new StorageBitmapParams(R.drawable.dark, 50f, 1, true, false, false, false, true),
            new StorageBitmapParams(R.drawable.nature, 50f, 1, true, false, false, false, true),
            new StorageBitmapParams(R.drawable.fire, 50f, 1, true, false, false, false, true),
            new StorageBitmapParams(R.drawable.light, 50f, 1, true, false, false, false, true),
            new StorageBitmapParams(R.drawable.water, 50f, 1, true, false, false, false, true),
            new StorageBitmapParams(R.drawable.lightning, 50f, 1, true, false, false, false, true),
            new StorageBitmapParams(R.drawable.ice, 50f, 1, true, false, false, false, true),
            new StorageBitmapParams(R.drawable.magic, 50f, 1, true, false, false, false, true),
            new StorageBitmapParams(R.drawable.steel, 50f, 1, true, false, false, false, true),

            new StorageBitmapParams(R.drawable.deadeffect, 100f, 4, false, false, false, true, true),
            new StorageBitmapParams(R.drawable.health, 200f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.createtroop, 500f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.classiccreate, 500f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.blank, 500f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.minion, 200f, 8, false, true, false, true, false),

            new StorageBitmapParams(R.drawable.tnn, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.ttn, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.ttt, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.vnn, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.vvn, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.vvv, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.rnn, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.rrn, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.rrr, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.unn, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.uun, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.uuu, 200f, 4, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.lnn, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.lln, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.lll, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.pnn, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.ppn, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.ppp, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.mnn, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.mmn, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.mmm, 200f, 8, false, true, false, true, false),

            new StorageBitmapParams(R.drawable.orbofcold, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.icedemon, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.viator, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.greatericedemon, 200f, 10, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.fawkses, 50f, 1, true, false, false, false, false),
            new StorageBitmapParams(R.drawable.randomhero, 200f, 1, false, false, false, true, false),
            new StorageBitmapParams(R.drawable.spiritwolf, 200f, 12, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.flagbearer, 200f, 8, false, true, false, true, false),

            new StorageBitmapParams(R.drawable.karlamon, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.deceiverdoc, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.rox, 200f, 4, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.ravagingreindeer, 200f, 5, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.rimeku, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.northernhunter, 200f, 8, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.bug, 200f, 4, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.duelist, 200f, 8, false, true, false, true, false),

            new StorageBitmapParams(R.drawable.hero_willan_darken, 200f, 10, false, true, false, true, false),
            new StorageBitmapParams(R.drawable.hero_red_dragon, 200f, 8, false, true, false, true, false),
    };

    /**
     * Entries created by loadBitmaps, held strongly for the life of the instance, so lookups for
     * these indexes never create a new StorageBitmap.
     */
    SparseArray<StorageBitmap> preloadedImages = new SparseArray<>();
    /**
     * Entries created on demand. The garbage collector may clear them under memory pressure, after
     * which getStorageBitmap creates a fresh copy and stores a new reference.
     */
    SparseArray<SoftReference<StorageBitmap>> loadedImages = new SparseArray<>();

    /**
     * Builds the instance on first use and runs initialize on every storage entry once per
     * instance, before any preload or lookup reads them. After destroy, the next call repeats this
     * for a new instance, with empty caches.
     */
    private static BitmapHandler getInstance() {
        if (instance == null) {
            instance = new BitmapHandler();
            for (StorageBitmapParams param : instance.storage) {
                param.initialize();
            }
        }
        return instance;
    }

    /**
     * Drops the instance together with both caches and the listener. StorageBitmap objects still
     * referenced by callers stay alive through those references.
     */
    public static void destroy() {
        instance = null;
    }

    /**
     * Goes through getInstance, so setting a listener also creates and initializes the catalogue
     * if it does not exist yet.
     */
    public static void setOnCustomEventListener(Utility.OnCustomEventListener listener) {
        getInstance().listener = listener;
    }

    /**
     * Walks the whole storage array in order and creates a StorageBitmap only for entries whose
     * preload flag is set, keyed by array index. Calling it again replaces earlier preloaded
     * entries with new objects rather than skipping them.
     */
    public static void loadBitmaps() {
        BitmapHandler instance = getInstance();
        for (int i = 0; i < instance.storage.length; i++) {
            try {
                if (instance.storage[i].preload) {
                    instance.preloadedImages.put(i, new StorageBitmap(instance.storage[i]));
                    // The listener fires only after the put succeeds, so an entry whose creation
                    // threw is not counted as progress.
                    if (instance.listener != null)
                        instance.listener.onEvent();
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                // The failing index is passed as the message so the bad entry can be identified.
                // The loop then carries on with the next entry instead of aborting the whole
                // preload.
                Utility.handleException(e, String.valueOf(i));
            }
        }
    }


    /**
     * Linear search over the storage array that returns the first matching position. For example,
     * R.drawable.icon_bluetooth gives 10: it comes after logo, logo_repoware,
     * notification_daily_reward, six button entries and icon_achievements. An ID that is not in
     * the table gives 0 rather than failing.
     */
    private static int getBitmapIndex(int resourceID) {
        BitmapHandler instance = getInstance();
        for (int i = 0; i < instance.storage.length; i++){
            // Returning on the first match means a later duplicate of the same ID is never
            // reached.
            if (instance.storage[i].imgID == resourceID) return i;
        }
        return 0;
    }

    /**
     * Resolves an index through three tiers: the strong preload cache, then the soft cache, then a
     * freshly created StorageBitmap stored in the soft cache. The index must lie within the
     * storage array, and getBitmapIndex only returns such indexes.
     */
    private static StorageBitmap getStorageBitmap(int index) {

        BitmapHandler instance = getInstance();

        // A missing key yields null from SparseArray, which sends non-preloaded indexes on to the
        // soft cache.
        StorageBitmap x = instance.preloadedImages.get(index);
        if (instance.preloadedImages.get(index) != null) {
            return x;
        }

        // A SoftReference can still exist after its referent has been collected, so both the
        // reference and its contents are checked.
        SoftReference<StorageBitmap> y = instance.loadedImages.get(index);
        if (y != null && y.get() != null) {
            StorageBitmap z = y.get();
            return z;
        }
        // Reached when the image was never requested or its soft reference was cleared. The new
        // reference overwrites any stale one at the same index.
        x = new StorageBitmap(instance.storage[index]);
        y = new SoftReference<>(x);
        instance.loadedImages.put(index, y);
        return x;

    }

    /**
     * Public lookup by Android resource ID. An ID missing from the storage table yields the bitmap
     * at position 0 instead of null.
     */
    public static StorageBitmap getStorageBitmapWithRes(int resID) {
        return getStorageBitmap(getBitmapIndex(resID));
    }

}
