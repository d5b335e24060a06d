package a.a.a.x5.b.a.codec;

import a.a.a.x5.collections.GrowableList;

/**
 * The decoded image area: its corners on the reference grid, its components and color space,
 * and the embedded ICC profile.
 */
public class Region {
    private long x0;
    private long y0;
    private long x1;
    private long y1;
    private int componentCount;
    private GrowableList<MacroBlock> components = new GrowableList<>();
    private long colorSpace;
    private long profileLength;
    private byte[] profileData;

    public long getX0() { return x0; }
    public void setX0(long value) { x0 = value; }
    public long getY0() { return y0; }
    public void setY0(long value) { y0 = value; }
    public long getX1() { return x1; }
    public void setX1(long value) { x1 = value; }
    public long getY1() { return y1; }
    public void setY1(long value) { y1 = value; }
    public int getComponentCount() { return componentCount; }
    public void setComponentCount(int value) { componentCount = value; }
    public GrowableList<MacroBlock> getComponents() { return components; }
    public void setComponents(GrowableList<MacroBlock> value) { components = value; }
    public long getColorSpace() { return colorSpace; }
    public void setColorSpace(long value) { colorSpace = value; }
    public long getProfileLength() { return profileLength; }
    public void setProfileLength(long value) { profileLength = value; }
    public byte[] getProfileData() { return profileData; }
    public void setProfileData(byte[] value) { profileData = value; }

    // The names the tile and raster code use for the same values.
    public long getLeft() { return x0; }
    public long getTop() { return y0; }
    public long getRight() { return x1; }
    public long getBottom() { return y1; }
    public int getSize() { return componentCount; }
    public GrowableList<MacroBlock> getBlocks() { return components; }
    public GrowableList<MacroBlock> getMacroBlocks() { return components; }
    public byte[] getIcc() { return profileData; }
    public byte[] getIccProfile() { return profileData; }
    public void setIcc(byte[] value) { profileData = value; }
    public void setIccLength(long value) { profileLength = value; }
}
