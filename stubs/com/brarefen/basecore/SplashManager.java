// Stand-in for the ad layer's splash manager (com.brarefen.basecore, not served by any registry):
// there is no ad SDK, so init is ready at once and the splash shows no ad and finishes at once.
package com.brarefen.basecore;

import android.app.Activity;
import android.view.ViewGroup;

public class SplashManager {
    private static final SplashManager INSTANCE = new SplashManager();

    public static SplashManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String channelType, InitListener listener) {
        listener.onReady();
    }

    public void showSplash(Activity activity, ViewGroup container, SplashListener listener) {
        listener.onFinish();
    }

    /** No splash ad is ever on screen. */
    public boolean isSplashShowing() {
        return false;
    }

    /** The main screen is up; with no ad SDK there is nothing to attach to it. */
    public void attachMain(Activity activity) {
    }

    public interface InitListener {
        void onReady();
    }

    public interface SplashListener {
        void onFinish();
    }
}
