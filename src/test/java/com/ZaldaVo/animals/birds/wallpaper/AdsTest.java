/*
 * Checks interstitial gating from launch to launch. Each relaunch puts a new config version in the
 * database, with ad lines that name StandInInterstitial.NETWORK, and the counts kept by
 * Interstitials show which launch and gallery interstitials were shown. Per-launch counts live in
 * a static map that newLaunch clears. The in-all counts and the chance counter sit in the
 * "obscene" preferences, so they carry over between launches within a test. Two tests call
 * takeChance and the preload and show steps directly, with no activity.
 */
package com.ZaldaVo.animals.birds.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Gallery;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ads.StandInInterstitial;

public class AdsTest extends AppTest {
    /**
     * Counts the configs this test has published.
     */
    long version;

    /** Relaunches on a remote config whose ad lines name the stand-in network. */
    private wednesday launchWith(wednesday app, String launchLine, long videos, String delhi) {
        // baseVersion plus the running count gives each relaunch a version above the one before:
        // baseVersion + 1, then + 2, and so on.
        remote(app, app.baseVersion + ++version, config -> {
            config.smallest21 = launchLine;
            // Gallery line: at most 5 per launch and in all, no skip, interval 1, and a draw limit
            // of maxNumber.
            config.smallest22 = "5,0,5,0,1," + app.maxNumber + "," + StandInInterstitial.NETWORK + ",unitD";
            config.limbs = 0;
            config.magistrate = 1;
            // Each call passes videos and delhi, so the test can also launch with videos 0 or with
            // the debug tag.
            config.videos = videos;
            config.delhi = delhi;
        });
        return launch();
    }

    /**
     * Builds an ad line with delay 0 and interval 1, so only the four given limits vary; line(5,
     * 5, 0, max) gives "5,0,5,0,1,max,standin,unitC".
     */
    private String line(long maxPerLaunch, long maxInAll, long skip, long drawLimit) {
        return maxPerLaunch + ",0," + maxInAll + "," + skip + ",1," + drawLimit + "," + StandInInterstitial.NETWORK + ",unitC";
    }

    private void views(wednesday app, int count) {
        Gallery gallery = app.findViewById(R.id.quorum);
        for (int i = 0; i < count; i++) {
            // Each getView call counts as one gallery view.
            gallery.getAdapter().getView(0, null, gallery);
        }
        // Shows are posted even with delay 0, so only this idle runs them and counts them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void configGatesTheLaunchInterstitialAndTheGalleryOne() {
        wednesday first = launch();
        String ok = line(5, 5, 0, first.maxNumber);
        // The first launch ran on the bundled config. This relaunch takes ok, so one launch
        // interstitial shows and the gallery one is preloaded.
        wednesday app = launchWith(first, ok, first.maxNumber, first.defaultConfigTag);
        assertEquals(1, Interstitials.shownThisLaunch(app, app.launchSlot));
        assertEquals(app.gallerySlot, Interstitials.preloadedSlot);

        // The first gallery refresh comes after 5 + limbs views, later ones after magistrate views.
        app.viewCount = 0;
        views(app, 5);
        assertEquals(0, Interstitials.shownThisLaunch(app, app.gallerySlot));
        views(app, 1);
        assertEquals(1, Interstitials.shownThisLaunch(app, app.gallerySlot));
        // showLater drops the preloaded ad before showing it, so nothing stays preloaded until the
        // activity resumes.
        assertEquals("", Interstitials.preloadedSlot);
        // Pausing and resuming the activity preloads the gallery interstitial again.
        controller.pause().resume();
        assertEquals(app.gallerySlot, Interstitials.preloadedSlot);
        // One view after the resume shows nothing yet; the second view shows the next
        // interstitial.
        views(app, 1);
        assertEquals(1, Interstitials.shownThisLaunch(app, app.gallerySlot));
        views(app, 1);
        assertEquals(2, Interstitials.shownThisLaunch(app, app.gallerySlot));
        // In all: one launch show plus two gallery shows, read from the shoots counters, which
        // outlive the launch.
        assertEquals(3, prefs().getLong("shoots" + app.launchSlot, 0) + prefs().getLong("shoots" + app.gallerySlot, 0));

        // Each line is refused for a different reason. In order: a per-launch quota of 0; an
        // in-all limit of 1 that the first launch used up; a skip of 100 not yet reached; a draw
        // limit of 0; and four lines that AdLine zeroes because they have too few fields or a
        // field that is blank or not a number.
        String[] refused = {line(0, 5, 0, app.maxNumber), line(5, 1, 0, app.maxNumber),
                line(5, 5, 100, app.maxNumber), line(5, 5, 0, 0), "5,0,5,0,1,", " , ,5,0,1,1,standin,unitC",
                "5,0,5,x,1,1,standin,unitC", "5,0,5,0,1, ,standin,unitC"};
        for (String launchLine : refused) {
            app = launchWith(app, launchLine, app.maxNumber, app.defaultConfigTag);
            assertEquals(launchLine, 0, Interstitials.shownThisLaunch(app, app.launchSlot));
        }
        // With videos 0, no launch interstitial shows, none is preloaded, and "reaching" is stored
        // as false.
        app = launchWith(app, ok, 0, app.defaultConfigTag);
        assertFalse(prefs().getBoolean("reaching", true));
        assertEquals(0, Interstitials.shownThisLaunch(app, app.launchSlot));
        assertEquals("", Interstitials.preloadedSlot);

        // With the debug tag as delhi, "toulouse" is turned on and nothing is shown or preloaded.
        app = launchWith(app, ok, app.maxNumber, app.debugTag);
        assertTrue(prefs().getBoolean("toulouse", false));
        assertEquals(0, Interstitials.shownThisLaunch(app, app.launchSlot));
        assertEquals("", Interstitials.preloadedSlot);

        // With "flood" stored as 1, the launch interstitial is not shown either.
        prefs().edit().putLong("flood", 1).commit();
        app = launchWith(app, ok, app.maxNumber, app.defaultConfigTag);
        assertEquals(0, Interstitials.shownThisLaunch(app, app.launchSlot));
    }

    @Test
    public void chanceFallsAfterTheSkippedOnesOnEveryIntervalWithinTheDraw() {
        Context context = RuntimeEnvironment.getApplication();
        // The stored draw for the slot is 40, equal to the limit passed below, so only skip and
        // interval decide the first eight calls.
        prefs().edit().putLong("saudi" + "slot", 40).commit();
        boolean[] chances = new boolean[8];
        for (int i = 0; i < chances.length; i++) {
            chances[i] = Interstitials.takeChance(context, "slot", 2, 3, 40);
        }
        // With skip 2 and interval 3 the counts run from 1 to 8. Only 5 and 8 are past 2 with
        // (count - 2) % 3 == 0, that is 3 and 6, so calls 5 and 8 say yes.
        assertArrayEquals(new boolean[]{false, false, false, false, true, false, false, true}, chances);
        // The ninth call counts 9 against a draw limit of 39, which is below the stored 40.
        assertFalse(Interstitials.takeChance(context, "slot", 2, 3, 39));
    }

    @Test
    public void launchForgetsThePreloadedInterstitialAndTheLaunchCounts() {
        Context context = RuntimeEnvironment.getApplication();
        Interstitials.newLaunch(context);
        // load returns null for any network except StandInInterstitial.NETWORK, so nothing is
        // preloaded. The activity may be null because preload never uses it.
        Interstitials.useNetwork("othernetwork");
        Interstitials.preload("unit", null, "slot");
        assertFalse(Interstitials.isPreloaded(context));
        Interstitials.useNetwork(StandInInterstitial.NETWORK);
        // A blank unit id does not load, so preload keeps nothing.
        Interstitials.preload(" ", null, "slot");
        assertFalse(Interstitials.isPreloaded(context));

        Interstitials.preload("unit", null, "slot");
        Interstitials.showPreloaded(context, 0, "slot");
        shadowOf(Looper.getMainLooper()).idle();
        // A second preload right after the show leaves an ad that newLaunch must drop.
        Interstitials.preload("unit", null, "slot");
        assertEquals(1, Interstitials.shownThisLaunch(context, "slot"));
        Interstitials.newLaunch(context);
        assertFalse(Interstitials.isPreloaded(context));
        assertEquals("", Interstitials.preloadedSlot);
        assertEquals(0, Interstitials.shownThisLaunch(context, "slot"));
        // The in-all count lives in preferences and survives newLaunch.
        assertEquals(1, Interstitials.shownInAll(context, "slot"));
    }
}
