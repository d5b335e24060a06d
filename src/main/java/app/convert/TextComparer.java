package app.convert;
import app.collections.CultureComparer;

import java.util.Comparator;
import app.calendar.format.CultureInfo;
import app.collections4.EqualityComparer;

public abstract class TextComparer implements EqualityComparer<String>, Comparator<String> {
    /**
     * These shared comparers are built once when the class loads. getDefault hands out one of them
     * instead of creating a new one.
     */
    private static TextComparer ordinalIgnoreCaseComparer = new StringComparator(CultureInfo.getInvariantCompareInfo(), true);
    private static TextComparer ordinalComparer = new StringComparator(CultureInfo.getInvariantCompareInfo(), false);
    private static TextComparer ignoreCaseComparer = new CultureComparer(true);
    private static TextComparer defaultComparer = new CultureComparer(false);

    protected TextComparer() {
    }

    public static TextComparer getDefault() {
        return ignoreCaseComparer;
    }
}
