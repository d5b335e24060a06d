/*
 * Exposes an end index, a count and an emptiness check.
 */
package app.schema.validate;

public interface NumericValue
{
    int getEndIndex();

    int getCount();

    boolean isEmpty();
}
