/*
 * Registers three filters in a fixed order as it is constructed.
 */
package app.geometry.util;
import app.convert.ObjectUtil;

final class FilterRegistry extends FilterList {
    FilterRegistry() {
        add(new DefaultBytes());
        add(new BuiltInFilter());
        add(new ObjectUtil());
    }

}
