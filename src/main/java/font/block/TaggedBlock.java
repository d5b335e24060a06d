/*
 * Holds one record's payload as raw bytes under a tag chosen by the caller. read copies a slice of
 * the input into a new array that this record owns. writeBytes copies that array back out, and
 * getDataSize and getRecordType report its length and the tag. play passes straight to the base
 * record.
 */
package font.block;

import io.records.Record;
import app.metafile.render.Metafile;
import font.table.BlockException;
import app.render2.AbstractRenderer;

import java.io.IOException;

public final class TaggedBlock extends Record {
    private short tag;

    public TaggedBlock(short tag)
    {
        this.tag = tag;
        // The payload stays null until read runs, so read must come before writeBytes or
        // getDataSize.
        data = null;
    }

    @Override
    public final void play(AbstractRenderer renderer, Metafile metafile, int offset)
        throws BlockException
    {
        super.play(renderer, metafile, offset);
    }

    private byte[] data;

    @Override
    public final int writeBytes(byte[] buffer, int pos)
    {
        for (int i = 0; i < data.length; i++)
        {
            buffer[(pos + i)] = data[i];
        }
        // Returns the position just past the copied bytes: pos 10 with a 4-byte payload gives 14.
        return pos + data.length;
    }

    @Override
    public final void read(byte[] data, int pos, int length)
            throws BlockException, IOException {
        this.data = new byte[length];
        for (int k = 0; k < length; k++)
        {
            this.data[k] = data[(pos + k)];
        }
    }

    @Override
    public final int getDataSize()
    {
        return data.length;
    }

    @Override
    public final int getRecordType()
    {
        // The short tag is widened with its sign, so a negative tag comes back as a negative int.
        return tag;
    }
}
