/*
 * Holds the image's reference grid corners, component list, colour space and ICC profile through
 * plain accessors, several of which are aliases for the same field. convertColorSpace is the one
 * method that computes anything: it rewrites the first three components in place.
 */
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
    /**
     * Number of components; convertColorSpace checks this count rather than the list's length.
     */
    private int componentCount;
    private GrowableList<MacroBlock> components = new GrowableList<>();
    private long colorSpace;
    /**
     * Set on its own through setProfileLength or setIccLength, not derived from profileData.
     */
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
    /**
     * These aliases read and write the same fields as the getters and setters above, so a change
     * made under one name shows under the other.
     */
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

    /**
     * Converts the first three components from sYCC (ITU-R BT.601 full range; chroma centred on
     * half the range, possibly subsampled) to sRGB at the first component's size, and marks the
     * image as sRGB (colour space 1).
     */
    public void convertColorSpace() {
        // Needs three components that all have data; otherwise nothing changes, the colour space
        // included.
        if (componentCount < 3 || components == null) {
            return;
        }
        final MacroBlock y = components.get(0);
        final MacroBlock cb = components.get(1);
        final MacroBlock cr = components.get(2);
        if (y.getData() == null || cb.getData() == null || cr.getData() == null) {
            return;
        }
        // The output size is the first component's; precision is capped at 16 bits.
        final int w = (int) y.getWidth();
        final int h = (int) y.getHeight();
        final int prec = (int) Math.min(y.getPrecision(), 16);
        final int max = (1 << prec) - 1;
        // Chroma is centred on offset: for 8-bit samples offset is 128 and max is 255.
        final int offset = 1 << (prec - 1);
        final int[] red = new int[w * h];
        final int[] green = new int[w * h];
        final int[] blue = new int[w * h];
        final int cbw = Math.max(1, (int) cb.getWidth());
        final int cbh = Math.max(1, (int) cb.getHeight());
        final int crw = Math.max(1, (int) cr.getWidth());
        final int crh = Math.max(1, (int) cr.getHeight());
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                final int at = j * w + i;
                final double luma = y.getData()[at];
                // Each output pixel takes the chroma sample at the same relative position, rounded
                // down, so subsampled chroma is repeated. Example: h 4 and cbh 2 map rows 0 and 1
                // to chroma row 0, and rows 2 and 3 to row 1.
                final int bi = Math.min(cbh - 1, (int) ((long) j * cbh / Math.max(h, 1))) * cbw
                        + Math.min(cbw - 1, (int) ((long) i * cbw / Math.max(w, 1)));
                final int ri = Math.min(crh - 1, (int) ((long) j * crh / Math.max(h, 1))) * crw
                        + Math.min(crw - 1, (int) ((long) i * crw / Math.max(w, 1)));
                // A missing chroma sample counts as offset, that is, as zero chroma.
                final double u = (bi < cb.getData().length ? cb.getData()[bi] : offset) - offset;
                final double v = (ri < cr.getData().length ? cr.getData()[ri] : offset) - offset;
                // Results are rounded and clamped to 0..max.
                red[at] = clamp((int) Math.round(luma + 1.402 * v), max);
                green[at] = clamp((int) Math.round(luma - 0.344136 * u - 0.714136 * v), max);
                blue[at] = clamp((int) Math.round(luma + 1.772 * u), max);
            }
        }
        // Red replaces luma, green replaces Cb and blue replaces Cr, in place. The two chroma
        // components take the first component's size and position, so all three planes match.
        y.setData(red);
        for (final MacroBlock chroma : new MacroBlock[] {cb, cr}) {
            chroma.setStartX(y.getDx());
            chroma.setStartY(y.getDy());
            chroma.setWidth(w);
            chroma.setHeight(h);
            chroma.setX0(y.getX0());
            chroma.setY0(y.getY0());
        }
        cb.setData(green);
        cr.setData(blue);
        colorSpace = 1;
    }

    private static int clamp(final int value, final int max) {
        return value < 0 ? 0 : Math.min(value, max);
    }
}
