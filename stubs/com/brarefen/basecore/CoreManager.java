// Stand-in for the ad layer's core manager (com.brarefen.basecore, not served by any registry): no ads
// are shown in the containers; the personalisation switch is kept in SharedPreferences.
package com.brarefen.basecore;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class CoreManager {
    private static final CoreManager INSTANCE = new CoreManager();
    private static final String PREFS = "basecore";
    private static final String KEY_SWITCH = "personalized_switch";

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    /** Called once the user agreed to the privacy policy; with no ad SDK nothing starts. */
    public void init(Context context) {
    }

    /** Personalised content; on until the user turns it off. */
    public boolean isSwitchOn(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SWITCH, true);
    }

    public void setSwitchOn(Context context, boolean on) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SWITCH, on).apply();
    }

    /** Banner slot: no ad is shown, the container stays as the layout has it. */
    public void showBanner(Activity activity, ViewGroup container) {
    }

    public void attachToContainer(Activity activity, ViewGroup container) {
    }

    public void attach(Activity activity, ViewGroup container) {
    }
}
