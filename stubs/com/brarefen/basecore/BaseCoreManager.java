// Stand-in for the ad layer's base manager (com.brarefen.basecore, not served by any registry): the
// ad slot stays empty.
package com.brarefen.basecore;

import android.app.Activity;
import android.view.ViewGroup;

public class BaseCoreManager {
    private static final BaseCoreManager INSTANCE = new BaseCoreManager();

    public static BaseCoreManager getInstance() {
        return INSTANCE;
    }

    public void showInContainer(Activity activity, ViewGroup container) {
    }
}
