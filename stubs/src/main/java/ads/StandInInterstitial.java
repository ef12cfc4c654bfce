// Stand-in for an ad network's interstitial ads: no ad service is reached here. It loads for a
// unit id that isn't blank and fails for a blank one, shows only what is loaded, logs each show,
// and is spent after it.
package ads;

import android.content.Context;
import android.util.Log;

public class StandInInterstitial {
    /** The network name that an ad line gives to load from this stand-in. */
    public static final String NETWORK = "standin";

    private final String unitId;
    private boolean loaded;

    public StandInInterstitial(String unitId) {
        this.unitId = unitId;
        loaded = unitId != null && !unitId.trim().isEmpty();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean show(Context context) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        Log.i("StandInInterstitial", "interstitial " + unitId + " shown");
        return true;
    }
}
