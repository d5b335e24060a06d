package app.image.probe;

import a.a.a.x5.collections.GrowableList;
import app.document.LinearizedDocument;
import app.geometry.util.BigEndianCodec;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.ByteConverter;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.ContentState;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.imaging.SeekableStream;
import app.io.files.ByteArraySource;
import app.pdf.graph.SignatureUtil;
import app.tiff.field.TiffField;
import codec.primitives.PrimitiveArrayReader;
import codec.primitives.PrimitiveReader;
import imaging.tiff.value.LongArray;
import imaging.tiff.value.UnsignedShortArrayValue;
import xmp.error.XmpBadParamException;
import xmp.error.XmpIoException;

/**
Parser TIFF hlaviček a metadat EXIF.
*/
public final class TiffParser {

    /** Načtený rejstřík položek TIFF. */
    public static class TiffDirectory extends BaseHolder<TiffDirectory> {

        /** Položky rejstříku. */
        public TiffField[] entries;

        /** Počet položek uvedený v rejstříku. */
        long count;

        /** Inicializuje novou instanci. */
        TiffDirectory() {
            super();
        }
    
        /**
        Zjišťuje, zda je tato instance stejná s jinou instancí. */
        @Override
        public boolean equals(Object other) {
            // null is never equal; the same reference is always equal.
            if (ArrayUtil.isSame(null, other))
                return false;
            
            if (ArrayUtil.isSame(this, other))
                return true;

            if (!(other instanceof TiffDirectory))
                return false;

            TiffDirectory directory = (TiffDirectory)other;
            // Entries are compared element by element together with the stored count, which can
            // differ from entries.length after truncation.
            return ArrayUtil.arraysEqual(directory.entries, entries) && directory.count == count;
        }
    
        /** Kód dané instance. */
        @Override
        public int hashCode() {
            return super.hashCode();
        }
    
        /**
        Implementace clone semantiky. */
        @Override
        public Object cloneObject() {
            return copy();
        }

        /**
        Přesune vlastnosti této struktury do jiné.
        @param other druhá instance pro přijmutí stavu této. */
        @Override
        public void assign(Object other) {
            // The argument must be a TiffDirectory, otherwise the cast throws ClassCastException.
            copyTo((TiffDirectory)other);
        }

        /** Vytvoří kopii struktury. */
        public TiffDirectory copy() {
            TiffDirectory instance = new TiffDirectory();
            copyTo(instance);
            return instance;
        }

        /**
        Přenese data této struktury do jiné. */
        public void copyTo(TiffDirectory dest) {
            // The copy shares the entries array with the source; changing an element affects both.
            dest.entries = entries;
            dest.count = count;
        }
    }

    /** Rejstříky nalezené přes odkazy z hlavního rejstříku. */
    static final class IfdGroups {

        /**
         * Each group stays null until set; primaryIfds is set only when a pointer leads back to
         * the main directory itself.
         */
        private TiffField[] primaryIfds, exifIfds, gpsIfds;

        final void setPrimaryIfds(TiffField[] ifds) {
            primaryIfds = ifds;
        }

        final TiffField[] getPrimaryIfds() {
            return primaryIfds;
        }

        final TiffField[] getExifIfds() {
            return exifIfds;
        }

        final TiffField[] getGpsIfds() {
            return gpsIfds;
        }

        /**
         * True when at least one pointer tag was followed successfully.
         */
        final boolean hasIfds() {
            return primaryIfds != null || exifIfds != null || gpsIfds != null;
        }

        final void setExifIfds(TiffField[] exifIfds) {
            this.exifIfds = exifIfds;
        }

        final void setGpsIfds(TiffField[] gpsIfds) {
            this.gpsIfds = gpsIfds;
        }

    }

    
    
    /**
    Seřazený seznam číselných kódů.
    */
    final static GrowableList<Integer> EXIF_TAGS = new GrowableList<>();
    static {
        EXIF_TAGS.add(5);
        EXIF_TAGS.add(3);
        EXIF_TAGS.add(2);
        EXIF_TAGS.add(4);
        EXIF_TAGS.add(7);
        EXIF_TAGS.add(1);
        EXIF_TAGS.add(32946);
        EXIF_TAGS.add(8);
        EXIF_TAGS.add(6);
        EXIF_TAGS.add(32773);
        // Sorting after all additions keeps the list ascending whatever the order of the add
        // calls; new codes must be added before this line.
        EXIF_TAGS.sortNatural();
    }

    
    /**
    Najde rejstříky, na které odkazují značky 34665 a 34853.
    @param exifArrays položky hlavního rejstříku.
    @param reader proud se souborem.
    @param offset počátek hlavního rejstříku v rámci proudu dat.
    @param params konfigurace nebo null.
    */
    public static TiffParser.IfdGroups parseIfds(TiffField[] exifArrays, PrimitiveReader reader, long offset, ContentState params) {
        IfdGroups ifdGroups = new IfdGroups();
        // Tag 34665 points to the EXIF directory and 34853 to the GPS directory; each is looked up
        // independently in the main entries.
        TiffField[] nColors = followSubIfd(exifArrays, reader, offset, 34665, params);
        if (nColors != null) {
            // Reference equality means the pointer led back to the main directory, so it is stored
            // as the primary group instead of a sub-directory.
            if (nColors == exifArrays)
                ifdGroups.setPrimaryIfds(nColors);
            else ifdGroups.setExifIfds(nColors);
        }

        nColors = followSubIfd(exifArrays, reader, offset, 34853, params);
        if (nColors != null) {
            if (nColors == exifArrays)
                    ifdGroups.setPrimaryIfds(nColors);
            else ifdGroups.setGpsIfds(nColors);
        }

        return ifdGroups;
    }

    /**
    Načte rejstřík (IFD) na zadaném offsetu.
    @param reader proud se souborem.
    @param params konfigurace nebo null; s režimem 0 se chyba položky předá dál, jinak se rejstřík zkrátí.
    @param offset počátek IFD v rámci proudu.*/
    public static TiffParser.TiffDirectory readIfdAt(PrimitiveReader reader, ContentState params, long offset) {
        // The entry count is an unsigned 16-bit value, so at most 65535 entries are read.
        long count = reader.readUnsignedShort(offset) & 0xffff;
        offset += 2;
        
        TiffField[] fields = new TiffField[(int) count];
        for (int index = 0; index < count; index++) {
            
            try {
                fields[index] = TiffField.readField(reader, offset);
                // Each entry takes 12 bytes after the 2-byte count; with count 3 at offset 100,
                // entries start at 102, 114 and 126.
                offset += 12;
            }
            catch (XmpBadParamException bpe) {
                // With null params or mode 0 a bad entry aborts the whole read; any other mode
                // keeps the entries before it.
                if (params == null || params.getMode() == 0)
                    throw bpe;

                // Rejstřík se zkrátí na dosud načtené položky
                TiffField[] limited = new TiffField[index];
                System.arraycopy(fields, 0, limited, 0, index);
                fields = limited;
                break;
            }
        }
        
        TiffDirectory directory = new TiffDirectory();
        // count keeps the number stored in the file even when entries was truncated.
        directory.count     = count & 0xffffffffL;
        directory.entries   = fields;

        return directory;
    }

    /**
    Čte TIFF metadata včetně vloženého náhledu.
	@param reader čtečka dat.
    */
    public static LinearizedDocument readMetadata(PrimitiveReader reader) {
        // The first directory offset sits at byte 4, after the byte-order marker and the value 42;
        // the mask keeps it unsigned, and 0 means no directory.
        long offset = reader.readLong(4) & 0xffffffffL;
        if (offset <= 0)
            return null;

        // readEntries passes null params, so a bad entry throws and the array length always equals
        // the stored count, which the next-offset sum relies on.
        TiffField[] exifArrays = readEntries(reader, offset);

        // Offset následujícího rejstříku
        long ifd0nextOffset = offset + 2 + 12 * exifArrays.length;
        // E.g. a directory at 8 with 10 entries puts the next-directory offset at 8 + 2 + 120 =
        // 130; 0 there means no second directory.
        int ifd1PrimaryOffset = (int) reader.readLong(ifd0nextOffset);

        RasterImageBase previewImage = null;
        if (ifd1PrimaryOffset != 0) {
            TiffField[] ifd1Arrays = readEntries(reader, ifd1PrimaryOffset);
            long offsetJPEG = 0, lengthJPEG = 0;
            boolean isJpegCompression = false;
            for (int index = 0; index < ifd1Arrays.length; index++) {
                // Tag 259 is the compression field and value 6 selects JPEG; tags 513 and 514 give
                // the preview offset and length.
                if ((ifd1Arrays[index].getTag() & 0xffff) == 259 && (((UnsignedShortArrayValue)(ifd1Arrays[index])).getValues()[0] & 0xffff) == 6)
                    isJpegCompression = true;

                if ((ifd1Arrays[index].getTag() & 0xffff) == 513)
                    offsetJPEG = ((LongArray)(ifd1Arrays[index])).getValues()[0] & 0xffffffffL;

                if ((ifd1Arrays[index].getTag() & 0xffff) == 514)
                    lengthJPEG = ((LongArray)(ifd1Arrays[index])).getValues()[0] & 0xffffffffL;
            }

            // Vložený náhled se načte jako samostatný obrázek
            if (isJpegCompression && offsetJPEG > 0 && lengthJPEG > 0
                    && offsetJPEG <= reader.getLength() && lengthJPEG <= reader.getLength() - offsetJPEG) {
                // The bounds test compares the length with the space left after the offset instead
                // of adding both, so large values cannot overflow; e.g. offset 600, length 1000,
                // 1500 bytes: 1000 > 900 rejects it.
                byte[] data = reader.readBytes(offsetJPEG, lengthJPEG);
                ByteArraySource preview = new ByteArraySource(data);

                // The preview is opened from its own copy of the bytes, so it does not depend on
                // the reader's position.
                previewImage = (RasterImageBase) RasterImage.openStreamAtStart(preview);
            }
        }

        // Null params make any bad entry in an EXIF or GPS directory throw instead of shortening
        // it.
        IfdGroups ifdGroups = parseIfds(exifArrays, reader, offset, null);
        LinearizedDocument directories;
        if (ifdGroups.hasIfds()) {
            GrowableList<TiffField> content = new GrowableList<>();
            content.appendAll(SystemArray.asList(exifArrays));
            if (ifdGroups.getPrimaryIfds() != null && ifdGroups.getPrimaryIfds() != exifArrays)
                content.appendAll(SystemArray.asList(ifdGroups.getPrimaryIfds()));
            
            directories = new LinearizedDocument();
            directories.setFirstGroup(content.toArray(new TiffField[0]));
            directories.setSecondGroup(ifdGroups.getExifIfds());
            directories.setThirdGroup(ifdGroups.getGpsIfds());
        }
        else if (exifArrays.length > 0) {
            directories = new LinearizedDocument();
            directories.setFirstGroup(exifArrays);
        }
        else return null;

        // The preview is attached in both cases and stays null when there is none.
        directories.setCatalog(previewImage);

        return directories;
    }


    /**
    Ověřuje hlavičku TIFF na začátku proudu.
    @param stream stream se souborem s tagy.
    @param errorOnUnknown true, pokud vyvolat chybu, když hlavička neodpovídá.
    @return čtečka dat se správným pořadím bajtů, nebo null.
    */
    public static PrimitiveReader readTiffHeader(SeekableStream stream, boolean errorOnUnknown) {
        byte[] head = new byte[4];

        // Seek and read happen under the stream lock so another thread cannot move the position
        // between them.
        synchronized (stream.getContent()) {
            stream.seek(0L, 0);
            stream.read(head, 0, 4);
        }

        // Pořadí bajtů: 0x4949 ("II") nebo 0x4D4D ("MM")
        short id1 = (short)ByteConverter.readInteger(head, 0);
        int[] arg = new int[] { 0 };
        
        // Both markers consist of two equal bytes, so the value does not depend on the order in
        // which the bytes are combined.
        if (!readByteOrder(id1, errorOnUnknown, arg))
            return null;
        int byteOrder = arg[0];

        // Za pořadím bajtů následuje hodnota 42
        short id2 = byteOrder == 0x4D4D
                ? BigEndianCodec.readShort(head, 2)
                : (short)ByteConverter.readInteger(head, 2);

        // The value 42 is read in the detected byte order; a big-endian file stores it as 00 2A.
        boolean magicValid = id2 == 42;
        // With errorOnUnknown true a wrong magic value throws; otherwise null is returned.
        if (!magicValid && errorOnUnknown)
            throw new XmpIoException("The tiff header is unknown. Probably it is not a tiff file format.");

        if (!magicValid)
            return null;

        synchronized (stream.getContent()) {
            // The reader is created at position 0 so its offsets count from the start of the TIFF
            // header.
            stream.seek(0L, 0);
            return SignatureUtil.createReader(stream, byteOrder);
        }        
    }

	
    /**
    Ověřuje hlavičku EXIF. Je-li dat méně než 4 bajty, vrací null.
    @param exifData data EXIF.
    @param offset počátek hlavičky v datech.
    @return čtečka dat se správným pořadím bajtů.
    */
    public static PrimitiveReader readExifHeader(byte[] exifData, int offset) {
        final int STRUCT_SIZE = 4;

        // Fewer than 4 bytes after offset gives null, e.g. a 5-byte array with offset 2 leaves
        // only 3.
        if (!(exifData.length - offset >= STRUCT_SIZE))
            return null;

        // Pořadí bajtů: 0x4949 ("II") nebo 0x4D4D ("MM")
        short id1 = (short)ByteConverter.readInteger(exifData, offset);
        offset += 2;
        int[] arg = new int[] { 0 };
        
        // errorOnUnknown is true here, so an unknown byte order throws rather than returning null.
        if (!readByteOrder(id1, true, arg))
            return null;
        int byteOrder = arg[0];

        // Za pořadím bajtů následuje hodnota 42
        short id2 = byteOrder == 0x4D4D
                ? BigEndianCodec.readShort(exifData, offset)
                : (short)ByteConverter.readInteger(exifData, offset);

        if (id2 != 42)
            throw new XmpIoException("The EXIF header is unknown. Probably it is not a EXIF data format.");

        // Stepping back 2 bytes puts the reader at the byte-order marker, so EXIF offsets count
        // from there; e.g. a 20-byte array with offset 6 gives len 14.
        offset -= 2;
        int len = exifData.length - offset;
        // Big-endian data gets a PrimitiveArrayReader, little-endian data a PrimitiveReader.
        return byteOrder == 0x4D4D ? new PrimitiveArrayReader(exifData, offset, len) : new PrimitiveReader(exifData, offset, len);
    }

    
    /**
    Zjišťuje pořadí bajtů podle prvních dvou bajtů hlavičky.
	@param valueLE hodnota prvních dvou bajtů.
	@param errorOnUnknown true, pokud vyvolat chybu, když je pořadí bajtů neznámé.
    @param buffer buffer (1) pro návrat pořadí bajtů, nebo 0, je-li neznámé.
    @return zda je pořadí bajtů platné
    */
    public static boolean readByteOrder(short valueLE, boolean errorOnUnknown, int[] buffer) {

        boolean magicNotValid;
        // The marker itself is returned as the byte-order code: 0x4949 or 0x4D4D, and 0 when
        // unknown.
        if (valueLE == 0x4949) 
            magicNotValid = false;
        else if (valueLE != 0x4D4D) {
            magicNotValid = true;
            if (errorOnUnknown)
                throw new XmpIoException("The tiff header byte order is unknown. Probably it is not a tiff file format.");
        }

        else magicNotValid = false;

        if (magicNotValid) {
            buffer[0] = 0;
            return false;            
        }

        buffer[0] = valueLE;

        return true;
    }




    /**
    Načte položky rejstříku na zadaném offsetu.
    */
    static TiffField[] readEntries(PrimitiveReader reader, long ifdOffset) {
        return readIfdAt(reader, null, ifdOffset).entries;
    }



    /* 
     * Najde poslední značku s daným číslem, jejíž hodnota odkazuje na další
     * rejstřík, a vrátí položky rejstříku na tomto offsetu. Odkazuje-li na
     * hlavní rejstřík, vrátí předané položky.
     */
    static TiffField[] followSubIfd(TiffField[] directories, PrimitiveReader reader, long mainIfdOffset, int tagId, ContentState params) {

        // The search runs from the last entry, so with duplicate tags the last one wins, and the
        // first match ends the search either way.
        for (int index = directories.length - 1; index >= 0; index--) 
            if ((directories[index].getTag() & 0xffff) == (tagId & 0xffff)) {
                TiffField directory = directories[index];
                // The entry is followed only when its count is 1 or its value is a LongArray;
                // otherwise null is returned.
                if ((directory.getCount() & 0xffffffffL) != 1L && ArrayUtil.kindOf(directory) != ValueConverter.typeOf(LongArray.class))
                    break;

                long subOffset = ValueConverter.castTo(directories[index].getValue(), long[].class)[0] & 0xffffffffL;
                // An offset past the end of the data gives null instead of a read.
                if (subOffset <= reader.getLength()) {
                    // A pointer back to the main directory returns the given array itself, so it
                    // is not read a second time; parseIfds detects this by reference.
                    if (subOffset == mainIfdOffset)
                        return directories;
                
                    return readIfdAt(reader, params, subOffset).entries;
                } else break;
            }

        return null;
    }



}
