package com.ZaldaVo.animals.birds.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import ads.StandInInterstitial;

/**
 * Interstitial ads per slot: the counts that gate them and the loads and shows on the ad network
 * that an ad line names.
 */
public class Interstitials {

    // The slot whose interstitial is preloaded now; "" when none.
    static String preloadedSlot = "";
    private static String network = "";
    private static StandInInterstitial preloaded;
    private static final HashMap<String, Long> launchShows = new HashMap<String, Long>();

    // At each launch: the last launch's preloaded interstitial and per-launch counts are gone.
    static void newLaunch(Context context) {
        clearPreloaded(context);
        launchShows.clear();
    }

    static void clearPreloaded(Context context) {
        preloaded = null;
        preloadedSlot = "";
    }

    // Interstitials shown for the slot since launch.
    static long shownThisLaunch(Context context, String slot) {
        Long shown = launchShows.get(slot);
        return shown == null ? 0 : shown;
    }

    // Interstitials shown for the slot in all.
    static long shownInAll(Context context, String slot) {
        return prefs(context).getLong("shoots" + slot, 0);
    }

    /**
     * Counts one chance for the slot. Yes when the count is past skip, falls on every
     * interval-th chance after that, and the launch's draw for the slot is at most drawLimit.
     */
    static boolean takeChance(Context context, String slot, long skip, long interval, long drawLimit) {
        SharedPreferences prefs = prefs(context);
        long chance = prefs.getLong("bibhavasu" + slot, 0) + 1;
        prefs.edit().putLong("bibhavasu" + slot, chance).apply();
        return chance > skip && (chance - skip) % interval == 0
                && prefs.getLong("saudi" + slot, 0) <= drawLimit;
    }

    // The network that the next load goes to.
    static void useNetwork(String name) {
        network = name;
    }

    // Preloads an interstitial for the slot.
    static void preload(String unitId, Activity activity, String slot) {
        StandInInterstitial ad = load(unitId);
        if (ad != null) {
            preloaded = ad;
            preloadedSlot = slot;
        }
    }

    static boolean isPreloaded(Context context) {
        return preloaded != null;
    }

    // Shows the preloaded interstitial delay ms later.
    static void showPreloaded(Context context, long delay, String slot) {
        showLater(context, preloaded, delay, slot);
    }

    // The launch interstitial: loaded on its own, shown delay ms after it loaded.
    static void loadAndShow(String unitId, Activity activity, long delay, String slot) {
        StandInInterstitial ad = load(unitId);
        if (ad != null) {
            showLater(activity, ad, delay, slot);
        }
    }

    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Interstitials", "no ad waits for the result of request " + requestCode);
    }

    private static StandInInterstitial load(String unitId) {
        if (!StandInInterstitial.NETWORK.equals(network)) {
            return null;
        }
        StandInInterstitial ad = new StandInInterstitial(unitId);
        return ad.isLoaded() ? ad : null;
    }

    private static void showLater(final Context context, final StandInInterstitial ad, long delay, final String slot) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ad == preloaded) {
                    clearPreloaded(context);
                }
                if (ad.show(context)) {
                    launchShows.put(slot, shownThisLaunch(context, slot) + 1);
                    prefs(context).edit().putLong("shoots" + slot, shownInAll(context, slot) + 1).apply();
                }
            }
        }, delay);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("obscene", Context.MODE_PRIVATE);
    }
}
