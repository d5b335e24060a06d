/*
 * A holder that cannot be instantiated; loading the class registers the RequestStatus name table
 * with EnumHelper.
 */
package app.auth.chunk;

import app.convert.EnumHelper;

public final class StatusRegistry extends EnumHelper {
    static {
        EnumHelper.register(new RequestStatus(StatusRegistry.class, Integer.class));
    }

    private StatusRegistry() {
    }
}
