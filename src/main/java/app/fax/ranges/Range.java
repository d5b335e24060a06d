/*
 * Gives a text form for a range; the class holds no fields.
 */
package app.fax.ranges;

import app.core.lib.runtime.compat.system.array.StringUtil;

public class Range {

    @Override
    public String toString() {
        return StringUtil.concat("from=", null, ", to=") + null;
    }
}
