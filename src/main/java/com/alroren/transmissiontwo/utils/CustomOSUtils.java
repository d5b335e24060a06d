/*
 * Names the maker's system for a device brand and reads that system's version. Both methods
 * lowercase the brand with the root locale and switch on it. getCustomOSVersion maps the brand to
 * a system property key and reads it through getSystemProperty. It falls back to the Android
 * release when there is no key or the value is empty.
 */
package com.alroren.transmissiontwo.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * The phone maker's system (MIUI, EMUI, ColorOS, ...) for a brand, and its version from the maker's
 * system property; plain Android and its release otherwise.
 */
public class CustomOSUtils {

    /**
     * Brand must be non-null; matching ignores case, and any brand not listed gives Android.
     */
    public static String getCustomOS(String brand) {
        switch (brand.toLowerCase(Locale.ROOT)) {
            case "huawei":
            case "honor":
                return "EMUI";
            case "xiaomi":
            case "redmi":
                return "MIUI";
            case "oppo":
            case "realme":
                return "ColorOS";
            case "vivo":
                return "Funtouch OS";
            case "meizu":
                return "Flyme";
            case "oneplus":
                return "OxygenOS";
            case "samsung":
                return "One UI";
            default:
                return "Android";
        }
    }

    public static String getCustomOSVersion(String brand) {
        String key;
        // The brand list here differs from getCustomOS: a brand that has a system name there but
        // no case here takes the default, so it reports the Android release.
        switch (brand.toLowerCase(Locale.ROOT)) {
            case "huawei":
            case "honor":
                key = "ro.build.version.emui";
                break;
            case "xiaomi":
            case "redmi":
                key = "ro.miui.ui.version.name";
                break;
            case "oppo":
            case "realme":
                key = "ro.build.version.opporom";
                break;
            case "vivo":
                key = "ro.vivo.os.version";
                break;
            case "meizu":
                key = "ro.build.display.id";
                break;
            case "oneplus":
                key = "ro.rom.version";
                break;
            default:
                // A null key skips the property read entirely.
                key = null;
        }
        String version = key == null ? null : getSystemProperty(key);
        // Covers a null result from getSystemProperty and an empty property value alike. For
        // example, a listed brand whose property is empty reports Build.VERSION.RELEASE.
        return TextUtils.isEmpty(version) ? Build.VERSION.RELEASE : version;
    }

    /**
     * SystemProperties is not part of the public SDK, so it is reached by reflection. Any failure
     * along the way, from a missing class to an invocation error, yields null and lets the caller
     * fall back.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
