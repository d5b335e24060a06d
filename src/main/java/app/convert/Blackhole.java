/*
 * Accepts any value and does nothing with it.
 */
package app.convert;

public class Blackhole
{
    public static void consume(Object value)
    {
        // discard result
    }
}
