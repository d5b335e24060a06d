/*
 * Shows a short toast using the application instance, which must already be created.
 */
package com.brarefen.common.util;

import android.widget.Toast;

import com.brarefen.common.base.VTBApplication;

/**
 * Short toasts from anywhere in the app.
 */
public class ToastUtils {
    public static void show(String message) {
        Toast.makeText(VTBApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
