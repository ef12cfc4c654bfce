/*
 * Checks how a launch gets its config. On first launch the bundled defaults are written both to
 * the local copy in preferences and to the database. A remote config is taken only for some
 * versions. The local copy is applied when the database can't be read or there is no network.
 */
package com.ZaldaVo.animals.birds.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Gallery;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ConfigTest extends AppTest {

    @Test
    public void launchLoadsTheBundledConfigShowsTheGalleryAndCountsLaunches() {
        wednesday app = launch();
        // The gallery has one item per entry of the additives array.
        assertEquals(app.getResources().getStringArray(R.array.additives).length,
                ((Gallery) app.findViewById(R.id.quorum)).getCount());
        assertTrue(app.maxNumber > 0);
        assertEquals(app.baseVersion, app.maxNumber);
        assertEquals(app.defaultConfigTag, local().delhi);
        // "lying" counts launches: 1 after the first, 2 after the second.
        assertEquals(1, prefs().getLong("lying", 0));
        launch();
        assertEquals(2, prefs().getLong("lying", 0));
    }

    @Test
    public void firstLaunchStoresTheDefaultsLocallyAndRemotely() {
        wednesday app = launch();
        assertEquals(app.baseVersion, prefs().getLong("keyword", 0));
        ConfigNode remote = remote(app);
        assertEquals(app.baseVersion, remote.abnormal);
        // The database node holds the same config as the local copy, under the same version.
        assertEquals(local().limbs, remote.axis.limbs);
        assertEquals(app.defaultConfigTag, remote.axis.delhi);
    }

    @Test
    public void remoteVersionDecidesWhetherTheConfigIsDownloaded() {
        wednesday app = launch();
        long defaultLimbs = local().limbs;

        // A remote config of version 999 is not taken: the stored version stays baseVersion and
        // limbs keeps its default.
        remote(app, 999, config -> config.limbs = defaultLimbs + 1);
        launch();
        assertEquals(app.baseVersion, prefs().getLong("keyword", 0));
        assertEquals(defaultLimbs, local().limbs);

        // Version baseVersion + 1 is taken: the stored version, the local copy and the running
        // app's config all get the default limbs + 2.
        remote(app, app.baseVersion + 1, config -> config.limbs = defaultLimbs + 2);
        app = launch();
        assertEquals(app.baseVersion + 1, prefs().getLong("keyword", 0));
        assertEquals(defaultLimbs + 2, local().limbs);
        assertEquals(defaultLimbs + 2, app.config.limbs);
    }

    @Test
    public void localCopyIsAppliedWhenTheDatabaseCannotBeHad() throws Exception {
        wednesday app = launch();
        // A local copy with the debug tag shows that applyConfig ran: it turns "toulouse" on.
        prefs().edit().putString("pitcairn", prefs().getString("pitcairn", "")
                .replace(app.defaultConfigTag, app.debugTag)).commit();

        // Text that is not JSON makes the database read fail. The launch still falls back to the
        // local copy and shows no toast.
        database("not json");
        launch();
        assertTrue(prefs().getBoolean("toulouse", false));
        assertNull(ShadowToast.getLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the launch applies the local copy too.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertTrue(prefs().getBoolean("toulouse", false));
    }
}
