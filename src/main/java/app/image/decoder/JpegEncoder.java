/*
 * Encodes image samples held in per-channel short planes into a JPEG stream: configure picks the
 * frame type, component layout, quantisation and Huffman tables and a sequential or progressive
 * scan list from the options' version, density and bits per sample. For each scan it creates one
 * quantizer, Huffman writer, in-memory output buffer and ScanState, all kept at the same index as
 * the scan list in the shared ScanContext. The constructors then size the planes, shrinking how
 * many rows are held at once when memory runs short. Each encodePass call walks every scan over
 * the next band of rows: pass 0 on two-pass setups only gathers statistics and keeps the resulting
 * Huffman tables, while pass 1 writes table definitions, scan headers and coded blocks into each
 * scan's buffer. After the last band, those buffers are copied to the output sink in scan order.
 * copyScanData and the copying constructor let a second encoder reuse the first one's tables and
 * planes.
 */
package app.image.decoder;

import app.imaging.ColorModel2;
import app.imaging.DisposableBase;
import app.imaging.IntRect;
import app.imaging.SeekableStream;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.MutableDictionary;
import xmp.error.XmpBadValueException;
import xmp.error.XmpBaseException;
import jpeg.dct.JpegDctQuantizer;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.UnsupportedFormatException;
import app.jpeg.huffman.HuffmanEncoder;
import app.jpeg.huffman.OptimizingHuffmanEncoder;
import app.jpeg.huffman.SequentialHuffmanEncoder;
import app.codec.image.BitWriter;
import app.codec.image.FrameHeader;
import app.codec.image.FrameHeader2;
import app.codec.image.HuffmanTable;
import app.codec.image.MarkerStream;
import app.codec.image.QuantTable;
import app.codec.image.ScanContext;
import app.codec.image.ScanHeader;
import a.a.a.x5.b.a.alloc.MemoryScope;
import app.array.pool.AbstractArrayPool;
import app.array.pool.ArrayPool;
import app.imaging.sdk.core.internal.codecs.results.UnsupportedResult;
import a.a.a.x5.b.a.convert.ValueConverter;
import jpeg.upsample.ComponentUpsamplers;
import jpeg.upsample.ShortRowUpsampler;
import app.geometry.util.BufferAllocator;
import app.geometry.util.ArrayUtils;
import app.geometry.util.StreamCopier;
import app.convert.Disposable;
import a.a.a.x5.b.a.array.MathOps;
import app.imaging.sdk.core.internal.codecs.tables.CmykTables;
import jpeg.marker.IntMath;
import jpeg.marker.JpegTables;
import app.imaging.sdk.core.internal.codecs.tables.StandardTables;
import app.pdf.state.FontState;
import app.io.files.Stream;
import app.chart.settings.JpegOptions;
import app.threadflag.ThreadFlag;
import com.lanvitec.internal.lib.common.imaging.quant.QuantTableSet;

/**
 * Resources are released through disposeUnmanaged, which DisposableBase invokes on disposal.
 */
public class JpegEncoder extends DisposableBase {
    /**
     * Image bounds copied from the caller's rectangle; configure reads its width and height, so it
     * must be filled before configure runs.
     */
    private IntRect resources;

    /**
     * One quantizer per scan, at the same index as compressInfo.getItems().
     */
    private GrowableList<JpegDctQuantizer> scanEncoders;
    /**
     * One Huffman writer per scan: SequentialHuffmanEncoder for single-scan layouts,
     * OptimizingHuffmanEncoder for progressive ones.
     */
    private GrowableList<HuffmanEncoder>   scanWriters;

    /**
     * Number of MCU rows in the frame; the column counter in ScanState is clamped against it.
     */
    private int            maxRows;
    /**
     * Block rows handled per encodePass call, always restartInterval times mcusPerPass once a full
     * constructor has run.
     */
    private int            linesPerPass;
    /**
     * MCU rows handled per encodePass call; the allocating constructor lowers it when the planes
     * do not fit the memory budget.
     */
    private int            mcusPerPass;
    /**
     * Selects the encodePass behaviour: 0 gathers statistics (only when twoPass), 1 writes output.
     */
    private int            pass;
    /**
     * True when the Huffman tables are not the fixed standard ones and must first be measured in a
     * pass-0 run.
     */
    private boolean        twoPass;
    /**
     * Rebuilt for every scan in encodePass and read by extractBlocks to upsample multi-block
     * areas.
     */
    private ComponentUpsamplers sampler;

    /**
     * Per-scan marker streams over the samples streams; scan headers and coded data go here before
     * the final copy.
     */
    private GrowableList<MarkerStream> coefBlocks;
    /**
     * Per-scan growable buffers that own the bytes behind coefBlocks; disposed in
     * disposeUnmanaged.
     */
    private GrowableList<SeekableStream>  samples;
    /**
     * Per-scan bit writers over coefBlocks; each Huffman writer is constructed on one of these.
     */
    private GrowableList<BitWriter>    componentSources;

    /**
     * Progress and gathered tables for each scan, kept across encodePass calls.
     */
    private GrowableList<ScanState> scanStates;

    /**
     * Memory scope that the allocating constructor reserves from; the copying constructor shares
     * the source's scope.
     */
    private final MemoryScope listener;
    /**
     * One plane per colour channel holding linesPerPass block rows of lineCount blocks, 64 shorts
     * per block.
     */
    private short[][]    coefficients;

    private int spare     = 0;
    private int flushCount = 0;
    /**
     * Set at the end of every encodePass call, so table preparation and scan header writing in
     * pass 1 happen only on this instance's first call.
     */
    private boolean finished;

    private JpegOptions imageInfo;
    private ScanContext compressInfo;

    /**
     * Must run before anything reads compressInfo, because it replaces it with a new ScanContext.
     * It also needs resources filled, since the frame size comes from there. The tableData list is
     * used only when it holds one entry per scan.
     */
    public final void configure(JpegOptions options, GrowableList<HuffmanTable[]> tableData)
    {
        imageInfo = options;

        compressInfo = new ScanContext();

        // Reuses the options object as the transform when it converts to FontState, otherwise
        // wraps it in a new one.
        FontState state = ValueConverter.coerce(imageInfo, FontState.class);

        compressInfo.setTransform(state != null ? state : new FontState(imageInfo));
        // Version 4 with an RGB ICC profile is encoded as version 1; every other version keeps its
        // own case, and unknown ones reach the ColorType error.
        switch (options.getVersion() == 4 && options.getRgbIccProfile() != null ? 1 : options.getVersion())
        {
            case 0:
                switch (imageInfo.getDensity())
                {
                    case 0:
                    {
                        // Both standard tables, with true as the last createScaled argument; the
                        // progressive branch below passes false.
                        addQuantTables(true);
                        // Only the low 8 bits of the format are compared, so the bits-per-sample
                        // value is expected there.
                        if ((options.getFormat() & 0xff) == 8)
                        {
                            // The frame type byte is -64 on the 8-bit path, -63 on the 12-bit path
                            // and -62 on the progressive path; the same choice recurs in every
                            // colour case.
                            compressInfo.setMode(new FrameHeader2((byte) -64, createGrayComponents()));
                            // Fixed standard Huffman tables exist only for 8-bit data, so only
                            // this path can code in one pass.
                            addHuffmanTables();
                            twoPass = false;
                        }
                        else if ((options.getFormat() & 0xff) == 12)
                        {
                            compressInfo.setMode(new FrameHeader2((byte) -63, createGrayComponents()));
                            // No Huffman tables are installed here; pass 0 must measure them, and
                            // pass 1 installs them from ScanState.
                            twoPass = true;
                        }
                        else
                            throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");

                        compressInfo.getMode().setSampleBits(options.getFormat());

                        // Sequential layout: a single scan covering the only component.
                        final GrowableList<ScanHeader> scans = new GrowableList<>();
                        ScanHeader scan = new ScanHeader();
                        scan.componentIndices = new int[] {0};
                        scans.add(scan);

                        compressInfo.setItems(scans);

                        int count = scans.size();
                        // Buffers must exist before the writers, since each writer is built on the
                        // bit writer at the same index.
                        allocateBuffers(count);

                        for (int index = 0; index < count; index++) {
                            BitWriter component = componentSources.get(index);
                            scanWriters.add(new SequentialHuffmanEncoder(compressInfo, component));
                        }

                        break;
                    }
                    case 1:
                    {
                        // Progressive grayscale passes false as the last createScaled argument.
                        addQuantTables(false);

                        compressInfo.setMode(new FrameHeader2((byte) -62, createGrayComponents()));
                        compressInfo.getMode().setSampleBits(options.getFormat());

                        GrowableList<ScanHeader> scans = new GrowableList<>();
                        // Six scans, all on component 0, built by the five-argument ScanHeader
                        // constructor that takes the component list directly.
                        scans.add(new ScanHeader((byte) 0, (byte) 0, 0, 1, new int[] {0}));
                        scans.add(new ScanHeader((byte) 1, (byte) 5, 0, 2, new int[] {0}));
                        scans.add(new ScanHeader((byte) 6, (byte) 63, 0, 2, new int[] {0}));
                        scans.add(new ScanHeader((byte) 1, (byte) 63, 2, 1, new int[] {0}));
                        scans.add(new ScanHeader((byte) 0, (byte) 0, 1, 0, new int[] {0}));
                        scans.add(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[] {0}));
                        compressInfo.setItems(scans);

                        // Progressive coding always uses measured tables, so a pass-0 run is
                        // required.
                        twoPass = true;

                        // One buffer per scan (six here), since every progressive scan is coded
                        // into its own stream and joined at the end.
                        allocateBuffers(compressInfo.getItems().size());

                        for (int index = 0; index < compressInfo.getItems().size(); index++) {
                            BitWriter component = componentSources.get(index);
                            scanWriters.add(new OptimizingHuffmanEncoder(compressInfo, component));
                        }

                        break;
                    }
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }

                break;

            case 1:
            {
                switch (imageInfo.getDensity())
                {
                    case 0:
                    {
                        addQuantTables(true);

                        if ((options.getFormat() & 0xff) == 8)
                        {
                            // Same table and pass rules as the grayscale sequential path, with
                            // three components in one interleaved scan.
                            compressInfo.setMode(new FrameHeader2((byte) -64, createYcbcrComponents()));
                            addHuffmanTables();
                            twoPass = false;
                        }
                        else if ((options.getFormat() & 0xff) == 12)
                        {
                            compressInfo.setMode(new FrameHeader2((byte) -63, createYcbcrComponents()));
                            twoPass = true;
                        }
                        else throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");

                        compressInfo.getMode().setSampleBits(options.getFormat());

                        final GrowableList<ScanHeader> scans = new GrowableList<>();
                        ScanHeader scan = new ScanHeader();
                        // All three components go in one interleaved scan, so encodePass takes the
                        // multi-component MCU branch for it.
                        scan.componentIndices = new int[] {0, 1, 2};
                        scans.add(scan);

                        compressInfo.setItems(scans);

                        allocateBuffers(compressInfo.getItems().size());

                        for (int index = 0, max = compressInfo.getItems().size(); index < max; index++) {
                            BitWriter component = componentSources.get(index);
                            scanWriters.add(new SequentialHuffmanEncoder(compressInfo, component));
                        }

                        break;
                    }
                    case 1:
                    {
                        addQuantTables(false);
                        compressInfo.setMode(new FrameHeader2((byte) -62, createYcbcrComponents()));
                        compressInfo.getMode().setSampleBits(options.getFormat());

                        // Capacity 10 matches the ten scans added below.
                        GrowableList<ScanHeader> scans = new GrowableList<>(10);
                        // Only the first and seventh scans list all three components; the rest
                        // each name one component, in the order given here.
                        scans.add(new ScanHeader((byte) 0, (byte) 0, 0, 1, new int[] {0, 1, 2}));
                        scans.add(new ScanHeader((byte) 1, (byte) 5, 0, 2, new int[] {0}));
                        scans.add(new ScanHeader((byte) 1, (byte) 63, 0, 1, new int[] {2}));
                        scans.add(new ScanHeader((byte) 1, (byte) 63, 0, 1, new int[] {1}));
                        scans.add(new ScanHeader((byte) 6, (byte) 63, 0, 2, new int[] {0}));
                        scans.add(new ScanHeader((byte) 1, (byte) 63, 2, 1, new int[] {0}));
                        scans.add(new ScanHeader((byte) 0, (byte) 0, 1, 0, new int[] {0, 1, 2}));
                        scans.add(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[] {2}));
                        scans.add(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[] {1}));
                        scans.add(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[] {0}));
                        compressInfo.setItems(scans);

                        twoPass = true;

                        allocateBuffers(compressInfo.getItems().size());

                        for (int index = 0, max = compressInfo.getItems().size(); index < max; index++) {
                            BitWriter component = componentSources.get(index);
                            scanWriters.add(new OptimizingHuffmanEncoder(compressInfo, component));
                        }

                        break;
                    }
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }

                break;
            }
            case 4:
            {
                // This case installs just quantisation table 0, derived from the luma table, and
                // starts with an empty Huffman dictionary.
                compressInfo.setAcTables(new HashDictionary<Byte, QuantTable>());
                compressInfo.setDcTables(new HashDictionary<>());

                compressInfo.getAcTables().set((byte) 0, QuantTable.createScaled((byte) 0, StandardTables.lumaQuantTable,
                        imageInfo.getQualityLevel(), true));

                // No standard Huffman tables are installed on either RGB path, so both need the
                // statistics pass.
                twoPass = true;

                switch (imageInfo.getDensity())
                {
                    case 0:
                    {
                        if ((options.getFormat() & 0xff) == 8)
                        {
                            compressInfo.setMode(new FrameHeader2((byte) -64, createRgbComponents()));
                        }
                        else if ((options.getFormat() & 0xff) == 12)
                        {
                            compressInfo.setMode(new FrameHeader2((byte) -63, createRgbComponents()));
                        }
                        else throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");

                        compressInfo.getMode().setSampleBits(options.getFormat());

                        GrowableList<ScanHeader> scans = new GrowableList<>();
                        ScanHeader scan = new ScanHeader();
                        // One interleaved scan over all three RGB components.
                        scan.componentIndices = new int[] {0, 1, 2};
                        scans.add(scan);
                        compressInfo.setItems(scans);

                        allocateBuffers(compressInfo.getItems().size());

                        for (int index = 0; index < compressInfo.getItems().size(); index++) {
                            BitWriter component = componentSources.get(index);
                            scanWriters.add(new SequentialHuffmanEncoder(compressInfo, component));
                        }

                        break;
                    }

                    case 1:
                    {
                        compressInfo.setMode(new FrameHeader2((byte) -62, createRgbComponents()));
                        compressInfo.getMode().setSampleBits(options.getFormat());

                        GrowableList<ScanHeader> scans = new GrowableList<>();
                        // Six rounds of one-component scans, three per round, giving 18 scans
                        // ordered by round and then by component index.
                        for (int index = 0; index < 3; index++) {
                            ScanHeader scan = new ScanHeader((byte) 0, (byte) 0, 0, 1, 1);
                            scan.componentIndices = new int[] {index};
                            scans.add(scan);
                        }
                        for (int index = 0; index < 3; index++) {
                            ScanHeader scan = new ScanHeader((byte) 1, (byte) 5, 0, 2, 1);
                            scan.componentIndices = new int[] {index};
                            scans.add(scan);
                        }
                        for (int index = 0; index < 3; index++) {
                            ScanHeader scan = new ScanHeader((byte) 6, (byte) 63, 0, 2, 1);
                            scan.componentIndices = new int[] {index};
                            scans.add(scan);
                        }
                        for (int index = 0; index < 3; index++) {
                            ScanHeader scan = new ScanHeader((byte) 1, (byte) 63, 2, 1, 1);
                            scan.componentIndices = new int[] {index};
                            scans.add(scan);
                        }
                        for (int index = 0; index < 3; index++) {
                            ScanHeader scan = new ScanHeader((byte) 0, (byte) 0, 1, 0, 1);
                            scan.componentIndices = new int[] {index};
                            scans.add(scan);
                        }
                        for (int index = 0; index < 3; index++) {
                            ScanHeader scan = new ScanHeader((byte) 1, (byte) 63, 1, 0, 1);
                            scan.componentIndices = new int[] {index};
                            scans.add(scan);
                        }
                        compressInfo.setItems(scans);

                        allocateBuffers(compressInfo.getItems().size());

                        for (int index = 0; index < compressInfo.getItems().size(); index++) {
                            BitWriter component = componentSources.get(index);
                            scanWriters.add(new OptimizingHuffmanEncoder(compressInfo, component));
                        }

                        break;
                    }
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }

                break;
            }

            case 3:
            {
                // Both profiles are required before any table is built; a missing one fails with
                // ArgumentException.
                if (imageInfo.getRgbIccProfile() == null || imageInfo.getCmykIccProfile() == null)
                    throw new ArgumentException("Icc profiles needed to perform saving in CMYK format.");

                compressInfo.setAcTables(new HashDictionary<Byte, QuantTable>());
                compressInfo.setDcTables(new HashDictionary<>());

                // Two quantisation tables from JpegTables, ids 0 and 1, both scaled by the quality
                // level.
                compressInfo.getAcTables().set((byte) 0, QuantTable.createScaled((byte) 0, JpegTables.shiftTable,
                        imageInfo.getQualityLevel(), true));
                compressInfo.getAcTables().set((byte) 1, QuantTable.createScaled((byte) 1, JpegTables.bitDepthTable,
                        imageInfo.getQualityLevel(), true));

                // Like RGB, both CMYK densities rely on measured Huffman tables.
                twoPass = true;

                switch (imageInfo.getDensity())
                {
                    case 0:
                    {
                        if ((options.getFormat() & 0xff) == 8)
                        {
                            compressInfo.setMode(new FrameHeader2((byte) -64, createCmykComponents()));
                        }
                        else if ((options.getFormat() & 0xff) == 12)
                        {
                            compressInfo.setMode(new FrameHeader2((byte) -63, createCmykComponents()));
                        }
                        else throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");

                        compressInfo.getMode().setSampleBits(options.getFormat());

                        // One interleaved scan over the four components.
                        compressInfo.setItems(createSingleScanList());

                        allocateBuffers(compressInfo.getItems().size());

                        for (int index = 0, max = compressInfo.getItems().size(); index < max; index++) {
                            BitWriter component = componentSources.get(index);
                            scanWriters.add(new SequentialHuffmanEncoder(compressInfo, component));
                        }

                        break;
                    }

                    case 1:
                    {
                        compressInfo.setMode(new FrameHeader2((byte) -62, createCmykComponents()));
                        compressInfo.getMode().setSampleBits(options.getFormat());

                        // Twenty-four one-component scans; see createProgressiveScanList.
                        compressInfo.setItems(createProgressiveScanList());

                        allocateBuffers(compressInfo.getItems().size());

                        // As in the other colour cases, writer index i is bound to the bit writer
                        // of scan i.
                        for (int index = 0, max = compressInfo.getItems().size(); index < max; index++) {
                            BitWriter component = componentSources.get(index);
                            scanWriters.add(new OptimizingHuffmanEncoder(compressInfo, component));
                        }

                        break;
                    }
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }

                break;
            }

            case 2:
            {
                // Same layout as case 3 but without the ICC profile check, and with quantisation
                // tables from CmykTables.
                compressInfo.setAcTables(new HashDictionary<Byte, QuantTable>());
                compressInfo.setDcTables(new HashDictionary<>());

                compressInfo.getAcTables().set((byte) 0, QuantTable.createScaled((byte) 0, CmykTables.cmykTableA,
                        imageInfo.getQualityLevel(), true));
                compressInfo.getAcTables().set((byte) 1, QuantTable.createScaled((byte) 1, CmykTables.cmykTableB,
                        imageInfo.getQualityLevel(), true));

                twoPass = true;

                switch (imageInfo.getDensity())
                {
                    case 0:
                    {
                        if ((options.getFormat() & 0xff) == 8)
                        {
                            compressInfo.setMode(new FrameHeader2((byte) -64, createCmykComponents()));
                        }
                        else if ((options.getFormat() & 0xff) == 12)
                        {
                            compressInfo.setMode(new FrameHeader2((byte) -63, createCmykComponents()));
                        }
                        else throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");

                        compressInfo.getMode().setSampleBits(options.getFormat());

                        compressInfo.setItems(createSingleScanList());

                        allocateBuffers(compressInfo.getItems().size());

                        int max = compressInfo.getItems().size();

                        for (int index = 0; index < max; index++) {
                            BitWriter component = componentSources.get(index);
                            scanWriters.add(new SequentialHuffmanEncoder(compressInfo, component));
                        }

                        break;
                    }

                    case 1:
                    {
                        compressInfo.setMode(new FrameHeader2((byte) -62, createCmykComponents()));
                        compressInfo.getMode().setSampleBits(options.getFormat());

                        compressInfo.setItems(createProgressiveScanList());

                        allocateBuffers(compressInfo.getItems().size());

                        int max = compressInfo.getItems().size();
                        for (int index = 0; index < max; index++) {
                            BitWriter component = componentSources.get(index);
                            scanWriters.add(new OptimizingHuffmanEncoder(compressInfo, component));
                        }

                        break;
                    }
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            }

            // Any version outside 0 to 4 is rejected here, after the transform has been set on the
            // new context.
            default:
                throw new ArgumentOutOfRangeException("ColorType");
        }

        // Frame geometry shared by all scans is derived below from the image size and the
        // component sampling factors.
        FrameHeader2 fh2 = compressInfo.getMode();

        // The frame's sampling fields hold the image width and height, masked to 16 bits, and are
        // read back with the same mask.
        fh2.setHorizontalSampling(resources.width() & 0xffff);
        fh2.setVerticalSampling(resources.height() & 0xffff);

        // The frame's width field ends up as the largest horizontal sampling factor and its
        // restart-interval field as the largest vertical one, since both start from the new
        // header's values.
        for (FrameHeader header : fh2.getComponents()) {
            fh2.setWidth(MathOps.maxInt(fh2.getWidth(), header.getHorizontalSampling() & 0xff));
            fh2.setRestartInterval(MathOps.maxInt(fh2.getRestartInterval(), header.getVerticalSampling() & 0xff));
        }

        for (FrameHeader header : fh2.getComponents()) {
            // Blocks per component: for a 100x50 image with maximum factors 2 and 2, a 2x2
            // component gets ceilDiv(200,16)=13 columns and ceilDiv(100,16)=7 rows, while a 1x1
            // component gets ceilDiv(100,16)=7 and ceilDiv(50,16)=4.
            header.width    = IntMath.ceilDiv((fh2.getHorizontalSampling() & 0xffff) * (header.getHorizontalSampling() & 0xff), fh2.getWidth() << 3);
            header.setPrecision(IntMath.ceilDiv((fh2.getVerticalSampling() & 0xffff) * (header.getVerticalSampling() & 0xff), fh2.getRestartInterval() << 3));
        }

        // MCU rows: ceilDiv(50,16)=4 for the example above.
        maxRows = IntMath.ceilDiv(fh2.getVerticalSampling() & 0xffff, fh2.getRestartInterval() << 3);

        // The height and width are padded to whole MCUs: 50 becomes 64 and 100 becomes 112 when
        // the MCU is 16 pixels.
        int outerSize = IntMath.alignUp(fh2.getVerticalSampling() & 0xffff, fh2.getRestartInterval() << 3);
        int innerSize = IntMath.alignUp(fh2.getHorizontalSampling() & 0xffff, fh2.getWidth() << 3);

        // The stride is the padded height in blocks (64/8=8) and the line count is the padded
        // width in blocks (112/8=14); extractBlocks and the plane sizes depend on both.
        compressInfo.setStride(outerSize / 8);
        compressInfo.setLineCount(innerSize / 8);

        for (int index = 0; index < compressInfo.getItems().size(); index++) {
            // Quantizer and state lists grow here in step with the scan list, so index i in every
            // per-scan list refers to the same scan.
            scanEncoders.add(new JpegDctQuantizer(compressInfo));

            HuffmanTable[] data = null;

            // A table list whose size differs from the scan count is ignored as a whole, leaving
            // every state without tables.
            if (tableData != null && tableData.size() == compressInfo.getItems().size()) {
                data = tableData.get(index);
            }
            scanStates.add(new ScanState(data));
        }
    }

    /**
     * Builds an encoder for another pass over the same image. It reconfigures from the options but
     * reuses the source's memory scope, pass sizing and coefficient planes instead of allocating
     * new ones.
     */
    public JpegEncoder(JpegEncoder source, JpegOptions options, MarkerStream output, GrowableList<HuffmanTable[]> tableData, int passNumber)
    {
        resources = new IntRect();

        // The rectangle is copied before configure, which reads it.
        source.resources.copyTo(resources);

        scanEncoders = new GrowableList<>();
        scanWriters  = new GrowableList<>();

        // Placeholders until the source's values are taken after configure.
        linesPerPass = 1;
        mcusPerPass  = 1;

        pass = passNumber;

        coefBlocks = new GrowableList<>();
        samples    = new GrowableList<>();
        componentSources  = new GrowableList<>();

        scanStates = new GrowableList<>();

        // configure creates compressInfo, so the context assignment at the end has to follow it.
        configure(options, tableData);

        short[][] coefBlocks = source.getCoefficients();
        // Only the outer array is new; each plane is the same short[] the source holds, so both
        // encoders read the same samples.
        System.arraycopy(coefBlocks, 0, this.coefficients = new short[coefBlocks.length][], 0, coefBlocks.length);

        // The scope is shared but nothing is reserved for this instance, yet its disposal still
        // calls release on it.
        listener   = source.listener;
        mcusPerPass  = source.mcusPerPass;
        linesPerPass = source.linesPerPass;

        // Output goes through a fresh BitWriter over the caller's stream; the copy phase of
        // encodePass writes to this sink.
        compressInfo.setContext(new BitWriter(output));
    }

    /**
     * Same as the constructor below, and additionally directs the final output to the given
     * stream.
     */
    public JpegEncoder(IntRect rect, JpegOptions options, MarkerStream output, ColorModel2 model, int passNumber,
                       GrowableList<HuffmanTable[]> tableData, MemoryScope resources)
    {
        this(rect, options, model, passNumber, tableData, resources);

        compressInfo.setContext(new BitWriter(output));
    }

    /**
     * Here resources is the memory scope parameter, while this.resources is the image rectangle
     * field. Plane sizing happens after configure because it needs the frame geometry.
     */
    public JpegEncoder(IntRect rect, JpegOptions options, ColorModel2 colorModel, int passNumber,
                       GrowableList<HuffmanTable[]> tableData, MemoryScope resources)
    {
        this.resources = new IntRect();

        // The rectangle is copied before configure reads it.
        rect.copyTo(this.resources);

        this.scanEncoders = new GrowableList<>();
        this.scanWriters = new GrowableList<>();

        this.linesPerPass = 1;
        this.mcusPerPass = 1;

        this.pass = passNumber;

        coefBlocks = new GrowableList<>();
        samples = new GrowableList<>();
        componentSources = new GrowableList<>();

        scanStates = new GrowableList<>();

        configure(options, tableData);

        // Only the outer array is created here; the retry loop below allocates the planes.
        coefficients = new short[colorModel.getChannelCount()][];

        // A null scope falls back to MemoryScope.LOCK.
        listener = resources != null ? resources : MemoryScope.LOCK;
        // Half of the reservation becomes the budget compared against the planes' size.
        int size = (int) listener.reserve(this) / 2;
        // The smallest useful plane: one MCU row of blocks across the full width, 64 values per
        // block, scaled by sizeOfType(7).
        int minSize = (compressInfo.getMode().getRestartInterval() * compressInfo.getLineCount() << 6) * ValueConverter.sizeOfType(7);
        // Lower bound for the budget when it is halved after a failed allocation.
        int chunkSize = colorModel.getChannelCount() * minSize;
        long rowBytes = minSize;

        // Shrink the number of MCU rows held at once until the coefficient buffers fit in memory.
        for (boolean done = false; !done; ) {

            try {

                // Full-image plane size for one channel, recomputed on every retry.
                rowBytes = (compressInfo.getStride() * compressInfo.getLineCount() << 6) * ValueConverter.sizeOfType(7);
                // The number of budget-sized chunks that the whole image's coefficients would
                // need. A value of 1 or less means everything fits at once.
                // A scope without a limit reserves nothing (size 0): everything is held at once.
                long mcuCount = size <= 0 ? 1L : ArrayUtils.ceilDiv(colorModel.getChannelCount() * rowBytes * ValueConverter.sizeOfType(7), size);

                // When the image needs more than one budget chunk, the number of MCU rows per call
                // is divided by that chunk count.
                if (mcuCount > 1) {

                    // Example: stride 8 block rows, 3 chunks and a maximum vertical factor of 2
                    // give 8/(3*2)=1 MCU row, so linesPerPass becomes 2.
                    this.mcusPerPass = MathOps.maxInt(1, compressInfo.getStride() / ((int) mcuCount * compressInfo.getMode().getRestartInterval()));
                    this.linesPerPass = compressInfo.getMode().getRestartInterval() * mcusPerPass;
                }
                else {

                    // Everything fits, so one call covers all block rows.
                    mcusPerPass = compressInfo.getStride();
                    linesPerPass = compressInfo.getMode().getRestartInterval() * mcusPerPass;
                }

                // Plane length in shorts: for linesPerPass 8 and lineCount 14 this is
                // 8*14*64=7168.
                rowBytes = linesPerPass * compressInfo.getLineCount() << 6;
                for (int index = 0; index < colorModel.getChannelCount(); index++) {
                    // Any of these allocations may throw OutOfMemoryError, which leads to a retry
                    // with a halved budget.
                    getCoefficients()[index] = new short[(int)rowBytes];
                }

                done = true;
            } catch (OutOfMemoryError exception) {
                // Retrying cannot shrink further once a pass is a single MCU row or the plane is
                // already at its minimum, so the failure is reported instead.
                if (mcusPerPass == 1 || rowBytes == minSize) {

                    throw new XmpBaseException("Not enough memory to process jpeg file.", exception);
                }
                // Halving the budget raises the chunk count on the next try, which lowers
                // mcusPerPass.
                size = MathOps.maxInt(size >> 1, chunkSize);
            }
        }
    }

    /**
     * For each scan it adds one growable buffer, a marker stream over it and a bit writer over
     * that, to three lists kept at matching indices.
     */
    private void allocateBuffers(int out)
    {
        for (int index = 0; index < out; index++) {

            SeekableStream buffers = BufferAllocator.allocate(0L);

            samples.add(buffers);
            MarkerStream output = new MarkerStream(buffers.getStream());
            coefBlocks.add(output);

            BitWriter component = new BitWriter(output);
            componentSources.add(component);
        }
    }

    /**
     * Installs quantisation tables 0 and 1 from the standard luma and chroma tables scaled by the
     * quality level, replacing any earlier dictionaries.
     */
    private void addQuantTables(boolean lossy)
    {
        compressInfo.setAcTables(new HashDictionary<Byte, QuantTable>());
        compressInfo.setDcTables(new HashDictionary<>());

        compressInfo.getAcTables().set((byte) 0, QuantTable.createScaled((byte) 0, StandardTables.lumaQuantTable,
                imageInfo.getQualityLevel(), lossy));
        compressInfo.getAcTables().set((byte) 1, QuantTable.createScaled((byte) 1, StandardTables.chromaQuantTable,
                imageInfo.getQualityLevel(), lossy));
    }

    /**
     * A new array is built on each call because configure and encodePass write per-component
     * geometry into these headers.
     */
    private static FrameHeader[] createGrayComponents() {
        return new FrameHeader[]{new FrameHeader((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0)};
    }

    /**
     * A new array on each call, for the same reason as createGrayComponents.
     */
    private static FrameHeader[] createYcbcrComponents() {
        return new FrameHeader[]{
                new FrameHeader((byte) 1, (byte) 2, (byte) 2, (byte) 0, (byte) 0, (byte) 0),
                new FrameHeader((byte) 2, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1),
                new FrameHeader((byte) 3, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1)
        };
    }

    /**
     * A new array on each call; configure and encodePass store per-encoder geometry in these
     * headers.
     */
    private static FrameHeader[] createRgbComponents() {
        return new FrameHeader[]{
                new FrameHeader((byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
                new FrameHeader((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
                new FrameHeader((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0)
        };
    }

    /**
     * A new array on each call; see createGrayComponents.
     */
    private static FrameHeader[] createCmykComponents() {
        return new FrameHeader[]
                {
                        new FrameHeader((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
                        new FrameHeader((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1),
                        new FrameHeader((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1),
                        new FrameHeader((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0)
                };
    }

    /**
     * The dictionary named DcTables holds the Huffman tables. Each key's high nibble matches the
     * table's second constructor argument and its low nibble the first, giving four fixed tables
     * for the 8-bit sequential path.
     */
    private void addHuffmanTables()
    {
        MutableDictionary<Byte, HuffmanTable> tables = compressInfo.getDcTables();

        tables.set((byte) 0x00, new HuffmanTable((byte) 0, (byte) 0, StandardTables.dcLumaCounts, StandardTables.dcLumaSymbols));
        tables.set((byte) 0x01, new HuffmanTable((byte) 1, (byte) 0, StandardTables.acLumaCounts, StandardTables.acLumaSymbols));

        tables.set((byte) 0x10, new HuffmanTable((byte) 0, (byte) 1, StandardTables.dcChromaCounts, StandardTables.dcChromaSymbols));
        tables.set((byte) 0x11, new HuffmanTable((byte) 1, (byte) 1, StandardTables.acChromaCounts, StandardTables.acChromaSymbols));
    }

    /**
     * Twenty-four one-component scans in six rounds, and every round visits components 0 to 3 in
     * order.
     */
    private static GrowableList<ScanHeader> createProgressiveScanList() {
        GrowableList<ScanHeader> scans = new GrowableList<>();
        for (int index = 0; index < 4; index++) {
            ScanHeader scan = new ScanHeader((byte) 0, (byte) 0, 0, 1, 1);
            scan.componentIndices = new int[] {index};
            scans.add(scan);
        }
        for (int index = 0; index < 4; index++) {
            ScanHeader scan = new ScanHeader((byte) 1, (byte) 5, 0, 2, 1);
            scan.componentIndices = new int[] {index};
            scans.add(scan);
        }
        for (int index = 0; index < 4; index++) {
            ScanHeader scan = new ScanHeader((byte) 6, (byte) 63, 0, 2, 1);
            scan.componentIndices = new int[] {index};
            scans.add(scan);
        }
        for (int index = 0; index < 4; index++) {
            ScanHeader scan = new ScanHeader((byte) 1, (byte) 63, 2, 1, 1);
            scan.componentIndices = new int[] {index};
            scans.add(scan);
        }
        for (int index = 0; index < 4; index++) {
            ScanHeader scan = new ScanHeader((byte) 0, (byte) 0, 1, 0, 1);
            scan.componentIndices = new int[] {index};
            scans.add(scan);
        }
        for (int index = 0; index < 4; index++) {
            ScanHeader scan = new ScanHeader((byte) 1, (byte) 63, 1, 0, 1);
            scan.componentIndices = new int[] {index};
            scans.add(scan);
        }
        return scans;
    }

    /**
     * One interleaved scan naming components 0 to 3.
     */
    private static GrowableList<ScanHeader> createSingleScanList() {
        GrowableList<ScanHeader> scans = new GrowableList<>();
        ScanHeader scan = new ScanHeader();
        scan.componentIndices = new int[] {0, 1, 2, 3};
        scans.add(scan);
        return scans;
    }

    /**
     * Collects the blocks of one MCU (or one block for a plain single-component scan) at block
     * column start and row next of the current scan. It reads from coefficients relative to this
     * encoder's band, upsampling when an area is larger than one block. The array it returns comes
     * from blocks, sized to the MCU block count set by encodePass.
     */
    private short[][] extractBlocks(int start, int next, ArrayPool<short[]> blocks, ArrayPool<Short> mcusPerPass)
    {
        int blockIndex = 0;

        ScanHeader current = compressInfo.getItems().get(compressInfo.index);

        int blocksPerRow  = current.getWidth();
        int rowsPerBlock  = current.getHeight();
        // The offset is how many shorts of the full-image plane earlier calls have consumed, so
        // indexing subtracts it to land inside the plane now held.
        int offset        = scanStates.get(compressInfo.index).offset;
        // Interleaved scans use the scan's MCU size. A single-component scan computes its block
        // area per component below.
        boolean cond      = current.componentIndices.length != 1;
        // Samples per plane row: 8 per block column.
        int max           = compressInfo.getLineCount() << 3;

        short[][] ret = (short[][])blocks.obtain(compressInfo.getMcuCount());

        for (int index = 0; index < current.componentIndices.length; index++)
        {
            int j = current.componentIndices[index];

            FrameHeader header = compressInfo.getMode().getComponents()[j];
            ShortRowUpsampler upsampler = sampler.getUpsampler(index);

            if (!cond)
            {
                // For a lone component the area is the ratio of the frame grid to the component's
                // own block count, for example 14/7=2 columns and 8/4=2 rows for a half-size
                // chroma plane.
                blocksPerRow  = compressInfo.getLineCount() / header.width;
                rowsPerBlock  = compressInfo.getStride() / header.getPrecision();
            }

            int x2 = rowsPerBlock * 8;
            int x1 = blocksPerRow  * 8;

            // Start index: for next=1, 8 rows per block row, 112 samples per row, start=2 and 8
            // columns, this gives 1*8*112+2*8=912 minus the offset.
            int i   = next * x2 * max + start * x1 - offset;
            int len = blocksPerRow * rowsPerBlock << 6;

            short[] source = (short[])mcusPerPass.obtain(len);
            int k = 0;
            // Copies x2 rows of x1 samples, stepping one plane row (max) at a time, into a
            // contiguous area.
            for (int y = 0; y < x2; y++, k += x1, i += max) {
                System.arraycopy(coefficients[j], i, source, k, x1);
            }

            // A 1x1 area is already one block, so it is copied directly without upsampling.
            if (blocksPerRow == 1 && rowsPerBlock == 1) {
                System.arraycopy(source, 0, ret[blockIndex++], 0, 64);
            }
            else {
                int x = 0;
                int y = 0;
                int rowStep = blocksPerRow << 3;
                // Other areas go through the component's upsampler before they are cut into
                // blocks.
                upsampler.upsampleRow(source, 0, len, rowStep);

                // The counts are the per-component values that encodePass set for this scan.
                final int xBound = header.getBlockCount() << 3;
                final int yBound = header.getRestartCount() << 3;

                // Split the upsampled area into 8x8 blocks, row by row.
                for (; x < xBound; x += 8, y = 0) {
                    for (; y < yBound; y += 8) {

                        // Here x counts sample rows (scaled by rowStep) and y counts columns; a
                        // 2x2 area yields the blocks at (0,0), (0,8), (8,0) and (8,8) in that
                        // order.
                        short[] resources = ret[blockIndex++];
                        int resourceIndex = rowStep * x + y;
                        for (int k1 = 0, source2 = 0; k1 < 8; k1++, source2 += 8, resourceIndex += rowStep) {
                            System.arraycopy(source, resourceIndex, resources, source2, 8);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Per-scan progress across encodePass calls, plus the Huffman tables measured in pass 0 or
     * handed in through configure.
     */
    public static class ScanState
    {
        /**
         * Shorts of the full-image plane already consumed; it grows by lineCount*rows*64 per call.
         */
        int            offset;
        /**
         * Block rows done so far; the scan is complete when this reaches the restart count
         * computed in encodePass.
         */
        int            row;
        /**
         * MCU rows done so far, clamped to maxRows.
         */
        int            column;
        /**
         * The Huffman tables for this scan, or null until pass 0 has seen every row.
         */
        HuffmanTable[] coefs;

        ScanState(HuffmanTable[] coefs)
        {
            this.coefs = coefs;
        }
    }

    /**
     * Processes one band of rows for every scan and advances each ScanState. It must be called
     * until the rows are used up; the concatenated output is written only on the pass-1 call that
     * completes the last band. The stream parameter is not read.
     */
    public final void encodePass(MarkerStream stream)
    {
        Class blockType = short[].class;
        // Block rows of the whole image: a height of 50 gives 7.
        int restartCount = IntMath.ceilDiv(compressInfo.getMode().getVerticalSampling() & 0xffff, 8);

        // Pools shared by all scans in pass 1; the pass-0 branch makes its own pools per scan.
        ArrayPool blockSupplier = AbstractArrayPool.createStrategy(blockType, 0, new ShortBlockSupplier(this));
        ArrayPool shortPool = AbstractArrayPool.create(Short.class, 1);

        // compressInfo.index is the loop variable, and extractBlocks and getCurrentItem read it,
        // so it must point at the scan being processed.
        for (compressInfo.index = 0; compressInfo.index < compressInfo.getItems().size(); compressInfo.index++)
        {
            ScanHeader scanHeader = compressInfo.getItems().get(compressInfo.index);
            ScanState scanState = scanStates.get(compressInfo.index);

            FrameHeader[] components = compressInfo.getMode().getComponents();
            // Interleaved scans build an MCU from every listed component; single-component scans
            // use one block per MCU.
            if (scanHeader.componentIndices.length != 1)
            {
                // The frame's height field becomes the number of MCU columns and the context's
                // block count the number of MCU rows.
                compressInfo.getMode().setHeight(IntMath.ceilDiv(compressInfo.getMode().getHorizontalSampling() & 0xffff,
                        compressInfo.getMode().getWidth() << 3));

                compressInfo.setBlockCount(IntMath.ceilDiv(compressInfo.getMode().getVerticalSampling() & 0xffff,
                        compressInfo.getMode().getRestartInterval() << 3));

                compressInfo.setMcuCount(0);

                scanHeader.setWidth(0);
                scanHeader.setHeight(0);

                for (int i = 0; i < scanHeader.componentIndices.length; i++)
                {
                    FrameHeader current = components[scanHeader.componentIndices[i]];

                    // The per-component counts copy the component's horizontal and vertical
                    // sampling, and the scan's size is the largest of them.
                    current.setRestartCount(current.getHorizontalSampling() & 0xff);
                    current.setBlockCount(current.getVerticalSampling() & 0xff);

                    scanHeader.setWidth(MathOps.maxInt(scanHeader.getWidth(), current.getHorizontalSampling() & 0xff));
                    scanHeader.setHeight(MathOps.maxInt(scanHeader.getHeight(), current.getVerticalSampling() & 0xff));

                    // Blocks this component adds to each MCU.
                    current.setMcuColumns(current.getBlockCount() * current.getRestartCount());

                    current.width = IntMath.ceilDiv((compressInfo.getMode().getHorizontalSampling() & 0xffff) * (current.getHorizontalSampling() & 0xff),
                            compressInfo.getMode().getWidth() << 3);

                    current.setPrecision(IntMath.ceilDiv((compressInfo.getMode().getVerticalSampling() & 0xffff) * (current.getVerticalSampling() & 0xff),
                            compressInfo.getMode().getRestartInterval() << 3));

                    // Width of the last partial MCU: 13 block columns with factor 2 leave 13%2=1;
                    // an exact fit stores the full factor.
                    int corrWidth = current.width % current.getRestartCount();
                    current.setStride(corrWidth == 0 ? current.getRestartCount() : corrWidth);

                    int corrHeight = current.getPrecision() % current.getBlockCount();
                    current.setMcuRows(corrHeight == 0 ? current.getBlockCount() : corrHeight);

                    // Appends this component's index once per block, so factors 2x2, 1x1 and 1x1
                    // give an MCU of 6 blocks, listed as 0,0,0,0,1,2.
                    for (int j = current.getMcuColumns(); j > 0; j--)
                    {
                        int mcuCount = compressInfo.getMcuCount();
                        compressInfo.setMcuCount(mcuCount + 1);

                        scanHeader.getScanComponents()[mcuCount] = scanHeader.componentIndices[i];
                    }
                }
            }
            else
            {
                int index = scanHeader.componentIndices[0];
                FrameHeader component = components[index];

                // One block per MCU: the MCU grid is the component's own block grid.
                compressInfo.getMode().setHeight(component.width);
                compressInfo.setBlockCount(component.getPrecision());

                components[index].setRestartCount(1);
                components[index].setBlockCount(1);
                components[index].setMcuColumns(1);

                components[index].setSpectralStart(component.getVerticalSampling() & 0xff);

                components[index].setStride(1);
                components[index].setMcuRows(1);
                scanHeader.setScanComponents(new int[] {index});

                compressInfo.setMcuCount(1);

                scanHeader.setWidth(1);
                scanHeader.setHeight(1);
            }

            // Built after the per-component counts above are set, since it takes the current
            // scan's components and frame.
            sampler = new ComponentUpsamplers(compressInfo.getCurrentItem().componentIndices, compressInfo.getMode());

            // Statistics run: the blocks are quantized and counted but nothing is written.
            if (twoPass && pass == 0)
            {
                JpegDctQuantizer counting = scanEncoders.get(compressInfo.index);
                HuffmanEncoder writer = scanWriters.get(compressInfo.index);

                if (!counting.isReady()) {
                    counting.prepareTables();
                }

                if (!writer.isOptimized()) {
                    writer.initStatistics();
                }

                ScanHeader scan = compressInfo.getCurrentItem();
                ScanState scanState1 = scanStates.get(compressInfo.index);

                int restartCount1 = IntMath.ceilDiv(compressInfo.getMode().getVerticalSampling() & 0xffff, 8);

                // MCU rows this call may take: with maxRows 4, column 3 and mcusPerPass 2, only 1
                // remains.
                int mcuLimit = scanState1.column + mcusPerPass > maxRows ? maxRows - scanState1.column : mcusPerPass;

                // Block rows this call may take: with 7 in total, row 4 and linesPerPass 4, only 3
                // remain.
                boolean flag = scanState1.row + linesPerPass > restartCount1;
                int max = flag ? restartCount1 - scanState1.row : linesPerPass;

                // Interleaved scans, and progressive one-component scans whose component is
                // subsampled, advance by MCU rows; other scans advance by block rows.
                boolean condition = scan.componentIndices.length > 1;
                if (!condition && compressInfo.getMode().isProgressive())
                {
                    FrameHeader component = compressInfo.getMode().getComponents()[scan.componentIndices[0]];
                    compressInfo.getLineCount();
                    if (compressInfo.getStride() / component.getPrecision() > 1)
                        condition = true;
                }

                int startIndex = condition ? scanState1.column : scanState1.row;
                int field = condition ? startIndex + mcuLimit : startIndex + max;

                // When a flag exists for the thread and is set, the loop stops with
                // XmpBadValueException.
                ThreadFlag thread = ThreadFlag.forCurrentThread();

                ArrayPool blocks = AbstractArrayPool.createStrategy(blockType, 0, new ShortBlockFactory(this));
                ArrayPool mcusPerPass = AbstractArrayPool.create(short.class, 1);

                for (int i = startIndex; i < field; i++)
                {
                    if (thread != null && thread.isSet())
                        throw new XmpBadValueException("The operation has been interrupted.");

                    // The frame's height field holds the MCU column count for this scan, so each
                    // row is visited across its full width.
                    for (int j = 0; j < compressInfo.getMode().getHeight(); j++)
                        writer.gatherStatistics(counting.idctBlocks(extractBlocks(j, i, blocks, mcusPerPass)));
                }

                // Both counters and the offset advance on every call whichever counter drove the
                // loop, so scans stay in step.
                scanState1.offset += compressInfo.getLineCount() * max << 6;
                scanState1.column += mcuLimit;
                scanState1.row += max;

                // Tables are kept only once the scan has covered every block row; before that the
                // field is cleared.
                scanState.coefs = scanState1.row != restartCount1 ? null : writer.getHuffmanTables();
            }

            if (pass == 1)
            {
                if (twoPass)
                {
                    // The measured tables are stored under their own tableInfo key, replacing any
                    // table with the same key.
                    HuffmanTable[] coefficients = scanState.coefs;

                    if (coefficients != null) {
                        for (HuffmanTable table : coefficients) {
                            compressInfo.getDcTables().set(table.tableInfo, table);
                        }
                    }
                }

                Enumerator<HuffmanTable> enumerator = compressInfo.getDcTables().values().enumerator();
                try
                {
                    while (enumerator.hasNext())
                    {
                        HuffmanTable table = enumerator.next();

                        // Only tables whose isDefined check fails are written into the current
                        // scan's buffer, ahead of its scan header.
                        if (!table.isDefined()) {
                            BitWriter buffer = componentSources.get(compressInfo.index);
                            HuffmanTable.writeTables(buffer.getSink(),
                                    new HuffmanTable[]{table});
                        }
                    }
                }
                finally
                {
                    // The enumerator is disposed only if it implements Disposable.
                    if (ValueConverter.isInstanceOfType(enumerator, Disposable.class)) {
                        enumerator.dispose();
                    }
                }
            }

            if (pass == 1)
            {
                ScanHeader scan = compressInfo.getItems().get(compressInfo.index);

                JpegDctQuantizer quantizer = scanEncoders.get(compressInfo.index);
                HuffmanEncoder encoder     = scanWriters.get(compressInfo.index);

                // Headers and table loading happen on this instance's first call only, because
                // finished becomes true at the end of every call.
                if (!finished)
                {
                    quantizer.prepareTables();
                    encoder.loadTables();

                    MarkerStream marker = coefBlocks.get(compressInfo.index);
                    FrameHeader2 mode   = compressInfo.getMode();
                    ScanHeader item     = compressInfo.getItems().get(compressInfo.index);

                    ScanHeader.writeScanHeader(marker, mode, item);
                }

                ScanState state = scanStates.get(compressInfo.index);

                // Same clamping as in pass 0, against the restart count computed once for this
                // call.
                int actualMcuLimit = state.column + mcusPerPass > maxRows ? maxRows - state.column : mcusPerPass;
                int actualMax = state.row + linesPerPass > restartCount ? restartCount - state.row : linesPerPass;

                // Same choice of driving counter as in pass 0.
                boolean boolValue = scan.componentIndices.length > 1
                        || compressInfo.getMode().isProgressive()
                        && compressInfo.getStride() / compressInfo.getMode().getComponents()[scan.componentIndices[0]].getPrecision() > 1;

                int initIndex = boolValue ? state.column : state.row;
                int step = boolValue ? initIndex + actualMcuLimit : initIndex + actualMax;

                ThreadFlag limit = ThreadFlag.forCurrentThread();

                for (int actualIndex = initIndex; actualIndex < step; actualIndex++)
                {
                    if (limit != null && limit.isSet())
                        throw new XmpBadValueException("The operation has been interrupted.");

                    for (int i = 0; i < compressInfo.getMode().getHeight(); i++) {
                        // Each MCU is extracted, quantized and entropy-coded into this scan's
                        // buffer.
                        encoder.encodeBlock(quantizer.idctBlocks(extractBlocks(i, actualIndex, blockSupplier, shortPool)));
                    }
                }

                state.offset += compressInfo.getLineCount() * actualMax << 6;
                state.column += actualMcuLimit;
                state.row    += actualMax;

                // When the scan's last block row is coded, the writer is reset.
                if (state.row == restartCount) {
                    encoder.reset();
                }
            }
        }

        finished = true;

        // Every scan advances by the same amount in each call, so the first scan's row shows
        // whether the whole image is coded. The joining happens only in pass 1.
        if (scanStates.get(0).row == restartCount && pass == 1)
        {
            MarkerStream sink = compressInfo.getContext().getSink();

            for (int index = 0, count = compressInfo.getItems().size(); index < count; index++)
            {
                Stream out = coefBlocks.get(index).getStream();

                // Each buffer is rewound before copying, since coding left its position at the
                // end.
                out.setPosition(0L);
                StreamCopier.copy(out, sink);
            }
        }
    }

    /**
     * Returns the same value configure assigns to twoPass for each accepted combination. An
     * unknown density returns false, while configure throws for it. A sequential grayscale or
     * YCbCr request with a format other than 8 or 12 throws here too.
     */
    public static boolean canWrite(JpegOptions m)
    {
        switch (m.getVersion() == 4 && m.getRgbIccProfile() != null ? 1 : m.getVersion())
        {
            case 0:
            case 1:
                switch (m.getDensity())
                {
                    case 0:
                        if ((m.getFormat() & 0xff) == 8)
                            return false;
                        if ((m.getFormat() & 0xff) != 12)
                            throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        return true;
                    case 1:
                        return true;
                    default:
                        return false;
                }
            case 2:
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }

    public final UnsupportedResult unsupportedResult()
    {
        int length = getCoefficients().length;

        compressInfo.getTransform().open();

        throw null;
    }

    /**
     * Disposes the per-scan streams and the transform, drops the coefficient planes and lists,
     * then releases this instance from its memory scope. The scan count is read before
     * compressInfo is cleared.
     */
    @Override
    protected final void disposeUnmanaged()
    {
        for (int index = 0, max = compressInfo.getItems().size(); index < max; index++)
        {
            MarkerStream marker = coefBlocks.get(index);

            if (marker != null && !marker.isDisposed()) {
                marker.dispose();
            }

            SeekableStream sample = samples.get(index);

            if (sample != null && !sample.isDisposed()) {
                sample.dispose();
            }
        }

        // Only the references in the outer array are cleared; any encoder sharing these planes
        // still holds its own array.
        short[][] data = getCoefficients();
        for (int i = 0, length = data.length; i < length; i++)
        {
            data[i] = null;
        }

        FontState transform = compressInfo.getTransform();
        if (transform != null)
        {
            transform.dispose();
            compressInfo.setTransform(null);
        }

        componentSources.clear();
        coefBlocks.clear();
        samples.clear();
        scanStates.clear();
        scanWriters.clear();

        componentSources = null;
        samples = null;
        coefBlocks = null;
        coefficients = null;

        compressInfo = null;
        scanStates = null;
        scanWriters = null;
        sampler = null;

        // The release happens on the shared scope even for an encoder built by the copying
        // constructor.
        MemoryScope scope = listener;
        if (scope != null) {
            scope.release(this);
        }

        super.disposeUnmanaged();
    }

    /**
     * Deep-copies each scan's gathered tables with copy(). Scans with no tables are skipped, so
     * the list can be shorter than the scan count, and configure then ignores it entirely.
     */
    public final GrowableList<HuffmanTable[]> copyScanData()
    {
        GrowableList<HuffmanTable[]> ret = new GrowableList<>();

        for (int i = 0, count = compressInfo.getItems().size(); i < count; i++)
        {
            HuffmanTable[] arr = scanStates.get(i).coefs;

            if (arr != null)
            {
                HuffmanTable[] cf = new HuffmanTable[arr.length];
                for (int j = 0, length = arr.length; j < length; j++) {
                    cf[j] = arr[j].copy();
                }
                ret.add(cf);
            }
        }

        return ret;
    }

    public final JpegOptions getImageInfo() {
        return imageInfo;
    }

    public final ScanContext getCompressInfo() {
        return compressInfo;
    }

    public final int getLinesPerPass() {
        return linesPerPass;
    }

    /**
     * Returns the live planes rather than a copy; writes through it change what encodePass reads.
     */
    public final short[][] getCoefficients() {
        return coefficients;
    }

    /**
     * The base quantisation tables (natural order, before scaling by the quality) of the tables
     * installed now, by table id; an id with no table built by createScaled stays null.
     */
    public final QuantTableSet getQuantTableSet()
    {
        MutableDictionary<Byte, QuantTable> tables = compressInfo.getAcTables();
        byte[][] base = new byte[16][];
        int count = 0;
        Enumerator<QuantTable> enumerator = tables.values().enumerator();
        try
        {
            while (enumerator.hasNext())
            {
                QuantTable table = enumerator.next();
                // The low four bits of the id pick one of 16 slots.
                int id = table.getId() & 0xF;
                base[id] = table.base;
                // Trims the result to the highest id used: ids 0 and 1 give 2 entries, and a gap
                // leaves a null slot.
                count = MathOps.maxInt(count, id + 1);
            }
        }
        finally
        {
            if (ValueConverter.isInstanceOfType(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }
        return new QuantTableSet(java.util.Arrays.copyOf(base, count));
    }
}
