/*
 * A ParseMarker built from a dx/dy pair; its constructor keeps neither value.
 */
package font.table;

final class DoubleValuePair implements ParseMarker {
    public DoubleValuePair (double dx, double dy) {
    }
}
