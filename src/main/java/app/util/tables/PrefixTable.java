package app.util.tables;

/**
 * Ascending int boundaries starting at 0. floorIndex maps a value to the boundary at or below it.
 */
public class PrefixTable {

    private final int[] values;

    // Evenly spaced boundaries; the last one is replaced by the given end value.
    public PrefixTable(int last, int count, int step) {
        // Slot 0 keeps Java's default of 0. Example: last 25, count 3 and step 10 give {0, 10, 20,
        // 25}.
        values = new int[count + 1];
        for (int i = 0; i < count; i++) {
            values[i + 1] = values[i] + step;
        }
        // floorIndex needs ascending values, so last must not be below the boundary before it.
        values[values.length - 1] = last;

    }

    public int size() {
        return values.length;
    }

    public int valueAt(int index) {
        return values[index];
    }

    // Binary search for the index of the last boundary that is not above the value.
    public int floorIndex(final int value) {
        // A value below slot 0 still returns 0. A value past the last boundary returns size() - 1.
        int min = 0;
        int max = values.length;
        int guess = 0;
        while (max - min > 1) {
            guess = (min + max) >> 1;
            if (value == values[guess]) {
                return guess;
            } else if (value < values[guess]) {
                max = guess;
            } else {
                min = guess;
            }
        }
        return min;
    }
}
