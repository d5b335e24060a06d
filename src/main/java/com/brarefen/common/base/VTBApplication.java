/*
 * Sets up process-wide state at start. onCreate publishes the instance for static getInstance
 * callers and registers lifecycle callbacks that add each created activity to a list and remove it
 * on destroy. It runs onPrivacyAgreed at once when consent was stored earlier. exitApp walks that
 * list to finish every activity.
 */
package com.brarefen.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brarefen.basecore.CoreManager;
import com.brarefen.common.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's base Application: keeps the open activities so exitApp can close them all, and starts
 * the parts that wait for the user's privacy consent once it is given (at once on later starts).
 */
public class VTBApplication extends Application {
    private static VTBApplication instance;
    private final List<Activity> activities = new ArrayList<>();

    public static VTBApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that getInstance, which the toast helpers use, is non-null
        // for the rest of the process.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
        // When consent is not stored yet, the core layer stays uninitialised here.
        if (PermissionUtils.hasAgreed(this)) {
            onPrivacyAgreed();
        }
    }

    /** Starts what may only run after consent: the core (ad/personalisation) layer. */
    public void onPrivacyAgreed() {
        CoreManager.getInstance().init(this);
    }

    /** Closes every open activity. */
    public void exitApp() {
        // Iterates over a copy, because finishing can lead to onActivityDestroyed removing entries
        // from the live list.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
