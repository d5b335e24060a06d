// Stand-in for the ad layer's feature gate (com.brarefen.basecore, not served by any registry): it
// would show an ad before a feature; with no ad the flow goes on at once.
package com.brarefen.basecore;

import android.app.Activity;

public class FeatureGate {
    private static final FeatureGate INSTANCE = new FeatureGate();

    public static FeatureGate getInstance() {
        return INSTANCE;
    }

    public void checkAccess(Activity activity, AccessCallback callback) {
        callback.onAccess();
    }

    public interface AccessCallback {
        void onAccess();
    }
}
