/*
 * Registers a formatter for integer access codes with EnumHelper when the class loads.
 */
package app.io4;

import app.convert.EnumHelper;

public final class FileAccessType extends EnumHelper {
    static {
        EnumHelper.register(new FileAccess(FileAccessType.class, Integer.class));
    }
}
