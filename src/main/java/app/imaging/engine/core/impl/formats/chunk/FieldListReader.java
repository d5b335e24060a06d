/*
 * Reads a text chunk into the parent's field list: the text id, a list of character styles and the
 * characters as a string. It then registers the text in the layout under that id. Two layouts
 * exist: readVersion7 handles binary styles for versions 700 to 1599, and readVersion16 handles
 * JSON styles from 1600 on. Both walk a fixed sequence of skips that must match the file's byte
 * layout exactly, so any change to a skip moves every field read after it. Style names and fills
 * are taken from names and records the document already holds.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.graphics.model.Color2;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import pdf.cos.objects.PdfDocument;
import pdf.cos.objects.PdfFieldList;
import pdf.cos.objects.PdfFormField;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfRecord;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a text chunk (txsm): the id of the text (the value), its character styles (the fields:
 * font name, font size, weight as flags, and the fill style as parent) and its characters (the
 * name). The text is registered in the document under its id, where the text objects find it
 * through their text ids. Versions 700 to 1599 keep binary styles whose flags tell which settings
 * follow; from version 1600 on each style is a JSON string. Texts of versions before 700 are not
 * read.
 */
public class FieldListReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfFieldList text = ValueConverter.coerce(parent, PdfFieldList.class);
        int version = file.getVersion();
        // A parent that is not a field list, or a version before 700, leaves the chunk unread.
        if (text == null || version < 700) {
            return;
        }
        try {
            if (version >= 1600) {
                readVersion16(reader, file, text);
            } else {
                readVersion7(reader, file, text);
            }
        } catch (RuntimeException malformed) {
            // A text that cannot be read keeps what was read of it.
        }
        PdfDocument document = file.getLayout();
        if (document != null) {
            document.getFieldLists().put(text.getValue(), text);
        }
    }

    private static void readVersion7(BinaryReader reader, RiffFile file, PdfFieldList text) {
        int version = file.getVersion();
        PdfDocument document = file.getLayout();
        // The skipped header is one byte longer from version 1500 on.
        reader.getSource().seek(version >= 1500 ? 0x25 : 0x24, 1);
        // The int is read in every version, because it is tested first; only before 800 does a
        // nonzero value add 32 bytes.
        if (reader.readInt() != 0 && version < 800) {
            reader.getSource().seek(32, 1);
        }
        if (version < 800) {
            reader.getSource().seek(4, 1);
        }
        text.setValue(reader.readInt());
        reader.getSource().seek(48, 1);
        // Here the version is tested first, so the int is read only from 800 on.
        if (version >= 800 && reader.readInt() != 0) {
            reader.getSource().seek(version >= 1300 ? 40 : 32, 1);
        }
        if (version >= 1500) {
            reader.getSource().seek(12, 1);
        }
        // A frame count of 0 means more header follows and then an explicit block count; otherwise
        // one block is read.
        int frames = reader.readInt();
        long blocks = 1;
        if (frames == 0) {
            if (version >= 800) {
                reader.getSource().seek(4, 1);
            }
            // The test is strictly greater, so version 800 skips the 4 bytes but not these 2.
            if (version > 800) {
                reader.getSource().seek(2, 1);
            }
            if (version >= 1400) {
                reader.getSource().seek(2, 1);
            }
            reader.getSource().seek(version < 800 ? 32 : 24, 1);
            blocks = reader.readInt() & 0xFFFFFFFFL;
        }
        // Stops early when fewer than 14 bytes remain, so a large count cannot run past the data.
        for (long block = 0; block < blocks && reader.remaining() >= 14; block++) {
            reader.readInt();
            // The extra byte is present only from 1300 on and only when frames is nonzero.
            if (version >= 1300 && frames != 0) {
                reader.getSource().seek(1, 1);
            }
            reader.getSource().seek(1, 1);
            // The style count is read as unsigned; the loop below stops when fewer than 3 bytes
            // remain.
            long count = reader.readInt() & 0xFFFFFFFFL;
            List<PdfFormField> styles = new ArrayList<>();
            for (long i = 0; i < count && reader.remaining() >= 3; i++) {
                int fl0 = reader.readByte() & 0xFF;
                reader.readByte();
                int fl2 = reader.readByte() & 0xFF;
                // The fourth flag byte exists only from 800 on; before that it counts as 0, so
                // none of its options are read.
                int fl3 = version >= 800 ? reader.readByte() & 0xFF : 0;
                PdfFormField style = new PdfFormField();
                // The options follow in bit order, and each present bit consumes its field, so
                // these checks must stay in this order. A font id without a matching name still
                // consumes its 4 bytes.
                if ((fl2 & 1) != 0) {
                    int fontId = reader.readShort() & 0xFFFF;
                    reader.readShort();
                    if (document != null && document.getNames().containsKey(fontId)) {
                        style.setName(document.getNames().get(fontId).getName());
                    }
                }
                if ((fl2 & 2) != 0) {
                    style.setFlags(reader.readShort() & 0xFFFF);
                    reader.readShort();
                }
                if ((fl2 & 4) != 0) {
                    // The font size, read at the file's coordinate precision.
                    style.setValue(reader.readCoordinate(file.getBlockSize()));
                }
                if ((fl2 & 8) != 0) {
                    reader.getSource().seek(4, 1);
                }
                if ((fl2 & 0x10) != 0) {
                    reader.getSource().seek(4, 1);
                }
                if ((fl2 & 0x20) != 0) {
                    reader.getSource().seek(4, 1);
                }
                if ((fl2 & 0x40) != 0) {
                    // The fill is linked only when the document already holds a record with this
                    // id.
                    int fillId = reader.readInt();
                    if (document != null && document.getRecords().containsKey(fillId)) {
                        style.setParent(document.getRecords().get(fillId));
                    }
                    if (version >= 1600) {
                        reader.getSource().seek(48, 1);
                    }
                }
                if ((fl2 & 0x80) != 0) {
                    reader.readInt();
                }
                if ((fl3 & 8) != 0) {
                    if (version >= 1300) {
                        // From 1300 on this is a counted UTF-16 string, skipped at 2 bytes a
                        // character; before that it is a fixed 4 bytes.
                        reader.getSource().seek((reader.readInt() & 0xFFFFFFFFL) * 2, 1);
                    } else {
                        reader.getSource().seek(4, 1);
                    }
                }
                // The byte is read only when the flag is set, and a nonzero byte adds 52 more
                // bytes.
                if ((fl3 & 0x20) != 0 && reader.readByte() != 0) {
                    reader.getSource().seek(52, 1);
                }
                if (fl0 == 2 && version >= 1300) {
                    reader.getSource().seek(48, 1);
                }
                styles.add(style);
            }
            long chars = reader.readInt() & 0xFFFFFFFFL;
            // Character records are skipped. From 1200 on they are 8 bytes each and a byte count
            // follows; before 1200 the text has one byte per character, so the count is reused.
            // Version 1100 with 5 characters skips 20 bytes and reads 5.
            int charSize = version >= 1200 ? 8 : 4;
            chars = Math.min(chars, reader.remaining() / charSize);
            reader.getSource().seek(chars * charSize, 1);
            long bytes = version >= 1200 ? reader.readInt() & 0xFFFFFFFFL : chars;
            bytes = Math.min(bytes, reader.remaining());
            byte[] data = reader.readBytes((int) bytes);
            // Skips one byte after the text.
            reader.getSource().seek(1, 1);
            // Only the first block with characters sets the name and styles; later blocks are read
            // past and dropped.
            if (text.getName() == null && data.length > 0) {
                text.setName(decode(data, version));
                text.setFields(styles.toArray(new PdfFormField[0]));
            }
        }
    }

    private static void readVersion16(BinaryReader reader, RiffFile file, PdfFieldList text) {
        int version = file.getVersion();
        // A nonzero first int marks a frame text, which changes both the header skips and the
        // extra byte below.
        boolean frame = reader.readInt() != 0;
        reader.getSource().seek(41, 1);
        text.setValue(reader.readInt());
        reader.getSource().seek(48, 1);
        if (!frame) {
            reader.getSource().seek(28, 1);
            long length = reader.readInt() & 0xFFFFFFFFL;
            if (version < 1700) {
                // Before 1700 the length counts UTF-16 characters, so 10 becomes 20 bytes.
                length *= 2;
            }
            reader.getSource().seek(length + 4, 1);
        } else {
            boolean onPath = reader.readInt() == 1;
            // An int equal to 1 means a longer 48-byte block follows instead of 8 bytes.
            reader.getSource().seek(onPath ? 48 : 8, 1);
            reader.getSource().seek(4, 1);
        }
        reader.readInt();
        if (frame) {
            reader.getSource().seek(1, 1);
        }
        reader.getSource().seek(1, 1);
        // The first JSON string gives default settings, which each style starts from before its
        // own string overrides them.
        PdfFormField defaults = new PdfFormField();
        readStyleString(reader, file, readLength(reader, version), defaults);
        long count = reader.readInt() & 0xFFFFFFFFL;
        List<PdfFormField> styles = new ArrayList<>();
        // Each style needs at least 17 bytes left, or the loop stops.
        for (long i = 0; i < count && reader.remaining() >= 17; i++) {
            PdfFormField style = new PdfFormField();
            style.setName(defaults.getName());
            style.setValue(defaults.getDoubleValue());
            style.setParent(defaults.getParentRecord());
            reader.getSource().seek(4, 1);
            int flag = reader.readByte() & 0xFF;
            reader.getSource().seek(1, 1);
            if ((flag & 4) != 0) {
                // Flag bit 4 adds a counted UTF-16 string, which is skipped.
                reader.getSource().seek((reader.readInt() & 0xFFFFFFFFL) * 2, 1);
            }
            readStyleString(reader, file, readLength(reader, version), style);
            styles.add(style);
        }
        // Without styles the defaults stand alone, so the text always ends with at least one
        // field.
        if (styles.isEmpty()) {
            styles.add(defaults);
        }
        long chars = reader.readInt() & 0xFFFFFFFFL;
        chars = Math.min(chars, reader.remaining() / 8);
        reader.getSource().seek(chars * 8, 1);
        long bytes = Math.min(reader.readInt() & 0xFFFFFFFFL, reader.remaining());
        byte[] data = reader.readBytes((int) bytes);
        // Unlike readVersion7, the name and styles are always set here, even from empty data.
        text.setName(decode(data, version));
        text.setFields(styles.toArray(new PdfFormField[0]));
    }

    /** A style string's length in bytes (a count of UTF-16 characters before version 1700). */
    private static long readLength(BinaryReader reader, int version) {
        long length = reader.readInt() & 0xFFFFFFFFL;
        return version < 1700 ? length * 2 : length;
    }

    /**
     * Reads a JSON character style (UTF-16LE before version 1700, UTF-8 from it on) and takes its
     * font name, its size (in 1/254000 inch) and its fill colour.
     */
    private static void readStyleString(BinaryReader reader, RiffFile file, long length, PdfFormField style) {
        // Capped by what remains; before 1700 this is twice the character count, as readLength
        // returns.
        length = Math.min(length, reader.remaining());
        byte[] data = reader.readBytes((int) length);
        Charset charset = file.getVersion() >= 1700 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16LE;
        String json = new String(data, charset).trim();
        if (json.isEmpty()) {
            return;
        }
        JsonElement root;
        // Text that is not JSON, or a root without a character object, leaves the style unchanged.
        try {
            root = JsonParser.parseString(json);
        } catch (RuntimeException notJson) {
            return;
        }
        if (!root.isJsonObject() || !root.getAsJsonObject().has("character")) {
            return;
        }
        JsonObject character = root.getAsJsonObject().getAsJsonObject("character");
        if (character.has("latin") && character.get("latin").isJsonObject()) {
            JsonObject latin = character.getAsJsonObject("latin");
            if (latin.has("font")) {
                style.setName(latin.get("font").getAsString());
            }
            if (latin.has("size")) {
                // Converts to inches, so a size of 2540000 gives 10.0.
                style.setValue(latin.get("size").getAsDouble() / 254000.0);
            }
        }
        if (character.has("fill") && character.get("fill").isJsonObject()) {
            JsonObject fill = character.getAsJsonObject("fill");
            if (fill.has("primaryColor")) {
                Color2 color = parseColor(fill.get("primaryColor").getAsString());
                if (color != null) {
                    // The colour becomes the first colour of a new record with flags 1, which
                    // serves as the style's fill.
                    PdfRecord record = new PdfRecord();
                    record.setFlags((short) 1);
                    record.setFirst(color);
                    style.setParent(record);
                }
            }
        }
    }

    /**
     * A colour written as "MODEL,PALETTE,v1,v2,...": RGB255 (red, green, blue), CMYK100 or CMYK
     * (percent), CMYK255 and GRAYSCALE255; null for other models.
     */
    private static Color2 parseColor(String value) {
        String[] parts = value.split(",");
        if (parts.length < 3) {
            return null;
        }
        int[] v = new int[4];
        // Fields 0 and 1 are the model and the palette; up to four numbers follow, missing ones
        // stay 0, and any non-number gives null.
        for (int i = 0; i < 4 && i + 2 < parts.length; i++) {
            try {
                v[i] = Integer.parseInt(parts[i + 2].trim());
            } catch (NumberFormatException notNumber) {
                return null;
            }
        }
        int model;
        int packed;
        switch (parts[0].trim().toUpperCase(java.util.Locale.ROOT)) {
            case "RGB255":
                model = 5;
                // "RGB255,USER,255,128,0" packs to 0xFF8000, and toRgb gives r 255, g 128, b 0.
                packed = v[0] << 16 | v[1] << 8 | v[2];
                break;
            case "CMYK":
            case "CMYK100":
                model = 2;
                // CMYK is packed with the first value in the low byte, the order that toRgb
                // unpacks.
                packed = v[0] | v[1] << 8 | v[2] << 16 | v[3] << 24;
                break;
            case "CMYK255":
                model = 3;
                packed = v[0] | v[1] << 8 | v[2] << 16 | v[3] << 24;
                break;
            case "GRAYSCALE255":
                model = 9;
                packed = v[0];
                break;
            default:
                return null;
        }
        Color2 color = new Color2();
        color.setX(model);
        color.setY(packed);
        color.setZ(CdrIo.toRgb(model, packed));
        return color;
    }

    /** The characters of a text: UTF-16LE from version 1200 on, Windows-1252 before. */
    private static String decode(byte[] data, int version) {
        // The same version split as CdrIo.readName.
        if (version >= 1200) {
            return new String(data, StandardCharsets.UTF_16LE);
        }
        return new String(data, Charset.forName("windows-1252"));
    }
}
