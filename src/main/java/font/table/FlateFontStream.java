/*
 * Holds a block's raw bytes. readFields copies getLength() bytes from the base offset into data,
 * and encode writes them back out for blocks that were created rather than read. getParsedData
 * runs a CharStringInterpreter2 over the bytes once and caches its GlyphEntryMap.
 */
package font.table;

import app.io4.MemoryStream;

public class FlateFontStream extends BaseBlock
{

    byte[] data;

    private Object syncLock = new Object();
    /**
     * Volatile so that the check outside the lock in getParsedData sees a cache published by
     * another thread once the flag reads true.
     */
    private volatile boolean loaded2 = false;

    private GlyphEntryMap cache = new GlyphEntryMap();

    FlateFontStream(FontTables f, TrueTypeFont g)
    {
        super(f, g);
    }

    FlateFontStream(FontNode node, long baseOffset, long length, long startOffset)
    {
        super(node, baseOffset, length, startOffset);
    }

    @Override
    final void encode(byte[][] bs, long[] ls, long[] ls1)
    {
        if(isCreated())
        {
            MemoryStream memory = new MemoryStream();
            try
            {
                BinaryWriter x = new BinaryWriter(memory, true);
                try
                {
                    // A null data array produces a block with an empty body rather than an error.
                    if(data != null)
                    {
                        x.writeByteArray(data);
                    }
                    BaseBlock.finishBlock(x, memory, bs, ls, ls1);
                }
                finally
                {
                    x.dispose();
                }
            }
            finally
            {
                memory.dispose();
            }
        }
        else
        {
            super.encode(bs, ls, ls1);
        }
    }

    @Override
    final void writeFields(FontDataReader reader)
    {
        super.writeFields(reader);
    }

    @Override
    final void readFields(FontDataReader reader)
    {
        super.readFields(reader);
        // The mask keeps only the low 32 bits, so the offset is used as an unsigned 32-bit
        // position.
        reader.seek((getBaseOffset() & 0xffffffffL));
        data = reader.readBytes((int)(getLength()));
    }

    final GlyphEntryMap getParsedData()
    {
        // Double-checked: the second test under syncLock stops a thread that waited on the lock
        // from running the interpreter again.
        if(!loaded2)
        {
            synchronized(syncLock)
            {
                if(!loaded2)
                {
                    ensureLoaded();
                    byte[] bytes = data;
                    FontNode node = getStream();
                    CharStringInterpreter2 c = new CharStringInterpreter2(bytes, node);
                    c.execute();
                    cache = c.getSubroutines();
                    // The flag is set only after cache is assigned, so a reader that sees true
                    // also gets the parsed map.
                    loaded2 = true;
                }
            }
        }
        return cache;
    }

}
