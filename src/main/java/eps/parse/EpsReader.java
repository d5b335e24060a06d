/*
 * Reads an EPS stream by trying the binary-header parser first and the plain-text preview parser
 * second. Each parser is borrowed from EpsParserPools and returned in a finally block, even when
 * parsing throws. A null result means the magic did not match or no version was found. An
 * exception from the binary parser propagates instead of falling through to the preview parser.
 */
package eps.parse;

import imaging.eps.EpsImage;
import imaging.eps.EpsImageBase;
import imaging.eps.EpsRasterImage;
import app.convert.InvalidStateException;
import app.io.files.Stream;

import static a.a.a.x5.b.a.convert.ValueConverter.coerce;
import static eps.parse.EpsParserPools.obtainBinaryParser;
import static eps.parse.EpsParserPools.obtainPreviewParser;
import static eps.parse.EpsParserPools.releaseBinaryParser;
import static eps.parse.EpsParserPools.releasePreviewParser;

public class EpsReader {

    private static EpsImage readBinary(Stream stream) {
        BinaryEpsParser binaryParser = obtainBinaryParser();
        try {
            return coerce(binaryParser.parse2(stream), EpsImage.class);
        } finally {
            releaseBinaryParser(binaryParser);
        }
    }

    private static EpsRasterImage readPreview(Stream stream) {
        PreviewEpsParser previewParser = obtainPreviewParser();
        try {
            return coerce(previewParser.parse2(stream), EpsRasterImage.class);
        } finally {
            releasePreviewParser(previewParser);
        }
    }

    /**
     * Read supported eps subformat from provided stream
     * @return The provided valid EPS subformat or exception is thrown
     */
    public EpsImageBase read(Stream stream) {
        stream.setPosition(0L);

        EpsImageBase epsImage = readBinary(stream);

        if (epsImage == null)
            epsImage = readPreview(stream);

        if (epsImage == null)
            throw new InvalidStateException("Provided stream doesn't contain any supported EPS subformat data");

        return epsImage;
    }

}
