/*
 * Holds a fixed keyword table shared by all instances and, for each instance, a list of five
 * allowed values plus the ParseContext that created it.
 */
package app.style.css;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.StringIndexMap;

final class ValueKeywords {
    private static final StringIndexMap KEYWORDS;
    private GrowableList<String> allowedValues;
    private ParseContext context;

    static {
        KEYWORDS = new StringIndexMap(new String[] {"A","FONT","BASEFONT","IMG","Table","TD","TH","TR","P","DIV","H1","rows", "cols", "none", "all"});
    }

    public ValueKeywords(ParseContext context) {
        // Capacity 5 matches the five values added below, in the order all, none, cols, rows,
        // groups.
        allowedValues = new GrowableList(5);
        allowedValues.add("all");
        allowedValues.add("none");
        allowedValues.add("cols");
        allowedValues.add("rows");
        allowedValues.add("groups");
        this.context = context;
    }
}
