/*
 * Holds two raw resource ids as compile-time int constants, one apart.
 */
package com.seltalin.picture;

public final class R$raw {
    public static final int keep = 2131689473;
    public static final int zeus_keep_res_live = 2131689474;

    private R$raw() {
    }
}
