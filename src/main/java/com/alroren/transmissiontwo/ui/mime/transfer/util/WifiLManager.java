/*
 * Helps a sender join the receiver's hotspot. getSSidAndShareKey pulls the network name and key
 * out of a scanned Wi-Fi QR payload. createWifiConfig turns them into a WifiConfiguration, and
 * openWifi gets Wi-Fi switched on. The three methods share no state and can be called in any
 * order.
 */
package com.alroren.transmissiontwo.ui.mime.transfer.util;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Wi-Fi helpers for joining the receiver's hotspot.
 */
public class WifiLManager {

    /**
     * Reads a Wi-Fi QR payload such as "WIFI:T:WPA;S:AP1;P:pw123456;;" into {ssid, key}; a field
     * that is missing comes back as "". Backslash escapes (\; \: \, \\ \") are undone.
     */
    public static String[] getSSidAndShareKey(String content) {
        // Both start empty, so a null payload, or one without S: or P:, still yields two non-null
        // strings.
        String ssid = "";
        String key = "";
        if (content != null) {
            // The prefix check is case-sensitive; content without it is parsed from its first
            // character.
            String body = content.startsWith("WIFI:") ? content.substring(5) : content;
            StringBuilder field = new StringBuilder();
            for (int i = 0; i < body.length(); i++) {
                char c = body.charAt(i);
                // A backslash copies the next character as is, so S:a\;b; gives the SSID a;b
                // instead of closing the field early. A backslash as the last character has
                // nothing after it and is kept.
                if (c == '\\' && i + 1 < body.length()) {
                    field.append(body.charAt(++i));
                } else if (c == ';') {
                    String f = field.toString();
                    if (f.startsWith("S:")) {
                        ssid = f.substring(2);
                    } else if (f.startsWith("P:")) {
                        key = f.substring(2);
                    }
                    // Cleared so the next field starts empty.
                    field.setLength(0);
                } else {
                    field.append(c);
                }
            }
        }
        return new String[]{ssid, key};
    }

    /**
     * A WPA-PSK configuration for the given network; an empty key gives an open network.
     */
    public static WifiConfiguration createWifiConfig(String ssid, String key) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a plain-text SSID and passphrase wrapped in double quotes.
        config.SSID = "\"" + ssid + "\"";
        // Null and empty keys both take the open-network branch, so preSharedKey stays unset.
        if (key == null || key.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + key + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /**
     * Switches Wi-Fi on. From Android Q on an app may not do that itself, so the Wi-Fi settings
     * panel is opened for the user instead.
     */
    public static void openWifi(Context context) {
        // Q is API level 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Settings.Panel.ACTION_WIFI);
            // Needed because the context may not be an activity, and starting an activity from a
            // non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // The system service is taken from the application context rather than the given one.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(true);
        }
    }
}
