/*
 * Registers the FileModeType name table with EnumHelper when the class loads.
 */
package app.io4;

import app.convert.EnumHelper;

public final class FileModeEnum extends EnumHelper {
    static {
        EnumHelper.register(new FileModeType(FileModeEnum.class, Integer.class));
    }
}
