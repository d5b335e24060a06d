/*
 * Parses a pattern dictionary segment and cuts it into equal-width patterns. parseData reads a
 * flag byte, a pattern width, a pattern height and a four-byte maximum gray value. It then decodes
 * one collective bitmap that holds all maxGray + 1 patterns side by side. Each pattern is taken as
 * a slice of that bitmap, and callers read the slices by index.
 */
package a.a.a.jbig2.decode;

class PatternDictSegment extends RegionDecoder {

    private int segmentFlags;

    private boolean mmrEncoded;

    private int template;

    private byte patternWidth;

    private byte patternHeight;

    private int maxGray;

    private Jbig2Bitmap[] patterns;

    PatternDictSegment(RegionDecoder.SegmentHeader header) {
        super(header);
    }

    @Override
    protected final void parseData() {

        super.parseData();

        // Bit 0 selects MMR and bits 1 and 2 give the template; for example, flags 0x05 give MMR
        // true and template 2.
        this.segmentFlags = this.stream.readBits(0x01);
        this.mmrEncoded = (this.segmentFlags & 0x01) != 0;
        this.template = (this.segmentFlags >> 0x01) & 0x03;
        this.patternWidth = ((byte) (this.stream.readBits(0x01) & 0xff));
        this.patternHeight = (byte) (this.stream.readBits(0x01) & 0xff);
        this.maxGray = this.stream.readBits(0x04);

        // The width is a signed byte, so values above 127 read as negative and are rejected here.
        // The product is computed as a long so that an oversized total width is rejected instead
        // of overflowing.
        if (this.maxGray < 0x00 || this.patternWidth <= 0x00
                || ((long) this.maxGray + 0x01) * this.patternWidth > Integer.MAX_VALUE) {

            throw new FaxCodecException("Invalid pattern dictionary size");
        }

        // The arithmetic path must reset the width context table and initialise the decoder before
        // any bitmap decoding.
        if (this.mmrEncoded == false) {

            this.stream.setWidthTable(this.template, null);
            this.stream.getArithDecoder().initDecoder();
        }

        byte[] atX = new byte[4];
        byte[] atY = new byte[] { (byte) 0, (byte) -0x01, (byte) -0x02, (byte) -0x02 };

        // The first adaptive pixel sits one pattern width to the left.
        atX[0x00] = (byte) (-this.patternWidth);
        atX[0x01] = (byte) -0x03;
        atX[0x02] = (byte) 0x02;
        atX[0x03] = (byte) -0x02;

        Jbig2Bitmap bitmap = GenericRegionDecoder.decodeBitmap(this.stream, this.mmrEncoded,
                (this.maxGray + 0x01) * this.patternWidth, this.patternHeight, this.template, false, false, null, atX,
                atY, this.getDataLength() - 0x07);
        int x = 0;

        this.patterns = new Jbig2Bitmap[this.maxGray + 0x01];

        for (int i = 0x00; i <= this.maxGray; i++) {

            // Pattern i is the slice starting at x = i * patternWidth; for example, with width 4,
            // pattern 2 starts at column 8.
            this.patterns[i] = bitmap.subBitmap(x, 0x00, this.patternWidth, this.patternHeight);
            x = (x + this.patternWidth);
        }

    }

    final int getPatternCount() {
        return this.patterns.length;
    }

    final Jbig2Bitmap getPattern(int i) {
        return this.patterns[i];
    }

    final int getPatternWidth() {
        return this.patternWidth;
    }

    final int getPatternHeight() {
        return this.patternHeight;
    }
}
