/*
 * Reads a color overlay's settings (enable and visibility flags, blend mode, color and opacity)
 * from a descriptor sequence into fields, writes them back into that same sequence in apply, and
 * paints the overlay onto a pixel block in render. The constructor parses at once and keeps the
 * descriptor, so apply updates the very entries it was built from. render fills the visible area
 * with the overlay color while keeping each source pixel's alpha. It then composites that over the
 * input with the blend mode and opacity and crops the result to the area.
 */
package a.a.a.x5.b.a.effects;

import app.format.blocks.PsdLayer;
import app.imaging.Color2;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.image.psd.DescriptorUtils;
import app.image.raster.Pair;
import app.image.raster.RasterUtils;
import app.error.ApplicationException;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.LayerEffects;
import app.psd.resource.ResourceEntry;
import a.a.a.x5.values.BooleanValue;
import a.a.a.x5.values.DoubleValue;
import a.a.a.x5.values.EnumeratedValue;
import a.a.a.x5.values.RealValue;
import a.a.a.x5.values.SequenceValue;

public class ColorOverlayEffect implements EffectRenderer {
    private boolean present;
    private boolean showInDialog;
    private long blendMode;
    private boolean enabled;

    private Color2 colorMask;
    private byte opacity;   //Opct
    private SequenceValue resource;
    /**
     * Positions in this map are the case numbers used in apply: 0 enab, 1 present, 2 showInDialog,
     * 3 Md, 4 Clr and 5 Opct.
     */
    public static final StringIndexMap keys = new StringIndexMap("enab", "present", "showInDialog", "Md  ", "Clr ", "Opct");

    public ColorOverlayEffect(ResourceEntry resource) {
        // Starts enabled, so a descriptor without an enab entry leaves the effect active;
        // readFields then overrides these defaults.
        this.enabled = true;
        this.colorMask = new Color2();
        // Kept so that apply can write the current field values back into the same entries.
        this.resource = (SequenceValue) resource;
        readFields(resource, this);
    }

    /**
     * Matches each entry by its key string and skips entries with other keys; a repeated key
     * leaves the value of the last one. Each cast assumes the entry type that goes with its key,
     * so a mismatched entry throws ClassCastException.
     */
    private static void readFields(ResourceEntry resource, ColorOverlayEffect overlayEffect) {
        SequenceValue descriptor = (SequenceValue) resource;
        ResourceEntry[] entries = descriptor.getElements();

        for (int i = 0; i < entries.length; ++i) {
            ResourceEntry entry = entries[i];
            ClassIdentifier keyId = entry.getKey();
            String name = keyId.asString();

            if (StringUtils2.equalsNullSafe(name, "present")) {
                BooleanValue presentValue = (BooleanValue) entry;
                overlayEffect.present = presentValue.getValue();
            }

            if (StringUtils2.equalsNullSafe(name, "showInDialog")) {
                BooleanValue showValue = (BooleanValue) entry;
                overlayEffect.showInDialog = showValue.getValue();
            }

            if (StringUtils2.equalsNullSafe(name, "Md  ")) {
                EnumeratedValue modeValue = (EnumeratedValue)entry;
                long key = DescriptorUtils.blendModeKey(modeValue);
                overlayEffect.blendMode = key;
            } else if (StringUtils2.equalsNullSafe(name, "Clr ")) {
                Color2 color = DescriptorUtils.parseColor((SequenceValue) entry);
                overlayEffect.writeTo(color);
            } else if (StringUtils2.equalsNullSafe(name, "Opct")) {
                RealValue opacityValue = (RealValue) entry;
                double percent = opacityValue.getFraction();
                // Scales a 0–100 percentage to 0–255 with rounding: 50 gives 50 × 2.55 + 0.5 =
                // 128.0. apply reverses this as (opacity & 255) / 255 × 100, so 128 reads back as
                // about 50.2 and the round trip need not be exact.
                overlayEffect.opacity = ValueConverter.doubleToSignedByte(percent * 2.55D + 0.5D);
            } else if (StringUtils2.equalsNullSafe(name, "enab")) {
                BooleanValue enabledValue = (BooleanValue) entry;
                overlayEffect.enabled = enabledValue.getValue();
            }
        }
    }

    /**
     * Copies the given color into colorMask; readFields uses this to store the parsed color.
     */
    public final void writeTo(Color2 color) {
        color.copyTo(this.colorMask);
    }

    @Override
    public final void apply() {
        // Entries whose keys match none of cases 0–5 are left unchanged, and no entries are added,
        // so only settings already present in the descriptor are saved.
        ResourceEntry[] elements = resource.getElements();
        for (ResourceEntry element : elements) {
            ClassIdentifier keyId = element.getKey();
            String name = keyId.asString();
            BooleanValue flag;
            switch (keys.indexOf(name)) {
                case 0:
                    flag = (BooleanValue) element;
                    flag.setValue(enabled);
                    break;
                case 1:
                    flag = (BooleanValue) element;
                    flag.setValue(present);
                    break;
                case 2:
                    flag = (BooleanValue) element;
                    flag.setValue(showInDialog);
                    break;
                case 3:
                    EnumeratedValue modeValue = (EnumeratedValue) element;
                    ClassIdentifier modeName = new ClassIdentifier(DescriptorUtils.blendKeyToName(blendMode));
                    modeValue.setEnumName(modeName);
                    break;
                case 4:
                    // Assumes the color sequence has at least three DoubleValue channels ordered
                    // red, green, blue; the & 255 masks turn signed components into 0–255.
                    SequenceValue colorValue = (SequenceValue) element;
                    ResourceEntry[] channels = colorValue.getElements();
                    ((DoubleValue) channels[0]).setValue(colorMask.getRed() & 255);
                    ((DoubleValue) channels[1]).setValue(colorMask.getGreen() & 255);
                    ((DoubleValue) channels[2]).setValue(colorMask.getBlue() & 255);
                    break;
                case 5:
                    RealValue opacityValue = (RealValue) element;
                    double percent = (double) (opacity & 255) / 255.0D * 100.0D;
                    opacityValue.setFraction(percent);
                    break;
            }
        }
    }

    @Override
    public final Pair<int[], IntRect> render(int[] pixels, LayerEffects effects, IntRect bounds, IntPoint offset, IntPoint origin, PsdLayer layer) {
        // A disabled effect returns the input pixels and bounds unchanged.
        if (!this.enabled) {
            return new Pair<>(pixels, bounds);
        } else {
                // Looks up the effect registered under type 5, the value getType returns. Its
                // blend mode and opacity go into the shared effect arrays, while the compositing
                // below uses this instance's own values.
                EffectRenderer found = effects.findResource(5);
                if (found == null) {
                    throw new ApplicationException("ColorOverlay effect resource is not already implemented");
                } else {
                    ColorOverlayEffect overlay = (ColorOverlayEffect)found;
                    int pixelCount = layer.getWidth() * layer.getHeight();
                    int width = layer.getWidth();
                    int height = layer.getHeight();
                    int[] typeIds = effects.getTypeIds();
                    int[] heights = effects.getHeights();
                    // Slot 5 of the shared arrays gets the layer width and height. Because
                    // typeIds[5] and heights[5] are set first, the next two slots get twice each:
                    // a 40 × 30 layer stores 40, 30, 80 and 60.
                    typeIds[5] = width;
                    heights[5] = height;
                    effects.getWidths()[5] = typeIds[5] + width;
                    effects.getDepths()[5] = heights[5] + height;
                    effects.getTimestamps()[5] = overlay.blendMode;
                    effects.getFlags()[5] = overlay.opacity;
                    int argb = this.colorMask.getArgbValue();
                    int[] overlayPixels = new int[pixelCount];
                    // Only the part of the input bounds that lies on the layer is painted; the
                    // intersection is at most layer-sized, so overlayPixels, sized to the layer,
                    // can hold it.
                    IntRect area = IntRect.intersection(bounds, new IntRect(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight()));
                    if (area.isEmpty()) {
                        return new Pair<>(pixels, bounds);
                    } else {
                        int right = area.getRight();
                        int top = area.y();
                        int bottom = area.getBottom();

                        for (int x = area.x(); x < right; ++x) {
                            for (int y = top; y < bottom; ++y) {
                                // Index into the input buffer, which is row-major over bounds; the
                                // write below uses a row-major index over area instead.
                                int source = x - bounds.x() + (y - bounds.y()) * bounds.width();
                                // keep the source alpha, take the overlay color
                                overlayPixels[x - area.x() + (y - top) * area.width()] = ((pixels[source] >>> 24 & 255) << 24 | (argb >> 16 & 255) << 16 | (argb >> 8 & 255) << 8 | argb & 255);
                            }
                        }

                        // Composites the overlay onto pixels in place, then cuts out area, so the
                        // returned rectangle is area rather than the input bounds.
                        RasterUtils.compositePixels(pixels, bounds, overlayPixels, area, this.blendMode, this.opacity);
                        int[] result = RasterUtils.cutPixels(pixels, bounds, area);
                        return new Pair<>(result, area);
                    }
                }
        }
    }

    /**
     * 5 is the slot render uses in the shared effect arrays and in findResource.
     */
    @Override
    public final int getType() {
        return 5;
    }
}
