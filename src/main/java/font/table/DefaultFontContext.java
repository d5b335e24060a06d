/*
 * Exception type that only adds a no-argument constructor to FontException.
 */
package font.table;

final class DefaultFontContext extends FontException
{

    public DefaultFontContext()
    {
    }

}
