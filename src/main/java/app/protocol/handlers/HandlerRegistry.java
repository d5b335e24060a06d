/*
 * Maps integer record ids to PacketHandler instances built once in a static initializer, and
 * returns a shared fallback for ids with no entry. Callers pass an id to handlerFor and get back a
 * long-lived object. The map holds one instance per id, so repeated calls for an id return the
 * same object, and any state that object keeps is shared by all callers. The table covers ids 0x01
 * through 0x7a except 0x45, 0x6b and 0x75, with each id added once.
 */
package app.protocol.handlers;

import codec.operand.ArrayCodec;
import codec.operand.BitmapRecordHandler;
import codec.operand.BlobCodec;
import codec.operand.BlurCodec;
import codec.operand.BrushRecordCodec;
import codec.operand.BufferCodec;
import codec.operand.ChannelCodec;
import codec.operand.ClipRecordCodec;
import codec.operand.ClipRecordHandler;
import codec.operand.ColorMatrixCodec;
import codec.operand.ColorRecordCodec;
import codec.operand.ColorRecordHandler;
import codec.operand.CompressedPathCodec;
import codec.operand.CountCodec;
import codec.operand.CurveCodec;
import codec.operand.DataCodec;
import codec.operand.DibRecordHandler;
import codec.operand.EmbossCodec;
import codec.operand.FillRecordCodec;
import codec.operand.FontFamilyCodec;
import codec.operand.FontRecordCodec;
import codec.operand.FontRecordHandler;
import codec.operand.FourFieldCodec;
import codec.operand.FourRefCodec;
import codec.operand.GammaCodec;
import codec.operand.GradientBrushCodec;
import codec.operand.GradientCodec;
import codec.operand.GroupRecordHandler;
import codec.operand.HeaderCodec;
import codec.operand.HueCodec;
import codec.operand.ImageAttributesCodec;
import codec.operand.ImageRecordCodec;
import codec.operand.InvertCodec;
import codec.operand.ListCodec;
import codec.operand.MaskCodec;
import codec.operand.MetafileCodec;
import codec.operand.NumberCodec;
import codec.operand.ObjectFieldCodec;
import codec.operand.ObjectRecordHandler;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler1;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler2;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler3;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler4;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler5;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler6;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler7;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler8;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler9;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler10;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler11;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler12;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler13;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler14;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler15;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler16;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler17;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler18;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler19;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler20;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler21;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler22;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler23;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler24;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler25;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler26;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler27;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler28;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler29;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler30;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler31;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler32;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler33;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler34;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler35;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler36;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler37;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler38;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler39;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler40;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler41;
import imaging.library.core.graphics.impl.shared.operators.OperatorHandler42;
import codec.operand.PairCodec;
import codec.operand.PaletteCodec;
import codec.operand.PathRecordCodec;
import codec.operand.PathRecordHandler;
import codec.operand.PenRecordCodec;
import codec.operand.PenRecordHandler;
import codec.operand.PolyPolygonRecordHandler;
import codec.operand.PosterizeCodec;
import codec.operand.RangeCodec;
import codec.operand.RecordCodec;
import codec.operand.RecordHeaderCodec;
import codec.operand.RectRecordCodec;
import codec.operand.RegionCodec;
import codec.operand.SharpenCodec;
import codec.operand.ShadowCodec;
import codec.operand.SimpleCodec;
import codec.operand.SingleOperandCodec;
import codec.operand.SingleRefCodec;
import codec.operand.SingleTypeCodec;
import codec.operand.SingleValueCodec;
import codec.operand.SizeCodec;
import codec.operand.SizeRecordHandler;
import codec.operand.TableCodec;
import codec.operand.TextOutRecordHandler;
import codec.operand.TextRecordHandler;
import codec.operand.TextureCodec;
import codec.operand.ThreeFieldCodec;
import codec.operand.ThresholdCodec;
import codec.operand.TransformRecordCodec;
import codec.operand.TwoFieldCodec;
import codec.operand.TypedOperandFactory;
import codec.operand.UnknownPacketHandler;
import codec.operand.ValueCodec;
import codec.operand.WrappedValueCodec;
import a.a.a.x5.collections.HashDictionary;

/**
 * Registry of packet handlers keyed by record type.
 */
public final class HandlerRegistry {
    /**
     * Public, so other code can read entries directly or add to the map; final fixes only the
     * reference, not the contents.
     */
    public static final HashDictionary<Integer, PacketHandler> handlers;
    /**
     * One instance answers every unregistered id; it is not put in the map here, so containsKey
     * stays false for those ids.
     */
    public static final UnknownPacketHandler unknownHandler;

    static {
        // The map and the fallback are both set before any add call, once, when the JVM first
        // initializes this class.
        handlers = new HashDictionary<Integer, PacketHandler>();
        unknownHandler = new UnknownPacketHandler();
        // Each add constructs its handler now, so every handler exists for as long as the class
        // does. A constructor that throws makes the first use of HandlerRegistry fail with
        // ExceptionInInitializerError and later uses fail with NoClassDefFoundError. Keys are not
        // added in numeric order; since no key repeats, the order of the add calls does not change
        // any lookup.
        handlers.add(0x72, new OperatorHandler1());
        handlers.add(0x4c, new BlurCodec());
        handlers.add(0x4e, new TextRecordHandler());
        handlers.add(0x4f, new ShadowCodec());
        handlers.add(0x50, new HeaderCodec());
        handlers.add(0x4d, new DibRecordHandler());
        handlers.add(0x51, new TextOutRecordHandler());
        // 0x74 is registered here and 0x76 further down, but 0x75 has no entry, so
        // handlerFor(0x75) returns unknownHandler.
        handlers.add(0x74, new OperatorHandler2());
        // OperatorHandler numbers follow the order of these add calls rather than the ids; for
        // example, OperatorHandler3 takes 0x1d while OperatorHandler13 takes 0x04.
        handlers.add(0x1d, new OperatorHandler3());

        handlers.add(0x4b, new OperatorHandler4());
        handlers.add(0x1e, new ArrayCodec());
        handlers.add(0x1a, new OperatorHandler5());
        // 0x43 and 0x46 are registered, but 0x45 appears nowhere in this block, so it resolves to
        // unknownHandler.
        handlers.add(0x43, new SingleOperandCodec());
        handlers.add(0x1c, new OperatorHandler6());
        handlers.add(0x46, new OperatorHandler7());
        handlers.add(0x0e, new FontRecordCodec());
        // 0x01 is the lowest id registered; 0x00 has no entry and falls through to unknownHandler.
        handlers.add(0x01, new RecordCodec());
        handlers.add(0x29, new FourFieldCodec());

        handlers.add(0x2d, new GradientCodec());
        handlers.add(0x37, new HueCodec());
        handlers.add(0x2e, new EmbossCodec());
        handlers.add(0x2a, new OperatorHandler8());
        handlers.add(0x35, new DataCodec());
        handlers.add(0x53, new RangeCodec());
        handlers.add(0x54, new OperatorHandler9());
        handlers.add(0x3e, new ColorMatrixCodec());

        handlers.add(0x47, new TextureCodec());
        handlers.add(0x48, new ImageRecordCodec());
        handlers.add(0x76, new GradientBrushCodec());
        handlers.add(0x36, new SizeRecordHandler());
        handlers.add(0x4a, new OperatorHandler10());
        handlers.add(0x2f, new ThreeFieldCodec());
        handlers.add(0x02, new PathRecordCodec());
        handlers.add(0x55, new PaletteCodec());

        handlers.add(0x05, new ImageAttributesCodec());
        handlers.add(0x58, new PenRecordCodec());
        handlers.add(0x38, new TableCodec());
        handlers.add(0x5c, new CompressedPathCodec());
        handlers.add(0x03, new OperatorHandler11());
        handlers.add(0x56, new OperatorHandler12());
        handlers.add(0x04, new OperatorHandler13());
        handlers.add(0x57, new OperatorHandler14());

        handlers.add(0x06, new OperatorHandler15());
        handlers.add(0x59, new OperatorHandler16());
        handlers.add(0x08, new BufferCodec());
        handlers.add(0x5b, new BlobCodec());
        handlers.add(0x07, new PolyPolygonRecordHandler());
        handlers.add(0x5a, new PathRecordHandler());
        handlers.add(0x60, new GroupRecordHandler());
        handlers.add(0x61, new OperatorHandler17());

        handlers.add(0x2b, new OperatorHandler18());
        handlers.add(0x2c, new OperatorHandler19());
        handlers.add(0x0f, new TwoFieldCodec());
        // 0x6c is registered, as are 0x6a and 0x69, but 0x6b is not, so handlerFor(0x6b) returns
        // unknownHandler.
        handlers.add(0x6c, new FontRecordHandler());
        handlers.add(0x3f, new OperatorHandler20());
        handlers.add(0x40, new OperatorHandler21());
        handlers.add(0x69, new SimpleCodec());

        handlers.add(0x6a, new OperatorHandler22());
        handlers.add(0x6e, new OperatorHandler23());
        handlers.add(0x27, new OperatorHandler24());
        handlers.add(0x63, new OperatorHandler25());
        // 0x7a is the highest id registered; any larger or negative id gets unknownHandler.
        handlers.add(0x7a, new OperatorHandler26());
        handlers.add(0x5e, new OperatorHandler27());

        handlers.add(0x5d, new OperatorHandler28());
        handlers.add(0x31, new OperatorHandler29());
        handlers.add(0x26, new OperatorHandler30());
        handlers.add(0x52, new MaskCodec());
        handlers.add(0x5f, new BitmapRecordHandler());
        handlers.add(0x6f, new RecordHeaderCodec());

        handlers.add(0x65, new WrappedValueCodec());
        handlers.add(0x28, new SingleRefCodec());
        handlers.add(0x33, new OperatorHandler31());
        handlers.add(0x25, new ChannelCodec());
        handlers.add(0x30, new GammaCodec());
        handlers.add(0x64, new CountCodec());

        handlers.add(0x32, new OperatorHandler32());
        handlers.add(0x67, new FillRecordCodec());
        handlers.add(0x66, new ClipRecordCodec());
        // One class serves six ids (0x44, 0x3b, 0x3d, 0x3c, 0x41 and 0x42), each through its own
        // instance. The constructor takes no argument, so no instance is told which id it was
        // registered under.
        handlers.add(0x44, new TypedOperandFactory());
        handlers.add(0x3b, new TypedOperandFactory());
        handlers.add(0x3d, new TypedOperandFactory());
        handlers.add(0x3c, new TypedOperandFactory());
        handlers.add(0x41, new TypedOperandFactory());
        handlers.add(0x42, new TypedOperandFactory());
        handlers.add(0x79, new RectRecordCodec());
        handlers.add(0x6d, new InvertCodec());
        handlers.add(0x49, new PairCodec());
        handlers.add(0x1b, new OperatorHandler33());
        handlers.add(0x68, new SingleValueCodec());
        handlers.add(0x34, new OperatorHandler34());
        handlers.add(0x22, new OperatorHandler35());
        handlers.add(0x21, new OperatorHandler36());
        handlers.add(0x1f, new OperatorHandler37());
        handlers.add(0x20, new FourRefCodec());
        handlers.add(0x39, new SharpenCodec());
        handlers.add(0x19, new ObjectFieldCodec());
        handlers.add(0x12, new ColorRecordCodec());
        handlers.add(0x0d, new MetafileCodec());
        handlers.add(0x17, new ListCodec());
        handlers.add(0x62, new SizeCodec());
        // Numbers 38 through 41 break the add order: OperatorHandler40 here and OperatorHandler41
        // are added before OperatorHandler38 and OperatorHandler39.
        handlers.add(0x70, new OperatorHandler40());
        handlers.add(0x71, new PenRecordHandler());

        handlers.add(0x73, new ObjectRecordHandler());
        handlers.add(0x77, new OperatorHandler41());
        handlers.add(0x11, new ClipRecordHandler());
        handlers.add(0x10, new OperatorHandler38());
        handlers.add(0x3a, new OperatorHandler39());
        handlers.add(0x13, new SingleTypeCodec());
        handlers.add(0x14, new CurveCodec());
        handlers.add(0x15, new ThresholdCodec());
        handlers.add(0x16, new PosterizeCodec());
        handlers.add(0x18, new BrushRecordCodec());
        handlers.add(0x78, new TransformRecordCodec());

        handlers.add(0x0b, new FontFamilyCodec());
        handlers.add(0x0c, new RegionCodec());
        handlers.add(0x09, new ValueCodec());
        handlers.add(0x0a, new NumberCodec());
        handlers.add(0x24, new OperatorHandler42());
        handlers.add(0x23, new ColorRecordHandler());
    }

    /**
     * Gets handler for specified operation id.
     *
     * @param operation Operation type.
     * @return Handler for this operation, or the fallback handler if none is registered.
     */
    public static PacketHandler handlerFor(int operation) {
        // containsKey is checked before get, so an unregistered id never reaches get; for example,
        // handlerFor(0x4c) gives the BlurCodec instance and handlerFor(0x45) gives unknownHandler.
        return handlers.containsKey(operation) ? handlers.get(operation) : unknownHandler;
    }
}
