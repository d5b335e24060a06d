/*
 * Decodes symbol dictionaries and tiles with an arithmetic decoder, reading integers through
 * decodeValue and pixel bits through decodeContextBit. configure must run first, because it
 * creates the arithmetic decoder and sets the fallback dictionary. decodeTo and decodeInto then
 * repeat processTile or processFrame until it returns state 11. Each integer hook picks a value
 * range and one of the inherited context records, and several hooks reject decoded values outside
 * fixed limits.
 */
package a.a.a.x5.b.a.state;

import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.platform.sdk.runtime.imaging.codec.coding.TypedRecord;
import app.platform.sdk.runtime.imaging.codec.errors.BitStream;
import app.convert.LocalizableException;
import app.io.BinaryReader;
import image.scale.RasterView;
import app.text.buffer.Encoding;

public class GenericRegionDecoder extends RasterEncoder {
    private SymbolDictionary dictionary;
    private ArithmeticDecoder arithDecoder;
    private TypedRecord<Byte> byteScratch = new TypedRecord<>((byte)0);

    public GenericRegionDecoder() {
        super(false);
    }

    /**
     * Decodes one integer in [minValue, maxValue], starting from the slot that ctxRef1 names. Each
     * comparison moves on to a child record, so each context record grows its own tree of adaptive
     * contexts.
     */
    private int decodeValue(int minValue, int maxValue, TypedRecord<Integer> ctxRef1) {
        int currentValue = ctxRef1.getValue();
        if(currentValue >= this.getPass()) {
            throw new BitStream("Image bad MutableValue<int>");
        }

        TypedRecord<Integer> currentRecord = ctxRef1;
        int step = -1;
        int phase = 1;
        boolean negative = false;
        int reference = 0;
        int value = 0;
        // Phase 1 settles sign and range; later phases bisect until the step reaches 1.
        while(step != 1) {
            TypedRecord<Integer>[] recordHolder = new TypedRecord[]{currentRecord};
            boolean bit = ArithmeticSteps.decodeWithStep(minValue, maxValue, recordHolder, reference, currentValue, value, this);
            currentRecord = recordHolder[0];
            if(phase == 1) {
                int[] minHolder = new int[]{minValue};
                int[] maxHolder = new int[]{maxValue};
                int[] referenceHolder = new int[]{reference};
                boolean[] negativeHolder = new boolean[]{negative};
                int[] valueHolder = new int[]{value};
                phase = ArithmeticSteps.updateRange(minHolder, maxHolder, referenceHolder, bit, negativeHolder, valueHolder, this);
                minValue = minHolder[0];
                maxValue = maxHolder[0];
                reference = referenceHolder[0];
                negative = negativeHolder[0];
                value = valueHolder[0];
                currentValue = currentRecord.getValue();
                continue;
            }

            boolean[] negativeHolder = new boolean[]{negative};
            int[] valueHolder = new int[]{value};
            int[] stepHolder = new int[]{step};
            int[] currentHolder = new int[]{currentValue};
            phase = ArithmeticSteps.decodeBitStep(currentRecord, phase, bit, negativeHolder, valueHolder, stepHolder, currentHolder);
            negative = negativeHolder[0];
            value = valueHolder[0];
            step = stepHolder[0];
            currentValue = currentHolder[0];
        }

        // Negative results were decoded as a magnitude v with x = -v-1, and this line undoes that;
        // for example, v = 0 gives -1.
        return negative?-value - 1:value;
    }

    @Override
    protected final String decodeString() {
        // Reads the length first, then each byte in 0 to 255 under a separate context record, and
        // converts the bytes with the platform text encoding.
        int length = this.decodeValue(0, 262142, this.getTemplateCtxB());
        byte[] bytes = new byte[length];

        for(int i = 0; i < length; ++i) {
            bytes[i] = (byte)this.decodeValue(0, 255, this.getTemplateCtxA());
        }

        return Encoding.getInstance().getString(bytes, 0, length);
    }

    @Override
    protected final int decodeSymbolId() {
        return this.decodeValue(0, this.getHuffTable().size() - 1, this.getTemplateCtxC());
    }

    @Override
    protected final int decodeShift() {
        return this.decodeValue(0, 11, this.getTemplateCtxD());
    }

    @Override
    protected final void initSymbols(SymbolDictionary dictionary) {
        // Both values must be zero before the base class initialises the dictionary.
        int first = this.decodeValue(0, 262142, this.getTpgdCtx());
        int second = this.decodeValue(0, 262142, this.getTpgdCtx());
        if(first != 0 || second != 0) {
            throw new LocalizableException("Image bad dict 2");
        } else {
            super.initSymbols(dictionary);
        }
    }

    @Override
    protected final void initTiles(TileRaster raster) {
        this.setWidth(this.decodeValue(0, 262142, this.getTpgdCtx()));
        this.setHeight(this.decodeValue(0, 262142, this.getTpgdCtx()));
        // A zero width or height is rejected before the raster is sized.
        if(this.getWidth() != 0 && this.getHeight() != 0) {
            raster.setHeight(this.getWidth());
            raster.setWidth(this.getHeight());
            super.initTiles(raster);
        } else {
            throw new LocalizableException("Image zero size");
        }
    }

    @Override
    protected final void renderPatch(RasterView raster, int x, int y, int index) {
        int deltaX = this.decodeValue(-262143, 262142, this.getCtxD());
        int deltaY = this.decodeValue(-262143, 262142, this.getCtxE());
        int newX = x + deltaX;
        int newY = y + deltaY;
        // Both coordinates must lie in 0 to 65535, because masking with 0xFFFF changes any value
        // outside that range, negative ones included.
        if(newX != (newX & '\uffff') || newY != ('\uffff' & newY)) {
            throw new LocalizableException("Image image decoder value");
        }

        raster.place(newY, newX, 4);
    }

    @Override
    protected final void renderTile(RasterView raster, int pixelCount, int row, int twoAboveOffset, int aboveOffset, int currentOffset) {
        // Decodes rows from row down to 0, each pixelCount pixels wide. The three offsets address
        // the current row and the two rows above it, and they rotate after each row.
        while(row >= 0) {
            // Ten-bit context from the two rows above and the pixels already decoded in this row.
            int context = raster.getBit(twoAboveOffset - 1) << 9 | raster.getBit(twoAboveOffset) << 8 | raster.getBit(twoAboveOffset + 1) << 7 | raster.getBit(aboveOffset - 2) << 6 | raster.getBit(aboveOffset - 1) << 5 | raster.getBit(aboveOffset) << 4 | raster.getBit(aboveOffset + 1) << 3 | raster.getBit(aboveOffset + 2) << 2 | raster.getBit(currentOffset - 2) << 1 | raster.getBit(currentOffset - 1);
            int column = 0;

            while(column < pixelCount) {
                int bit;
                raster.setBit(column + currentOffset, bit = this.decodeContextBit(this.getLineBufferA(), context));
                // Slides the context one pixel right. The shift and mask 890 keep bits 9, 8, 6, 5,
                // 4, 3 and 1 from the old window. The new pixel from two rows up fills bit 7, the
                // one from the row above fills bit 2, and the just-decoded bit fills bit 0.
                context = context << 1 & 890 | raster.getBit(aboveOffset + (++column) + 2) << 2 | raster.getBit(twoAboveOffset + column + 1) << 7 | bit;
            }

            --row;
            int nextOffset = raster.rowOffset(row);
            twoAboveOffset = aboveOffset;
            aboveOffset = currentOffset;
            currentOffset = nextOffset;
        }

    }

    @Override
    protected final void renderRegion(RasterView target, RasterView reference, IntRect progress, IntRect cursor, int referenceOffset) {
        // Builds an eleven-bit context, one of 2048 entries in lineBufferB, from the target rows
        // being decoded and the reference rows. Rows are processed while the counter in
        // progress.width() stays non-negative.
        while(progress.width() >= 0) {
            IntPoint origin = new IntPoint(cursor.left(), cursor.top());
            int referenceAbove = cursor.width();
            int referenceRow = cursor.height();
            int context = target.getBit(origin.getX() - 1) << 10 | target.getBit(origin.getX()) << 9 | target.getBit(origin.getX() + 1) << 8 | target.getBit(origin.getY() - 1) << 7 | reference.getBit(referenceAbove) << 6 | reference.getBit(referenceRow - 1) << 5 | reference.getBit(referenceRow) << 4 | reference.getBit(referenceRow + 1) << 3 | reference.getBit(referenceOffset - 1) << 2 | reference.getBit(referenceOffset) << 1 | reference.getBit(referenceOffset + 1);
            int column = 0;

            while(column < progress.top()) {
                int bit;
                target.setBit(cursor.top() + column, bit = this.decodeContextBit(this.getLineBufferB(), context));
                IntRect snapshot = new IntRect(context, bit, cursor.left(), cursor.width());
                // The shift with mask 1590 keeps bits 10, 9, 5, 4, 2 and 1. The decoded bit enters
                // at bit 7, and fresh target and reference samples refill bits 8, 6, 3 and 0.
                context = snapshot.left() << 1 & 1590 | target.getBit(snapshot.width() + (++column) + 1) << 8 | reference.getBit(snapshot.height() + column) << 6 | reference.getBit(referenceRow + column + 1) << 3 | reference.getBit(referenceOffset + column + 1) | snapshot.top() << 7;
            }

            // Rotates the row offsets for the next row. Both row counters drop by one, and the
            // reference row below is recomputed with the column shift in progress.left().
            cursor.setX(cursor.top());
            progress.setWidth(progress.width() - 1);
            cursor.setY(target.rowOffset(progress.width()));
            cursor.setWidth(cursor.height());
            cursor.setHeight(referenceOffset);
            progress.setHeight(progress.height() - 1);
            referenceOffset = reference.rowOffset(progress.height() - 1) + progress.left();
        }

    }

    /**
     * Must precede decoding, because decodeBit and decodeContextBit use the arithmetic decoder
     * created here over the reader's base stream. symbolDict is the fallback parent that
     * readDictionary uses.
     */
    public void configure(BinaryReader reader, SymbolDictionary symbolDict) {
        this.dictionary = symbolDict;
        this.arithDecoder = new ArithmeticDecoder(reader.getBaseStream());
    }

    @Override
    protected final void emitPixels(Extent extent, int rowBase) {
        if(!this.isStarted()) {
            throw new LocalizableException("Image no start");
        } else {
            // Coordinates are 1-based in the stream. The column is made 0-based and the row is
            // made relative to rowBase.
            int column = this.decodeValue(1, this.getWidth(), this.getPlaneCtx1());
            int row = this.decodeValue(1, this.getHeight(), this.getPlaneCtx2()) - rowBase;
            extent.setY(row);
            extent.setX(column - 1);
        }
    }

    public void decodeTo(TileRaster raster) {
        int state = 0;

        // Feeds each returned state back in until state 11, after which decoding must have been
        // started.
        do {
            state = this.processTile(state, raster, null, null);
        } while(state != 11);

        if(!this.isStarted()) {
            throw new LocalizableException("Image no start");
        }
    }

    public void decodeInto(SymbolDictionary symbolDict) {
        int state = 0;

        do {
            state = this.processFrame(state, symbolDict, null);
        } while(state != 11);

        if(!this.isStarted()) {
            throw new LocalizableException("Image no start");
        }
    }

    @Override
    public boolean decodeBit(boolean isMoreSymbols, TypedRecord<Byte> ctxRef) {
        return this.arithDecoder.decode(ctxRef) != 0;
    }

    /**
     * Each contextId owns one byte of adaptive state in bitBuffer. That byte is copied into the
     * shared scratch record, updated by the arithmetic decoder and written back, so the scratch
     * record carries nothing between calls.
     */
    protected final int decodeContextBit(byte[] bitBuffer, int contextId) {
        this.byteScratch.setValue(bitBuffer[contextId]);
        int bit = this.arithDecoder.decode(this.byteScratch);
        bitBuffer[contextId] = this.byteScratch.getValue();
        return bit;
    }

    @Override
    protected final int decodeInteger(TypedRecord<Integer> ctxRef) {
        return this.decodeValue(-262143, 262142, ctxRef);
    }

    @Override
    protected final void writeNumber(RasterView raster, int count) {
        int first = this.decodeValue(0, 262142, this.getPlaneCtx3());
        int second = this.decodeValue(0, 262142, this.getPlaneCtx4());
        // Applies the same 0 to 65535 check as renderPatch.
        if(first != (first & '\uffff') || second != ('\uffff' & second)) {
            throw new LocalizableException("Image bad number");
        }

        raster.place(second, first, count);
    }

    @Override
    protected final void readDictionary(SymbolDictionary dictionary) {
        // The stream states how many symbols the parent dictionary must hold. A dictionary without
        // a parent gets the configured fallback when that count is positive. Any parent it then
        // has must match the count exactly.
        int expectedCount = this.decodeValue(0, 262142, this.getRefCtx());
        SymbolDictionary parentDictionary = dictionary.getParent();
        if(parentDictionary == null && expectedCount > 0) {
            if((parentDictionary = this.dictionary) == null) {
                throw new LocalizableException("Image dictionary not provided");
            }

            dictionary.setParent(parentDictionary);
        }

        if(parentDictionary != null && expectedCount != parentDictionary.getTotalCount()) {
            throw new LocalizableException("Image dictionary is invalid");
        }
    }
}
