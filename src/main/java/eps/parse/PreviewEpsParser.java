/*
 * Parses plain-text EPS line by line. Each line goes first to parsePreviewLine, which handles a
 * %%BeginPreview/%%EndPreview block of hex image data, and then to the shared parseLine for DSC
 * header fields and Photoshop blocks. The preview counters and flags live in the instance, so
 * reset clears them together with the base state between documents. createImage turns the palette
 * bits gathered at %%EndPreview into a two-colour raster image backed by an in-memory stream.
 */
package eps.parse;

import imaging.eps.EpsImageBase;
import imaging.eps.EpsRasterImage;
import app.collections.BitArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.imaging.Color2;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.psd.stream.ScratchStreamSource;
import app.io.files.ByteArraySource;
import app.io.files.LineReader;
import app.io.files.Stream;
import app.tiff.field.TiffImage;

import static a.a.a.x5.b.a.array.ConvertUtil.parseByte;
import static a.a.a.x5.b.a.array.IntConversions.formatIntDefault;
import static a.a.a.x5.b.a.array.IntConversions.parseInt;
import static a.a.a.x5.b.a.array.StringUtils2.*;

/**
 * EPS parser parsing plain-text EPS with an optional preview section
 */
@SuppressWarnings({"JoinDeclarationAndAssignmentJava", "SameParameterValue"})
public class PreviewEpsParser extends EpsParser {
    public final static byte[] PREVIEW_MAGIC = {0x25, 0x21};

    //#region Preview parser vars
    private int previewLines = 0;
    private boolean previewStarted = false;
    private boolean previewEnded = false;
    //#endregion

    private boolean parsePreviewLine(String inStr, EpsRasterImage rasterPart) {
        boolean doReturn;

        doReturn = !previewStarted && equalsCurrent(inStr, "%%BeginPreview:");
        if(doReturn) {;
            String previewSizeStr = replaceString(inStr, "%%BeginPreview:", "");

            previewSizeStr = trim(previewSizeStr);
            // The four values are width, height, depth and the expected number of data lines. The
            // last is stored through setColorCount and checked against previewLines at EndPreview.
            // Extra values are ignored.
            String[] previewArgs = splitOnChar(previewSizeStr, ' ');
            int argsCount = previewArgs.length;
            if(argsCount < 4) {
                reset();
                throw new ArgumentException(concatStrings("BeginPreview arguments are not valid. " +
                        "BeginPreview line: ", inStr));
            }
            for(int i = 0; i < argsCount; i++) {
                switch (i) {
                case 0:
                    rasterPart.setWidth(parseInt(trim(previewArgs[i - 0] /* Width */)));
                    break;
                case 1:
                    rasterPart.setHeight(parseInt(trim(previewArgs[i - 0] /* Height */)));
                    break;
                case 2:
                    rasterPart.setDepth(parseInt(trim(previewArgs[i - 0] /* Depth */)));
                    break;
                case 3:
                    rasterPart.setColorCount(parseInt(trim(previewArgs[i - 0] /* Colors */)));
                    break;
                }
            }
            int width = rasterPart.getRasterWidth();
            int height = rasterPart.getRasterHeight();
            int depth = rasterPart.getDepth();
            long pixelCount = (long) width * height;
            // Rejects negative sizes and any pixel or bit count that would not fit an int, so the
            // buffer size below cannot overflow.
            if(width < 0 || height < 0 || depth < 0 || pixelCount > Integer.MAX_VALUE
                    || pixelCount * depth > Integer.MAX_VALUE) {
                reset();
                throw new ArgumentException(concatStrings("BeginPreview arguments are not valid. " +
                        "BeginPreview line: ", inStr));
            }
            long bitCount = pixelCount * depth;
            int byteSize;
            // The buffer size is the bit count rounded up to whole bytes; for example, 10 by 3
            // pixels at depth 1 is 30 bits, giving 4 bytes.
            byteSize = (int) (bitCount / 8);
            if(bitCount % 8 > 0) {
                byteSize++;
            }
            rasterPart.setData(new byte[byteSize]);

            previewStarted = true;
            return true;
        }

        // Data lines start with a single "%", never "%!" or "%%", and count only between the begin
        // and end markers.
        doReturn = previewStarted && !previewEnded &&
                !equalsCurrent(inStr, "%!") && !equalsCurrent(inStr, "%%") && equalsCurrent(inStr, "%");
        if(doReturn) {
            inStr = replaceString(inStr, "%", EMPTY);
            inStr = trim(inStr);
            int byteCounter = 0;
            int chunkLength, i, currentLineSize;
            chunkLength = inStr.length();
            // Each line is placed as if every line were as long as the current one. With lines of
            // 64 hex characters, line n starts at byte n times 32, so the third line starts at
            // byte 64.
            long lineOffset = (long) previewLines * chunkLength / 2;
            if(chunkLength > 0xFF) {
                reset();
                throw new ArgumentOutOfRangeException(concatStrings("Hex string length max value is 255, actual is ",
                        formatIntDefault(chunkLength)));
            }
            int actualByte;
            byte[] resBytes = rasterPart.getData();
            // Rejects lines that would write past the buffer sized at BeginPreview.
            if(lineOffset + (chunkLength + 1) / 2 > resBytes.length) {
                reset();
                throw new ArgumentOutOfRangeException("Preview data exceeds the size declared in BeginPreview");
            }
            currentLineSize = (int) lineOffset;
            for(i = 0; i < chunkLength; i += 2) {
                String curStrPair = substringRange(inStr, i, 2);
                actualByte = parseByte(curStrPair, 0x10);
                resBytes[byteCounter++ + currentLineSize] = (byte) actualByte;
            }
            previewLines += 1;
            return true;
        }

        if(equalsCurrent(inStr, "%%EndPreview")) {
            // The number of data lines must equal the fourth BeginPreview value, and a preview
            // must have begun.
            if(previewLines != rasterPart.getColorCount()) {
                reset();
                throw new ArgumentException("Lines count provided for BeginPreview and actual lines count" +
                        " are not equal");
            }
            if(!previewStarted) {
                reset();
                throw new ArgumentException("BeginPreview and EndPreview sections should correspond and " +
                        "contain valid info");
            } else {
                previewEnded = true;
            }
            // At depth 1 the data bits are used directly as the palette and the header.
            if(rasterPart.getDepth() == 1) {
                rasterPart.setHeader(rasterPart.getData());
                rasterPart.setPalette(new BitArray(rasterPart.getHeader()));
            } else {
                // For deeper pixels only bit depth-1 of each pixel is kept; for example, depth 4
                // over 16 bits keeps bits 3, 7, 11 and 15. The kept bits are packed into a header
                // rounded up to whole bytes.
                int bitsPerPixel = rasterPart.getDepth();
                int colorIndex = bitsPerPixel - 1;
                boolean[] bitResults;

                BitArray ba = new BitArray(rasterPart.getData());
                bitResults = new boolean[ba.getLength() / bitsPerPixel];
                // keep the last bit of every pixel
                for(int k = 0; k < bitResults.length; k++) {
                    bitResults[k] = ba.getBit(k * bitsPerPixel + colorIndex);
                }
                BitArray bar = new BitArray(bitResults);
                rasterPart.setPalette(bar);
                int headerLength = bitResults.length / 8;

                if(bitResults.length % 8 > 0) {
                    headerLength++;
                }
                byte[] headerBytes = new byte[headerLength];
                rasterPart.setHeader(headerBytes);
                rasterPart.getPaletteBits().copyToBytes(headerBytes, 0);
            }
        } else if(previewStarted && !previewEnded && equalsCurrent(inStr, "%") &&
                equalsCurrent(inStr, "%%")) {
        }

        return false;
    }

    @Override
    public byte[] getMagic() {
        return PREVIEW_MAGIC;
    }

    @Override
    protected final EpsImageBase parseBody(Stream stream) {
        String curString;
        EpsRasterImage retImage = EpsRasterImage.create(false);
        LineReader primitiveReader = new LineReader(stream);

        // Reading ends at the end of input, or at a line both handlers decline once a preview has
        // been seen. Such a line before any preview makes the method return null.
        while ((curString = primitiveReader.readLine()) != null) {
            if (parsePreviewLine(curString, retImage) ||
                    parseLine(curString, retImage)) {
                continue;
            } else if (previewStarted || previewEnded) {
                break;
            } else {
                return null;
            }
        }
        // Without a version line the input is not accepted.
        if (isNullOrEmpty(retImage.getVersion())) {
            return null;
        }
        // The flags are compared before reset clears them. A preview that began but never ended
        // throws after the state is cleared.
        boolean sectionsWasClosed = previewStarted == previewEnded;
        reset();

        if (!sectionsWasClosed) {
            throw new ArgumentException("BeginPreview and EndPreview sections should correspond and " +
                    "contain valid info");
        }

        return retImage;
    }

    @Override
    public void reset() {
        // super.reset also clears the Photoshop block state.
        super.reset();
        previewLines = 0;
        previewStarted = false;
        previewEnded = false;
    }

    // Builds a width by height image with one pixel per palette bit: a set bit gets the colour
    // held in transparentColor, a clear bit the colour held in cornflowerBlue. The pixels are
    // written over the full bounds of a TIFF image whose PreviewRaster writes into an in-memory
    // scratch stream.
    public RasterImageBase createImage(EpsRasterImage rasterPart) {
        int width = rasterPart.getRasterWidth();
        int height = rasterPart.getRasterHeight();
        BitArray ba = new BitArray(rasterPart.getPaletteBits());
        int[] pixels = new int[width * height];
        int currentPos;
        int transparentColor = Color2.fromKnownIndex35().getArgbValue();
        int cornflowerBlue = Color2.fromKnownIndex164().getArgbValue();

        for(int column = 0; column < width; column++) {
            for(int row = 0; row < height; row++) {
                // The loops run column by column, but the index is row-major, so bit row times
                // width plus column belongs to that pixel.
                currentPos = row * width + column;
                if(ba.getBit(currentPos)) {
                    pixels[currentPos] = transparentColor;
                } else {
                    pixels[currentPos] = cornflowerBlue;
                }
            }
        }

        ScratchStreamSource sWrapper = new ScratchStreamSource(new ByteArraySource());
        RasterImageBase tiffPart = ValueConverter.coerce(RasterImage.createImage(
                new PreviewRaster(this, 0, sWrapper), width, height),
                TiffImage.class);
        tiffPart.writePixels(tiffPart.getBounds4(), pixels);

        return tiffPart;
    }

}
