/*
 * Declares a class implementing Tagged that adds no members of its own.
 */
package font.table;

public class EmptyLayer implements Tagged {
}
