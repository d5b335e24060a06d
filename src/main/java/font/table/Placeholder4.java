/*
 * Empty class with no members; PlaceholderFactory creates its instances.
 */
package font.table;

class Placeholder4 {
}
