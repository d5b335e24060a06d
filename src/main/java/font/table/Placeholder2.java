/*
 * Empty class with no members or behaviour.
 */
package font.table;

final class Placeholder2
{
}
