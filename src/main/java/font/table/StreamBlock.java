package font.table;

import app.convert.ArgumentNullException;
import app.convert.ArrayCopy;
import app.convert.ArrayView;
import app.io4.BinaryReader;
import app.io4.SeekableStream;

final class StreamBlock
{
    /**
     * The header read from the input.
     */
    private EotHeader header;

    /**
     * The main font data block.
     */
    private byte[] data;

    /**
     * Initializes a new instance of the StreamBlock class from a data stream.
     * @param input The input stream positioned at the start of the header.
     */
    public StreamBlock(SeekableStream input)
    {
        if (input == null)
        {
            throw new ArgumentNullException( "Input stream can not be null", "input");
        }

        this.header = new EotHeader();
        BinaryReader reader = new BinaryReader(input);

        this.header.read(reader);

        // skip the extra block (its size read into the base address) that precedes the font data when both ids are 2
        if ((this.header.getNames().high & 0xffff) == 2 && (this.header.getNames().low & 0xffff) == 2)
        {
            reader.readBytes((int) header.getBaseAddress());
        }

        this.data = reader.readBytes((int) header.getEotSize());
    }

    /**
     * Writes the stream block to the specified output stream.
     * @param output The stream to which the data should be written.
     */
    public final void writeTo(SeekableStream output)
    {
        byte[] array = new byte[data.length];

        ArrayCopy.copy(ArrayView.wrap(data), 0, ArrayView.wrap(array), 0, data.length);

        // decode XOR-obfuscated font data
        if ((header.getFontDataSize() & 0x10000000) == 0x10000000)
        {
            for (int i = 0; i < array.length; ++i)
            {
                array[i] ^= 0x50;
            }
        }

        if ((header.getFontDataSize() & 0x4) == 0x4)
        {
            MtxFont mtxFont = new MtxFont(array);
            MicroTypeFontBuilder builder = new MicroTypeFontBuilder(mtxFont);
            array = builder.build();
        }

        output.write(array, 0, array.length);
    }
}
