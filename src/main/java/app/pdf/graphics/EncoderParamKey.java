/*
 * Names an encoder parameter by wrapping a Guid and compares keys by that Guid. A key built from
 * the same GUID string therefore equals one of the constants and finds the same entry in
 * hash-based collections.
 */
package app.pdf.graphics;

import a.a.a.x5.b.a.array.Guid;

/**
 * Names an encoder parameter by its GUID. The GUIDs are the GDI+ encoder parameter ids, read from
 * Debian's mingw-w64-common (10.0.0-3), /usr/share/mingw-w64/include/gdiplus/gdiplusimaging.h.
 */
public final class EncoderParamKey
{
    /** The compression an encoder uses (values 2 to 6: LZW, CCITT3, CCITT4, RLE, none). */
    public static final EncoderParamKey COMPRESSION = new EncoderParamKey(new Guid("e09d739d-ccd4-44ee-8eba-3fbf8be4fc58"));

    /** The quality of a lossy encoder, 0 to 100. */
    public static final EncoderParamKey QUALITY = new EncoderParamKey(new Guid("1d5be4b5-fa4a-452d-9cdd-5db35105e7eb"));

    /** The save flag; value 18 starts a multi-frame sequence. */
    public static final EncoderParamKey SAVE_FLAG = new EncoderParamKey(new Guid("292266fc-ac40-47bf-8cfc-a85b89a655de"));

    private final Guid guid;

    public EncoderParamKey(Guid guid)
    {
        this.guid = guid;
    }

    public final Guid getGuid()
    {
        return this.guid;
    }

    @Override
    public final boolean equals(Object obj)
    {
        // instanceof is false for null, so equals(null) gives false; a key that holds a null guid
        // throws NullPointerException here.
        return obj instanceof EncoderParamKey && ((EncoderParamKey) obj).guid.equals(this.guid);
    }

    @Override
    public final int hashCode()
    {
        // Taken from the guid alone, so keys that are equal have equal hash codes.
        return this.guid.hashCode();
    }
}
