/*
 * Flags holder whose static initializer registers the path point flags with BitFlags under the
 * Short type.
 */
package app.emf;

import a.a.a.x5.b.a.array.FlagsHolder;
import app.fax.tasks.BitFlags;

@FlagsHolder
public final class PathPointType extends BitFlags {
    private PathPointType() {
        
    }
    static {
        BitFlags.register(new PathPointFlagMap(PathPointType.class, Short.class));
    }
}
