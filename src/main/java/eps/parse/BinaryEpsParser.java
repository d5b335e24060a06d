/*
 * Parses an EPS file that begins with a binary header giving the offset and length of a PostScript
 * section, a metafile section and a TIFF preview section. parseBody reads the whole stream into
 * memory and hands it to parseBinary. parseBinary checks each section against the array size and
 * the header checksum, then copies each section out. It runs the PostScript text through the
 * shared parseLine logic via parseEmbedded, and finally gives the image a DSC comment block
 * rebuilt by buildPostScriptComments. reset runs first so Photoshop block state left by an earlier
 * document does not carry over.
 */
package eps.parse;

import imaging.eps.EpsImage;
import imaging.eps.EpsImageBase;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.io.StringReader;
import app.text.buffer.Encoding;
import app.text.buffer.TextBuilder;
import app.io.files.Stream;

import static a.a.a.x5.b.a.array.ByteConverter.readUnsignedShort;
import static a.a.a.x5.b.a.array.ByteConverter.unsignedIntFromBytes;
import static a.a.a.x5.b.a.array.ConvertUtil.toInt32;
import static a.a.a.x5.b.a.array.StringUtils2.*;

/**
 * EPS parser parsing EPS with a binary header
 */
public class BinaryEpsParser extends EpsParser {
    public final static byte[] HEADER_MAGIC = {(byte) 0xC5, (byte) 0xD0, (byte) 0xD3, (byte)0xC6};

    /**
     * Returns null when a PostScript section is present but has no version line. Otherwise it
     * returns an image initialised with the rebuilt comments and the raw metafile and TIFF bytes.
     * Every section must end within inBytes, or an ArgumentException is thrown.
     */
    protected final EpsImageBase parseBinary(byte[] inBytes) {
        long postScriptStart;
        long postScriptLength;
        long metafileStart;
        long metafileLength;
        long tiffPreviewStart;
        long tiffPreviewLength;
        int checkSum, realSum;
        int size;

        reset();

        // The six header fields are 32-bit start/length pairs: PostScript at 0x04 and 0x08,
        // metafile at 0x0C and 0x10, TIFF at 0x14 and 0x18. A start below 0x1E would point into
        // the header itself.
        postScriptStart = unsignedIntFromBytes(inBytes, 0x04);
        if((postScriptStart & 0xffffffffL) < 0x1E) {
            throw new ArgumentException("EPS Binary PostScript offset is less than header size");
        }

        postScriptLength = unsignedIntFromBytes(inBytes, 0x08);
        if(inBytes.length < ((postScriptStart & 0xffffffffL) + (postScriptLength & 0xffffffffL) & 0xffffffffL)) {
            throw new ArgumentException("EPS Binary byte array size is less than needed for passed PostScript section" +
                    " size and offset");
        }

        metafileStart = unsignedIntFromBytes(inBytes, 0x0C);
        metafileLength = unsignedIntFromBytes(inBytes, 0x10);
        if(inBytes.length < ((metafileStart & 0xffffffffL) + (metafileLength & 0xffffffffL) & 0xffffffffL)) {
            throw new ArgumentException("EPS Binary byte array size is less than needed for passed WMF section size" +
                    " and offset");
        }

        tiffPreviewStart = unsignedIntFromBytes(inBytes, 0x14);
        tiffPreviewLength = unsignedIntFromBytes(inBytes, 0x18);
        if(inBytes.length < ((tiffPreviewStart & 0xffffffffL) + (tiffPreviewLength & 0xffffffffL) & 0xffffffffL)) {
            throw new ArgumentException("EPS Binary byte array size is less than needed for passed TIFF section size" +
                    " and offset");
        }

        // The checksum XORs the fourteen 16-bit words that cover bytes 0 to 0x1B; for example,
        // words 0x0102 and 0x0304 alone would give 0x0206.
        checkSum = 0;
        for(int i = 0; i < 0x1C; i += 2) {
            int curVal = readUnsignedShort(inBytes, i) & 0xFFFF;

            checkSum = (checkSum & 0xFFFF) ^ curVal;
            checkSum = checkSum & 0xFFFF;
        }

        realSum = readUnsignedShort(inBytes, 0x1C) & 0xFFFF;
        // A stored value of 0 or 0xFFFF is accepted without comparison, so headers that leave the
        // checksum unset still parse.
        if(realSum != (checkSum & 0xFFFF) && realSum != 0xFFFF && realSum != 0) {
            throw new ArgumentException("EPS Binary header checksum is invalid");
        }

        // Buffers are sized from the lengths even when a section is absent, so init receives
        // zero-length arrays rather than null.
        size = (int) postScriptLength;
        byte[] asciiBytes = new byte[size];
        byte[] wmfBytes = new byte[(int) metafileLength];
        byte[] tiffBytes = new byte[(int) tiffPreviewLength];
        EpsImage asciiPart = null;

        if((postScriptLength & 0xffffffffL) > 0L) {
            System.arraycopy(inBytes, toInt32(postScriptStart), asciiBytes, 0, toInt32(postScriptLength));
            // The PostScript bytes are decoded with the platform default encoding and parsed into
            // a fresh image. A null result means no version comment was found, and the whole
            // binary parse then yields null.
            asciiPart = parseEmbedded(Encoding.getDefault().getString(asciiBytes, 0, size),
                    EpsImage.create(false));
            if(asciiPart == null) {
                return null;
            }
            asciiPart.initDefaults();
        }

        if((metafileLength & 0xffffffffL) > 0L) {
            System.arraycopy(inBytes, toInt32(metafileStart), wmfBytes, 0, toInt32(metafileLength));
        }

        if((tiffPreviewLength & 0xffffffffL) > 0L) {
            System.arraycopy(inBytes, toInt32(tiffPreviewStart), tiffBytes, 0, toInt32(tiffPreviewLength));
        }

        // With no PostScript section there is nothing to parse, so a new image made with
        // create(true) carries only the binary sections.
        if(asciiPart == null) {
            asciiPart = EpsImage.create(true);
        }
        // The comment text is rebuilt from the parsed fields rather than copied from the source,
        // so only the fields parseLine recognises are kept.
        asciiPart.init(buildPostScriptComments(asciiPart), wmfBytes, tiffBytes);

        return asciiPart;
    }

    /**
     * Feeds each line to parseLine until it returns false or the input runs out; the base
     * parseLine returns true or throws, so every line is read. Returns null when no version was
     * set, which parseBinary treats as a failed parse. The reader is disposed even when parseLine
     * throws.
     */
    public EpsImage parseEmbedded(String psString, EpsImage asciiPart) {
        boolean doReturn;
        String curString;
        StringReader psSource = new StringReader(psString);

        try {
            while ((curString = psSource.readLine()) != null) {
                if (!parseLine(curString, asciiPart)) {
                    break;
                }
            }
            doReturn = isNullOrEmpty(asciiPart.getVersion());
        } finally {
            psSource.dispose();
        }

        return doReturn ? null : asciiPart;
    }

    public String buildPostScriptComments(EpsImage binaryPart) {
        TextBuilder retStr;

        if (binaryPart == null) {
            reset();
            throw new NullArgumentException("Can't get PostScript string from null EPS binary object");
        }

        retStr = new TextBuilder();

        if (!isNullOrEmpty(binaryPart.getVersion())) {
            retStr.appendLine(concatStrings("%!", binaryPart.getVersion()));
        }
        if (!isNullOrEmpty(binaryPart.getCreator())) {
            retStr.appendLine(concatStrings("%%Title:", " ", binaryPart.getCreator()));
        }
        if (!isNullOrEmpty(binaryPart.getCopyright())) {
            retStr.appendLine(concatStrings("%%Creator:", " ", binaryPart.getCopyright()));
        }
        if (!isNullOrEmpty(binaryPart.getTitle())) {
            retStr.appendLine(concatStrings("%%CreationDate:", " ", binaryPart.getTitle()));
        }

        // Both rectangles are required. Crop x and y and clip x and y become the four BoundingBox
        // numbers; for example, crop (0,0) and clip (612,792) give "0 0 612 792", which is also
        // stored as the image comment.
        if (binaryPart.getClipRect() != null && binaryPart.getCropRect() != null) {
            binaryPart.setComment(formatMessage("{0} {1} {2} {3}",
                    binaryPart.getCropRect().getX(), binaryPart.getCropRect().getY(),
                    binaryPart.getClipRect().getX(), binaryPart.getClipRect().getY()));
            retStr.appendLine(concatStrings("%%BoundingBox:", " ", binaryPart.getComment()));
        }

        if (binaryPart.getDpi() != null) {
            retStr.appendLine(concatObjects("%%Pages:", " ", binaryPart.getDpi()));
        }
        // The prolog and setup sections are always written empty.
        retStr.appendLine("%%EndComments");

        retStr.appendLine("%%BeginProlog");
        retStr.appendLine("%%EndProlog");

        retStr.appendLine("%%BeginSetup");
        retStr.appendLine("%%EndSetup");

        return retStr.toString();
    }

    @Override
    public byte[] getMagic() {
        return HEADER_MAGIC;
    }

    @Override
    protected final EpsImageBase parseBody(Stream stream) {
        // The whole stream is read in one call. parse2 has already rewound the stream and
        // matchesHeader restored the position, so the header starts at index 0.
        byte[] inBytes = new byte[(int) stream.getLength()];
        stream.read(inBytes, 0, inBytes.length);
        return parseBinary(inBytes);
    }
}
