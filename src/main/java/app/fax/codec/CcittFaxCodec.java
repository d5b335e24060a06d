/*
 * Decodes CCITT fax-compressed image data from one seekable stream into uncompressed bytes on
 * another, as a filter in a filter chain. The apply method takes its image size from the
 * dictionary passed as the first argument and its decoding options from the decode-parameter entry
 * chosen by the filter index. It fills in defaults for missing options and hands the input and the
 * options to a FaxDecoder. It then writes as many decoded bytes as a byte-aligned image of that
 * size needs. The byte-array decode path is not implemented and throws.
 */
package app.fax.codec;

import app.convert.ArgumentNullException;
import app.convert.InvalidArgumentException;
import app.convert.NotImplementedException;
import app.io4.SeekableStream;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.filter.ByteFilter;
import app.filter.Filter;
import app.filter.FilterChain;
import a.a.a.v5.pdfobject.PdfDictionary;

/// <summary>
/// CCITT Fax filter.
/// </summary>
public final class CcittFaxCodec implements Filter, ByteFilter {

    @Override
    public final int getType() {
        return 5;
    }

    @Override
    public final void apply(SeekableStream input, SeekableStream output, int index, Object... args) {
        //check arg
        if (args == null || args.length <= 0)
            throw new ArgumentNullException("parameters");

        //seek
        input.seek(0L, 0);
        // Both streams are rewound so that decoding starts at the first input byte and output is
        // written from the start, whatever positions earlier use left them at.
        output.seek(0L, 0);

        //resolve dictionary
        PdfDictionary Params = ValueConverter.coerceTo(args[0], PdfDictionary.class);
        // A first argument that does not convert to a dictionary is rejected here, before any
        // entry lookup.
        if (Params == null)
            throw new InvalidArgumentException("parameters");

        //gather notes on many decoding parameters
        int width = Params.getEntryByName("Width").asNumber().getIntValue();
        int height = Params.getEntryByName("Height").asNumber().getIntValue();
        // Width and Height come from the main dictionary, while every decoder option below comes
        // from the decode parameters picked for this filter's index.
        PdfDictionary decodingParameters = FilterChain.getDecodeParams(Params, index);

        //read k
        int k = 0;
        // Each option has a default that is kept when the name is absent; K stays 0 unless given.
        if (decodingParameters.hasName("K"))
            k = decodingParameters.getEntryByName("K").asNumber().getIntValue();

        //read end of line
        boolean endOfLine = false;
        if (decodingParameters.hasName("EndOfLine"))
            endOfLine = decodingParameters.getEntryByName("EndOfLine").asBoolean().isFlagged();

        //read encoded byte align
        boolean encodedByteAlign  = false;
        if (decodingParameters.hasName("EncodedByteAlign"))
            encodedByteAlign = decodingParameters.getEntryByName("EncodedByteAlign").asBoolean().isFlagged();

        //read columns
        int columns = 1728;
        // Columns defaults to 1728 when no Columns entry is present.
        if (decodingParameters.hasName("Columns"))
            columns = decodingParameters.getEntryByName("Columns").asNumber().getIntValue();

        //read rows
        int rows = 0;
        if (decodingParameters.hasName("Rows"))
            rows = decodingParameters.getEntryByName("Rows").asNumber().getIntValue();

        //read end of block
        boolean endOfBits = true;
        // Unlike the other flags, EndOfBlock defaults to true.
        if (decodingParameters.hasName("EndOfBlock"))
            endOfBits = decodingParameters.getEntryByName("EndOfBlock").asBoolean().isFlagged();

        //read black is set
        boolean blackIsSet = false;
        if (decodingParameters.hasName("BlackIs1"))
            blackIsSet = decodingParameters.getEntryByName("BlackIs1").asBoolean().isFlagged();

        //create decoder
        FaxDecoder decoder = new FaxDecoder(
                input,k,endOfLine, encodedByteAlign, columns, rows,
                endOfBits,blackIsSet);

        //decode all bits
        decoder.decode();

        //fill in byte array
        int aligned = ((width+7) & ~7);
        // Each row is padded to whole bytes: width 10 rounds up to 16 bits, and with height 3 this
        // gives 48 bits, so 6 bytes.
        int bits = aligned * height;
        int bytes = bits / 8;
        // Exactly one byte is read from the decoder per output byte, so the output length depends
        // only on Width and Height.
        for (int i=0;i<bytes;++i)
            output.writeByte((byte)decoder.read());
    }

    @Override
    public final byte []decode(byte [] data, Object... args) {
        throw new NotImplementedException();
    }
}
