/*
 * Registers a MarkerTable for this class with BitFlags when the class is first initialized.
 */
package jpeg.marker;

import app.fax.tasks.BitFlags;

public final class MarkerRegistry extends BitFlags {
    private MarkerRegistry() {
    }

    static {
        BitFlags.register(new MarkerTable(MarkerRegistry.class, Byte.class));
    }
}
