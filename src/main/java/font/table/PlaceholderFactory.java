/*
 * newPlaceholder returns a new, empty Placeholder4 on each call.
 */
package font.table;

class PlaceholderFactory {
    public Placeholder4 newPlaceholder() {
        return new Placeholder4();
    }
}
