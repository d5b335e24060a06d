/*
 * Holds the parsed header fields as mutable public values, set by whatever reads the profile.
 * creationDate and illuminant are created with the record and filled in place, so they are never
 * null. id and reserved stay null until assigned.
 */
package app.color.transform;

/**
 * The 128-byte header of an ICC profile, as IccProfileReader reads it.
 */
public final class TypedRecord {
    /** Creation date and time of the profile. */
    public static final class CreationDate {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int second;
    }

    public long profileSize;
    public long cmmType;
    public long version;
    public int profileClass;
    public int colorSpace;
    /** The profile connection space (XYZ or Lab). */
    public int pcs;
    public final CreationDate creationDate = new CreationDate();
    /** 'acsp' in a valid profile. */
    public long signature;
    public long platform;
    public long flags;
    public long manufacturer;
    public long model;
    public long attributes;
    public int renderingIntent;
    public final XyzValue illuminant = new XyzValue();
    public long creator;
    public byte[] id;
    public byte[] reserved;
}
