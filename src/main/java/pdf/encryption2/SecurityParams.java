/*
 * Holds, in plain fields with paired accessors, the settings a security handler reads and fills
 * while it opens or builds an encryption dictionary. Nothing here checks or derives a value, so
 * any combination a caller sets is kept exactly as given.
 */
package pdf.encryption2;

import a.a.a.v5.pdfobject.Context2;

/**
 * The settings a security handler works with: the document (trailer) whose encryption dictionary
 * it reads or builds, the first document id (key), the crypt mode (-1 until chosen: 0 RC4 40-bit,
 * 1 RC4 128-bit, 2 AESV2, 3 AESV3), the permission value (revision), the password to open with
 * (filter), the user and owner passwords of a new dictionary (subFilter, cipherName), the
 * permission flags a new dictionary starts from (version) and whether metadata is encrypted.
 */
public class SecurityParams
{
    private Context2 trailer;
    /**
     * The array is stored and handed back as the same reference, never copied, so a caller that
     * changes it after setKey or getKey changes the value held here too.
     */
    private byte[] key;
    /**
     * Starts at -1 so that "no mode chosen yet" can be told apart from a chosen mode 0.
     */
    private int cryptMode = -1;
    private int revision;
    private String filter;
    private String subFilter;
    private String cipherName;
    private int version;
    /**
     * Starts true, so a dictionary built without a call to setEncryptMetadata encrypts its
     * metadata.
     */
    private boolean encryptMetadata = true;

    public final Context2 getTrailer()
    {
        return this.trailer;
    }

    public final void setTrailer(Context2 value)
    {
        this.trailer = value;
    }

    public final byte[] getKey()
    {
        return this.key;
    }

    public final void setKey(byte[] value)
    {
        this.key = value;
    }

    public final int getCryptMode()
    {
        return this.cryptMode;
    }

    public final void setCryptMode(int value)
    {
        this.cryptMode = value;
    }

    public final int getRevision()
    {
        return this.revision;
    }

    public final void setRevision(int value)
    {
        this.revision = value;
    }

    public final String getFilter()
    {
        return this.filter;
    }

    public final void setFilter(String value)
    {
        this.filter = value;
    }

    public final String getSubFilter()
    {
        return this.subFilter;
    }

    public final void setSubFilter(String value)
    {
        this.subFilter = value;
    }

    public final String getCipherName()
    {
        return this.cipherName;
    }

    public final void setCipherName(String value)
    {
        this.cipherName = value;
    }

    public final int getVersion()
    {
        return this.version;
    }

    public final void setVersion(int value)
    {
        this.version = value;
    }

    public final boolean getEncryptMetadata()
    {
        return this.encryptMetadata;
    }

    public final void setEncryptMetadata(boolean value)
    {
        this.encryptMetadata = value;
    }
}
