/*
 * Maps the file-mode codes 1 to 6 to names, which FileStream uses through FileModeEnum when it
 * reports an invalid mode and access combination.
 */
package app.io4;

import app.convert.EnumHelper;

final class FileModeType extends EnumHelper.EnumFormatter {
    FileModeType(Class cls, Class cls2) {
        super(cls, cls2);
        addName("CreateNew", 1L);
        addName("Create", 2L);
        addName("Open", 3L);
        addName("OpenOrCreate", 4L);
        addName("Truncate", 5L);
        addName("Append", 6L);
    }
}
