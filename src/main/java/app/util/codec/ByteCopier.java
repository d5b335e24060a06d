/*
 * Byte filter whose decode returns a new array of in's length, filled by ArrayUtils.arraycopy from
 * in; params are not read.
 */
package app.util.codec;

import app.convert.ArrayUtils;
import app.filter.ByteFilter;

public final class ByteCopier implements ByteFilter
{
    @Override
    public final byte[] decode(byte[] in, Object... params)
    {
        final byte[] dst = new byte[in.length];

        ArrayUtils.arraycopy(in, 0, dst, 0, in.length);

        return dst;
    }
}
