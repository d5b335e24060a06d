/*
 * Reads a layer-and-mask section from a seekable stream into a LayerInfo. readDocument reads the
 * section length, then calls readLayerChannels, which parses every layer record and returns each
 * layer's channel data lengths keyed by layer index. readDocument then decodes the channel image
 * data that follows, in the same layer and channel order, as raw or run-length rows. It then reads
 * an optional global mask header and a run of tagged blocks aligned to 4 bytes. Layers and blocks
 * held in the shared LayerInfo are disposed when any step throws, and on success the stream is
 * left at the end of the section.
 */
package app.psd;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import app.imaging.DisposableBase;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import app.error.ApplicationException;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.geometry.util.BigEndianCodec;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.calendar.Locale2;
import app.spline.SampleHolder;
import a.a.a.x5.b.a.render2.LayerImageFactory;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.MathOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.array.SystemArray;
import view.layer.LayerFactory;
import font.list.LockedList;
import app.vector.raster.PathRasterizer;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.format.blocks.Annotation2;
import app.format.blocks.BlockHeader;
import app.format.blocks.BlockRegistry;
import app.format.blocks.ChannelBox;
import app.format.blocks.IntRange;
import app.format.blocks.LayerChannels;
import app.format.blocks.LayerInfoBlock;
import app.format.blocks.LayerMaskHeader;
import app.format.blocks.PageNode;
import app.format.blocks.PaletteHeaderBox;
import app.format.blocks.PsdLayer;
import app.format.blocks.StyledText;
import codec.primitives.PrimitiveArrayReader;
import codec.primitives.PrimitiveReader;
import app.psd.resource.AbstractLayerRecords;
import app.psd.resource.AbstractTaggedValue;
import app.psd.resource.BlendModeResource;
import app.psd.resource.PatternResource2;
import app.psd.resource.RawDataResource;
import app.psd.resource.RawResource;
import app.psd.resource.ShapeResource;

/**
 * Holds only static methods and keeps no state between calls; every method works on the stream
 * position it is given.
 */
public final class PsdReader {

    /**
     * Expects the stream to sit on the section's length field and the header version to be 1 or 2.
     * It returns an empty LayerInfo when the section is too short to hold a layer info length.
     */
    public static LayerInfo readDocument(SeekableStream stream, PsdHeader hdr, PathSegments pathSources) {
        if (stream == null) throw new NullArgumentException("Stream is null");

        LayerInfo info = new DefaultLayerInfo();
        boolean completed = false;

        try {
            long startPos = stream.getPosition();

            long imageDataBlockLength = readLengthField(stream, hdr.getVersion());

            // The stored length counts only the bytes after the length field, so the field's own
            // width, 4 or 8 bytes by version, is added back when computing end positions.
            int offsetBytes = hdr.getVersion() == 1 ? 4 : (hdr.getVersion() == 2 ? 8 : 0);

            if (offsetBytes == 0)
                throw new ApplicationException("Unsupported PSD Header version");

            // For example, with version 1, a start of 100 and a length of 500, the section ends at
            // 100 + 500 + 4 = 604.
            long endImageDataBlock = startPos + imageDataBlockLength + offsetBytes;
            // Fewer than 4 bytes cannot hold the inner length field. completed is set before
            // returning so the finally block does not dispose anything.
            if (imageDataBlockLength < 4) {
                completed = true;
                return info;
            }

            // Читаем длину секции Layers + Global mask data, размер се секции Layer info
            long startLayerInfo = stream.getPosition();

            long layerInfoLen = readLengthField(stream, hdr.getVersion());

            // Слои читаем, только если для них осталось место
            if (layerInfoLen >= 2) {
                // The end is computed the same way as the outer one and is used after decoding to
                // skip any unread tail of the layer info part.
                long endLayerInfo = startLayerInfo + layerInfoLen + offsetBytes;
                // Читаем количество слоев, включая Merged alpha
                short numLayers = BigEndianCodec.readShort(ResourceIo.readBytes(stream, 2), 0);

                // A negative count flags merged alpha, and its absolute value is the real layer
                // count; for example, -3 means 3 layers with merged alpha.
                info.setHasMergedAlpha(numLayers < 0);

                int absNumLayers = MathOps.absInt(numLayers);

                // Создаем список слоев, установим флаг видимости
                HashDictionary<Integer, LockedList<Long>> channelLengths =
                        readLayerChannels(stream, absNumLayers, hdr, pathSources, info, hdr.getVersion());
                // Entries are rebuilt from info.getLayers(), so index i here matches key i in
                // channelLengths.
                GrowableList<PsdLayer> layersList = new GrowableList<>(SystemArray.asList(info.getLayers()));

                short savedBitDepth = hdr.getBitDepth();
                short version = hdr.getVersion();

                //Здесь мы должны раскодировать таблицу из channelLengths
                for (int i = 0; i < absNumLayers; i++) {
                    PsdLayer layer = layersList.getItem(i);
                    if (layer.getAdditionalInfo() != null) {
                        if (layer.getAdditionalInfo().length > 0) {
                            for (int j = 0; j < layer.getAdditionalInfo().length; j++) {
                                // By default, coordinateWidth holds the row count (layer height),
                                // coordinateHeight holds the width, and rowSize is the layer width
                                // scaled by the bit depth.
                                int rowSize = layer.getWidthScaled(savedBitDepth);
                                LayerInfoBlock block = layer.getAdditionalInfo()[j];
                                int coordinateWidth = layer.getHeight();
                                int coordinateHeight = layer.getWidth();

                                // Channels with key -2 or -3 take their size from the clip path
                                // instead of the layer bounds. A missing clip path throws. For
                                // example, a clip from top 10 to bottom 50 gives 40 rows.
                                if (block.getKey() == -3 || block.getKey() == -2) {
                                    if (layer.getClipPath() == null)
                                        throw new ApplicationException("User mask channel specified, but real layer mask data is not presented");
                                    IntRect clipCoords = new IntRect(layer.getClipPath().getLeft(), layer.getClipPath().getTop(),
                                            layer.getClipPath().getRight() - layer.getClipPath().getLeft(),
                                            layer.getClipPath().getBottom() - layer.getClipPath().getTop());
                                    rowSize = layer.getClipWidthScaled(savedBitDepth);
                                    // For key -3 with a PaletteHeaderBox clip path, the inner
                                    // rectangle and the inner scaled width replace the outer ones.
                                    if ((block.getKey() == -3) && ValueConverter.isInstanceOfType(layer.getClipPath(), PaletteHeaderBox.class)) {
                                        PaletteHeaderBox clipPalette = ((PaletteHeaderBox) layer.getClipPath());
                                        clipCoords = new IntRect(clipPalette.getInnerLeft(), clipPalette.getInnerTop(),
                                                clipPalette.getInnerRight() - clipPalette.getInnerLeft(),
                                                clipPalette.getInnerBottom() - clipPalette.getInnerTop());
                                        rowSize = layer.getInnerClipWidthScaled(savedBitDepth);
                                    }
                                    coordinateWidth = clipCoords.bottom() - clipCoords.y();
                                    coordinateHeight = clipCoords.right() - clipCoords.x();
                                }

                                // Each channel payload starts with a 2-byte compression code. The
                                // recorded length includes these 2 bytes, so 2 is subtracted when
                                // reading the rest.
                                block.setSignature(BigEndianCodec.readShort(ResourceIo.readBytes(stream, 2), 0));
                                long ppos = stream.getPosition();

                                block.setData(ResourceIo.readBytes(stream, channelLengths.get(i).get(j) - 2));

                                // endPos records where the next channel begins. The stream is
                                // restored to it at the end of each pass, whatever the decoding
                                // below reads.
                                long endPos = stream.getPosition();
                                // 0 - от начала потока, 1 - от текущей позиции
                                stream.seek(ppos, 0);

                                // Offsets given to r are relative to the payload start, just after
                                // the compression code.
                                PrimitiveReader r = new PrimitiveArrayReader(block.getData());

                                int[] heightList;
                                // Codes other than 0 and 1 leave the extra data unset.
                                switch (block.getSignature()) {
                                    case 0://Raw
                                        // Raw data is taken as one plane of rows times rowSize
                                        // bytes, starting at the payload start.
                                        block.setExtraData(r.readBytes(0, checkedPlaneSize(coordinateWidth, rowSize)));
                                        break;
                                    case 1://RLE

                                        // For run-length data, a table of per-row byte counts
                                        // comes first, 4 bytes per row for version 2 and 2 bytes
                                        // otherwise. Only the table's total size is used, to find
                                        // where the packed bytes begin.
                                        block.setExtraData(new byte[checkedPlaneSize(coordinateWidth, rowSize)]);

                                        heightList = new int[coordinateWidth];

                                        long eo = 0;
                                        for (int c = 0; c < coordinateWidth; c++) {
                                            if (version == 2) {
                                                heightList[c] = r.readInt(eo);
                                                eo += 4;
                                            } else {
                                                heightList[c] = r.readShort(eo);
                                                eo += 2;
                                            }
                                        }

                                        // For example, version 1 with 100 rows gives a 200-byte
                                        // table, so the packed bytes start at payload offset 200.
                                        int dstep = (int) (eo);
                                        Stream rstream = new ByteArraySource(block.getData(), dstep, block.getData().length - dstep);

                                        try {
                                            // Rows are unpacked one after another, each written
                                            // from gindex = ri * rowSize until readLen reaches
                                            // rowSize.
                                            for (int ri = 0; ri < coordinateWidth; ri++) {
                                                int gindex = ri * rowSize;
                                                byte[] buffer = block.getExtraData();
                                                int readLen = 0;
                                                while (readLen < rowSize) {
                                                    // For a header below 128, the next n + 1 bytes are
                                                    // copied literally. For a header above 128, the
                                                    // following byte is repeated (n ^ 0xFF) + 2 times,
                                                    // so 0xFD repeats 4 times. A header of exactly 128
                                                    // consumes only itself.
                                                    int n = (byte) rstream.readByte() & 0xff;
                                                    if (n < 128) {
                                                        n++;
                                                        for (; n != 0; n--) {
                                                            int pos = gindex + readLen;
                                                            // Stops writing once a run would pass the end of the
                                                            // whole plane.
                                                            if (pos >= buffer.length) break;
                                                            buffer[pos] = (byte) rstream.readByte();
                                                            readLen++;
                                                        }
                                                    } else if (n > 128) {
                                                        byte value = (byte) rstream.readByte();
                                                        for (int repeat = (n ^ 0xFF) + 2; repeat != 0; repeat--) {
                                                            int pos = gindex + readLen;
                                                            if (pos >= buffer.length) break;
                                                            buffer[pos] = value;
                                                            readLen++;
                                                        }
                                                    }
                                                }
                                            }
                                        } finally {
                                            // The packed-data stream is disposed even when
                                            // unpacking throws.
                                            rstream.dispose();
                                        }
                                        break;
                                }

                                // For key -2, the decoded plane is assigned to the clip path's
                                // data.
                                if (block.getKey() == -2) {
                                    layer.getClipPath().setData(block.getExtraData());
                                }

                                if (block.getKey() == -3) {
                                    layer.getClipPath();
                                    block.getExtraData();
                                }

                                // Returns to the end of this channel's payload so the next
                                // channel's compression code is read from the right place.
                                stream.seek(endPos, 0);
                            }
                        }
                    }
                }

                // Writes the layers back into info after all their channel data has been attached.
                info.setLayers(layersList.toArray(new PsdLayer[0]));
                // Skips whatever remains of the layer info part, such as padding, before the
                // global mask.
                stream.seek(endLayerInfo, 0);
            }

            // Оставшиеся данные: глобальная маска и дополнительные блоки ресурсов
            if (stream.getPosition() < endImageDataBlock) {
                // The global mask block has a 4-byte length. When it is at least 13, a 13-byte
                // header is read and any excess is skipped relative to the current position; for
                // example, a length of 16 skips 3 bytes. Shorter lengths read nothing further.
                int refDataLen = BigEndianCodec.readInt(ResourceIo.readBytes(stream, 4), 0);
                if (refDataLen >= 13) {
                    LayerMaskHeader maskHeader = new LayerMaskHeader();

                    byte[] maskHeaderData = ResourceIo.readBytes(stream, 13);

                    // Six big-endian shorts at even offsets 0 to 10 fill the header, followed by
                    // one flag byte at offset 12.
                    maskHeader.setTop(BigEndianCodec.readShort(maskHeaderData,0));
                    maskHeader.setBottom(BigEndianCodec.readShort(maskHeaderData,2));
                    maskHeader.setRight(BigEndianCodec.readShort(maskHeaderData,4));
                    maskHeader.setPadTop(BigEndianCodec.readShort(maskHeaderData,6));
                    maskHeader.setLeft(BigEndianCodec.readShort(maskHeaderData,8));
                    maskHeader.setPadLeft(BigEndianCodec.readShort(maskHeaderData,10));
                    maskHeader.setFlags(maskHeaderData[12]);

                    int skipBytes = refDataLen - 13;
                    stream.seek(skipBytes, 1);

                    info.setGlobalMask(maskHeader);
                }

                // Alignment of each tagged block is measured from this position, where the block
                // list begins.
                long pToBeginPtr = stream.getPosition();
                GrowableList<BlockHeader> blocks = new GrowableList<>();

                // BlockRegistry reads each block from the underlying stream. A null result means
                // an unrecognised header and aborts the read.
                while (stream.getPosition() < endImageDataBlock) {
                    BlockHeader block = BlockRegistry.readBlock(stream.getStream(), hdr.getVersion());
                    long endPos = stream.getPosition();

                    if (block == null)
                        throw new ApplicationException("Unknown resource header");

                    boolean blockAdded = false;
                    try {
                        blocks.addItem(block);

                        //Заскипаем к вырувненной в 4 байта позиции
                        // алаймент на четыре байта от начала поля
                        long delta = endPos - pToBeginPtr;
                        if (delta % 4 != 0) {
                            stream.seek(4 - (delta % 4), 1);
                        }

                        // A SampleHolder block replaces the layers in info with its channels and
                        // marks that there is no pixel data. A later such block overwrites an
                        // earlier one.
                        if (ValueConverter.isInstanceOfType(block, SampleHolder.class)) {
                            SampleHolder sh = (SampleHolder) block;

                            info.setLayers(sh.getChannels());
                            info.markNoPixelData(true);
                        }
                        blockAdded = true;
                    } finally {
                        // When adding the block fails, the channels it holds are disposed here,
                        // since no list owns them yet.
                        if (!blockAdded) {
                            SampleHolder sh = ValueConverter.coerce(block, SampleHolder.class);
                            if (sh != null && sh.getChannels() != null) {
                                for (DisposableBase ch : sh.getChannels()) {
                                    if (ch != null && !ch.isDisposed())
                                        ch.dispose();
                                }
                            }
                        }
                    }
                }
                // The collected blocks are stored only after the whole list has been read.
                info.setChannels(blocks.toArray(new BlockHeader[0]));
            }

            // Always ends at the computed section end, however far parsing actually got.
            stream.seek(endImageDataBlock, 0);
            completed = true;
        } finally {
            // При ошибке освобождаем уже прочитанные слои
            if (!completed) {
                // The layers in info may come from readLayerChannels or from a SampleHolder block.
                // Already disposed entries and null entries are skipped.
                DisposableBase[] channels = info.getLayers();
                if (channels != null) {
                    for(DisposableBase ch : channels) {
                        if (ch != null && !ch.isDisposed())
                            ch.dispose();
                    }
                }
            }
        }

        return info;
    }

    /**
     * Returns the first element block that coerces to AbstractLayerRecords, or null when there is
     * none or the element array is empty.
     */
    public static AbstractLayerRecords findLayerInfo(PsdLayer lr) {
        BlockHeader[] blocks = lr.getElements();

        AbstractLayerRecords linfo = null;
        for (int i = 0; i < blocks.length; i++) {
            linfo = ValueConverter.coerce(blocks[i], AbstractLayerRecords.class);
            if (linfo != null) break;
        }
        return linfo;
    }


    /**
     * Reads count layer records in sequence. Each record has an 18-byte bounds-and-channel-count
     * part, a channel id and length field per channel, a 16-byte blend part, and optional extra
     * data. It builds a layer per record, stores all layers in info, and returns each layer's
     * channel lengths under its record index.
     */
    private static HashDictionary<Integer, LockedList<Long>> readLayerChannels(SeekableStream stream, int count, PsdHeader hdr, PathSegments pathSources, LayerInfo info, int formatVersion) {

        GrowableList<PsdLayer> layers = new GrowableList<>();

        HashDictionary<Integer, LockedList<Long>> layersMetaData = new HashDictionary<>();

        // Group tracking shared across records: sentryLayer is the index of the record that opened
        // the current group, insideGroup tells whether a group is open, and isHidden is the
        // visibility of the opening record. Records inside a group default to isHidden.
        int sentryLayer = -1;
        boolean insideGroup = false;
        boolean isHidden = true;

        for (int i = 0; i < count; i++) {
            boolean lvisible = insideGroup ? isHidden : true;

            // Описание слоя
            byte[] linfo = ResourceIo.readBytes(stream, 18);

            // Координата верхней границы
            int top = BigEndianCodec.readInt(linfo, 0);
            // Координата левой границы
            int left = BigEndianCodec.readInt(linfo, 4);
            // Координата нижней границы
            int bottom = BigEndianCodec.readInt(linfo, 8);
            // Координата правой границы
            int right = BigEndianCodec.readInt(linfo, 12);
            // Количество каналов для слоя, включая альфа канал
            short channelsNumSh = BigEndianCodec.readShort(linfo, 16);

            // The entry for key i is created before the channel count is checked, so every record
            // read has a key in the returned dictionary.
            layersMetaData.set(i, new LockedList<Long>());
            LockedList<Long> plens = layersMetaData.get(i);

            // A negative count is rejected, while zero gives empty channel arrays and an empty
            // length list.
            if (channelsNumSh < 0)
                throw new ApplicationException("Invalid layer channel count");

            LayerInfoBlock[] channelsInfo = new LayerInfoBlock[channelsNumSh];

            // Читаем информацию о каналах
            for (int c = 0; c < channelsNumSh; c++) {
                byte[] cinfo = ResourceIo.readBytes(stream, 2);
                LayerInfoBlock cbi = new LayerInfoBlock();
                // Only the channel key is kept on the block here; its length goes into plens in
                // the same order, for readDocument to use.
                cbi.setKey(BigEndianCodec.readShort(cinfo,0));
                long lench = readLengthField(stream, formatVersion);
                plens.add(lench);
                channelsInfo[c] = cbi;
            }

            byte[] layerInfo = ResourceIo.readBytes(stream, 16);
            int signature = BigEndianCodec.readInt(layerInfo, 0);

            // "8BIM"
            if (0x3842494D != signature)
                throw new ApplicationException(StringUtil.formatMessage("The blend mode signature was unexpected. 0x{0}",
                        IntConversions.formatIntWith(BigEndianCodec.readInt(layerInfo, 0), "x", Locale2.getInvariant())));

            // Masking keeps the 4-byte blend value unsigned within the long.
            long blendMode = (BigEndianCodec.readUnsignedInt(layerInfo, 4) & 0xFFFFFFFFL);
            byte opacity = layerInfo[8];
            byte filling = layerInfo[9];
            byte vflags = layerInfo[10];
            byte cflags = layerInfo[11];

            // Проходим по блокам
            long extraDataLength = BigEndianCodec.readInt(layerInfo, 12);

            // Список блоков
            GrowableList<BlockHeader> additionalInfo = new GrowableList<>();
            LayerChannels mask = null;

            Annotation2 clipPath = null;
            String layerName = null;

            boolean isGroupHeader = false;
            boolean layerRead = false;

            try {

                // Если также указание экстра данных слоя
                if (extraDataLength > 0) {
                    // Надо запомнить текущую позицию и сбрасывать указатель на стрим после каждого чтения ексту даты
                    long blocksEnd = stream.getPosition() + extraDataLength;

                    // A mask header length of 20 builds a ChannelBox and 36 builds a
                    // PaletteHeaderBox with an inner rectangle. Any other length, including 0, is
                    // skipped whole.
                    long maskHeaderLength = BigEndianCodec.readUnsignedInt(ResourceIo.readBytes(stream, 4), 0) & 0xFFFFFFFFL;

                    if (maskHeaderLength == 20) {
                        byte[] layerMaskHeaderData = ResourceIo.readBytes(stream, 20);

                        clipPath = new ChannelBox();

                        clipPath.setTop(BigEndianCodec.readInt(layerMaskHeaderData,0));
                        clipPath.setLeft(BigEndianCodec.readInt(layerMaskHeaderData,4));
                        clipPath.setBottom(BigEndianCodec.readInt(layerMaskHeaderData,8));
                        clipPath.setRight(BigEndianCodec.readInt(layerMaskHeaderData,12));
                        clipPath.setFirstFlag(layerMaskHeaderData[16]);
                        clipPath.setSecondFlag(layerMaskHeaderData[17]);

                        // Получаем ChannelBox
                        ChannelBox boxInfo = ValueConverter.coerce(clipPath, ChannelBox.class);
                        // The two bytes after the flags are stored as the box value.
                        boxInfo.setValue(BigEndianCodec.readShort(layerMaskHeaderData, 18));
                    } else if (maskHeaderLength == 36) {
                        byte[] layerMaskHeaderData2 = ResourceIo.readBytes(stream, 36);

                        clipPath = new PaletteHeaderBox();

                        clipPath.setTop(BigEndianCodec.readInt(layerMaskHeaderData2,0));
                        clipPath.setLeft(BigEndianCodec.readInt(layerMaskHeaderData2,4));
                        clipPath.setBottom(BigEndianCodec.readInt(layerMaskHeaderData2,8));
                        clipPath.setRight(BigEndianCodec.readInt(layerMaskHeaderData2,12));
                        clipPath.setFirstFlag(layerMaskHeaderData2[16]);
                        clipPath.setSecondFlag(layerMaskHeaderData2[17]);

                        // Получаем PaletteHeaderBox
                        PaletteHeaderBox pboxInfo = (PaletteHeaderBox) clipPath;
                        pboxInfo.setVersion(layerMaskHeaderData2[18]);
                        pboxInfo.setKind(layerMaskHeaderData2[19]);
                        pboxInfo.setInnerTop(BigEndianCodec.readInt(layerMaskHeaderData2, 20));
                        pboxInfo.setInnerLeft(BigEndianCodec.readInt(layerMaskHeaderData2, 24));
                        pboxInfo.setInnerBottom(BigEndianCodec.readInt(layerMaskHeaderData2, 28));
                        pboxInfo.setInnerRight(BigEndianCodec.readInt(layerMaskHeaderData2, 32));
                    } else {
                        // Иной размер заголовка маски - пропускаем его
                        stream.seek(maskHeaderLength, 1);
                    }

                    // When the length is at least 8, the first 8 bytes give the primary range
                    // (end, then start), followed by as many 8-byte ranges as fit before
                    // blockLayerEnd. For example, a length of 40 gives the primary range plus 4
                    // ranges.
                    long lmLength = BigEndianCodec.readUnsignedInt(ResourceIo.readBytes(stream, 4), 0) & 0xFFFFFFFFL;

                    if (lmLength >= 8) {
                        long blockLayerEnd = lmLength + stream.getPosition();

                        byte[] filler = ResourceIo.readBytes(stream, 8);
                        mask = new LayerChannels();
                        IntRange pr = new IntRange();
                        mask.setPrimaryRange(pr);
                        pr.setEnd(BigEndianCodec.readInt(filler,0));
                        pr.setStart(BigEndianCodec.readInt(filler,4));

                        long rlen = blockLayerEnd - stream.getPosition();
                        int lerp = (int) (rlen / 8);
                        GrowableList<IntRange> ranges = new GrowableList<>();
                        for (int rl = 0; rl < lerp; rl++) {
                            filler = ResourceIo.readBytes(stream, 8);
                            IntRange _tmpr = new IntRange();
                            _tmpr.setEnd(BigEndianCodec.readInt(filler,0));
                            _tmpr.setStart(BigEndianCodec.readInt(filler,4));
                            ranges.addItem(_tmpr);
                        }
                        mask.setChannelRanges(ranges.toArray(new IntRange[0]));
                    } else {
                        // Lengths below 8 are skipped without building a mask.
                        stream.seek(lmLength, 1);
                    }

                    //Layer name
                    layerName = ResourceIo.readUnicodeString(stream);

                    // Blocks are read while at least one 12-byte header still fits in the extra
                    // data.
                    while (blocksEnd - stream.getPosition() >= 12) {
                        BlockHeader block = BlockRegistry.readBlock(stream.getStream(), formatVersion);
                        boolean blockRead = false;

                        try {
                            // For an unrecognised block, its 12-byte header is read here as type,
                            // OS type and data length, and the payload is kept as a RawResource.
                            if (block == null) {
                                byte[] b = ResourceIo.readBytes(stream, 12);

                                int typ = BigEndianCodec.readInt(b,0);
                                int osType = BigEndianCodec.readInt(b, 4);
                                int dataLength = BigEndianCodec.readInt(b, 8);

                                block = new RawResource(typ, osType);
                                ValueConverter.coerce(block, RawResource.class).setData(ResourceIo.readBytes(stream, dataLength));
                            }

                            // The first BlendModeResource opens a group with this record as sentry
                            // and remembers its visibility. The next one closes the group: records
                            // from the sentry up to the one before this get setHidden(lvisible),
                            // and those after the sentry become children of the sentry.
                            if (block instanceof BlendModeResource) {
                                //0 - видим, 1 - нет
                                int lflags = (vflags & 0xff) & 2;

                                lvisible = lflags == 0;

                                if (!insideGroup) {
                                    insideGroup = true;
                                    isHidden = lvisible;
                                    sentryLayer = i;
                                } else {
                                    // For example, with a sentry at 2 and the closing block at 5,
                                    // records 2, 3 and 4 are updated, and 3 and 4 are added under
                                    // record 2.
                                    for (int si = sentryLayer; si < i; si++) {
                                        PsdLayer bl = layers.getItem(si);
                                        bl.setHidden(lvisible);
                                        if (si != sentryLayer) {

                                            PageNode sentry = (PageNode) layers.getItem(sentryLayer);
                                            sentry.addChild(layers.getItem(si));
                                        }
                                    }

                                    insideGroup = false;
                                }

                                isGroupHeader = true;
                            }

                            additionalInfo.addItem(block);

                            // Each block is followed by padding to a multiple of 4 based on its
                            // own length; for example, a length of 13 skips 3 bytes.
                            if (block.getLength() % 4 != 0) {
                                stream.seek(4 - (block.getLength() % 4), 1);
                            }
                            blockRead = true;
                        } finally {
                            // If the block was not recorded, the channels it holds are disposed
                            // here, since additionalInfo does not own them.
                            if (!blockRead) {
                                SampleHolder sh = ValueConverter.coerce(block, SampleHolder.class);
                                if (sh != null && sh.getChannels() != null) {
                                    for (DisposableBase ch : sh.getChannels()) {
                                        if (ch != null && !ch.isDisposed())
                                            ch.dispose();
                                    }
                                }
                            }
                        }
                    }


                    // Moves to the exact end of the extra data, skipping any tail shorter than one
                    // block header.
                    stream.seek(blocksEnd, 0);
                }//if блоков экстраинфо слоя

                // Пытаемся построить слои по всей имеющейся информации
                PsdLayer lr;

                // The first typed block chooses the factory. Factories that return null fall back
                // to a plain layer. A group header builds a PageNode only when no typed block is
                // present.
                byte ltype = classifyLayerType(additionalInfo);

                BlockHeader[] rar = additionalInfo.toArray(new BlockHeader[0]);
                if(ltype == 2)
                    lr = StyledText.create(hdr, pathSources, info, rar);
                else if(ltype == 3) {
                    lr = LayerImageFactory.createImage(hdr, pathSources, rar);
                    if (lr == null)
                        lr = PsdLayer.create(hdr, pathSources);
                } else if (ltype == 4) {
                    lr = LayerFactory.createLayer(hdr, pathSources, rar, info);
                    if (lr == null)
                        lr = PsdLayer.create(hdr, pathSources);
                } else if(isGroupHeader)
                    lr = PageNode.create(hdr, pathSources, info);
                else
                    lr = PsdLayer.create(hdr, pathSources);

                lr.updateElements(rar);

                // If setting any field throws, the new layer is disposed. It is added to layers
                // only after every field is set.
                boolean fieldsSet = false;
                try {
                    lr.setTop(top);
                    lr.setLeft(left);
                    lr.setBottom(bottom);
                    lr.setRight(right);
                    lr.setAdditionalInfo(channelsInfo);
                    lr.setMetaStamp(blendMode);
                    lr.setOpacity(opacity);
                    lr.setFillOpacity(filling);
                    lr.setVisibilityFlags(vflags);
                    lr.setChannelFlags(cflags);

                    if (clipPath != null)
                        lr.setClipPath(clipPath);

                    if (mask != null)
                        lr.setMask(mask);

                    if (layerName != null)
                        lr.assignName(layerName);

                    // lvisible is either the group default or, when this record holds a
                    // BlendModeResource, its own visibility bit.
                    lr.setHidden(lvisible);
                    lr.updateElements(additionalInfo.toArray(new BlockHeader[0]));
                    lr.saveInternal(false);

                    layers.addItem(lr);
                    fieldsSet = true;
                } finally {
                    if (!fieldsSet)
                        lr.dispose();
                }
                layerRead = true;
            } finally {
                // При ошибке освобождаем слои, на которые ссылаются прочитанные блоки
                if (!layerRead) {
                    // On failure, the channels held by blocks already read for this record are
                    // disposed. The enumerator is disposed afterwards when it supports disposal.
                    GrowableList.Enumerator<BlockHeader> iter = additionalInfo.getEnumerator();
                    try {
                        while (iter.hasNext()) {
                            BlockHeader block = iter.next();

                            SampleHolder sh = ValueConverter.coerce(block, SampleHolder.class);
                            if (sh != null && sh.getChannels() != null) {
                                for (DisposableBase ch : sh.getChannels()) {
                                    if (ch != null && !ch.isDisposed())
                                        ch.dispose();
                                }
                            }
                        }
                    } finally {
                        if (ValueConverter.implementsInterface(iter, Disposable2.class))
                            iter.dispose();
                    }
                }
            }

        }//for цикла по слоям

        // Layers are stored in info so readDocument can pair them by index with the returned
        // lengths.
        info.setLayers(layers.toArray(new PsdLayer[0]));

        return layersMetaData;
    }

    /**
     * Renders the paths from hdr into a stride-by-height area and stores the produced bytes and a
     * copy of the rendered bounds in cb.
     */
    public static void rasterizeMask(Annotation2 cb, AbstractLayerRecords hdr, int stride, int height) {
        PathRasterizer rr = new PathRasterizer(hdr, stride, height);
        cb.setData(rr.render(true));
        cb.setRect(rr.getBounds().copy());
    }

    /**
     * Scans blocks in list order and the first match decides: 2 for pattern or shape, 3 for raw
     * data, 4 for a tagged value, and 1 when none match. Null entries are skipped; for example,
     * [raw data, pattern] gives 3.
     */
    private static byte classifyLayerType(GrowableList<BlockHeader> blocks) {
        GrowableList.Enumerator<BlockHeader> iter = blocks.getEnumerator();
        try {
            while (iter.hasNext()) {
                BlockHeader b = iter.next();// может быть null
                if (b == null) continue;
                if (ValueConverter.isInstanceOfType(b, PatternResource2.class) ||
                        ValueConverter.isInstanceOfType(b, ShapeResource.class)) {
                    return 2;
                } else if (ValueConverter.isInstanceOfType(b, RawDataResource.class)) {
                    return 3;
                } else if (ValueConverter.isInstanceOfType(b, AbstractTaggedValue.class)) {
                    return 4;
                }
            }

            return 1;
        } finally {
            if (ValueConverter.implementsInterface(iter, Disposable2.class))
                iter.dispose();
        }
    }
    /**
     * Multiplies in long so overflow is caught. For example, 50000 rows of 50000 bytes is 2.5e9,
     * which is over Integer.MAX_VALUE and throws, as does any negative input.
     */
    private static int checkedPlaneSize(int rows, int rowSize) {
        long size = (long) rows * rowSize;
        if (rows < 0 || rowSize < 0 || size > Integer.MAX_VALUE)
            throw new ApplicationException("Invalid layer channel dimensions");
        return (int) size;
    }

    /**
     * Version 2 reads an 8-byte length and version 1 a 4-byte one. Any other version throws, so
     * callers reach their own version checks only with 1 or 2.
     */
    private static long readLengthField(SeekableStream stream, int formatVersion) {
        long imageDataBlockLength;
        // Для psd и  psb
        if (formatVersion == 2) {
            imageDataBlockLength = BigEndianCodec.readLong(ResourceIo.readBytes(stream, 8), 0);
        } else if (formatVersion == 1) {
            // Только для psd читаем как int
            imageDataBlockLength = BigEndianCodec.readInt(ResourceIo.readBytes(stream, 4), 0);
        } else {
            throw new ApplicationException("Unsupported format");
        }
        return imageDataBlockLength;
    }
}
