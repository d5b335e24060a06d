package app.psd.resource;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.values.BooleanValue;
import a.a.a.x5.values.DoubleValue;
import a.a.a.x5.values.EnumeratedValue;
import a.a.a.x5.values.IntegerValue;
import a.a.a.x5.values.RealValue;
import a.a.a.x5.values.SequenceValue;
import a.a.a.x5.values.SetValue;
import a.a.a.x5.values.Utf8StringValue;
import a.a.a.x5.b.a.effects.EffectRenderer;
import a.a.a.x5.b.a.effects.LabelEntryReader;
import app.error.ApplicationException;
import app.format.blocks.BlockHeader;
import app.format.blocks.PsdLayer;
import app.geometry.util.BigEndianCodec;
import app.geometry.util.ObjectPool;
import app.image.psd.DescriptorUtils;
import app.imaging.Color2;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.psd.document.PsdImage;
import app.spline.Padding;

import java.util.Iterator;

public final class LayerEffects extends BlockHeader {
    private static final StringIndexMap EFFECT_KEYS = new StringIndexMap("DrSh", "IrSh", "IrGl", "OrGl");
    private byte[] mask;
    private int[] pixels;
    private boolean enabled;
    private String name = "\u0000";
    private ClassIdentifier header = new ClassIdentifier("null");
    private Color2 extraData = new Color2();
    private GrowableList<EffectRenderer> resources = new GrowableList();
    private long[] timestamps = new long[10];
    private byte[] flags = new byte[10];
    private int[] typeIds = new int[10];
    private int[] widths = new int[10];
    private int[] heights = new int[10];
    private int[] depths = new int[10];
    private int[] lengths = new int[10];
    private int[] ids = new int[10];
    private int[][] curves = new int[10][];
    private GrowableList<ResourceEntry> effects;
    private PsdLayer source;

    public LayerEffects() {
        this.effects = new GrowableList();
    }

    private static GrowableList<ResourceEntry> defaultEffects() {
        GrowableList<ResourceEntry> effects = new GrowableList<>();
        effects.append(BooleanValue.create(new ClassIdentifier("enab"), false));
        effects.append(BooleanValue.create(new ClassIdentifier("present"), false));
        effects.append(BooleanValue.create(new ClassIdentifier("showInDialog"), true));
        effects.append(new EnumeratedValue(new ClassIdentifier("Md  "), new ClassIdentifier("BlnM"), new ClassIdentifier("Nrml")));
        effects.append(RealValue.create(new ClassIdentifier("Opct"), 592474723, 100.0d));
        return effects;
    }

    public static LayerEffects createDefault() {
        LayerEffects result = new LayerEffects();
        RealValue topLevelScaleValue = RealValue.create(new ClassIdentifier("Scl "), 592474723, 100.0d);
        BooleanValue topLevelMasterFxSwitch = BooleanValue.create(new ClassIdentifier("masterFXSwitch"), true);
        GrowableList<ResourceEntry> dropShadowMulti = new GrowableList();
        dropShadowMulti.append(topLevelScaleValue);
        dropShadowMulti.append(topLevelMasterFxSwitch);
        SetValue dropShadowMultiSetValue = new SetValue(new ClassIdentifier("dropShadowMulti"));
        dropShadowMultiSetValue.setElements(new ResourceEntry[]{createShadow("DrSh")});
        dropShadowMulti.append(dropShadowMultiSetValue);
        SetValue dropShadowInnerSetValue = new SetValue(new ClassIdentifier("innerShadowMulti"));
        dropShadowInnerSetValue.setElements(new ResourceEntry[]{createShadow("IrSh")});
        dropShadowMulti.append(dropShadowInnerSetValue);
        dropShadowMulti.append(createGlow("OrGl"));
        SetValue gradientFillMulti = new SetValue(new ClassIdentifier("gradientFillMulti"));
        ResourceEntry[] innerElements = new ResourceEntry[1];
        GrowableList<ResourceEntry> gradientProps = defaultEffects();
        gradientProps.append(new SequenceValue(new ClassIdentifier("Grad"), new ClassIdentifier("Grdn"), "Gradient\u0000", new ResourceEntry[]{Utf8StringValue.create(new ClassIdentifier("Nm  "), "$$$/DefaultGradient/BlueRedYellow=Blue, Red, Yellow\u0000"), new EnumeratedValue(new ClassIdentifier("GrdF"), new ClassIdentifier("GrdF"), new ClassIdentifier("CstS")), DoubleValue.create(new ClassIdentifier("Intr"), 4096.0d), SetValue.create(new ClassIdentifier("Clrs"), new ResourceEntry[]{createColorStop(0, 50), createColorStop(2048, 50), createColorStop(4096, 50)}), SetValue.create(new ClassIdentifier("Trns"), new ResourceEntry[]{createTransparencyStop(0, 50), createTransparencyStop(4096, 50)})}));
        gradientProps.add(RealValue.create(new ClassIdentifier("Angl"), 591490663, 41.0d));
        gradientProps.add(new EnumeratedValue(new ClassIdentifier("Type"), new ClassIdentifier("GrdT"), new ClassIdentifier("Lnr ")));
        gradientProps.add(BooleanValue.create(new ClassIdentifier("Rvrs"), false));
        gradientProps.add(BooleanValue.create(new ClassIdentifier("Dthr"), false));
        gradientProps.add(BooleanValue.create(new ClassIdentifier("Algn"), true));
        gradientProps.add(RealValue.create(new ClassIdentifier("Scl "), 592474723, 100.0d));
        gradientProps.add(new SequenceValue(new ClassIdentifier("Ofst"), new ClassIdentifier("Pnt "), "\u0000", new ResourceEntry[]{RealValue.create(new ClassIdentifier("Hrzn"), 592474723, 129.0d), RealValue.create(new ClassIdentifier("Vrtc"), 592474723, 156.0d)}));
        innerElements[0] = new SequenceValue(new ClassIdentifier("VlLs"), new ClassIdentifier("GrFl"), "\u0000", gradientProps.toArray(new ResourceEntry[0]));
        gradientFillMulti.setElements(innerElements);
        dropShadowMulti.append(gradientFillMulti);
        GrowableList<ResourceEntry> frameFxSequenceProps = defaultEffects();
        GrowableList<ResourceEntry> frameFxConfig = new GrowableList();
        frameFxConfig.append(new EnumeratedValue(new ClassIdentifier("Styl"), new ClassIdentifier("FStl"), new ClassIdentifier("InsF")));
        frameFxConfig.append(new EnumeratedValue(new ClassIdentifier("PntT"), new ClassIdentifier("FrFl"), new ClassIdentifier("SClr")));
        frameFxConfig.append(RealValue.create(new ClassIdentifier("Sz  "), 592476268, 1.0d));
        frameFxConfig.append(DescriptorUtils.rgbColorDescriptor((byte) 0, (byte) 0, (byte) 0));
        frameFxConfig.append(BooleanValue.create(new ClassIdentifier("overprint"), false));
        frameFxSequenceProps.appendAll(frameFxConfig);
        SequenceValue frameFxSequence = new SequenceValue(new ClassIdentifier("VlLs"), new ClassIdentifier("FrFX"), "\u0000", frameFxSequenceProps.toArray(new ResourceEntry[0]));
        SetValue frameFXMulti = new SetValue(new ClassIdentifier("frameFXMulti"));
        frameFXMulti.setElements(new ResourceEntry[]{frameFxSequence});
        dropShadowMulti.append(frameFXMulti);
        dropShadowMulti.append(createGlow("IrGl"));
        dropShadowMulti.append(new SequenceValue(new ClassIdentifier("ebbl"), new ClassIdentifier("ebbl"), "\u0000", new ResourceEntry[]{BooleanValue.create(new ClassIdentifier("enab"), false), BooleanValue.create(new ClassIdentifier("present"), false), BooleanValue.create(new ClassIdentifier("showInDialog"), true), new EnumeratedValue(new ClassIdentifier("hglM"), new ClassIdentifier("BlnM"), new ClassIdentifier("Scrn")), new SequenceValue(new ClassIdentifier("hglC"), new ClassIdentifier("RGBC"), "\u0000", new ResourceEntry[]{DoubleValue.create(new ClassIdentifier("Rd  "), 255.0d), DoubleValue.create(new ClassIdentifier("Grn "), 255.0d), DoubleValue.create(new ClassIdentifier("Bl  "), 255.0d)}), RealValue.create(new ClassIdentifier("hglO"), 592474723, 50.0d), new EnumeratedValue(new ClassIdentifier("sdwM"), new ClassIdentifier("BlnM"), new ClassIdentifier("Mltp")), new SequenceValue(new ClassIdentifier("sdwC"), new ClassIdentifier("RGBC"), "\u0000", new ResourceEntry[]{DoubleValue.create(new ClassIdentifier("Rd  "), 0.0d), DoubleValue.create(new ClassIdentifier("Grn "), 0.0d), DoubleValue.create(new ClassIdentifier("Bl  "), 0.0d)}), RealValue.create(new ClassIdentifier("sdwO"), 592474723, 50.0d), new EnumeratedValue(new ClassIdentifier("bvlT"), new ClassIdentifier("bvlT"), new ClassIdentifier("SfBL")), new EnumeratedValue(new ClassIdentifier("bvlS"), new ClassIdentifier("BESl"), new ClassIdentifier("InrB")), BooleanValue.create(new ClassIdentifier("uglg"), true), RealValue.create(new ClassIdentifier("lagl"), 591490663, 90.0d), RealValue.create(new ClassIdentifier("Lald"), 591490663, 30.0d), RealValue.create(new ClassIdentifier("srgR"), 592474723, 100.0d), RealValue.create(new ClassIdentifier("blur"), 592476268, 7.0d), new EnumeratedValue(new ClassIdentifier("bvlD"), new ClassIdentifier("BESs"), new ClassIdentifier("In  ")), LabelEntryReader.create("TrnS"), BooleanValue.create(new ClassIdentifier("antialiasGloss"), false), RealValue.create(new ClassIdentifier("Sftn"), 592476268, 0.0d), BooleanValue.create(new ClassIdentifier("useShape"), false), BooleanValue.create(new ClassIdentifier("useTexture"), false)}));
        GrowableList<ResourceEntry> satinProps = defaultEffects();
        satinProps.appendAll(SystemArray.asList(new ResourceEntry[]{DescriptorUtils.rgbColorDescriptor((byte) 0, (byte) 0, (byte) 0), BooleanValue.create(new ClassIdentifier("AntA"), true), BooleanValue.create(new ClassIdentifier("Invr"), true), RealValue.create(new ClassIdentifier("lagl"), 591490663, 90.0d), RealValue.create(new ClassIdentifier("Dstn"), 592476268, 50.0d), RealValue.create(new ClassIdentifier("blur"), 592476268, 80.0d), LabelEntryReader.create("MpgS")}));
        dropShadowMulti.append(new SequenceValue(new ClassIdentifier("ChFX"), new ClassIdentifier("ChFX"), "\u0000", satinProps.toArray(new ResourceEntry[0])));
        result.effects = dropShadowMulti;
        return result;
    }

    private static SequenceValue createShadow(String key) {
        GrowableList<ResourceEntry> instance = new GrowableList<>();
        instance.append(BooleanValue.create(new ClassIdentifier("enab"), false));
        instance.append(BooleanValue.create(new ClassIdentifier("present"), false));
        instance.append(BooleanValue.create(new ClassIdentifier("showInDialog"), true));
        instance.append(new EnumeratedValue(new ClassIdentifier("Md  "), new ClassIdentifier("BlnM"), new ClassIdentifier("Nrml")));
        instance.append(DescriptorUtils.rgbColorDescriptor((byte) 0, (byte) 0, (byte) 0));
        instance.append(RealValue.create(new ClassIdentifier("Opct"), 592474723, 100.0d));
        instance.append(BooleanValue.create(new ClassIdentifier("uglg"), true));
        instance.append(RealValue.create(new ClassIdentifier("lagl"), 591490663, 90.0d));
        instance.append(RealValue.create(new ClassIdentifier("Dstn"), 592476268, 3.0d));
        instance.append(RealValue.create(new ClassIdentifier("Ckmt"), 592476268, 0.0d));
        instance.append(RealValue.create(new ClassIdentifier("blur"), 592476268, 7.0d));
        instance.append(RealValue.create(new ClassIdentifier("Nose"), 592474723, 0.0d));
        instance.append(BooleanValue.create(new ClassIdentifier("AntA"), false));
        instance.append(LabelEntryReader.create("TrnS"));
        switch (EFFECT_KEYS.indexOf(key)) {
            case 0:
                instance.append(BooleanValue.create(new ClassIdentifier("layerConceals"), true));
                break;
            case 1:
                break;
            default:
                throw new ApplicationException(StringUtils2.concatStrings("Unknown shadow-like descriptor ", key));
        }
        return new SequenceValue(new ClassIdentifier(key), new ClassIdentifier(key), "\u0000", instance.toArray(new ResourceEntry[0]));
    }

    private static SequenceValue createGlow(String key) {
        GrowableList<ResourceEntry> instance = new GrowableList<>();
        instance.append(BooleanValue.create(new ClassIdentifier("enab"), false));
        instance.append(BooleanValue.create(new ClassIdentifier("present"), false));
        instance.append(BooleanValue.create(new ClassIdentifier("showInDialog"), true));
        instance.append(new EnumeratedValue(new ClassIdentifier("Md  "), new ClassIdentifier("BlnM"), new ClassIdentifier("Nrml")));
        instance.append(DescriptorUtils.rgbColorDescriptor((byte) 0, (byte) 0, (byte) 0));
        instance.append(RealValue.create(new ClassIdentifier("Opct"), 592474723, 100.0d));
        instance.append(new EnumeratedValue(new ClassIdentifier("GlwT"), new ClassIdentifier("BETE"), new ClassIdentifier("SfBL")));
        instance.append(RealValue.create(new ClassIdentifier("Ckmt"), 592476268, 0.0d));
        instance.append(RealValue.create(new ClassIdentifier("blur"), 592476268, 7.0d));
        instance.append(RealValue.create(new ClassIdentifier("Nose"), 592474723, 0.0d));
        instance.append(RealValue.create(new ClassIdentifier("ShdN"), 592474723, 0.0d));
        instance.append(BooleanValue.create(new ClassIdentifier("AntA"), false));
        instance.append(LabelEntryReader.create("TrnS"));
        instance.append(RealValue.create(new ClassIdentifier("Inpr"), 592474723, 50.0d));
        switch (EFFECT_KEYS.indexOf(key)) {
            case 2:
                instance.append(new EnumeratedValue(new ClassIdentifier("glwS"), new ClassIdentifier("IGSr"), new ClassIdentifier("SrcE")));
                break;
            case 3:
                break;
            default:
                throw new ApplicationException(StringUtils2.concatStrings("Unknown glow-like descriptor ", key));
        }
        return new SequenceValue(new ClassIdentifier(key), new ClassIdentifier(key), "\u0000", instance.toArray(new ResourceEntry[0]));
    }

    private static SequenceValue createColorStop(int location, int midpoint) {
        return new SequenceValue(new ClassIdentifier("VlLs"), new ClassIdentifier("Clrt"), "\u0000", new ResourceEntry[]{DescriptorUtils.rgbColorDescriptor((byte) 0, (byte) 0, (byte) 0), new EnumeratedValue(new ClassIdentifier("Type"), new ClassIdentifier("Clry"), new ClassIdentifier("UsrS")), IntegerValue.create(new ClassIdentifier("Lctn"), location), IntegerValue.create(new ClassIdentifier("Mdpn"), 50)});
    }

    private static SequenceValue createTransparencyStop(int location, int midpoint) {
        return new SequenceValue(new ClassIdentifier("VlLs"), new ClassIdentifier("TrnS"), "\u0000", new ResourceEntry[]{RealValue.create(new ClassIdentifier("Opct"), 592474723, 100.0d), IntegerValue.create(new ClassIdentifier("Lctn"), location), IntegerValue.create(new ClassIdentifier("Mdpn"), 50)});
    }

    public final int[][] getCurves() {
        return this.curves;
    }

    public final void init(PsdLayer psdLayer) {
        this.source = psdLayer;
        PsdImage document = (PsdImage) psdLayer.getContainer();
        int size = document.getWidth() * document.getHeight();
        if (this.mask == null) {
            this.mask = new byte[size];
            for (int i = 0; i < size; i++) {
                byte[] maskArray = this.mask;
                maskArray[i] = (byte) ObjectPool.getInstance().nextValue();
            }
        }
        if (this.pixels == null) {
            this.pixels = new int[(document.getWidth() * document.getHeight())];
            for (int i2 = 0; i2 < size; i2++) {
                this.pixels[i2] = 16777215;
            }
        }
    }

    public final ResourceEntry findEffect(String key) {
        for (int i = 0; i < this.effects.size(); i++) {
            ResourceEntry item = this.effects.getAt(i);
            if (StringUtils2.equalsNullSafe(item.getKey().asString(), key)) {
                return item;
            }
        }
        return null;
    }

    public final EffectRenderer findResource(int id) {
        for (int i = 0; i < this.resources.size(); i++) {
            EffectRenderer item = this.resources.getAt(i);
            if (item.getType() == id) {
                return item;
            }
        }
        return null;
    }

    public final byte[] getMask() {
        return this.mask;
    }

    @Override
    public final int getId() {
        return 1818654770;
    }

    @Override
    public final int getLength() {
        int s = ResourceIo.unicodeStringSize(this.name) + 8 + this.header.getSize() + 4;
        GrowableList<ResourceEntry> growableList = this.effects;
        if (growableList != null) {
            Iterator iterator = growableList.createIterator();
            while (iterator.hasNext()) {
                ResourceEntry item = (ResourceEntry) iterator.next();
                if (item != null) {
                    s += item.getDataSize();
                }
            }
        }
        return Padding.align4(s);
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }

    @Override
    public final void readBody(SeekableStream writer, int signature) {
        Iterator iterator = this.resources.createIterator();
        while (iterator.hasNext()) {
            ((EffectRenderer) iterator.next()).apply();
        }
        writeHeader(writer);
        long position = writer.getPosition();
        writer.writeBytes(BigEndianCodec.intToBytes(0));
        writer.writeBytes(BigEndianCodec.intToBytes(16));
        ResourceIo.writeLengthPrefixedUnicode(writer, this.name);
        this.header.write(writer);
        writer.writeBytes(BigEndianCodec.intToBytes(this.effects.size()));
        Iterator iterator2 = this.effects.createIterator();
        while (iterator2.hasNext()) {
            ((ResourceEntry) iterator2.next()).writeWithKey(writer);
        }
        Padding.padTo4(writer, position);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final byte[] getFlags() {
        return this.flags;
    }

    public final int[] getDepths() {
        return this.depths;
    }

    public final void copyExtraTo(Color2 z) {
        z.copyTo(this.extraData);
    }

    public final void addEffect(ResourceEntry effect) {
        this.effects.append(effect);
    }

    public final void releaseResources() {
        Iterator iterator = this.resources.createIterator();
        while (iterator.hasNext()) {
            ((EffectRenderer) iterator.next()).apply();
        }
    }

    public final GrowableList<EffectRenderer> getResources() {
        return this.resources;
    }

    public final long[] getTimestamps() {
        return this.timestamps;
    }

    public final int[] getTypeIds() {
        return this.typeIds;
    }

    public final int[] getWidths() {
        return this.widths;
    }

    public final int[] getHeights() {
        return this.heights;
    }

    public final int[] getLengths() {
        return this.lengths;
    }

    public final int[] getIds() {
        return this.ids;
    }

    /*
     * The per-effect slot arrays under the names the effect renderers use: blend modes and
     * opacities, the effect bounds (left, top, right, bottom) relative to the layer origin, and the
     * rendered effect pixels.
     */
    public final long[] getBlendModes() {
        return this.timestamps;
    }

    public final byte[] getOpacities() {
        return this.flags;
    }

    public final int[] getLefts() {
        return this.typeIds;
    }

    public final int[] getTops() {
        return this.lengths;
    }

    public final int[] getRights() {
        return this.ids;
    }

    public final int[] getBottoms() {
        return this.depths;
    }

    public final int[][] getEffectPixels() {
        return this.curves;
    }

    /** The registered effect of the given type, as findResource. */
    public final EffectRenderer getEffectResource(int type) {
        return findResource(type);
    }

    public final PsdLayer getSource() {
        return this.source;
    }
}
