/*
 * Filter whose type is the int it was built with and whose apply copies in to out through
 * StreamUtils.copy, without reading option or params.
 */
package app.util.codec;

import app.filter.Filter;
import app.io4.SeekableStream;
import core.io.StreamUtils;

public final class ValueLink implements Filter
{
    private int value = 0;

    public ValueLink(int value)
    {
        this.value = value;
    }

    @Override
    public final int getType()
    {
        return value;
    }

    @Override
    public final void apply(SeekableStream in, SeekableStream out, int option, Object... params)
    {
        StreamUtils.copy(in, out);
    }
}
