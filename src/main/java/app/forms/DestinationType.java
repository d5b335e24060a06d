/*
 * Converts explicit destination type names to the integers 0 to 7 and back, following the order of
 * the TYPE_NAMES list.
 */
package app.forms;

import app.value.StringIndex;

public class DestinationType {
    private static final StringIndex TYPE_NAMES = new StringIndex("XYZ",
            "Fit",
            "FitH",
            "FitV",
            "FitR",
            "FitB",
            "FitBH",
            "FitBV");

    public static int toTypeIndex(String s) {
        switch (TYPE_NAMES.indexOf(s)) {
            // Positions with no case below, including Fit's own position 1, map to 1, so an
            // unlisted name is treated as Fit.
            default:
                return 1;

            case 0:
                return 0;

            case 2:
                return 2;

            case 3:
                return 3;

            case 4:
                return 4;

            case 5:
                return 5;

            case 6:
                return 6;

            case 7:
                return 7;
        }
    }

    public static String toTypeName(int typeIndex) {
        switch (typeIndex) {

            case 0:
                return "XYZ";

            case 1:
                return "Fit";

            case 2:
                return "FitH";

            case 3:
                return "FitV";

            case 4:
                return "FitR";

            case 5:
                return "FitB";

            case 6:
                return "FitBH";

            case 7:
                return "FitBV";

            // Only 0 to 7 are accepted, which covers every value toTypeIndex can return.
            default:
                throw new UnsupportedOperationException("Unknown enum element");
        }
    }
}
