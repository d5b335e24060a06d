/*
 * Holds a region and a combine mode, and applies them to the canvas clip through
 * VectorCanvas.combineRegion before the inherited execute runs. readData and writeData use the
 * same layout: a 4-byte region size, a 4-byte mode, and then the optional region data.
 */
package app.canvas;

import app.error.DecodeException;

/*
 * Combines the current clip region with the given region using the given mode.
 */
final class ClipRegionRecord extends DrawOp{
    RectRegion region;

    int mode;

    @Override
    public final int opcode(){
        return 0x0000004B;
    }

    @Override
    public final void execute(VectorCanvas canvas, EmfMetafile metafile,
            int recordNumber) throws DecodeException{
        canvas.combineRegion(region, mode);
        super.execute(canvas, metafile, recordNumber);
    }

    @Override
    public final void readData(byte data[], int offset, int length)
            throws DecodeException{
        offset += 4; // dataLength not needed
        mode = EmfParser.readInt(data, offset);
        offset += 4;
        // Region data is parsed only if bytes remain before length; otherwise region stays null
        // and dataSize drops to just the 8 fixed bytes.
        if(offset < length){
            region = new RectRegion();
            region.readFrom(data, offset);
        }else{
            region = null; // no region data
        }
    }

    @Override
    protected final int dataSize(){
        int regionLength = region != null ? region.getDataSize() : 0;
        return regionLength + 8;
    }

    @Override
    public final int writeData(byte data[], int offset){
        final int regionDataSize = region != null ? region.getDataSize() : 0;
        // The region size is written as the first field, and readData skips it when reading
        // because the region parses its own size.
        EmfParser.writeInt(data, offset, regionDataSize);
        offset += 4;
        EmfParser.writeInt(data, offset, mode);
        offset += 4;
        if(region != null){
            offset = region.writeTo(data, offset);
        }
        return offset;
    }

    ClipRegionRecord(){
        // intentionally left blank
    }

    ClipRegionRecord(RectRegion region){
        this.region = region;
        // The region-taking constructor always starts with mode 5; the watermark clip record in
        // EmfMetafile sets the same value by hand.
        mode = 5;
    }
}
