/*
 * Registers a ColorModeMap for Short with BitFlags when the class loads; the class cannot be
 * instantiated.
 */
package app.psd.document;

import app.fax.tasks.BitFlags;

public final class ShortTypeAdapter extends BitFlags {
    private ShortTypeAdapter() {
    }

    static {
        BitFlags.register(new ColorModeMap(ShortTypeAdapter.class, Short.class));
    }
}
