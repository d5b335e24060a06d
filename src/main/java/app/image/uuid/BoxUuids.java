/*
 * Holds the XMP box UUID as 16 raw bytes in the order of its text form; the private constructor
 * keeps the class from being instantiated.
 */
package app.image.uuid;

/**
 * UUIDs that open the body of a JPEG 2000 'uuid' box.
 */
public final class BoxUuids {

    /** The UUID of an XMP box, BE7ACFCB-97A9-42E8-9C71-999491E3AFAC. */
    public static final byte[] XMP = {
            (byte) 0xBE, (byte) 0x7A, (byte) 0xCF, (byte) 0xCB, (byte) 0x97, (byte) 0xA9, (byte) 0x42, (byte) 0xE8,
            (byte) 0x9C, (byte) 0x71, (byte) 0x99, (byte) 0x94, (byte) 0x91, (byte) 0xE3, (byte) 0xAF, (byte) 0xAC};

    private BoxUuids() {
    }
}
