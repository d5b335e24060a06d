/*
 * Flag set for CachePolicies with one entry, "Fifo", whose value is 0.
 */
package app.cache.config;

import app.fax.tasks.BitFlags.WideFlags;

final class FifoPolicy extends WideFlags {
    FifoPolicy(Class ownerType, Class numberType) {
        super(ownerType, numberType);
        addEntry("Fifo", 0L);
    }
}
