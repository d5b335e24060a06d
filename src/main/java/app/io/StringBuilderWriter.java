/*
 * A writer that appends characters to a TextBuilder instead of a file or stream. Each write method
 * checks the closed flag first and throws ObjectDisposedException once the flag is set. Closing is
 * one-way: close and releaseResources both set the flag, but toString and getBuilder still return
 * the accumulated text afterwards.
 */
package app.io;

import a.a.a.x5.b.a.array.FormatProvider;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.convert.ObjectDisposedException;
import app.fax.tasks.Annotation2;
import app.text.buffer.Encoding;
import app.text.buffer.TextBuilder;

@Annotation2
public class StringBuilderWriter extends AbstractWriter 
{
    private boolean closed = false;
    private TextBuilder builder;

    public StringBuilderWriter()
    {
        this(new TextBuilder());
    }

    public StringBuilderWriter(final TextBuilder sb)
    {
        this(sb, null);
    }

    /**
     * A null builder is rejected, but a null format provider is accepted, which is what the
     * one-argument constructor passes. The provider is stored in the inherited sink field.
     */
    public StringBuilderWriter(final TextBuilder sb, final FormatProvider formatProvider)
    {
        if (sb == null)
        {
            throw new NullArgumentException("sb");
        }
        this.builder = sb;
        this.sink = formatProvider;
    }

    @Override
    public void close() 
    {
        releaseResources(true);
        this.closed = true;
    }

    /**
     * Also sets closed, so disposal that goes through the base class blocks later writes as well.
     */
    @Override
    protected final void releaseResources(boolean disposing)
    {
        super.releaseResources(disposing);
        this.closed = true;
    }

    @Override
    public Encoding getEncoding()
    {
        // Returns the default encoding no matter what the builder holds.
        return Encoding.getDefault();
    }

    @Override
    public void write(char value) 
    {
        if (closed) throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        builder.append(value);
    }

    @Override
    public void writeString(String s) 
    {
        if (closed) throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        builder.appendString(s);
    }

    @Override
    public void writeRange(char[] buffer, int index, int count) 
    {
        if (closed) throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        if (buffer == null)
        {
            throw new NullArgumentException("buffer");
        }
        else if (index < 0)
        {
            throw new ArgumentOutOfRangeException("index", "< 0");
        }
        else if (count < 0)
        {
            throw new ArgumentOutOfRangeException("count", "< 0");
        }
        else if (index > buffer.length - count)
        {
            throw new ArgumentException("index + count > buffer.Length");
        }
        builder.appendCharRange(buffer, index, count);
    }

    @Override
    public String toString() {
        // Still works after close, so the text can be collected once writing is done.
        return builder.toString();
    }

    public TextBuilder getBuilder() {
        return builder;
    }
}
