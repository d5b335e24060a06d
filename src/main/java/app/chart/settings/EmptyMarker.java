/*
 * Class with no members; JpegOptions holds one in a field that no shown code sets.
 */
package app.chart.settings;

public final class EmptyMarker {
}
