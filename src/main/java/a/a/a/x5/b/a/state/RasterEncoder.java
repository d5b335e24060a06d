/*
 * Decodes a stream of control codes into symbol frames and tiles. processFrame works on a
 * SymbolDictionary and processTile on a TileRaster; each reads one code with decodeShift and
 * dispatches on it, and unknown codes throw ArgumentException. Outside embedded mode three lists
 * are kept indexed by symbol id: symbolTable, the getHuffTable list and segmentQueue, which holds
 * symbol bounds. advanceCursor places each symbol using the stripe, row, column, plane and context
 * indices plus a three-slot bitBuffer whose median predicts the next vertical position. Code 0
 * runs initSymbols or initTiles, which marks the decoder started, and advanceCursor throws until
 * that has happened.
 */
package a.a.a.x5.b.a.state;

import app.imaging.IntRect;
import app.veldevan.IntList;
import app.convert.ArgumentException;
import app.convert.LocalizableException;
import image.scale.RasterView;
import image.scale.Rect;
import app.platform.sdk.runtime.imaging.codec.coding.TypedRecord;

public abstract class RasterEncoder extends RegionDecoder {

    protected RasterEncoder(boolean embedded) {
        super(false);
    }

    /**
     * The new id is the list's size before the append; for example with 5 entries the id is 5. The
     * id is then stored at symbolTable position dict, and the frame's bounds are appended to
     * segmentQueue so that symbolBounds(id) can find them. The frame must already have a view.
     */
    private int recordStripe(int dict, ImageFrame frame) {
        IntList table = getHuffTable();
        int id = table.size();
        table.add(dict);
        syncCounters(dict, id);
        segmentQueue.add(frame.getView().getBounds());
        return id;
    }

    private void updateContext() {
        // Decodes one bit in the byteFlag context, using the current interlaced value as input,
        // and stores the result back.
        interlaced = decodeBit(interlaced, byteFlag);
    }

    /**
     * Seeds every history slot with the same value and resets lengthLimit, so the next relative
     * placement writes slot 1.
     */
    private void fillBitBuffer(int value) {
        bitBuffer[2] = value;
        bitBuffer[1] = value;
        bitBuffer[0] = value;
        lengthLimit = 0;
    }

    // stores v at index i, padding missing entries with -1
    private void syncCounters(int i, int v) {
        // Pads with -1 up to index i, then appends. For example with size 2, i = 4 and v = 7, -1
        // goes at 2 and 3 and 7 at 4; when i is already inside the list the entry is overwritten.
        int orderId = symbolTable.size();
        if (orderId <= i) {
            for (int j = orderId++; j < i; j = orderId++)
                symbolTable.add(-1);
            symbolTable.add(v);
        } else {
            symbolTable.set(i, v);
        }
    }

    private Rect symbolBounds(int id) {
        if (id < 0 || id >= segmentQueue.size())
            throw new ArgumentException("Image bad symbol id");
        return segmentQueue.get(id);
    }

    private int readSymbolId() {
        int id = decodeSymbolId();
        // The id must index segmentQueue, and outside embedded mode it must also index the
        // getHuffTable list, because callers look it up there.
        if (id < 0 || id >= segmentQueue.size() || (!isEmbedded() && id >= getHuffTable().size()))
            throw new ArgumentException("Image bad symbol id");
        return id;
    }

    private void copyRegion(RasterView dst, RasterView src, int id) {
        synchronized (dst) {
            int srcWidth = src.getWidth();
            int dstWidth = dst.getWidth();
            int dstHeight = dst.getHeight();
            Rect rc = symbolBounds(id);
            // dx lines up the horizontal centre of the symbol's bounds with that of dst; when the
            // widths match it is 0. For example dstWidth 8 with bounds left 0 and right 7 gives (4
            // + 1 - 8) - (4 - 7) = 0. dy does the same with heights.
            int dx = (dstWidth >> 1) + 1 - dstWidth
                    - (((rc.getRight() + 1 - rc.getLeft()) >> 1) - rc.getRight());
            int dy = (dstHeight >> 1) + 1 - dstHeight
                    - (((rc.getBottomEdge() + 1 - rc.getTop()) >> 1) - rc.getBottomEdge());
            // Both views are expanded before renderRegion reads the rows at lastRow, lastRow + 1,
            // srcRow - 1, srcRow and srcRow + 1.
            dst.expand(2);
            src.expand(2 - dx);
            src.expand(dstWidth + 2 + dx - srcWidth);
            int lastRow = dstHeight - 1;
            int srcRow = dy + lastRow;
            renderRegion(dst, src, new IntRect(dx, dstWidth, lastRow, srcRow),
                    new IntRect(dst.getRow(lastRow + 1), dst.getRow(lastRow), src.getRow(srcRow + 1) + dx, src.getRow(srcRow) + dx),
                    src.getRow(srcRow - 1) + dx);
            return;
        }
    }

    private void advanceCursor(Extent ext, int stride, int width) {
        if (!isStarted())
            throw new LocalizableException("Image no start");
        int x, y, right;
        // In embedded mode the position comes from the extent plus one. Otherwise it starts at
        // zero and is overwritten below from the decoded differences.
        if (isEmbedded()) {
            x = ext.getHeight() + 1;
            y = ext.getWidth() + 1;
            right = x + width - 1;
        } else {
            x = 0;
            y = 0;
            right = 0;
        }
        // The set bit selects a fresh stripe; a clear bit places the symbol relative to the
        // previous one.
        boolean flag = decodeBit(x < rowIndex, zeroByte);
        // Example: stripeIndex 10 and firstDiff 3 give x = 13. planeIndex 20, secondDiff 5 and
        // stride 4 give a bottom of 25 and y = 22, with right = x + width - 1. The prediction
        // history is then reset to y.
        if (flag) {
            int firstDiff = decodeInteger(zeroInt);
            int secondDiff = decodeInteger(flagInt);
            if (!isEmbedded()) {
                x = stripeIndex + firstDiff;
                int bottom = planeIndex + secondDiff;
                right = width + x - 1;
                y = bottom - stride + 1;
            }
            stripeIndex = x;
            rowIndex = x;
            columnIndex = right;
            planeIndex = y;
            contextIndex = y;
            fillBitBuffer(y);
        } else {
            // Here x follows on from the previous right edge held in columnIndex, and y is offset
            // from contextIndex, the median predicted last time.
            int firstDiff = decodeInteger(zeroMask);
            int secondDiff = decodeInteger(zeroCounter);
            if (!isEmbedded()) {
                x = columnIndex + firstDiff;
                y = contextIndex + secondDiff;
                right = width + x - 1;
            }
            rowIndex = x;
            columnIndex = right;
            // lengthLimit cycles 1, 2, 0, so each new y overwrites the oldest of the three slots.
            lengthLimit++;
            if (lengthLimit == 3)
                lengthLimit = 0;
            bitBuffer[lengthLimit] = y;
            // median of the last three values
            boolean minFlag = bitBuffer[0] >= bitBuffer[1];
            int min0;
            if (minFlag) {
                minFlag = bitBuffer[0] > bitBuffer[2];
                if (minFlag) {
                    int min1 = bitBuffer[1] >= bitBuffer[2] ? bitBuffer[1] : bitBuffer[2];
                    min0 = min1;
                } else {
                    min0 = bitBuffer[0];
                }
            } else {
                boolean minFlag1 = bitBuffer[0] < bitBuffer[2];
                if (minFlag1) {
                    int min2 = bitBuffer[1] >= bitBuffer[2] ? bitBuffer[2] : bitBuffer[1];
                    min0 = min2;
                } else {
                    min0 = bitBuffer[0];
                }
            }
            contextIndex = min0;
        }
        // The position is stored minus one, with y as width and x as height, matching Extent's
        // getX and getY. Embedded mode adds the one back when it reads the extent above.
        if (!isEmbedded()) {
            ext.setWidth(y - 1);
            ext.setHeight(x - 1);
        }
    }

    /**
     * Outside embedded mode every call creates a new frame with a fresh view, tagged with id. In
     * embedded mode a frame is created only when the slot is empty. context receives that frame's
     * view.
     */
    private void selectFrame(ImageFrame[] frame, RasterView[] context, int id) {
        if (!isEmbedded()) {
            frame[0] = new ImageFrame().withValue(id);
        } else if (frame[0] == null)
            frame[0] = new ImageFrame();
        context[0] = frame[0].getView();
    }

    private static void ensureExtent(Extent[] ext) {
        if (ext[0] == null)
            ext[0] = new Extent();
    }

    private void resetAll() {
        // Zeroes every context value and clears the three histories. It then seeds each history
        // with one zero record and sets the pass to 1.
        getTemplateCtxA().setValue(0);
        getTemplateCtxB().setValue(0);
        getTemplateCtxD().setValue(0);
        getTemplateCtxC().setValue(0);
        getPlaneCtx1().setValue(0);
        getPlaneCtx2().setValue(0);
        getPlaneCtx3().setValue(0);
        getPlaneCtx4().setValue(0);
        getTpgdCtx().setValue(0);
        getRefCtx().setValue(0);
        zeroMask.setValue(0);
        zeroInt.setValue(0);
        zeroCounter.setValue(0);
        flagInt.setValue(0);
        getCtxD().setValue(0);
        getCtxE().setValue(0);
        getByteHistory().clear();
        getIntHistory().clear();
        getIntSets().clear();
        getByteHistory().add(new TypedRecord<Byte>((byte) 0));
        getIntHistory().add(new TypedRecord<Integer>(0));
        getIntSets().add(new TypedRecord<Integer>(0));
        setPass(1);
    }

    private void encodeRow(RasterView view) {
        // The view grows by 3 before the last row and the two rows after it are handed to
        // renderTile.
        synchronized (view) {
            view.expand(3);
            int y = view.getHeight() - 1;
            renderTile(view, view.getWidth(), y,
                    view.getRow(y + 2), view.getRow(y + 1), view.getRow(y));
        }
    }

    /**
     * Rebuilds all three lists from the dictionary's base symbols, so that each id maps to itself.
     * For example a base count of 3 gives symbolTable [0, 1, 2] and three bounds entries.
     */
    private void loadSymbols(SymbolDictionary dict) {
        int id = dict.getBaseCount();
        symbolTable.clear();
        getHuffTable().clear();
        segmentQueue.clear();
        for (int i = 0; i < id; ++i) {
            symbolTable.add(i);
            getHuffTable().add(i);
            ImageFrame frame = dict.getSymbol(i);
            segmentQueue.add(frame.getView().getBounds());
        }
    }

    protected final int processFrame(int param, SymbolDictionary dict, ImageFrame symbol) {
        ImageFrame frame = null;
        RasterView view = null;
        int control = decodeShift();
        // Only codes 2 and 5 need a frame, so for every other code frame and view stay null.
        if (control == 2 || control == 5) {
            ImageFrame[] frameRef = new ImageFrame[1];
            RasterView[] viewRef = new RasterView[1];
            selectFrame(frameRef, viewRef, -1);
            frame = frameRef[0];
            view = viewRef[0];
        }
        switch (control) {
            case 0: {
                // Code 0 starts decoding and, outside embedded mode, reloads the symbol lists.
                initSymbols(dict);
                updateContext();
                if (!isEmbedded()) {
                    loadSymbols(dict);
                }
                break;
            }
            case 2: {
                writeNumber(view, 4);
                encodeRow(view);
                break;
            }
            case 5: {
                frame.getValue();
                // Code 5 reads a symbol id and, outside embedded mode, maps it through the
                // getHuffTable list to a dictionary index. It then sizes the patch from the
                // symbol's bounds and copies the referenced symbol into it.
                int xNew = readSymbolId();
                if (!isEmbedded()) {
                    frame.setValue((getHuffTable().get(xNew)));
                }
                ImageFrame symbol2 = dict.getSymbol(frame.getValue());
                RasterView v = symbol2.getView();
                Rect rc = symbolBounds(xNew);
                // The bounds are inclusive, so left 2 and right 9 give a width of 8.
                int w = rc.getRight() + 1 - rc.getLeft();
                int h = rc.getBottomEdge() + 1 - rc.getTop();
                renderPatch(view, w, h, 4);
                copyRegion(view, v, xNew);
                break;
            }
            case 9: {
                // Before start a dictionary is read; afterwards the same code resets all contexts
                // and histories.
                if (!isStarted()) {
                    readDictionary(dict);
                } else
                    resetAll();
                break;
            }
            case 10: {
                dict.getName();
                dict.setName(decodeString());
                break;
            }
            case 11: {
                break;
            }
            default:
                throw new ArgumentException("Image bad type");
        }
        // Outside embedded mode, new frames from codes 2 and 5 are added to the dictionary and
        // registered under the child index that addChild returns.
        if (!isEmbedded() && (control == 2 || control == 5)) {
            recordStripe(dict.addChild(frame), frame);
        }
        return control;
    }

    protected final int processTile(int oldValue, TileRaster canvas, ImageFrame frame, Extent tab) {
        ImageFrame current = null;
        RasterView view = null;
        boolean recordTile = true;
        boolean modified = false;
        int control = decodeShift();
        // Codes 1, 3, 4, 6 and 8 need both an extent and a frame, 2 and 5 only a frame, and 7 only
        // an extent.
        switch (control) {
            case 1:
            case 3:
            case 4:
            case 6:
            case 8: {
                Extent[] tab1 = new Extent[1];
                ensureExtent(tab1);
                tab = tab1[0];

                ImageFrame[] frameRef = new ImageFrame[1];
                RasterView[] viewRef = new RasterView[1];
                selectFrame(frameRef, viewRef, control == 8 ? -2 : -1);
                current = frameRef[0];
                view = viewRef[0];
                break;
            }
            case 2:
            case 5: {
                ImageFrame[] frameRef = new ImageFrame[1];
                RasterView[] viewRef = new RasterView[1];
                selectFrame(frameRef, viewRef, control == 8 ? -2 : -1);
                current = frameRef[0];
                view = viewRef[0];
                break;
            }
            case 7: {
                Extent[] tab1 = new Extent[1];
                ensureExtent(tab1);
                tab = tab1[0];
                break;
            }
        }

        switch (control) {
            case 0: {
                // Code 0 matches processFrame's start step but reads its base symbols from the
                // canvas and registers no tile.
                initTiles(canvas);
                updateContext();
                if (!isEmbedded()) {
                    loadSymbols(canvas);
                }
                recordTile = false;
                break;
            }
            // Code 1 encodes a new symbol and places it with advanceCursor, using the view's
            // height as the stride and its width as the width.
            case 1: {
                modified = true;
                writeNumber(view, 4);
                encodeRow(view);
                advanceCursor(tab,
                        view.getHeight(), view.getWidth());
                break;
            }
            case 2: {
                modified = true;
                writeNumber(view, 4);
                encodeRow(view);
                recordTile = false;
                break;
            }
            case 3: {
                // Code 3 works like code 1 but writes with 3 and leaves modified false, so the
                // frame is added but its bounds are not recorded in the lists.
                writeNumber(view, 3);
                encodeRow(view);
                advanceCursor(tab,
                        view.getHeight(), view.getWidth());
                break;
            }
            case 4: {
                modified = true;
                // Code 4 copies a referenced canvas symbol into a new frame, places it, and
                // records it as a new stripe.
                current.getValue();
                int xNew = readSymbolId();
                if (!isEmbedded())
                    current.setValue(getHuffTable().get(xNew));
                ImageFrame symbol2 = canvas.getSymbol(current.getValue());
                RasterView v = symbol2.getView();
                Rect rc = symbolBounds(xNew);
                int w = rc.getRight() + 1 - rc.getLeft();
                int h = rc.getBottomEdge() + 1 - rc.getTop();
                renderPatch(view, w, h, 4);
                copyRegion(view, v, xNew);
                advanceCursor(tab,
                        view.getHeight(), view.getWidth());
                break;
            }
            case 5: {
                // Code 5 only sizes a patch from the referenced bounds; nothing is copied or
                // placed, and no tile is added.
                modified = true;
                current.getValue();
                int xNew = readSymbolId();
                if (!isEmbedded())
                    current.setValue(getHuffTable().get(xNew));
                Rect rc = symbolBounds(xNew);
                int w = rc.getRight() + 1 - rc.getLeft();
                int h = rc.getBottomEdge() + 1 - rc.getTop();
                renderPatch(view, w, h, 4);
                recordTile = false;
                break;
            }
            case 6: {
                // Code 6 works like code 4 but is not marked modified, so the lists stay
                // unchanged.
                current.getValue();
                int xNew = readSymbolId();
                if (!isEmbedded())
                    current.setValue(getHuffTable().get(xNew));
                ImageFrame symbol2 = canvas.getSymbol(current.getValue());
                RasterView v = symbol2.getView();
                Rect rc = symbolBounds(xNew);
                int w = rc.getRight() + 1 - rc.getLeft();
                int h = rc.getBottomEdge() + 1 - rc.getTop();
                renderPatch(view, w, h, 4);
                copyRegion(view, v, xNew);
                advanceCursor(tab,
                        view.getHeight(), view.getWidth());
                break;
            }
            case 7: {
                // Code 7 re-places an existing symbol without creating a frame. The extent is
                // shifted by the symbol's left and top so that advanceCursor works in its frame,
                // then shifted back. For example a decoded x of 20 with left 3 is stored as height
                // 19, then 16.
                tab.getOffset();
                int xNew = readSymbolId();
                if (!isEmbedded())
                    tab.setOffset(getHuffTable().get(xNew));
                Rect rc = symbolBounds(xNew);
                tab.setHeight(tab.getHeight() + rc.getLeft());
                tab.setWidth(tab.getWidth() + rc.getTop());
                advanceCursor(tab,
                        rc.getBottomEdge() + 1 - rc.getTop(), rc.getRight() + 1 - rc.getLeft());
                tab.setHeight(tab.getHeight() - rc.getLeft());
                tab.setWidth(tab.getWidth() - rc.getTop());
                recordTile = false;
                break;
            }
            case 8: {
                // Code 8 encodes a frame and passes the view's height to emitPixels.
                writeNumber(view, 3);
                encodeRow(view);
                int y = view.getHeight();
                view.getWidth();
                emitPixels(tab, y);
                break;
            }
            case 9: {
                if (!isStarted())
                    readDictionary(canvas);
                else
                    resetAll();
                recordTile = false;
                break;
            }
            case 10: {
                canvas.getName();
                canvas.setName(decodeString());
                recordTile = false;
                break;
            }
            case 11: {
                recordTile = false;
                break;
            }
            default:
                throw new ArgumentException("Image unknown type");
        }
        // For frame codes the child is added and its symbolTable slot is padded with -1;
        // recordStripe then overwrites that slot with the new id when modified is set. Codes that
        // clear recordTile return before a tile is added, and code 7 adds its extent directly.
        if (!isEmbedded()) {
            switch (control) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 8: {
                    int order = canvas.addChild(current);
                    syncCounters(order, -1);
                    if (modified)
                        recordStripe(order, current);
                    if (!recordTile)
                        return control;
                    // The offset ties the tile to the frame's child index.
                    tab.setOffset(order);
                    break;
                }
                case 7:
                    break;
                default:
                    return control;
            }
            canvas.addTile(tab);
        }
        return control;
    }

    protected void initSymbols(SymbolDictionary accessor) {
        // Sets rowIndex to 1 and every other index and history slot to 0, then marks decoding as
        // started.
        rowIndex = 1;
        planeIndex = 0;
        stripeIndex = 0;
        columnIndex = 0;
        fillBitBuffer(0);
        markStarted(true);
    }

    protected void initTiles(TileRaster canvas) {
        // Sets rowIndex to width + 1 and seeds planeIndex and the history with the height, then
        // marks decoding as started.
        rowIndex = getWidth() + 1;
        int t = planeIndex = getHeight();
        stripeIndex = 0;
        columnIndex = 0;
        fillBitBuffer(t);
        markStarted(true);
    }

}
