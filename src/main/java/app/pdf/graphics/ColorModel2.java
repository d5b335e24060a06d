/*
 * Holds the description of one image codec in plain settable fields, and getAll collects the infos
 * that ImageCodec.getWriterInfos() holds. Several getters return the same field under two names:
 * getId and getCodecId give the codec id, and getFormatId and getGuid give the format id.
 */
package app.pdf.graphics;

import a.a.a.x5.b.a.array.Guid;
import image.codec.registry.ImageCodec;

import java.util.Collection;

/**
 * Describes one image codec: its id, the id of the image format it handles, its names, file
 * suffixes, capabilities (1 encoder, 2 decoder) and signature bytes.
 */
public final class ColorModel2
{
    /**
     * Both ids start as new Guid objects, so their getters return null only after a setter has
     * stored null.
     */
    private Guid id = new Guid();
    private Guid formatId = new Guid();
    /**
     * Description and format names are set here but have no getter.
     */
    private String name;
    private String description;
    private String fileSuffixes;
    private String formatNames;
    private String mimeTypes;
    /**
     * Bit flags, so a codec that both encodes and decodes has 3.
     */
    private int capabilities;
    private int version;
    /**
     * Masks and magics are only stored; nothing here reads them back.
     */
    private byte[][] masks;
    private byte[][] magics;

    /**
     * The encoders: one info for each format that has a writer.
     */
    public static ColorModel2[] getAll()
    {
        Collection values = ImageCodec.getWriterInfos().values();
        // The values are collected into a new array of their own size; a value that is not a
        // ColorModel2 makes toArray throw ArrayStoreException.
        return (ColorModel2[]) values.toArray(new ColorModel2[values.size()]);
    }

    /** The codec's own id; the object is filled in place by callers that copy into it. */
    public final Guid getId()
    {
        return this.id;
    }

    public final void setId(Guid value)
    {
        this.id = value;
    }

    /** The codec id, the same as getId. */
    public final Guid getCodecId()
    {
        return this.id;
    }

    /** The id of the image format the codec handles. */
    public final Guid getFormatId()
    {
        return this.formatId;
    }

    public final void setFormatId(Guid value)
    {
        this.formatId = value;
    }

    /** The format id, the key that image formats are matched by. */
    public final Guid getGuid()
    {
        return this.formatId;
    }

    public final String getName()
    {
        return this.name;
    }

    public final void setName(String value)
    {
        this.name = value;
    }

    public final void setDescription(String value)
    {
        this.description = value;
    }

    /** The suffixes as a filter, for example "*.tif;*.tiff". */
    public final String getFileSuffixes()
    {
        return this.fileSuffixes;
    }

    public final void setFileSuffixes(String value)
    {
        this.fileSuffixes = value;
    }

    public final void setFormatNames(String value)
    {
        this.formatNames = value;
    }

    public final void setMimeTypes(String value)
    {
        this.mimeTypes = value;
    }

    public final String getMimeTypes()
    {
        return this.mimeTypes;
    }

    public final int getCapabilities()
    {
        return this.capabilities;
    }

    public final void setCapabilities(int value)
    {
        this.capabilities = value;
    }

    public final int getVersion()
    {
        return this.version;
    }

    public final void setVersion(int value)
    {
        this.version = value;
    }

    public final void setMasks(byte[][] value)
    {
        this.masks = value;
    }

    public final void setMagics(byte[][] value)
    {
        this.magics = value;
    }
}
