/*
 * Base of the ICC tag readers: create maps a type signature to an empty tag object, and the caller
 * then has it read its own bytes from the ProfileReader, starting at the type signature.
 */
package a.a.a.x5.b.a.icc;

/**
 * An ICC tag's data; the first four bytes are its type signature.
 */
abstract class TagType {
    /**
     * Set by each subclass's read from the first four bytes of the tag.
     */
    protected int typeSignature;

    /** Reads the tag data, starting with the type signature. */
    public abstract void read(ProfileReader reader);

    /**
     * A tag of the given type signature ('curv', 'para', 'mft1', 'mft2', 'mAB ', 'mBA ', 'XYZ '),
     * or null for a type that is not supported.
     */
    public static TagType create(int typeSignature) {
        // Returns a new object on each call; the null default is what lets IccProfileReader skip
        // unknown tag types.
        switch (typeSignature) {
            case 0x63757276: // 'curv'
                return new TableToneCurve();
            case 0x70617261: // 'para'
                return new ParametricCurve();
            case 0x6D667431: // 'mft1'
                return new Lut8Tag();
            case 0x6D667432: // 'mft2'
                return new Lut16Tag();
            case 0x6D414220: // 'mAB ', the signature LutBToATag checks
                return new LutBToATag();
            case 0x6D424120: // 'mBA ', the signature LutAToBTag checks
                return new LutAToBTag();
            case 0x58595A20: // 'XYZ '
                return new XyzTagType();
            default:
                return null;
        }
    }
}
