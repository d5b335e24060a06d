/*
 * Converts values for the enum class given to the constructor, handing both parsing and formatting
 * to BitFlags with that class, so names and numbers come from the enum itself.
 */
package property;

import a.a.a.x5.b.a.drawingxml.EnumHelper;
import app.fax.tasks.BitFlags;

public class EnumProperty<T> extends EnumHelper {
    private Class enumClass;

    public EnumProperty(Class<T> enumClass) {
        this.enumClass = enumClass;
    }

    @Override
    protected final int parseValue(String value) {
        return (int)BitFlags.parseFlagsCase(this.enumClass, value, Boolean.TRUE);
    }

    @Override
    protected final String formatName(int value) {
        return BitFlags.formatFlags(this.enumClass, value);
    }
}
