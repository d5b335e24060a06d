/*
 * Declares the DjVu chunk identifiers as boxed integer constants, with no instances. Its static
 * initializer registers a ChunkIdTable with BitFlags, which gives each constant a name. Because
 * that registration runs when the class is first initialized, the table exists once any caller has
 * touched this class.
 */
package djvu.chunk;

import app.fax.tasks.BitFlags;

public final class DjvuChunkId extends BitFlags
{
    /**
     * Twenty-four constants, numbered 0 through 23 without gaps in declaration order; ChunkIdTable
     * adds exactly one entry for each.
     */
    public static final Integer UNKNOWN = 0;
    public static final Integer FORM = 1;
    public static final Integer FORM_DJVM = 2;
    public static final Integer FORM_DJVU = 3;
    public static final Integer FORM_DJVI = 4;
    public static final Integer FORM_THUM = 5;
    public static final Integer DIRM = 6;
    public static final Integer NAVM = 7;
    public static final Integer ANTA = 8;
    public static final Integer ANTZ = 9;
    public static final Integer TXTA = 10;
    public static final Integer TXTZ = 11;
    public static final Integer DJBZ = 12;
    public static final Integer SJBZ = 13;
    public static final Integer FG44 = 14;
    public static final Integer BG44 = 15;
    public static final Integer TH44 = 16;
    public static final Integer WMRM = 17;
    public static final Integer FGBZ = 18;
    public static final Integer INFO = 19;
    public static final Integer INCL = 20;
    public static final Integer BGJP = 21;
    public static final Integer FGJP = 22;
    public static final Integer SMMR = 23;

    // Registered after the constants above so the table can read their values
    static
    {
        BitFlags.register(new ChunkIdTable(DjvuChunkId.class, Integer.class));
    }

    /**
     * Private and empty, so the class serves only as a holder for its constants and is never
     * instantiated from outside.
     */
    private DjvuChunkId()
    {
    }
}
