/*
 * Empty type with no members; TopDictParser only stores an instance.
 */
package font.table;

final class Listener {
}
