/*
 * Class that cannot be instantiated; its static initializer registers a single FifoPolicy with
 * BitFlags.
 */
package app.cache.config;

import app.fax.tasks.BitFlags;

public final class CachePolicies extends BitFlags {

    private CachePolicies() {
    }

    static {
        register(new FifoPolicy(CachePolicies.class, Integer.class));
    }
}
