/*
 * Loads a stroke layer effect from a descriptor sequence, writes its settings back, and renders
 * the stroke onto a pixel array. The constructor reads the paint type to choose an EffectHandler
 * that owns the fill state and lets that handler load the same sequence. It then copies the shared
 * flags, blend key, opacity, size, style and overprint into fields. apply writes five of these
 * back and then asks the handler to save its part. render picks one of three drawing paths from
 * the style and gives the handler's state to StrokeEffect2 and BlendingSampler.
 */
package a.a.a.x5.b.a.effects;

import app.format.blocks.PsdLayer;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.image.psd.DescriptorUtils;
import app.image.raster.Pair;
import app.image.raster.RasterImage;
import a.a.a.x5.b.a.render2.BlendingSampler;
import app.scene.node.Node2;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.LayerEffects;
import app.psd.resource.ResourceEntry;
import a.a.a.x5.values.BooleanValue;
import a.a.a.x5.values.EnumeratedValue;
import a.a.a.x5.values.RealValue;
import a.a.a.x5.values.SequenceValue;

public class StrokeEffect implements EffectRenderer {
    /**
     * Indices in this list serve two purposes: 0 to 4 match descriptor keys in apply, while 6, 7,
     * 9 and 10 match enum names for the stroke style and paint type in applyDescriptor.
     */
    public static final StringIndexMap DESCRIPTOR_KEYS = new StringIndexMap("enab", "present", "showInDialog", "Md  ", "Opct", "InsF", "CtrF", "OutF", "SClr", "GrFl", "Ptrn");
    private long color;
    private byte opacity;
    private boolean present;
    private boolean showInDialog;
    private int styleType;
    private boolean overprint;
    private int size;
    private EffectHandler handler;
    private boolean enabled = true;
    private SequenceValue descriptor;

    public StrokeEffect(ResourceEntry entry) {
        this.descriptor = (SequenceValue) entry;
        applyDescriptor(entry, this);
    }

    private static void applyDescriptor(ResourceEntry entry, StrokeEffect effect) {
        int handlerType = 0;
        EffectHandler selected = null;
        SequenceValue sequence = (SequenceValue) entry;
        ResourceEntry[] elements = sequence.getElements();
        int count = elements.length;
        int index = 0;
        while (true) {
            if (index >= count) {
                break;
            }
            ResourceEntry element = elements[index];
            // Only the first 'PntT' entry counts; the loop stops at it.
            if (StringUtils2.equalsNullSafe(element.getKey().asString(), "PntT")) {
                String paintType = ((EnumeratedValue) element).getEnumName().asString();
                // 'GrFl' (index 9) selects handler type 1 and 'Ptrn' (index 10) selects type 2;
                // any other name keeps type 0.
                switch (DESCRIPTOR_KEYS.indexOf(paintType)) {
                    case 9:
                        handlerType = 1;
                        break;
                    case 10:
                        handlerType = 2;
                        break;
                }
                selected = createHandler(handlerType);
                break;
            } else {
                index++;
            }
        }
        effect.handler = selected;
        selected.loadDescriptor(sequence);
        // A second pass over the same elements matches keys by string, so keys absent from
        // DESCRIPTOR_KEYS, such as 'Sz  ', 'Styl' and 'overprint', are read as well.
        for (ResourceEntry element : sequence.getElements()) {
            String key = element.getKey().asString();
            if (StringUtils2.equalsNullSafe(key, "present")) {
                effect.present = ((BooleanValue) element).getValue();
            } else if (StringUtils2.equalsNullSafe(key, "showInDialog")) {
                effect.showInDialog = ((BooleanValue) element).getValue();
            } else if (StringUtils2.equalsNullSafe(key, "Md  ")) {
                effect.color = DescriptorUtils.blendModeKey((EnumeratedValue) element);
            } else if (StringUtils2.equalsNullSafe(key, "Opct")) {
                // Same rounding as the shared opacity read: 50 percent gives 128.
                effect.opacity = ValueConverter.doubleToSignedByte(((RealValue) element).getFraction() * 2.55d + 0.5d);
            } else if (StringUtils2.equalsNullSafe(key, "enab")) {
                effect.enabled = ((BooleanValue) element).getValue();
            } else if (StringUtils2.equalsNullSafe(key, "Sz  ")) {
                effect.size = ValueConverter.doubleToInt(((RealValue) element).getFraction());
            } else if (StringUtils2.equalsNullSafe(key, "Styl")) {
                String strokeStyle = ((EnumeratedValue) element).getEnumName().asString();
                // The style is reset first, so a style name that matches neither index 6 nor index
                // 7, such as 'InsF', leaves style 0.
                effect.styleType = 0;
                switch (DESCRIPTOR_KEYS.indexOf(strokeStyle)) {
                    case 6:
                        effect.styleType = 1;
                        break;
                    case 7:
                        effect.styleType = 2;
                        break;
                }
            } else if (StringUtils2.equalsNullSafe(key, "overprint")) {
                effect.overprint = ((BooleanValue) element).getValue();
            }
        }
    }

    /**
     * Type 0, and any value other than 1 or 2, gives a SimpleEffectHandler.
     */
    private static EffectHandler createHandler(int type) {
        if (type == 0) {
            return new SimpleEffectHandler();
        }
        if (type == 1) {
            return new PaintEffect();
        }
        if (type != 2) {
            return new SimpleEffectHandler();
        }
        return new EffectResourceHolder();
    }

    public final Node2 getState() {
        return this.handler.getState();
    }

    @Override
    public final void apply() {
        for (ResourceEntry element : this.descriptor.getElements()) {
            String key = element.getKey().asString();
            // Only the five shared keys are written back here; this loop does not touch size,
            // style or overprint.
            switch (DESCRIPTOR_KEYS.indexOf(key)) {
                case 0:
                    BooleanValue enabledValue = (BooleanValue) element;
                    enabledValue.setValue(this.enabled);
                    break;
                case 1:
                    BooleanValue presentValue = (BooleanValue) element;
                    presentValue.setValue(this.present);
                    break;
                case 2:
                    BooleanValue dialogValue = (BooleanValue) element;
                    dialogValue.setValue(this.showInDialog);
                    break;
                case 3:
                    EnumeratedValue modeValue = (EnumeratedValue) element;
                    modeValue.setEnumName(new ClassIdentifier(DescriptorUtils.blendKeyToName(this.color)));
                    break;
                case 4:
                    RealValue opacityValue = (RealValue) element;
                    opacityValue.setFraction(((double) (this.opacity & 255)) / 255.0d * 100.0d);
                    break;
            }
        }
        // The handler writes its fill state into the sequence it loaded, after the shared fields
        // have been written.
        this.handler.saveDescriptor();
    }

    @Override
    public final Pair<int[], IntRect> render(int[] pixels, LayerEffects effects, IntRect bounds, IntPoint origin, IntPoint offset, PsdLayer layer) {
        // Style 0 draws one mode 0 pass at the full size. Style 1 splits the size over two passes.
        // Style 2 draws mode 2 at the full size and blends with the layer. Any other value returns
        // the pixels unchanged.
        int style = (short) this.styleType;
        if (style == 0) {
            IntRect area = bounds.copy();
            IntPoint start = origin.copy();
            IntPoint shift = offset.copy();
            new StrokeEffect2(getState(), (short) 0, (double) this.size).writeRows(area.copy(), pixels, start.copy(), shift.copy());
            return new Pair<>(pixels, area.copy());
        } else if (style == 1) {
            IntRect area = bounds.copy();
            IntPoint start = origin.copy();
            IntPoint shift = offset.copy();
            int strokeSize = this.size;
            // Half the size per pass: a size of 5 gives two passes of 2.5.
            new StrokeEffect2(getState(), (short) 0, ((double) strokeSize) / 2.0d).writeRows(area.copy(), pixels, start.copy(), shift.copy());
            // Snapshot of the pixels after the mode 0 pass; the later BlendingSampler reads from
            // this image, not from the array given to the mode 2 pass.
            RasterImage image = new RasterImage(area.width(), area.height());
            image.writePixels(area.copy(), pixels);
            new StrokeEffect2(getState(), (short) 2, ((double) strokeSize) / 2.0d).writeRows(area.copy(), pixels, start.copy(), shift.copy());
            // Blends using the value read from 'Md  ' and the opacity byte, with the snapshot as
            // the source.
            new BlendingSampler((app.imaging.Renderer) image, image.getBounds().copy(), this.color, getOpacity()).writeRows(area.copy(), pixels, start.copy(), shift.copy());
            return new Pair<>(pixels, area.copy());
        } else if (style != 2) {
            return new Pair<>(pixels, bounds.copy());
        } else {
            IntRect area = bounds.copy();
            IntPoint start = origin.copy();
            IntPoint shift = offset.copy();
            new StrokeEffect2(getState(), (short) 2, (double) this.size).writeRows(area, pixels, start, shift);
            // Here the layer itself and its bounds are the source for blending.
            new BlendingSampler(layer, layer.getBounds(), this.color, this.opacity).writeRows(area, pixels, start, shift);
            return new Pair<>(pixels, area);
        }
    }

    @Override
    public final int getType() {
        return 8;
    }

    /**
     * Signed byte; use & 255 to get the 0..255 value, as apply does.
     */
    public final byte getOpacity() {
        return this.opacity;
    }
}
