/*
 * Abstract base holding the state shared by the decoding hooks: adaptive contexts for integers and
 * pixel bits, the image size, and a started flag. Integer contexts live in three parallel lists
 * indexed by the same slot number, with pass counting the allocated slots. Each named context
 * record holds the slot where one kind of integer starts. Subclasses supply the bit source and the
 * hooks that decode strings, coordinates, tiles and regions.
 */
package a.a.a.x5.b.a.state;

import a.a.a.x5.collections.GrowableList;
import app.imaging.IntRect;
import app.platform.sdk.runtime.imaging.codec.coding.TypedRecord;
import app.veldevan.IntList;
import image.scale.RasterView;
import image.scale.Rect;

public abstract class RegionDecoder {
    /**
     * Holds the child record taken after a false comparison. intSets holds the one taken after a
     * true comparison, and byteHistory holds the coding context, all indexed by slot.
     */
    private GrowableList<TypedRecord<Integer>> intHistory = new GrowableList<>(2);
    protected final GrowableList<Rect> segmentQueue = new GrowableList<>(2);
    protected int contextIndex;
    protected int rowIndex;
    protected int columnIndex;
    protected int planeIndex;
    protected int stripeIndex;
    protected boolean interlaced;
    protected int lengthLimit;
    protected final TypedRecord<Byte> zeroByte = new TypedRecord<>((byte)0);
    protected final TypedRecord<Integer> zeroInt = new TypedRecord<>(0);
    protected final TypedRecord<Integer> zeroCounter = new TypedRecord<>(0);
    protected final TypedRecord<Integer> flagInt = new TypedRecord<>(0);
    /**
     * Number of allocated slots, equal to the length of each history list; the next new slot gets
     * this index.
     */
    private int pass;
    private boolean started;
    private int width;
    private int height;
    private GrowableList<TypedRecord<Integer>> intSets = new GrowableList<>(2);
    protected final IntList symbolTable = new IntList(2);
    protected final int[] bitBuffer = new int[3];
    private GrowableList<TypedRecord<Byte>> byteHistory = new GrowableList<>(2);
    protected final TypedRecord<Byte> byteFlag = new TypedRecord<>((byte)0);
    protected final TypedRecord<Integer> zeroMask = new TypedRecord<>(0);
    /**
     * Each named record stores a slot index that stays 0 until its first integer allocates a slot,
     * so each kind of integer adapts separately.
     */
    private TypedRecord<Integer> planeCtx1 = new TypedRecord<>(0);
    private TypedRecord<Integer> planeCtx2 = new TypedRecord<>(0);
    private TypedRecord<Integer> planeCtx3 = new TypedRecord<>(0);
    private TypedRecord<Integer> planeCtx4 = new TypedRecord<>(0);
    /**
     * One byte of adaptive state per pixel context: 1024 entries cover the 10-bit tile contexts
     * and 2048 cover the 11-bit region contexts.
     */
    private byte[] lineBufferA = new byte[1024];
    private byte[] lineBufferB = new byte[2048];
    private TypedRecord<Integer> templateCtxA = new TypedRecord<>(0);
    private TypedRecord<Integer> templateCtxB = new TypedRecord<>(0);
    private TypedRecord<Integer> templateCtxC = new TypedRecord<>(0);
    private TypedRecord<Integer> templateCtxD = new TypedRecord<>(0);
    private TypedRecord<Integer> tpgdCtx = new TypedRecord<>(0);
    private TypedRecord<Integer> refCtx = new TypedRecord<>(0);
    private IntList huffTable = new IntList(2);
    private TypedRecord<Integer> ctxD = new TypedRecord<>(0);
    private TypedRecord<Integer> ctxE = new TypedRecord<>(0);
    /**
     * When true, integer comparisons follow a reference value; GenericRegionDecoder passes false.
     */
    private boolean embedded;
    /**
     * ArithmeticSteps passes the reference comparison as isMoreSymbols in embedded mode and false
     * otherwise.
     */
    public abstract boolean decodeBit(boolean isMoreSymbols, TypedRecord<Byte> ctxRef);
    protected abstract int decodeShift();
    protected abstract void readDictionary(SymbolDictionary dictionary);
    protected abstract String decodeString();
    protected abstract int decodeSymbolId();
    protected abstract void renderPatch(RasterView raster, int x, int y, int index);
    protected abstract void renderTile(RasterView raster, int pixelCount, int row, int twoAboveOffset, int aboveOffset, int currentOffset);
    protected abstract void renderRegion(RasterView target, RasterView reference, IntRect progress, IntRect cursor, int referenceOffset);
    protected abstract void emitPixels(Extent extent, int rowBase);
    protected abstract int decodeInteger(TypedRecord<Integer> ctxRef);
    protected abstract void writeNumber(RasterView raster, int count);

    protected RegionDecoder(boolean embedded) {
        this.embedded = embedded;

        int i;
        // Starts every pixel context from state 0.
        for(i = 0; i < this.lineBufferA.length; ++i) {
            this.lineBufferA[i] = 0;
        }

        for(i = 0; i < this.lineBufferB.length; ++i) {
            this.lineBufferB[i] = 0;
        }

        // Slot 0 is a placeholder so that a stored index of 0 can mean not yet allocated. pass
        // starts at 1 to match the single entry in each list.
        this.byteHistory.append(new TypedRecord<>((byte)0));
        this.intHistory.append(new TypedRecord<>(0));
        this.intSets.append(new TypedRecord<>(0));
        this.setPass(1);
    }

    protected final byte[] getLineBufferA() {
        return this.lineBufferA;
    }

    protected final byte[] getLineBufferB() {
        return this.lineBufferB;
    }

    protected final TypedRecord<Integer> getPlaneCtx1() {
        return this.planeCtx1;
    }

    protected final TypedRecord<Integer> getPlaneCtx2() {
        return this.planeCtx2;
    }

    protected final TypedRecord<Integer> getPlaneCtx3() {
        return this.planeCtx3;
    }

    protected final TypedRecord<Integer> getPlaneCtx4() {
        return this.planeCtx4;
    }

    protected final TypedRecord<Integer> getTpgdCtx() {
        return this.tpgdCtx;
    }

    protected final boolean isStarted() {
        return this.started;
    }

    protected final void setWidth(int newWidth) {
        this.width = newWidth;
    }

    protected final int getWidth() {
        return this.width;
    }

    protected final void setHeight(int newHeight) {
        this.height = newHeight;
    }

    protected final int getHeight() {
        return this.height;
    }

    public boolean isEmbedded() {
        return this.embedded;
    }

    public GrowableList<TypedRecord<Byte>> getByteHistory() {
        return this.byteHistory;
    }

    public final int getPass() {
        return this.pass;
    }

    /**
     * Only decodeSingleContext advances this, right after appending to every history list.
     */
    public final void setPass(int newPass) {
        this.pass = newPass;
    }

    public GrowableList<TypedRecord<Integer>> getIntSets() {
        return this.intSets;
    }

    public GrowableList<TypedRecord<Integer>> getIntHistory() {
        return this.intHistory;
    }

    protected final TypedRecord<Integer> getTemplateCtxA() {
        return this.templateCtxA;
    }

    protected final TypedRecord<Integer> getTemplateCtxB() {
        return this.templateCtxB;
    }

    protected final TypedRecord<Integer> getTemplateCtxC() {
        return this.templateCtxC;
    }

    protected final TypedRecord<Integer> getTemplateCtxD() {
        return this.templateCtxD;
    }

    protected final TypedRecord<Integer> getRefCtx() {
        return this.refCtx;
    }

    protected final IntList getHuffTable() {
        return this.huffTable;
    }

    protected final TypedRecord<Integer> getCtxD() {
        return this.ctxD;
    }

    protected final TypedRecord<Integer> getCtxE() {
        return this.ctxE;
    }

    protected final void markStarted(boolean isStarted) {
        this.started = true;
    }
}
