/*
 * Decodes a font's name table into name records and a set of chosen name strings. populate first
 * decodes every record into a NameRecord. It then walks the records in order and fills each name
 * field from the first non-empty record with the matching name ID whose value NAME_PATTERN
 * accepts. Finally it fills gaps by mirroring family and subfamily names between their plain and
 * typographic forms and by building a full name from them.
 */
package app.font.table;

import a.a.a.x5.b.a.array.StringUtils2;
import app.text.regex.FontPatternMatcher;
import app.text.buffer.Encoding;
import app.geometry.util.BigEndianCodec;

public final class NameTable extends TableEntry {

    /**
     * One parser instance, built through the private constructor and holding no instance state,
     * serves every NameTable.
     */
    public static final NameTableParser parser = new NameTableParser();

    /**
     * These stay null until populate runs, and stay null or empty when no accepted record or
     * fallback supplies them.
     */
    private String postScriptName
            , cidName
            , variationsPostScriptPrefix
            , familyName, subfamilyName
            , fullName
            , wwsFamilyName
            , wwsSubfamilyName
            , typographicFamilyName
            , typographicSubfamilyName;

    /**
     * Null until populate runs; an empty array when there is no data or fewer than 6 bytes.
     */
    private NameRecord[] records;

    public NameTable(byte[] data, long offset, long length) {
        super(data, offset, length);
    }

    public final String getTypographicFamilyName() {
        return typographicFamilyName;
    }

    /**
     * Runs after FontReader has set the bytes; a second call replaces the record array but keeps
     * names already set, since fields are only filled while empty.
     */
    @Override
    public final void onParsed() {
        parser.populate(this);
    }

    public final String getPostScriptName() {
        return postScriptName;
    }

    public final String getTypographicSubfamilyName() {
        return typographicSubfamilyName;
    }

    public final NameRecord[] getRecords() {
        return records;
    }

    public final String getCidName() {
        return cidName;
    }

    public final String getVariationsPostScriptPrefix() {
        return variationsPostScriptPrefix;
    }

    public final String getFamilyName() {
        return familyName;
    }

    public final String getSubfamilyName() {
        return subfamilyName;
    }

    public final String getFullName() {
        return fullName;
    }

    public final String getWwsFamilyName() {
        return wwsFamilyName;
    }

    public final String getWwsSubfamilyName() {
        return wwsSubfamilyName;
    }

    static final class NameTableParser {

        private static FontPatternMatcher NAME_PATTERN;

        static {
            // Values this pattern rejects are passed over, leaving the field open for a later
            // record with the same name ID.
            NAME_PATTERN = new FontPatternMatcher("^[a-zA-Z0-9\\s-_]*$", 0);
        }

        private NameTableParser() {
        }

        public final void populate(NameTable nameTable) {
            byte[] data = nameTable.getData();
            if (data == null || data.length < 6) {
                nameTable.records = new NameRecord[0];
                return;
            }
            // The 6-byte header holds the record count at byte 2 and the string storage offset at
            // byte 4.
            int count = BigEndianCodec.readUnsignedShort(data, 2) & 0xffff;
            // Clamps to whole 12-byte records after the header: 66 bytes give (66 - 6) / 12 = 5,
            // so a claimed 8 decodes only 5.
            int availableRecords = (data.length - 6) / 12;
            if (count > availableRecords) {
                count = availableRecords;
            }
            NameRecord[] records = new NameRecord[count];
            int storageOffset = BigEndianCodec.readUnsignedShort(data, 4);
            for (int q = 0; (q & 0xffff) < count; q++) {
                // Each record is six 2-byte fields starting 6 bytes in: platform, encoding,
                // language, name ID, string length and string offset.
                int recordPos = (q & 0xffff) * 12;
                long platformId = BigEndianCodec.readUnsignedShort(data, recordPos + 6) & 0xffff;
                long encodingId = BigEndianCodec.readUnsignedShort(data, recordPos + 8) & 0xffff;
                long languageId = BigEndianCodec.readUnsignedShort(data, recordPos + 10) & 0xffff;
                long nameId = BigEndianCodec.readUnsignedShort(data, recordPos + 12) & 0xffff;
                long length = BigEndianCodec.readUnsignedShort(data, recordPos + 14) & 0xffff;
                long offset = BigEndianCodec.readUnsignedShort(data, recordPos + 16) & 0xffff;
                // Platform IDs 0 and 3 are decoded as big-endian Unicode, every other platform as
                // ASCII.
                Encoding encoding = (platformId & 0xffffffffL) == 0L
                        || (platformId & 0xffffffffL) == 3L ? Encoding.getBigEndianUnicode() : Encoding.getAscii();
                String value;
                // String offsets count from the storage area: storage offset 78, offset 10 and
                // length 20 read bytes 88 to 107, needing at least 108 bytes.
                long valueStart = (storageOffset & 0xffff) + (offset & 0xffffffffL);
                if ((length & 0xffffffffL) > 0L && valueStart + (length & 0xffffffffL) <= data.length) {
                    value = encoding.getString(data, (int) ((storageOffset & 0xffff) + (offset & 0xffffffffL)), (int) (length & 0xffffffffL));
                } else {
                    // Zero-length or out-of-range strings still produce a record, with an empty
                    // value.
                    value = StringUtils2.EMPTY;
                }
                records[q & 0xffff] = new NameRecord(platformId, encodingId, languageId, nameId, length, offset, value);
            }
            nameTable.records = records;
            for (NameRecord aRecord : nameTable.getRecords()) {
                String value = aRecord.getValue();
                switch ((int) aRecord.getNameId()) {
                    case 21:
                        // An empty field still counts as unset, so only a non-empty value, once
                        // stored, blocks later records with this name ID.
                        if (StringUtils2.isNullOrEmpty(nameTable.getWwsFamilyName()) && NAME_PATTERN.matches(value)) {
                            nameTable.wwsFamilyName = value;
                        }
                        continue;
                    case 22:
                        if (StringUtils2.isNullOrEmpty(nameTable.getWwsSubfamilyName()) && NAME_PATTERN.matches(value)) {
                            nameTable.wwsSubfamilyName = value;
                        }
                        continue;
                    case 1:
                        if (StringUtils2.isNullOrEmpty(nameTable.getFamilyName()) && NAME_PATTERN.matches(value)) {
                            nameTable.familyName = value;
                        }
                        continue;
                    case 2:
                        if (StringUtils2.isNullOrEmpty(nameTable.getSubfamilyName()) && NAME_PATTERN.matches(value)) {
                            nameTable.subfamilyName = value;
                        }
                        continue;
                    case 16:
                        if (StringUtils2.isNullOrEmpty(nameTable.getTypographicFamilyName()) && NAME_PATTERN.matches(value)) {
                            nameTable.typographicFamilyName = value;
                        }
                        continue;
                    case 17:
                        if (StringUtils2.isNullOrEmpty(nameTable.getTypographicSubfamilyName()) && NAME_PATTERN.matches(value)) {
                            nameTable.typographicSubfamilyName = value;
                        }
                        continue;
                    case 4:
                        if (StringUtils2.isNullOrEmpty(nameTable.getFullName()) && NAME_PATTERN.matches(value)) {
                            nameTable.fullName = value;
                        }
                        continue;
                    case 6:
                        if (StringUtils2.isNullOrEmpty(nameTable.getPostScriptName()) && NAME_PATTERN.matches(value)) {
                            nameTable.postScriptName = value;
                        }
                        continue;
                    case 25:
                        if (StringUtils2.isNullOrEmpty(nameTable.getVariationsPostScriptPrefix()) && NAME_PATTERN.matches(value)) {
                            nameTable.variationsPostScriptPrefix = value;
                        }
                        continue;
                    case 20:
                        if (StringUtils2.isNullOrEmpty(nameTable.getCidName()) && NAME_PATTERN.matches(value)) {
                            nameTable.cidName = value;
                        }
                        continue;
                    default:
                }
            }
            // Family and typographic family names are mirrored when only one is set; this runs
            // before the full-name step so that step can use a family name copied here.
            if (StringUtils2.isNullOrEmpty(nameTable.getTypographicFamilyName()) && !StringUtils2.isNullOrEmpty(nameTable.getFamilyName())) {
                nameTable.typographicFamilyName = nameTable.getFamilyName();
            } else if (!StringUtils2.isNullOrEmpty(nameTable.getTypographicFamilyName()) && StringUtils2.isNullOrEmpty(nameTable.getFamilyName())) {
                nameTable.familyName = nameTable.getTypographicFamilyName();
            }
            if (StringUtils2.isNullOrEmpty(nameTable.getTypographicSubfamilyName()) && !StringUtils2.isNullOrEmpty(nameTable.getSubfamilyName())) {
                nameTable.typographicSubfamilyName = nameTable.getSubfamilyName();
            } else if (!StringUtils2.isNullOrEmpty(nameTable.getTypographicSubfamilyName()) && StringUtils2.isNullOrEmpty(nameTable.getSubfamilyName())) {
                nameTable.subfamilyName = nameTable.getTypographicSubfamilyName();
            }
            // A missing full name is built from the typographic family, plus a space and the
            // typographic subfamily when present: family Foo and subfamily Bold with no other
            // names yield Foo Bold.
            if (StringUtils2.isNullOrEmpty(nameTable.getFullName()) && !StringUtils2.isNullOrEmpty(nameTable.getTypographicFamilyName())) {
                nameTable.fullName = nameTable.getTypographicFamilyName();
                if (!StringUtils2.isNullOrEmpty(nameTable.getTypographicSubfamilyName())) {
                    nameTable.fullName = nameTable.getFullName() + StringUtils2.concat(" ", nameTable.getTypographicSubfamilyName());
                }
            }
        }
    }
}
