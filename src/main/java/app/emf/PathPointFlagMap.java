/*
 * Names three path point flags, 0x4000, 0x1000 and 0x0800, each a single distinct bit, so they can
 * be combined within one Short.
 */
package app.emf;

import app.fax.tasks.BitFlags;

final class PathPointFlagMap extends BitFlags.NarrowFlags {
    PathPointFlagMap(Class owner, Class subclass) {
        super(owner, subclass);
        this.addEntry("C", 0x4000L);
        this.addEntry("R", 0x1000L);
        this.addEntry("P", 0x0800L);
    }
}
