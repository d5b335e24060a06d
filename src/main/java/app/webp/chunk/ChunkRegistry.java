/*
 * Registers a ChunkNameTable once, when the class loads; the class cannot be instantiated.
 */
package app.webp.chunk;

import app.fax.tasks.BitFlags;

public final class ChunkRegistry extends BitFlags {
    static  {
        register(new ChunkNameTable(ChunkRegistry.class, Integer.class));
    }

    private ChunkRegistry() {
    }
}
