/*
 * Shows toasts through the application instance, so VTBApplication.onCreate must have run first;
 * showMessage uses the short duration and showTip the long one.
 */
package com.brarefen.common.util;

import android.widget.Toast;

import com.brarefen.common.base.VTBApplication;

/**
 * Toasts for a short message and for a tip that stays longer on screen.
 */
public class ToastUtil {
    public static void showMessage(String message) {
        Toast.makeText(VTBApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showTip(String tip) {
        Toast.makeText(VTBApplication.getInstance(), tip, Toast.LENGTH_LONG).show();
    }
}
