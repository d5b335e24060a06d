/*
 * Holds the DSC comment parsing shared by the binary and plain-text EPS parsers. parse2 rewinds
 * the stream, checks the subclass magic with matchesHeader and calls the subclass parseBody, which
 * feeds text lines to parseLine. parseLine fills header fields of the image and gathers the hex
 * bytes of an embedded Photoshop block across calls in instance fields. An instance therefore
 * handles one document at a time, and reset must run between documents. Every throw path calls
 * reset first, so the parser can be reused after a failure. buildPhotoshopComments writes the same
 * hex block format that parseLine reads.
 */
package eps.parse;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.decode.Encoder;
import imaging.eps.EpsImageBase;
import app.veldevan.ByteList;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.FormatException;
import app.photoshop.PhotoshopResource;
import app.photoshop.PhotoshopThumbnail;
import app.text.buffer.Encoding;
import app.text.buffer.TextBuilder;
import a.a.a.x5.b.a.array.DateTime;
import app.imaging.IntPoint;
import app.imaging.RasterImage;
import app.io.files.ByteArraySource;
import app.io.files.Stream;

import java.text.DateFormat;
import java.text.ParseException;

import static a.a.a.x5.b.a.array.ByteHelper.formatByte;
import static a.a.a.x5.b.a.array.ConvertUtil.parseByte;
import static a.a.a.x5.b.a.array.IntConversions.formatIntDefault;
import static a.a.a.x5.b.a.array.IntConversions.parseInt;
import static a.a.a.x5.b.a.array.StringUtils2.*;

/**
 * Base class for parsers for all EPS subformat parsers
 */
public abstract class EpsParser {
    /**
     * Bytes decoded from the hex lines between %BeginPhotoshop and %EndPhotoshop, in order.
     */
    private final ByteList resources = new ByteList();
    /**
     * Each marker is allowed once per document; a second occurrence throws.
     */
    private boolean beginSeen = false;
    private boolean endSeen = false;
    /**
     * Byte count declared on the %BeginPhotoshop line, checked against resources at %EndPhotoshop.
     */
    private int metadataSize = 0;


    /**
     * Gets binary sequence magic identifying beginning of each subformat
     *
     * @return byte magic sequence
     */
    public abstract byte[] getMagic();

    protected abstract EpsImageBase parseBody(Stream stream);

    /**
     * Wraps the raster cache as a thumbnail inside resource 1036 and writes it as DSC lines. First
     * comes "%BeginPhotoshop: N" with the byte count, then lines of "% " followed by up to 32
     * bytes as two-digit hex, then "%EndPhotoshop". For 70 bytes this gives hex lines of 32, 32
     * and 6 bytes. Returns an empty array when there is no raster cache.
     */
    protected static String[] buildPhotoshopComments(EpsImageBase rasterPart) {
        GrowableList retList = new GrowableList();

        if (rasterPart.getRasterCache() != null) {
            PhotoshopThumbnail tn = new PhotoshopThumbnail(rasterPart.getRasterCache());
            int realSize;

            byte[] writeBytes = new PhotoshopResource((short) 1036, tn.toBytes()).toBytes();
            realSize = writeBytes.length;

            String currentStr;
            int strCount = 0;

            retList.add3(concatStrings("%BeginPhotoshop:", " ", formatIntDefault(realSize)));
            for (int i = 0; i < realSize; i++) {
                String hexVal = formatByte(writeBytes[i], "X2");

                // Every 32nd byte starts a new line. strCount then indexes that line, since index
                // 0 holds the begin line.
                if (i % 0x20 == 0) {
                    strCount++;
                    currentStr = concatStrings("% ", hexVal);

                    retList.add3(currentStr);
                } else {
                    // Other bytes are appended to the latest hex line, which is read back and
                    // stored again at index strCount.
                    currentStr = (String) retList.get5((strCount - 0) + 0x00);
                    currentStr += hexVal;

                    retList.insert((strCount - 0) + 0x00, currentStr);
                }
            }
            retList.add3("%EndPhotoshop");
        }

        return (String[]) retList.toArray(new String[0]);
    }

    /**
     * Compares the next bytes with getMagic and always restores the starting position, so
     * parseBody reads from where the check began. Returns false without reading when fewer bytes
     * remain than the magic's length.
     */
    public boolean matchesHeader(Stream inStr) {
        long currentPos = inStr.getPosition();
        byte[] headerBytes = getMagic();
        int read_count = headerBytes.length;

        if (inStr.getPosition() + read_count > inStr.getLength()) {
            return false;
        }

        for (int i = 0; i < read_count; i++) {
            if ((headerBytes[(i - 0) + 0x00] & 0xFF) != inStr.readByte()) {
                inStr.setPosition(currentPos);
                return false;
            }
        }
        inStr.setPosition(currentPos);
        return true;
    }

    /**
     * Parse provided EPS line
     *
     * @param inStr        string to parse
     * @param imageToParse image receiving the parsed values
     */
    public boolean parseLine(String inStr, EpsImageBase imageToParse) {
        boolean doReturn = false;

        if (equalsCurrent(inStr, "%BeginPhotoshop:")) {
            if (beginSeen) {
                reset();
                throw new ArgumentException("BeginPhotoshop DSC comment appears more than once");
            } else {
                String metadataSizeStr = replaceString(inStr, "%BeginPhotoshop:", EMPTY);

                metadataSizeStr = trim(metadataSizeStr);
                metadataSize = parseInt(metadataSizeStr);

                resources.clear();
                beginSeen = true;
                doReturn = true;
            }
        } else if (equalsCurrent(inStr, "%EndPhotoshop")) {
            if (!beginSeen) {
                reset();
                throw new ArgumentException("EndPhotoshop DSC comment appeared, but BeginPhotoshop hadn't");
            } else if (endSeen) {
                reset();
                throw new ArgumentException("EndPhotoshop DSC comment appears more than once");
            } else {
                endSeen = true;
                // An empty block, or one whose byte count differs from the declared size, is
                // rejected; for example, "%BeginPhotoshop: 100" followed by 96 bytes of hex
                // throws.
                if (resources.size() == 0) {
                    reset();
                    throw new ArgumentException("Begin(End)Photoshop DSC comments appeared, but Image resource block is invalid");
                } else {
                    if (resources.size() != metadataSize) {
                        reset();
                        throw new ArgumentException(formatMessage("BeginPhotoshop metadata size argument was {0}, but actual size is {1}",
                                metadataSize, resources.size()));
                    }
                    GrowableList<PhotoshopResource> resList = PhotoshopResource.parse(resources.toArray());

                    for (int index = 0, rcnt = resList.size(); index < rcnt; index++) {
                        PhotoshopResource resource = resList.get5((index - 0) + 0x00);
                        // Only the first resource with id 0x409 or 0x40c is used. Its thumbnail
                        // data is opened as the raster cache, and the preview bytes are then
                        // rebuilt from that cache as a Photoshop comment block in the default
                        // encoding.
                        if (resource.getResourceId() == 0x409 || resource.getResourceId() == 0x40c) {
                            PhotoshopThumbnail photoshopThumbnail = PhotoshopThumbnail.parse(resource.getData());
                            imageToParse.setRasterCache(ValueConverter.coerce(
                                    RasterImage.openStreamAtStart(new ByteArraySource(photoshopThumbnail.getData())),
                                    Encoder.class));
                            TextBuilder tb = new TextBuilder();
                            String[] commStrs;

                            commStrs = buildPhotoshopComments(imageToParse);
                            for (String comm : commStrs) {
                                tb.appendLine(comm);
                            }
                            imageToParse.setPreview(Encoding.getDefault().getBytes(tb.toString()));

                            break;
                        }
                    }
                    doReturn = true;
                }
            }
        } else if (beginSeen && !endSeen && equalsCurrent(inStr, "%")
                && !equalsCurrent(inStr, "%!") && !equalsCurrent(inStr, "%%")) {
            inStr = replaceString(inStr, "%", EMPTY);
            inStr = trim(inStr);

            int chunkLength, i;
            chunkLength = inStr.length();
            // A data line may hold at most 255 hex characters. Each pair of characters becomes one
            // byte parsed in base 16; for example, "0AFF" adds 0x0A and 0xFF.
            if (chunkLength > 0xFF) {
                reset();
                throw new ArgumentOutOfRangeException(concatStrings("Hex string length max value is 255, actual is ",
                        formatIntDefault(chunkLength)));
            }
            byte actualByte;
            for (i = 0; i < chunkLength; i += 2) {
                String curStrPair = substringRange(inStr, i, 2);
                actualByte = parseByte(curStrPair, 0x10);
                resources.add(actualByte);
            }
            doReturn = true;
        }

        // Photoshop block lines stop here and are not also checked as header fields.
        if (doReturn) return true;

        if (isNullOrEmpty(imageToParse.getVersion()) && equalsCurrent(inStr, "%!")) {
            String tmpStr = replaceString(inStr, "%!", EMPTY);
            tmpStr = trim(tmpStr);

            // "(atend)" leaves the field empty, so a later line with the same key can still set
            // it.
            if (!"(atend)".equals(tmpStr)) {
                imageToParse.setVersion(tmpStr);
            }

            return true;
        }

        // The CreationDate value goes into the title. With parentheses removed, it is parsed by
        // the default DateFormat. On failure, the creation time and the title are both replaced by
        // the current local time.
        if (isNullOrEmpty(imageToParse.getTitle()) && equalsCurrent(inStr, "%%CreationDate:")) {
            String tmpStr = replaceString(inStr, "%%CreationDate:", EMPTY);
            tmpStr = trim(tmpStr);

            if (!"(atend)".equals(tmpStr)) {
                imageToParse.setTitle(tmpStr);
                String dtStr = replaceString(tmpStr, "(", EMPTY);

                dtStr = replaceString(dtStr, ")", EMPTY);
                DateTime timeNow = DateTime.localNow();
                try {
                    imageToParse.setCreationTime(DateTime.fromJavaDate(DateFormat.getDateInstance().parse(dtStr)));
                } catch (FormatException | ParseException ex) {
                    imageToParse.setCreationTime(timeNow);
                    imageToParse.setTitle(timeNow.toString());
                }
            }

            return true;
        }

        if (isNullOrEmpty(imageToParse.getCreator()) && equalsCurrent(inStr, "%%Title:")) {
            String tmpStr = replaceString(inStr, "%%Title:", EMPTY);
            tmpStr = trim(tmpStr);

            if (!"(atend)".equals(tmpStr)) {
                imageToParse.setCreator(tmpStr);
            }

            return true;
        }

        if (isNullOrEmpty(imageToParse.getCopyright()) && equalsCurrent(inStr, "%%Creator:")) {
            String tmpStr = replaceString(inStr, "%%Creator:", EMPTY);
            tmpStr = trim(tmpStr);

            if (!"(atend)".equals(tmpStr)) {
                imageToParse.setCopyright(tmpStr);
            }

            return true;
        }

        // The %%Pages: value is parsed as an integer into dpi.
        if (imageToParse.getDpi() == null && equalsCurrent(inStr, "%%Pages:")) {
            String tmpStr = replaceString(inStr, "%%Pages:", EMPTY);
            tmpStr = trim(tmpStr);

            if (!"(atend)".equals(tmpStr)) {
                imageToParse.setDpi(parseInt(tmpStr));
            }

            return true;
        }

        // Taken only while both rectangles are zero, and unlike other keys "(atend)" throws here.
        // Tokens are split on spaces with empty ones skipped, so "0  0 612 792" gives crop (0,0)
        // and clip (612,792). Fewer than four tokens throws.
        if (imageToParse.getCropRect().isZero() &&
                imageToParse.getClipRect().isZero() &&
                equalsCurrent(inStr, "%%BoundingBox:")) {
            String tmpStr = replaceString(inStr, "%%BoundingBox:", EMPTY);
            tmpStr = trim(tmpStr);

            if ("(atend)".equals(tmpStr)) {
                reset();
                throw new ArgumentException(concatStrings("BoundingBox arguments are not valid. BoundingBox line: ",
                        inStr));
            }

            imageToParse.setComment(tmpStr);

            String[] boundCoords = splitOnChar(tmpStr, ' ');
            String[] actualCoords = new String[4];
            int coordsIndex = 0;

            for (String coord : boundCoords) {
                if (!isNullOrEmpty(coord)) {
                    actualCoords[coordsIndex++ - 0] = coord;
                }
            }
            if (coordsIndex < 4) {
                reset();
                throw new ArgumentException(concatStrings("BoundingBox arguments are not valid. BoundingBox line: ",
                        inStr));
            }
            imageToParse.setCropRect(new IntPoint(parseInt(actualCoords[0 - 0]), parseInt(actualCoords[1 - 0])));
            imageToParse.setClipRect(new IntPoint(parseInt(actualCoords[2 - 0]), parseInt(actualCoords[3 - 0])));

            return true;
        }

        // Lines matching no key still report true.
        return true;
    }

    /**
     * Returns null when the magic does not match; reset first clears state left from an earlier
     * document.
     */
    public EpsImageBase parse2(Stream stream) {
        EpsImageBase retVal;

        reset();
        stream.setPosition(0L);

        retVal = matchesHeader(stream) ? parseBody(stream) : null;

        return retVal;
    }

    /**
     * Clears only the Photoshop block state; subclasses extend it for their own fields.
     */
    public void reset() {
        metadataSize = 0;
        beginSeen = false;
        endSeen = false;
        resources.clear();
    }
}
