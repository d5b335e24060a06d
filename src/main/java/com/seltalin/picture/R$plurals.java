/*
 * Holds one plurals resource id as a compile-time int constant.
 */
package com.seltalin.picture;

public final class R$plurals {
    public static final int mtrl_badge_content_description = 2131623936;

    private R$plurals() {
    }
}
