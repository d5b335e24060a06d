/*
 * Holds the fields of a colour space description as plain ints, an endpoint triple and a file
 * name, extending CopyableState. Every field is set and read independently through its own
 * accessor.
 */
package app.protocol.records;

/**
 * A LogColorSpace: signature, version, size, colour space type, the endpoints, the gamma of each
 * channel and the profile file name.
 */
public class ColorSpaceHeader extends document.render.CopyableState {
    private int signature;
    private int version;
    /**
     * A stored value set by whoever fills the header; unlike IntParser.getSize, nothing here
     * computes it from the other fields.
     */
    private int size;
    private int type;
    /**
     * Created with the object, so getEndpoints returns non-null unless setEndpoints is given null;
     * the setter stores the reference as given.
     */
    private Vec3Triple endpoints = new Vec3Triple();
    /**
     * The three gammas are separate ints, one per channel, and each is read and written on its
     * own.
     */
    private int gammaRed;
    private int gammaGreen;
    private int gammaBlue;
    /**
     * Null until setFileName runs.
     */
    private String fileName;

    public final int getSignature() { return signature; }
    public final void setSignature(int value) { this.signature = value; }
    public final int getVersion() { return version; }
    public final void setVersion(int value) { this.version = value; }
    public final int getSize() { return size; }
    public final void setSize(int value) { this.size = value; }
    public final int getType() { return type; }
    public final void setType(int value) { this.type = value; }
    public final Vec3Triple getEndpoints() { return endpoints; }
    public final void setEndpoints(Vec3Triple value) { this.endpoints = value; }
    public final int getGammaRed() { return gammaRed; }
    public final void setGammaRed(int value) { this.gammaRed = value; }
    public final int getGammaGreen() { return gammaGreen; }
    public final void setGammaGreen(int value) { this.gammaGreen = value; }
    public final int getGammaBlue() { return gammaBlue; }
    public final void setGammaBlue(int value) { this.gammaBlue = value; }
    public final String getFileName() { return fileName; }
    public final void setFileName(String value) { this.fileName = value; }
}
