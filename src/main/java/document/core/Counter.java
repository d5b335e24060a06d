/*
 * Holds a single process-wide static integer counter that starts at zero.
 */
package document.core;

public class Counter
{

	public static int value = 0;
}
