/*
 * Parses a block of layer records for 16- or 32-bit documents and returns it as a LayerRecords or
 * Channel32Resource holding the layers. readResource makes two passes. The first reads every layer
 * record: bounds, channel info headers, blend fields, clip box, channel ranges, name and nested
 * blocks. The second reads each layer's channel data in the same order. The bitDepth set at
 * construction is stamped on every layer and chooses both the channel codec and the result type.
 */
package app.resource.codec;

import a.a.a.x5.b.a.array.Decimal;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.error.ApplicationException;
import app.format.blocks.BlockHeader;
import app.format.blocks.BlockRegistry;
import app.format.blocks.ChannelBox;
import app.format.blocks.IntRange;
import app.format.blocks.LayerChannels;
import app.format.blocks.LayerInfoBlock;
import app.format.blocks.PsdLayer;
import app.geometry.util.BigEndianCodec;
import app.imaging.IntSize;
import app.imaging.SeekableStream;
import app.spline.SampleHolder;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.psd.resource.Channel32Resource;
import app.psd.resource.LayerRecords;
import app.psd.resource.RawResource;
import a.a.a.x5.b.a.render2.ChannelCodec;
import a.a.a.x5.b.a.render2.DeltaCodec16;
import a.a.a.x5.b.a.render2.DeltaCodec32;

public class LrResourceReader {
    /**
     * Only 16 and 32 produce a result. Any other depth throws, at the latest after all layer data
     * has been read.
     */
    private int bitDepth;

    public LrResourceReader(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    protected BlockHeader readResource(SeekableStream stream, int elementType) {
        // Of the 12-byte block header only the int at offset 8 is kept, and it is passed to the
        // result's constructor at the end.
        byte[] header = ResourceIo.readBytes(stream, 12L);
        int headerValue = BigEndianCodec.readInt(header, 8);
        byte[] countBytes = ResourceIo.readBytes(stream, 2L);
        // The layer count is read as a signed 16-bit value, so a count above 32767 comes out
        // negative and the array cannot be created.
        PsdLayer[] layers = new PsdLayer[BigEndianCodec.readShort(countBytes, 0)];
        int layerIndex;
        for(layerIndex = 0; layerIndex < layers.length; ++layerIndex) {
            PsdLayer layer = new PsdLayer();
            layer.getDocument().setBitDepth(((short)this.bitDepth));
            // Each record starts with 18 bytes: four ints for top, left, bottom and right, then an
            // unsigned 16-bit count of channel info entries. For example, a count of 4 means four
            // 6-byte entries follow.
            byte[] bounds = ResourceIo.readBytes(stream, 18L);
            layer.setTop(BigEndianCodec.readInt(bounds, 0));
            layer.setLeft(BigEndianCodec.readInt(bounds, 4));
            layer.setBottom(BigEndianCodec.readInt(bounds, 8));
            layer.setRight(BigEndianCodec.readInt(bounds, 12));
            layer.setAdditionalInfo(new LayerInfoBlock[BigEndianCodec.readUnsignedShort(bounds, 16)]);
            for(int infoIndex = 0; infoIndex < layer.getAdditionalInfo().length; ++infoIndex) {
                LayerInfoBlock layerInfoBlock = new LayerInfoBlock();
                // Each 6-byte entry holds a 16-bit key and a 32-bit value, which is stored as the
                // fallback size.
                byte[] infoBytes = ResourceIo.readBytes(stream, 6L);
                layerInfoBlock.setKey(BigEndianCodec.readShort(infoBytes, 0));
                layerInfoBlock.setFallbackSize(BigEndianCodec.readInt(infoBytes, 2));
                layer.getAdditionalInfo()[infoIndex] = layerInfoBlock;
            }

            byte[] signature = ResourceIo.readBytes(stream, 4L);
            if((signature[0] & 0xFF) != 56 && (signature[1] & 0xFF) != 66 && (signature[2] & 0xFF) != 73 && (signature[3] & 0xFF) != 77) {
                throw new ApplicationException("Wrong signature");
            }

            // After the signature come a 4-byte stamp and three single-byte fields: opacity, fill
            // opacity and visibility flags.
            layer.setMetaStamp(BigEndianCodec.readInt(ResourceIo.readBytes(stream, 4L), 0));
            byte[] flags = ResourceIo.readBytes(stream, 3L);
            byte opacity = flags[0];
            byte fillOpacity = flags[1];
            byte visibilityFlags = flags[2];
            layer.setOpacity(opacity);
            layer.setFillOpacity(fillOpacity);
            layer.setVisibilityFlags(visibilityFlags);
            // Five bytes are read and the length is the unsigned int at offset 1, so the first of
            // them is skipped. The length covers everything from extraStart to the end of this
            // record's nested blocks.
            long extraLength = BigEndianCodec.readUnsignedInt(ResourceIo.readBytes(stream, 5L), 1);
            // The position from which the extra section is measured; the block loop and the final
            // skip both count from here.
            int extraStart = ((int)stream.getStream().getPosition());
            int clipLength = BigEndianCodec.readInt(ResourceIo.readBytes(stream, 4L), 0);
            // A length of zero or less means there is no clip box. Otherwise 18 bytes are read,
            // and the seek skips whatever is left of clipLength; a length of 20, for example,
            // skips 2 bytes.
            if(clipLength > 0) {
                long clipStart = stream.getStream().getPosition();
                ChannelBox channelBox = new ChannelBox();
                byte[] clipBytes = ResourceIo.readBytes(stream, 18L);
                channelBox.setTop(BigEndianCodec.readInt(clipBytes, 0));
                channelBox.setLeft(BigEndianCodec.readInt(clipBytes, 4));
                channelBox.setBottom(BigEndianCodec.readInt(clipBytes, 8));
                channelBox.setRight(BigEndianCodec.readInt(clipBytes, 12));
                channelBox.setFirstFlag(clipBytes[16]);
                channelBox.setSecondFlag(clipBytes[17]);
                layer.setClipPath(channelBox);
                stream.getStream().seek(clipStart + ((long)clipLength), 0);
            }

            LayerChannels layerChannels = new LayerChannels();
            int rangesLength = BigEndianCodec.readInt(ResourceIo.readBytes(stream, 4L), 0);
            // Each range is 8 bytes with the end stored before the start. For example, a
            // rangesLength of 24 gives the primary range plus 2 channel ranges.
            if(rangesLength > 0) {
                layerChannels.setPrimaryRange(new IntRange());
                byte[] primaryBytes = ResourceIo.readBytes(stream, 8L);
                layerChannels.getPrimaryRange().setEnd(BigEndianCodec.readInt(primaryBytes, 0));
                layerChannels.getPrimaryRange().setStart(BigEndianCodec.readInt(primaryBytes, 4));
                // each range takes 8 bytes; the first one is the primary range
                int rangeCount = ValueConverter.toIntByType(MathOps.truncate(Decimal.divide(ValueConverter.wrapByType(rangesLength, 9), ValueConverter.wrapByType(8, 9))), 15) - 1;
                layerChannels.setChannelRanges(new IntRange[rangeCount]);
                IntRange[] ranges = layerChannels.getChannelRanges();
                for(int rangeIndex = 0; rangeIndex < rangeCount; ++rangeIndex) {
                    byte[] rangeBytes = ResourceIo.readBytes(stream, 8L);
                    ranges[rangeIndex] = new IntRange();
                    ranges[rangeIndex].setEnd(BigEndianCodec.readInt(rangeBytes, 0));
                    ranges[rangeIndex].setStart(BigEndianCodec.readInt(rangeBytes, 4));
                }
            }

            layer.setMask(layerChannels);
            layer.setName(ResourceIo.readUnicodeString(stream));
            ValueConverter.toIntByType(extraLength, 10);
            stream.getStream().getPosition();
            GrowableList<BlockHeader> elements = new GrowableList<>();
            int consumed = 0;
            // Reads nested blocks until the bytes consumed since extraStart reach extraLength.
            // consumed is recomputed from the stream position after every block, so it stays
            // correct whatever size each block turned out to be.
            while(true) {
                if(consumed < ((int)extraLength)) {
                    // The registry is tried first. A null result means no registered reader took
                    // the block, so it is read generically below.
                    BlockHeader element = BlockRegistry.readBlock(stream.getStream(), 5);
                    if(element == null) {
                        byte[] blockSignature = ResourceIo.readBytes(stream, 4L);
                        // compared against the 8BIM and 8B64 signatures
                        if((blockSignature[0] & 0xFF) != 56 && (blockSignature[1] & 0xFF) != 66 && (blockSignature[2] & 0xFF) != 73 && (blockSignature[3] & 0xFF) != 77 || (blockSignature[0] & 0xFF) != 56 && (blockSignature[1] & 0xFF) != 66 && (blockSignature[2] & 0xFF) != 54 && (blockSignature[3] & 0xFF) != 52) {
                            throw new ApplicationException("Wrong signature");
                        }

                        int signatureValue = BigEndianCodec.readInt(blockSignature, 0);
                        // A generic block is the signature, then a 4-byte key and a 4-byte data
                        // length, then that many data bytes, which are stored in a RawResource.
                        byte[] keyAndLength = ResourceIo.readBytes(stream, 8L);
                        int dataLength = BigEndianCodec.readInt(keyAndLength, 4);
                        RawResource rawResource = new RawResource(signatureValue, BigEndianCodec.readInt(keyAndLength, 0));
                        ValueConverter.coerce(rawResource, RawResource.class).setData(ResourceIo.readBytes(stream, ((long)dataLength)));
                        element = rawResource;
                    }

                    elements.add3(element);
                    consumed = ((int)stream.getStream().getPosition()) - extraStart;
                    continue;
                }

                layer.updateElements(elements.toArray(new BlockHeader[0]));
                // The part of the extra section not used by the blocks is skipped relative to the
                // current position. For example, extraLength 100 with 92 bytes consumed skips 8,
                // and if the blocks ran past the end nothing is skipped.
                int remaining = ValueConverter.toIntByType(extraLength, 10) - (((int)stream.getStream().getPosition()) - extraStart);
                long remainingLength = remaining;
                if(remaining > 0) {
                    stream.seek(remainingLength, 1);
                }

                break;
            }

            if(layer != null) {
                layers[layerIndex] = layer;
            }
        }

        // Second pass: channel data for every layer comes after all the records, in the same layer
        // and entry order as the info headers.
        for(layerIndex = 0; layerIndex < layers.length; ++layerIndex) {
            int infoCount = layers[layerIndex].getAdditionalInfo().length;
            for(int infoIndex = 0; infoIndex < infoCount; ++infoIndex) {
                // Each entry starts with a 2-byte signature, and the rest of it, its size minus
                // those 2 bytes, is kept as the raw data.
                byte[] signatureBytes = ResourceIo.readBytes(stream, 2L);
                layers[layerIndex].getAdditionalInfo()[infoIndex].setSignature(BigEndianCodec.readShort(signatureBytes, 0));
                byte[] data = ResourceIo.readBytes(stream, ((long)(layers[layerIndex].getAdditionalInfo()[infoIndex].getSize() - 2)));
                layers[layerIndex].getAdditionalInfo()[infoIndex].setData(data);
                // signature 3 marks zip-compressed channel data
                if(layers[layerIndex].getAdditionalInfo()[infoIndex].getSignature() == 3) {
                    // Only signature-3 entries get a decoded buffer. The codec is chosen by
                    // bitDepth, and any other depth throws here.
                    IntSize size = layers[layerIndex].getSize();
                    ChannelCodec codec;
                    switch(this.bitDepth) {
                        case 16: {
                            codec = new DeltaCodec16(data, size);
                            break;
                        }
                        case 32: {
                            codec = new DeltaCodec32(data, size);
                            break;
                        }
                        default: {
                            throw new ApplicationException("Zip decompression only declared for 32 and 16 bit channels");
                        }
                    }

                    // The output size is bytes per row times layer height, computed as a long. For
                    // example, 40000 row bytes times 60000 rows is rejected as too large instead
                    // of wrapping around.
                    long outputLength = ((long)ResourceIo.rowBytes(layers[layerIndex].getSize(), this.bitDepth)) * ((long)layers[layerIndex].getSize().getHeight());
                    if(outputLength < 0L || outputLength > ((long)Integer.MAX_VALUE)) {
                        throw new ApplicationException("Invalid channel data size");
                    }
                    layers[layerIndex].getAdditionalInfo()[infoIndex].setExtraData(new byte[(int)outputLength]);
                    // The codec fills the extra-data buffer in place, and the raw data stays in
                    // place as the entry's data.
                    codec.encode(layers[layerIndex].getAdditionalInfo()[infoIndex].getExtraData());
                }
            }
        }

        BlockHeader result;
        SampleHolder container;
        // Both result types also serve as a SampleHolder, so the layers are attached through the
        // single container reference.
        switch(this.bitDepth) {
            case 16: {
                LayerRecords layerRecords = new LayerRecords(headerValue);
                result = layerRecords;
                container = layerRecords;
                break;
            }
            case 32: {
                Channel32Resource channel32Resource = new Channel32Resource(headerValue);
                result = channel32Resource;
                container = channel32Resource;
                break;
            }
            default: {
                throw new ApplicationException("Can create only Lr32 and Lr16 embedded resources");
            }
        }

        container.setChannels(layers);
        return result;
    }
}
