/*
 * Maps intent names to codes: "FreeTextCallout" gives 1, "FreeTextTypeWriter" gives 2, and any
 * other index from the lookup gives 0.
 */
package app.forms;

import app.value.StringIndex;

final class IntentMapper {

    public static int mapIntent(String value) {
        switch (intentTypes.indexOf(value)) {

            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }

    private static final StringIndex intentTypes;

    static {
        intentTypes = new StringIndex("FreeTextCallout", "FreeTextTypeWriter");
    }

}
