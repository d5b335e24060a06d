/*
 * Declares a final class with no state and an empty constructor.
 */
package font.table;

final class EmptyHolder
{
		public EmptyHolder()
		{
		}
}
