package app.fax.ranges;

import app.fax.core.lang.StringUtil;

public class Range {

    /**
     * The output does not depend on any instance state.
     */
    @Override
    public String toString() {
        return StringUtil.concat("from=", null, ", to=") + null;
    }
}
