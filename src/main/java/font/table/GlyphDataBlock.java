/*
 * Holds a font table's raw bytes together with a view of them as 16-bit words. readFields seeks to
 * the table's base offset, reads its length in bytes into data and splits them into words. getWord
 * and setWord go through loadWords, which calls ensureLoaded first; in this class, words is only
 * filled by readFields. encode writes data for a created block and passes every other block to the
 * base class.
 */
package font.table;

import app.io4.MemoryStream;

public class GlyphDataBlock extends BaseBlock
{
    /**
     * Initializes a new instance of the GlyphDataBlock class.
     * @param headerBlock The header block of the font.
     * @param source The main font program.
     */
    GlyphDataBlock(FontTables headerBlock, TrueTypeFont source)
    {
        super(headerBlock, source);
    }

    /**
     * Initializes a new instance of the GlyphDataBlock class from a file.
     * @param source The source font node.
     * @param tag The tag of the table.
     * @param offset The offset from the font file start.
     * @param size The size of the table.
     */
    GlyphDataBlock(FontNode source, long tag, long offset, long size)
    {
        super(source, tag, offset, size);
    }

    /**
     * Loads and returns the glyph data as an array of 16-bit words.
     * @return An array of shorts representing the glyph data.
     */
    private short[] loadWords()
    {
        ensureLoaded(); return words;
    }

    /**
     * The raw byte data of the table.
     */
    byte[] data;

    /**
     * The glyph data parsed as an array of 16-bit words.
     */
    private short[] words;

    /**
     * Writes the glyph data; blocks that were not created are handled by the base implementation.
     * @param glyphBuffer The glyph buffer passed on to the block writer.
     * @param glyphRecords The glyph records passed on to the block writer.
     * @param payloads The payloads passed on to the block writer.
     */
    @Override final void encode(byte[][] glyphBuffer, long[] glyphRecords, long[] payloads)
    {
        // A created block writes its own bytes into a memory stream and lets finishBlock complete
        // the output; when data is null, nothing is written before finishBlock.
        if (isCreated())
        {
            MemoryStream stream = new MemoryStream();
            try
            {
                BinaryWriter writer = new BinaryWriter(stream, true);
                try
                {
                    if (data != null)
                    {
                        writer.writeByteArray(data);
                    }

                    BaseBlock.finishBlock(writer, stream, glyphBuffer, glyphRecords, payloads);
                }
                finally
                {
                    // The writer is disposed before the stream it wraps, and the nested finally
                    // blocks release both even if writing throws.
                    writer.dispose();
                }
            }
            finally
            {
                stream.dispose();
            }
        }
        else
        {
            super.encode(glyphBuffer, glyphRecords, payloads);
        }
    }

    /**
     * Delegates to the base implementation.
     * @param output The font data reader.
     */
    @Override final void writeFields(FontDataReader output)
    {
        super.writeFields(output);
    }

    /**
     * Reads the raw glyph data from the font file.
     * @param input The font data reader.
     */
    @Override final void readFields(FontDataReader input)
    {
        super.readFields(input);
        // The base offset is masked to an unsigned 32-bit value before seeking.
        input.seek(getBaseOffset() & 0xffffffffL);
        data = input.readBytes((int) getLength());

        FontDataReader reader = new FontDataReader(new ByteArrayFontSource(data));
        try
        {
            int pos = 0;
            // An odd trailing byte is dropped: 5 bytes give 2 words, read at positions 0 and 2,
            // and the loop stops at 4 because 4 > 3.
            words = new short[data.length / 2];
            while (reader.getPosition() <= data.length - 2)
            {
                words[pos] = reader.readWordAsShort();
                pos++;
            }
        }
        finally { reader.dispose(); }
    }

    /**
     * Gets a 16-bit word from the glyph data at a specified index.
     * @param wordIndex The index of the word to retrieve.
     * @return The 16-bit word at the specified index, or 0 if the index is out of range.
     */
    final short getWord(int wordIndex)
    {
        // An index at or past the end gives 0 rather than throwing.
        return wordIndex < loadWords().length ? loadWords()[wordIndex] : 0;
    }

    /**
     * Sets a 16-bit word in the glyph data at a specified index.
     * @param wordIndex The index of the word to set.
     * @param value The 16-bit value to write.
     */
    final void setWord(int wordIndex, short value)
    {
        // A write at or past the end is ignored.
        if (wordIndex < loadWords().length)
        {
            loadWords()[wordIndex] = value;
        }
    }
}
