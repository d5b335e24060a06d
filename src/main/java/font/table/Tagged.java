/*
 * Marker interface with no members for tagging types.
 */
package font.table;

public interface Tagged {
}
