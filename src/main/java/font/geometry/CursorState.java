/*
 * Package-private holder of three characters, an index and a limit, read and written only through
 * plain accessors with no checks.
 */
package font.geometry;

class CursorState {
    private char primary;
    private char secondary;
    private char tertiary;
    private int index;
    /**
     * Starts at 1, while the other fields start at their zero defaults.
     */
    private int limit = 1;

    final char getPrimary() {
        return primary;
    }

    final char getSecondary() {
        return secondary;
    }

    final char getTertiary() {
        return tertiary;
    }

    final int getIndex() {
        return index;
    }

    final int getLimit() {
        return limit;
    }

    final void setIndex(int index) {
        this.index = index;
    }

    final void setLimit(int limit) {
        this.limit = limit;
    }

    final void setPrimary(char primary) {
        this.primary = primary;
    }

    final void setSecondary(char secondary) {
        this.secondary = secondary;
    }

    final void setTertiary(char tertiary) {
        this.tertiary = tertiary;
    }
}
