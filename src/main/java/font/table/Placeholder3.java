/*
 * A class with no state and only a package-private no-argument constructor.
 */
package font.table;

final class Placeholder3
{
	Placeholder3()
	{
		super();
	}
}
