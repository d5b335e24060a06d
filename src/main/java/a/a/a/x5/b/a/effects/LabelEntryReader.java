package a.a.a.x5.b.a.effects;

import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;
import a.a.a.x5.values.DoubleValue;
import a.a.a.x5.values.EnumeratedValue;
import a.a.a.x5.values.SequenceValue;
import a.a.a.x5.values.SetValue;
import a.a.a.x5.values.Utf8StringValue;

/**
 * Reads and builds the small descriptor values of layer effects: gradient type enumerations and
 * contour (shape curve) descriptors.
 */
public final class LabelEntryReader {

    // gradient type enumeration values, by gradient type index (DescriptorUtils.gradientTypeDescriptor)
    private static final String[] GRADIENT_TYPES = { "Lnr ", "Rdl ", "Angl", "Rflc", "Dmnd", "shapeburst" };

    private LabelEntryReader() {
    }

    /** The gradient type index of the enumeration's value; -1 for an unknown value. */
    public static int read(EnumeratedValue value) {
        String name = value.getEnumName().asString();
        for (int i = 0; i < GRADIENT_TYPES.length; i++) {
            if (GRADIENT_TYPES[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Same as read: the gradient type index of the enumeration's value. */
    public static int fromEnumerated(EnumeratedValue value) {
        return read(value);
    }

    /** A linear contour descriptor under the given key: a curve from (0, 0) to (255, 255). */
    public static SequenceValue create(String key) {
        ResourceEntry[] points = { curvePoint(0.0d), curvePoint(255.0d) };
        return new SequenceValue(new ClassIdentifier(key), new ClassIdentifier("ShpC"), "\u0000", new ResourceEntry[] {
                Utf8StringValue.create(new ClassIdentifier("Nm  "), "Linear"),
                SetValue.create(new ClassIdentifier("Crv "), points) });
    }

    private static SequenceValue curvePoint(double value) {
        return new SequenceValue(new ClassIdentifier("CrPt"), new ClassIdentifier("CrPt"), "\u0000", new ResourceEntry[] {
                DoubleValue.create(new ClassIdentifier("Hrzn"), value),
                DoubleValue.create(new ClassIdentifier("Vrtc"), value) });
    }
}
