/*
 * Empty class with no members; the FontProgram3 constructor creates one instance and discards it.
 */
package font.table;

final class EmptyHelper {
}
