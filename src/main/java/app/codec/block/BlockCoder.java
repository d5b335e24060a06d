/*
 * Writes one code block's passes into an output byte array. encodeBlock builds a BlockCoder from a
 * BlockSource and calls encodeCodeBlocks, which walks Segment steps and calls encodePass for each
 * one whose sample index is below the limit. encodePass can write a 0xFF91 marker, then a
 * bit-packed header through BitEncoder, an optional 0xFF92 marker, and then the payload bytes of
 * each included sample. The write offset travels in outSegInfo[0] and the space left in
 * outSegMaxLen. Each section's minValue and endTime carry state from one pass to the next.
 */
package app.codec.block;

import app.codec.chain.BlockHeader;
import app.codec.meta.TableInfo;
import app.codec.scene2.BlockSource;
import a.a.a.x5.b.a.scene2.Header;
import a.a.a.x5.b.a.scene2.Layer;
import a.a.a.x5.b.a.scene2.Sample;
import a.a.a.x5.b.a.scene2.Scene;
import a.a.a.x5.b.a.scene2.Section;
import a.a.a.x5.b.a.scene2.Timing;
import a.a.a.x5.b.a.scene2.Track;
import app.codec.segments.Segment;
import app.png.tree.QuadTree;

public class BlockCoder {



    private Tile tile;

    private TableInfo codingStyle;

    public static BlockCoder of(Tile tile, TableInfo table){
        BlockCoder coder = new BlockCoder();
        coder.tile = tile;
        coder.codingStyle = table;
        return coder;
    }

    /**
     * Always takes the componentIndex == 1 branch of encodeCodeBlocks, passing the block index as
     * passNum and the pixel count as the pass limit. length[0] is the start offset in out and, on
     * return, the end offset. A false result, meaning a sample payload did not fit, becomes an
     * IllegalStateException.
     */
    public static void encodeBlock(BlockSource source, byte[] out,
                                   long[] length, long maxLen, BlockHeader header) {
        BlockCoder coder = of(source.getTile(), source.getCodingStyle());
        if (!encodeCodeBlocks(coder, source.getBlockIndex(), source.getLayerGroup().getLayers()[0], source.getSizes().getPixelCount(), out, length, maxLen, header, source.getStep(), source.getStride(), source.getComponent(), 1)) {
            throw new IllegalStateException("encoded block does not fit in the output buffer");
        }
    }

    /**
     * Encodes the pass at the segment's sample index for every section of track t in each of the
     * scene's first getTick() headers. It writes at outOffLen and adds the bytes written to
     * lenInfo[0]. It returns false only when a payload exceeds the space left. Every count is
     * masked to 32 unsigned bits, so a subtraction past zero wraps around instead of going
     * negative.
     */
    private static boolean encodePass(Layer layerGroup, Precinct codeBlock,
                                      Segment segment, byte[] out, long outOffLen,
                                      long[] lenInfo, long segMaxLen) {
        long tag1 = segment.getLayerIndex();
        long b = segment.getSceneIndex();
        long passIndex = segment.getSampleIndex();
        long t = segment.getTrackIndex();
        int timeIndex = 0;

        Scene scene = layerGroup.getBlocks()[(int) tag1].getScenes()[(int)b];

        // Area bit value 2 asks for a 6-byte marker: 0xFF 0x91, a length of 4, then the low 16
        // bits of the layer group's timestamp, high byte first. For example, timestamp 0x0123
        // gives 0x01 0x23. The header bits then start 6 bytes later and the limit shrinks by 6.
        if(((codeBlock.getArea() & 0xffffffffL) & 2L & 0xffffffffL) > 0){
            // 写入 0xFF91 标记段
            out[(int) (outOffLen)] = (byte) 255;
            out[(int) ((outOffLen & 0xffffffffL) + 1L)] = (byte) 145;
            out[(int) ((outOffLen & 0xffffffffL) + 2L)] = (byte) 0;
            int markerLength = 4;
            out[(int) ((outOffLen & 0xffffffffL) + 3L)] = (byte) markerLength;
            out[(int) ((outOffLen & 0xffffffffL) + 4L)] = (byte) (((layerGroup.getTimestamp() & 0xffffffffL) >> 8 & 0xffffffffL) & 255 );
            out[(int) ((outOffLen & 0xffffffffL) + 5L)] = (byte) (((layerGroup.getTimestamp() & 0xffffffffL) & 255 ) & 0xffffffffL);
            timeIndex = 6;
            segMaxLen = (segMaxLen & 0xffffffffL) - 6L & 0xffffffffL;
        }
        // Pass 0 (low 32 bits zero) clears both trees of every track and sets each section's
        // minValue to 0, marking none as included. It then calls propagateDepth on the fallback
        // tree with each section's header index minus its start time.
        if((passIndex & 0xffffffffL) <= 0L){
            // 如果是第一遍，需要先做初始化步骤
            Header[] headers = scene.getHeaders();
            for (int i = 0; i < ((scene.getTick() & 0xffffffffL)); i++){
                Header hdr = headers[i];
                Track oldTrack = hdr.getTracks()[(int) t];
                QuadTree.clearNodes(oldTrack.getPen());
                QuadTree.clearNodes(oldTrack.getFallbackPen());
                long tt =(oldTrack.getStart() & 0xffffffffL) * (oldTrack.getEnd() & 0xffffffffL) & 0xffffffffL;
                for (int k = 0; k < (tt & 0xffffffffL); k++){
                    Section stamps = oldTrack.getSections()[k];
                    stamps.setMinValue(0);
                    QuadTree.propagateDepth(oldTrack.getFallbackPen(), k, hdr.getIndex() - ((int)stamps.getStartTime()));
                }
            }
        }

        BitEncoder bitEncoder = new BitEncoder();
        long start = outOffLen & 0xffffffffL;
        long headerLen = timeIndex & 0xffffffffL;
        BitEncoder.init(bitEncoder, out, start + headerLen & 0xffffffffL, segMaxLen);
        // The header opens with a single 1 bit.
        BitEncoder.encodeBits(bitEncoder, 1, 1);

        Header[] headers = scene.getHeaders();

        for (int hi = 0; hi < ((scene.getTick() & 0xffffffffL)); hi++){
            Header hdr = headers[hi];
            Track trackk = hdr.getTracks()[(int) t];
            long duration = (trackk.getStart() & 0xffffffffL) * (trackk.getEnd() & 0xffffffffL) & 0xffffffffL;
            Section[] lastK = trackk.getSections();
            for (int j = 0; j < (duration & 0xffffffffL); j++){
                Sample[] ks = lastK[j].getSamples();
                int k = (int) passIndex;
                Sample kBlock = ks[k];
                // This loop runs over all sections before the coding loop. So the pen tree has
                // received every not-yet-included section with nonzero time before fillRuns is
                // called for any of them.
                if (((lastK[j].getMinValue() & 0xffffffffL) == 0) && ((kBlock.getTime() & 0xffffffffL) > 0)){
                    QuadTree.propagateDepth(trackk.getPen(), j, k);
                }
            }

            for (int j = 0; j < (duration & 0xffffffffL); j++){
                Section lastKS = lastK[j];

                // A section counts as new while minValue is 0, and minValue only grows when a
                // payload is copied below. Sections already included spend one bit on whether this
                // pass has data. New ones are coded through the pen tree with passIndex+1.
                boolean firstInclusion = (lastKS.getMinValue() & 0xffffffffL) == 0L;
                Sample sample = lastKS.getSamples()[(int) passIndex];
                if (!firstInclusion){

                    BitEncoder.encodeBits(bitEncoder, ((sample.getTime() & 0xffffffffL) != 0 ? 1 : 0), 1); // 是否为零

                }else {
                    QuadTree.fillRuns(bitEncoder, trackk.getPen(), j, (int) ((passIndex & 0xffffffffL) + 1L));
                }
                if(((sample.getTime() & 0xffffffffL)) > 0){ // 是否为0
                    if (firstInclusion){
                        // On first inclusion, endTime starts at 3 before the length bits below are
                        // sized.
                        lastKS.setEndTime(3L);
                        QuadTree.fillRuns(bitEncoder, trackk.getFallbackPen(),j , 999); // 999 视为无穷大
                    }

                    // Variable-length code for w: 1 gives 0; 2 gives 10; 3..5 give 11 then 2 bits
                    // of w-3; 6..36 give 1111 then 5 bits of w-6; 37..164 give nine 1s then 7 bits
                    // of w-37. For example, w=4 gives 1101 and w=10 gives 111100100.
                    long w = sample.getTime() & 0xffffffffL;

                    // 编码当前样本的 time 值
                    if(w == 1){
                        BitEncoder.encodeBits(bitEncoder, 0, 1);
                    }else if(w == 2){
                        BitEncoder.encodeBits(bitEncoder, 2, 2);
                    }else if(w <= 5){
                        int code = (int) ((w - 3) & 0xffffffffL | 0xc);
                        BitEncoder.encodeBits(bitEncoder, code, 4);
                    }else if(w <= 36){
                        BitEncoder.encodeBits(bitEncoder, (int) ((w - 6) & 0xffffffffL | 0x1e0), 9);
                    }else if(w <= 164){
                        BitEncoder.encodeBits(bitEncoder, (int) ((w - 37) & 0xffffffffL | 0xff80), 16);
                    }

                    // Timings from minValue up to minValue+time-1 belong to this pass. They are
                    // split into groups that end at a timing with length above 0, or at the last
                    // index. Each group has a count nn and an offset sum m. Because the last index
                    // always closes a group, nn and m are back at 0 after the first loop, which
                    // the second loop relies on.
                    long localEndText = ((lastKS.getMinValue() &0xffffffffL) + (sample.getTime() & 0xffffffffL)) & 0xffffffffL;

                    long bitIncrease = 0;
                    long nn = 0;
                    long m = 0;
                    Timing[] timings = lastKS.getTimings();
                    for(int idx=(int)lastKS.getMinValue();(idx & 0xffffffffL)<(localEndText & 0xffffffffL);++idx){
                        Timing timing = timings[idx];
                        nn++;
                        m = ((m & 0xffffffffL) + (timing.getOffset() & 0xffffffffL)) & 0xffffffffL;
                        if ((timing.getLength() & 0xffffffffL) > 0 || ((idx & 0xffffffffL) == ((localEndText - 1L) & 0xffffffffL))){
                            // bitIncrease is the largest shortfall, over all groups, of
                            // log2Floor(m)+1 against endTime+log2Floor(nn), and it is never below
                            // 0. If log2Floor(m)+1 is 5, endTime is 3 and log2Floor(nn) is 0, then
                            // two 1 bits and a closing 0 are written and endTime becomes 5.
                            bitIncrease = IntMath.maxInt((int) bitIncrease, ((int) ((IntMath.log2Floor((int) m)+1) - ((lastKS.getEndTime() & 0xffffffffL)+ IntMath.log2Floor((int) nn) & 0xffffffffL)))) & 0xffffffffL;
                            nn = 0;
                            m = 0;
                        }
                    }
                    // 将这些1先编码出来
                    int ones = (int) bitIncrease;
                    while (--ones >= 0){
                        BitEncoder.encodeBits(bitEncoder, 1, 1);
                    }
                    BitEncoder.encodeBits(bitEncoder, 0, 1);
                    lastKS.setEndTime((lastKS.getEndTime() & 0xffffffffL) + (bitIncrease & 0xffffffffL) & 0xffffffffL);

                    // A second walk over the same groups writes each sum m in
                    // endTime+log2Floor(nn) bits, using the endTime just raised.
                    for(int vv = (int) lastKS.getMinValue(); (vv & 0xffffffffL) < (localEndText & 0xffffffffL); ++vv){
                        Timing timing1 = timings[vv];
                        nn += 1;
                        m = ((m & 0xffffffffL) + (timing1.getOffset() & 0xffffffffL)) & 0xffffffffL;
                        if ((timing1.getLength() & 0xffffffffL) > 0L || ((vv & 0xffffffffL) == ((localEndText - 1L) & 0xffffffffL))){
                            BitEncoder.encodeBits(bitEncoder, (int) m, (int) ((lastKS.getEndTime() & 0xffffffffL) + IntMath.log2Floor((int) nn)));
                            nn = 0;
                            m = 0;
                        }
                    }
                }
            }
        }


        // Pushes out the last partial header byte before the header length is measured.
        BitEncoder.flush(bitEncoder);

        long bitEncoderLength = BitEncoder.getLength(bitEncoder) & 0xffffffffL;
        // 相对起始位置已写入的字节数
        long written = headerLen + bitEncoderLength & 0xffffffffL;
        // 剩余可写长度
        long unEncodedLength = (segMaxLen & 0xffffffffL) - bitEncoderLength & 0xffffffffL;

        // Area bit value 4 adds the two bytes 0xFF 0x92 right after the header bits.
        if (((codeBlock.getArea() & 0xffffffffL) & 4L & 0xffffffffL) > 0L){
            // 写入 0xFF92 标记
            long position = written & 0xffffffffL;
            long target = position + start;
            out[(int) target] = (byte) -1;
            out[(int) ((target & 0xffffffffL) + 1)] = (byte) -110;
            written = position + 2L & 0xffffffffL;
            unEncodedLength = ((unEncodedLength & 0xffffffffL) - 2L) & 0xffffffffL;
        }

        Header[] headerss = scene.getHeaders();
        for (int d = 0; d < ((scene.getTick() & 0xffffffffL)); d++){
            Header headerg = headerss[d];
            Track trackg = headerg.getTracks()[(int) t];
            long sectionCount = ((trackg.getStart() & 0xffffffffL) * (trackg.getEnd() & 0xffffffffL)) &0xffffffffL;
            Section[] le = trackg.getSections();
            for (int l = 0; l < (sectionCount &0xffffffffL); ++l){
                Sample samplel = le[l].getSamples()[(int) passIndex];
                if ((samplel.getTime() & 0xffffffffL) <= 0L){
                    continue;
                }
                long rt = samplel.getDuration() & 0xffffffffL;
                // 剩余空间不足时失败
                if (rt > (unEncodedLength & 0xffffffffL)){
                    return false;
                }
                byte[] src = samplel.getPayload();
                long position = written & 0xffffffffL;
                System.arraycopy(src, 0, out, (int) (start + position), (int) samplel.getDuration());
                // Adding time to minValue marks the section as included. It also moves the start
                // of its timing range forward for the next pass.
                le[l].setMinValue((le[l].getMinValue() & 0xffffffffL) + (samplel.getTime() & 0xffffffffL) & 0xffffffffL);
                written = (position + (samplel.getDuration() & 0xffffffffL)) & 0xffffffffL;
                unEncodedLength = ((unEncodedLength & 0xffffffffL) - (samplel.getDuration() & 0xffffffffL)) & 0xffffffffL;
            }
        }
        // 累加本次写入的字节数
        lenInfo[0] = (lenInfo[0] & 0xffffffffL) + (written & 0xffffffffL) & 0xffffffffL;
        return true;
    }

    /**
     * 按分段顺序依次编码各个分段
     */
    public static boolean encodeCodeBlocks(BlockCoder coder, long passNum, Layer layerGroup, long maxPassNum, byte[] out, long[] outSegInfo, long outSegMaxLen, BlockHeader headerPos, long step, int stride, int segmentIndex, int componentIndex) {

        TableInfo codingStyle = coder.codingStyle;

        Precinct[] entries = codingStyle.getEntries();

        // passNum picks the Precinct from the table's entries, and its area bits decide which
        // markers encodePass writes.
        Precinct codeBlock = entries[(int) passNum];

        // Level 4 (low 16 bits) runs two inner steps per component; any other level runs one.
        long innerLoops = ((codingStyle.getLevel() & 0xffffL) == 4L ? 2 : 1) & 0xffffffffL;

        // A nonzero owner area loops over all of the tile's blocks, otherwise over one.
        long compAs = (codingStyle.getOwner().getArea() & 0xffffffffL) > 0 ? coder.tile.getBlockCount() : 1;

        // Any componentIndex other than 1 loops over every c and s and encodes through
        // segments[0]. componentIndex 1 loads only segmentIndex with the given step and encodes
        // through that segment.
        if (componentIndex != 1){

            Segment[] segments = Segment.create(coder.tile, codingStyle, passNum, componentIndex);
            for (int c = 0; c < (compAs & 0xffffffffL); c++){
                Segment segment = segments[0];
                for (int s = 0; s < (innerLoops & 0xffffffffL); s++){
                    Segment.load(segments, codingStyle, (int) (passNum), c, s, stride, componentIndex);
                    while (Segment.hasNext(segment)){
                        if ((segment.getSampleIndex() & 0xffffffffL) < (maxPassNum & 0xffffffffL)){
                            // Each pass gets a fresh length cell, so outPassLen[0] is exactly that
                            // pass's bytes. outSegInfo[0] then serves as the running write offset,
                            // and the limit shrinks by the same amount. For example, offset 100,
                            // limit 500 and a 40-byte pass leave offset 140 and limit 460.
                            long[] outPassLen = new long[]{0L};
                            boolean encodeRet = encodePass(layerGroup, codeBlock, segment, out, outSegInfo[0], outPassLen, outSegMaxLen); // 编码过程
                            if (!encodeRet){
                                return false;
                            }
                            outSegMaxLen = (outSegMaxLen & 0xffffffffL) - (outPassLen[0] & 0xffffffffL) & 0xffffffffL;
                            outSegInfo[0] = (outSegInfo[0] & 0xffffffffL) + (outPassLen[0] & 0xffffffffL) & 0xffffffffL;
                        }
                    }

                }
            }
        }else{
            Segment[] segments = Segment.create(coder.tile, codingStyle, passNum, componentIndex);

            Segment.load(segments, codingStyle, (int) (passNum), (segmentIndex & 0xffffffffL), (int) step, stride, componentIndex);
            Segment segment = segments[segmentIndex];
            while (Segment.hasNext(segment)){
                if ((segment.getSampleIndex() & 0xffffffffL) < (maxPassNum & 0xffffffffL)){
                    long[] outPassLen = new long[]{0L};
                    boolean encodeRet = encodePass(layerGroup, codeBlock, segment, out, outSegInfo[0], outPassLen, outSegMaxLen); // 编码过程
                    if (!encodeRet){
                        return false;
                    }
                    outSegMaxLen = (outSegMaxLen & 0xffffffffL) - (outPassLen[0] & 0xffffffffL) & 0xffffffffL;
                    outSegInfo[0] = (outSegInfo[0] & 0xffffffffL) + (outPassLen[0] & 0xffffffffL) & 0xffffffffL;
                    // Only this branch bumps the timestamp, so a 0xFF91 marker written by a later
                    // pass carries the next value.
                    layerGroup.setTimestamp(layerGroup.getTimestamp() + 1);
                }
            }
        }

        return true;

    }
}
