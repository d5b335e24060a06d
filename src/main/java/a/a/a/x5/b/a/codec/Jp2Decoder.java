/*
 * Decodes a JP2 file in two stages, with a GlyphRecord state carrying flags and colour information
 * between them. readHeader walks the boxes through readBoxes, stopping at the code stream box, and
 * lets the base decoder read the code stream header through decodeAll. It then copies the colour
 * space or profile onto the image and widens the component list for a palette. decodeFrame later
 * either decodes through decodeWithPalette, or decodes normally and reorders components by the
 * channel definitions, so readHeader must run first on the same state.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.collections.GrowableList;

/**
 * Decodes a JP2 file (ISO/IEC 15444-1 Annex I): reads the boxes up to the contiguous code stream
 * box (signature, file type and header boxes, through TableReader), decodes the code stream, and
 * applies the header's colour information to the image: the colour space or ICC profile, the
 * palette with its component mapping, and the channel definitions.
 */
public class Jp2Decoder extends ImageDecoderBase {

    private static final long BOX_JP2C = 0x6A703263L;
    private static final long STATE_SIGNATURE = 1;
    private static final long STATE_FILE_TYPE = 2;
    private static final long STATE_HEADER = 4;
    private static final long STATE_CODESTREAM = 8;

    @Override
    public DecodeContext createState() {
        // The state must be a GlyphRecord, because readHeader and decodeFrame only apply box data
        // when it is; any other state falls back to plain code stream decoding.
        final GlyphRecord state = new GlyphRecord();
        initState(state);
        return state;
    }

    /**
     * Reads length bytes as an unsigned big-endian number, so bytes 00 00 01 0A give 266. A short
     * read gives -1, which callers treat as a malformed box.
     */
    private static long readNumber(final StreamCursor stream, final int length) {
        final byte[][] buffer = {new byte[length]};
        final long[] position = {0};
        if (StreamUtil.readChunks(stream, buffer, position, length) != length) {
            return -1;
        }
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = value << 8 | (buffer[0][i] & 0xFF);
        }
        return value;
    }

    /** Reads the boxes before the code stream into the state. False when the file is malformed. */
    private static boolean readBoxes(final StreamCursor stream, final GlyphRecord jp2) {
        final TableReader reader = TableReader.getInstance();
        while (true) {
            // Each box starts with a 4-byte length and a 4-byte type; the length counts those 8
            // header bytes.
            long length = readNumber(stream, 4);
            final long type = readNumber(stream, 4);
            if (length < 0 || type < 0) {
                return false;
            }
            long headerLength = 8;
            // A length of 1 means the real length follows as 8 bytes, making the header 16 bytes
            // long.
            if (length == 1) {
                length = readNumber(stream, 8);
                headerLength = 16;
            }
            // The code stream box is tested before the length checks, so it is accepted even with
            // length 0. The stream is left just after its header, where decodeAll expects the code
            // stream to begin. It is only accepted once the header flag is set in the state.
            if (type == BOX_JP2C) {
                if ((jp2.getTableOffset() & STATE_HEADER) == 0) {
                    return false;
                }
                jp2.setFlags(jp2.getTableOffset() | STATE_CODESTREAM);
                return true;
            }
            // A body length of, say, 20 - 8 = 12 bytes needs the length to cover at least the
            // header.
            if (length == 0 || length < headerLength) {
                return false;
            }
            final long bodyLength = length - headerLength;
            // A type without a reader may still have a handler from createHandler; both paths feed
            // the same readLongRange call.
            final ReaderHolder holder = reader.createReader((int) type);
            LongRangeReaderBase handler = holder == null ? null : holder.getReader();
            if (handler == null) {
                final SlotHolder misplaced = reader.createHandler((int) type);
                handler = misplaced == null ? null : misplaced.getHandler();
            }
            if (handler != null) {
                // The whole body is read into one array, so bodies larger than an int can hold are
                // rejected rather than truncated.
                if (bodyLength > Integer.MAX_VALUE) {
                    return false;
                }
                final byte[][] body = {new byte[(int) bodyLength]};
                final long[] position = {0};
                if (StreamUtil.readChunks(stream, body, position, bodyLength) != bodyLength) {
                    return false;
                }
                if (!handler.readLongRange(jp2, body[0], 0, bodyLength)) {
                    return false;
                }
            } else {
                // Boxes with no handler are skipped, but only after both the signature and
                // file-type flags are set, so an unknown box ahead of them fails the file.
                if ((jp2.getTableOffset() & STATE_SIGNATURE) == 0 || (jp2.getTableOffset() & STATE_FILE_TYPE) == 0) {
                    return false;
                }
                if (stream.skip(bodyLength) != bodyLength) {
                    return false;
                }
            }
        }
    }

    @Override
    public boolean readHeader(final StreamCursor stream, final DecodeContext state, final Region[] outTarget) {
        // Without a GlyphRecord there is no box data, so the input is read as a bare code stream.
        if (!(state instanceof GlyphRecord)) {
            return decodeAll(stream, state, outTarget);
        }
        final GlyphRecord jp2 = (GlyphRecord) state;
        if (!readBoxes(stream, jp2)) {
            return false;
        }
        if (!decodeAll(stream, state, outTarget)) {
            return false;
        }
        final Region image = outTarget[0];
        final ChunkDescriptor colour = jp2.getBounds();
        // A method value of 1 picks a fixed colour-space code from getDataLength; any unlisted
        // value becomes -1. A value of 2 copies the profile bytes and length, but only when a
        // payload exists.
        if (jp2.getByteOffset() == 1) {
            switch ((int) jp2.getDataLength()) {
                case 16:
                    image.setColorSpace(1);
                    break;
                case 17:
                    image.setColorSpace(2);
                    break;
                case 18:
                    image.setColorSpace(3);
                    break;
                case 24:
                    image.setColorSpace(4);
                    break;
                case 12:
                    image.setColorSpace(5);
                    break;
                default:
                    image.setColorSpace(-1);
                    break;
            }
        } else if (jp2.getByteOffset() == 2 && colour.getPayload() != null) {
            image.setProfileData(colour.getPayload());
            image.setProfileLength(colour.getLength());
        }
        // The palette is only applied once decodeAll has produced a primary header, because
        // decodeWithPalette later reads its components.
        if (colour.getBlocks() != null && state.getPrimaryHeader() != null) {
            // the decoded image gets one component per palette column
            expandComponents(image, colour.getBlocks()[0]);
        }
        return true;
    }

    /** Gives the image as many components as the palette's columns, with the palette's precision. */
    private static void expandComponents(final Region image, final PayloadBlock palette) {
        final SampleHeader[] map = palette.getRecords();
        // An image with no components is left alone, which also keeps the clamp below from
        // reaching index -1.
        if (map == null || image.getComponentCount() == 0) {
            return;
        }
        final GrowableList<MacroBlock> comps = new GrowableList<>();
        for (int i = 0; i < map.length; i++) {
            // The source index is clamped to the last component, so with three mapping records and
            // one coded component the image gets three copies of component 0.
            final int source = Math.min(map[i].getCount(), image.getComponentCount() - 1);
            final MacroBlock comp = (MacroBlock) image.getComponents().get(source).copy();
            // Only records with flag A set take the palette column's precision (value byte) and
            // its key byte; the other records keep the copied component unchanged.
            if (map[i].getFlagA() == 1) {
                final int column = map[i].getFlagB() & 0xFF;
                comp.setMvX(palette.getValueBytes()[column] & 0xFF);
                comp.setSad(palette.getKeyBytes()[column]);
            }
            comps.add(comp);
        }
        image.setComponents(comps);
        image.setComponentCount(comps.size());
    }

    @Override
    public boolean endDecoding(final DecodeContext context, final StreamCursor stream) {
        return true;
    }

    @Override
    public boolean decodeFrame(final DecodeContext state, final StreamCursor stream, final Region[] targetRef) {
        if (state instanceof GlyphRecord) {
            final PayloadBlock[] palettes = ((GlyphRecord) state).getBounds().getBlocks();
            // The palette path returns without running applyChannelDefinitions, so channel
            // definitions only take effect when there is no palette.
            if (palettes != null && palettes[0].getRecords() != null) {
                return decodeWithPalette(state, stream, targetRef, palettes[0]);
            }
        }
        final boolean decoded = super.decodeFrame(state, stream, targetRef);
        if (decoded && state instanceof GlyphRecord) {
            applyChannelDefinitions((GlyphRecord) state, targetRef[0]);
        }
        return decoded;
    }

    /** Decodes the code stream's components, then maps them through the palette into the image's. */
    private boolean decodeWithPalette(final DecodeContext state, final StreamCursor stream, final Region[] targetRef,
            final PayloadBlock palette) {
        final Region target = targetRef[0];
        // A separate region receives the coded components, because the target already holds the
        // palette-widened component list built by expandComponents.
        final Region coded = new Region();
        coded.setX0(target.getX0());
        coded.setY0(target.getY0());
        coded.setX1(target.getX1());
        coded.setY1(target.getY1());
        final Region header = state.getPrimaryHeader();
        final GrowableList<MacroBlock> codedComps = new GrowableList<>();
        final SampleHeader[] map = palette.getRecords();
        for (int i = 0; i < header.getComponentCount(); i++) {
            // The geometry comes from the target component at the same index, clamped to the last
            // one. The data is cleared so the base decoder fills it fresh.
            final MacroBlock like = target.getComponents().get(Math.min(i, target.getComponentCount() - 1));
            final MacroBlock comp = (MacroBlock) header.getComponents().get(i).copy();
            comp.setX0(like.getX0());
            comp.setY0(like.getY0());
            comp.setWidth(like.getWidth());
            comp.setHeight(like.getHeight());
            comp.setData(null);
            codedComps.add(comp);
        }
        coded.setComponents(codedComps);
        coded.setComponentCount(codedComps.size());
        final Region[] codedRef = {coded};
        if (!super.decodeFrame(state, stream, codedRef)) {
            return false;
        }
        // Entries are stored row by row, columns wide. With 3 columns and 256 rows, a sample of
        // 300 is clamped to row 255 and reads entries[255 * 3 + column]. A negative sample reads
        // row 0.
        final long[] entries = palette.getOffsets();
        final int columns = palette.getKind() & 0xFF;
        final int rows = palette.getCount() & 0xFFFF;
        for (int i = 0; i < map.length && i < target.getComponentCount(); i++) {
            final MacroBlock source = codedComps.get(Math.min(map[i].getCount(), codedComps.size() - 1));
            final MacroBlock out = target.getComponents().get(i);
            final int[] in = source.getData();
            // A component the decoder left empty is skipped, so its target component keeps its
            // previous data.
            if (in == null) {
                continue;
            }
            final int[] result = new int[in.length];
            if (map[i].getFlagA() == 0) {
                System.arraycopy(in, 0, result, 0, in.length);
            } else {
                final int column = map[i].getFlagB() & 0xFF;
                for (int k = 0; k < in.length; k++) {
                    final int index = Math.max(0, Math.min(in[k], rows - 1));
                    result[k] = (int) entries[index * columns + column];
                }
            }
            out.setData(result);
            out.setResolutionsDecoded(source.getResolutionsDecoded());
        }
        return true;
    }

    /**
     * Reorders the components as the channel definitions associate them with colours (1, 2, 3);
     * an opacity channel (type 1 or 2) keeps its place.
     */
    private static void applyChannelDefinitions(final GlyphRecord jp2, final Region image) {
        final ShortHeaderHolder definitions = jp2.getBounds().getHeader();
        if (definitions == null || definitions.getCells() == null) {
            return;
        }
        final GrowableList<MacroBlock> comps = image.getComponents();
        final int n = image.getComponentCount();
        // The new order starts as a copy of the current one and is filled only from the original
        // list. The order of the cells therefore does not change the result.
        final MacroBlock[] reordered = new MacroBlock[n];
        for (int i = 0; i < n; i++) {
            reordered[i] = comps.get(i);
        }
        boolean changed = false;
        for (final TriShortCell cell : definitions.getCells()) {
            final int channel = cell.getWidthCode() & 0xFFFF;
            final int type = cell.getHeightCode();
            final int association = cell.getDepthCode() & 0xFFFF;
            // Only cells with type 0 move a component. The association must be 1 to n and name a
            // slot other than the channel's own; with n = 3, channel 2 with association 1 puts
            // component 2 into slot 0.
            if (type == 0 && association >= 1 && association <= n && channel < n && association - 1 != channel) {
                reordered[association - 1] = comps.get(channel);
                changed = true;
            }
        }
        // The list is rewritten in place, only when some cell applied.
        if (changed) {
            for (int i = 0; i < n; i++) {
                comps.set(i, reordered[i]);
            }
        }
    }
}
