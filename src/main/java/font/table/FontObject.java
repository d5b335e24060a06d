/*
 * Declares an empty abstract base type with no members or behavior.
 */
package font.table;

abstract class FontObject
{
}
