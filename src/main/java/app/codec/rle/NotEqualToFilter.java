/*
 * Accepts an Integer only when it differs from the first element of the stored int array, which is
 * read again on every call.
 */
package app.codec.rle;

import a.a.a.x5.b.a.array.ObjectFilter;

final class NotEqualToFilter extends ObjectFilter<Integer>
{
    private int[] value;

	NotEqualToFilter(RasterDecoder.PlanarDecoder dec, int[] value)
	{
	    this.value = value;
	}

	@Override
	public final boolean matches(Object obj)
	{
		return (Integer)obj != this.value[0];
	}
}
