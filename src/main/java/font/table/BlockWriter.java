/*
 * Serialises a SubsetInfo as eight zero bytes and a 16-bit glyph count, followed, when there are
 * glyphs, by a format byte, numGlyphs+1 offsets and the raw data bytes.
 */
package font.table;

final class BlockWriter
{
    /**
     * Initializes a new instance of the BlockWriter class.
     * @param source The target ByteWriter.
     */
    public BlockWriter(ByteWriter2 source)
    {
        this.writer = source;
    }

    /** The target ByteWriter. */
    private ByteWriter2 writer;

    /**
     * Writes a complete subset block to the font stream.
     * @param info The subset information to write.
     * @param offset The base offset in the font stream (unused).
     */
    final void writeBlock(SubsetInfo info, long offset)
    {
        this.writer.writeLong(0L);
        this.writer.writeShort(info.getNumGlyphs());

        if (info.getNumGlyphs() > 0)
        {
            this.writer.writeOctet(info.getFormat());
            // The loop runs up to numGlyphs inclusive, so the offsets array must hold numGlyphs+1
            // entries; each one goes through writeRepeated with the format byte, masked to 0-255,
            // as its first argument.
            for (int i = 0; i <= info.getNumGlyphs(); ++i)
            {
                this.writer.writeRepeated(info.getFormat() & 0xff, info.getOffsets()[i]);
            }
            for (int i = 0; i < info.getData().length; ++i)
            {
                this.writer.writeByte(info.getData()[i]);
            }
        }
    }
}
