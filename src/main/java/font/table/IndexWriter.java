/*
 * Reads a counted, offset-indexed block from the source reader into a SubsetInfo: count, offset
 * width, count + 1 offsets, then the data bytes, with source.length() recorded before and after.
 */
package font.table;

final class IndexWriter {

    private ByteStreamReader source;

    public IndexWriter(ByteStreamReader source) {
        this.source = source;
    }

    final void writeIndexData(SubsetInfo indexInfo) {
        indexInfo.setStart(source.length());
        indexInfo.setNumGlyphs(source.readShort());

        // With a zero count no format, offsets or data are read, and those fields are left
        // untouched.
        if (indexInfo.getNumGlyphs() > 0) {
            indexInfo.setFormat(source.readOneByte());
            indexInfo.setOffsets(new int[indexInfo.getNumGlyphs() + 1]);
            for (int i = 0; i <= indexInfo.getNumGlyphs(); i++) {
                // Each offset is format bytes wide; e.g. count 2 with offsets 1, 4, 9 gives 8 data
                // bytes.
                indexInfo.getOffsets()[i] = source.readUnsignedInt(indexInfo.getFormat() & 0xFF);
            }
            // offsets are 1-based, so the data is one byte shorter than the last offset
            indexInfo.setData(new byte[((indexInfo.getOffsets()[indexInfo.getOffsets().length - 1] - 1))]);
            for (int i = 0; i < indexInfo.getData().length; i++) {
                indexInfo.getData()[i] = source.readByte();
            }
        }
        indexInfo.setEnd(source.length() - 1L);
    }
}
