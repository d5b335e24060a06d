/*
 * Registers a CompressionMap for Short with BitFlags when the class loads; the class cannot be
 * instantiated.
 */
package app.psd.document;

import app.fax.tasks.BitFlags;

public final class ShortTypeAdapterAlt extends BitFlags {
    private ShortTypeAdapterAlt() {
    }

    static {
        BitFlags.register(new CompressionMap(ShortTypeAdapterAlt.class, Short.class));
    }
}
