package a.a.a.x5.b.a.effects;

import a.a.a.x5.b.a.convert.StringIndexMap;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;
import a.a.a.x5.values.DoubleValue;
import a.a.a.x5.values.RealValue;
import a.a.a.x5.values.SequenceValue;

public class OffsetSettings {
    private static final StringIndexMap DESCRIPTOR_KEYS = new StringIndexMap("Hrzn", "Vrtc");
    private SequenceValue descriptor;
    private double horizontal;
    private double vertical;

    public static OffsetSettings fromDescriptor(SequenceValue sequence) {
        OffsetSettings settings = new OffsetSettings();
        int index = 0;
        while (index < sequence.getElements().length) {
            ResourceEntry elem = sequence.getElements()[index];
            String key = elem.getKey().asString();
            int keyIndex = DESCRIPTOR_KEYS.indexOf(key);
            if (keyIndex != 0) {
                if (keyIndex == 1) {
                    if (elem instanceof RealValue) {
                        RealValue realValue = (RealValue) elem;
                        settings.vertical = realValue.getFraction();
                    }
                    if (elem instanceof DoubleValue) {
                        DoubleValue doubleValue = (DoubleValue) elem;
                        settings.vertical = doubleValue.getValue();
                    }
                }
            } else {
                if (elem instanceof RealValue) {
                    RealValue realValue = (RealValue) elem;
                    settings.horizontal = realValue.getFraction();
                }
                if (elem instanceof DoubleValue) {
                    DoubleValue doubleValue = (DoubleValue) elem;
                    settings.horizontal = doubleValue.getValue();
                }
            }
            index++;
        }
        settings.descriptor = sequence;
        return settings;
    }

    public static SequenceValue buildDescriptor(String classIdLiteral, double horizontal, double vertical) {
        return buildDescriptorWithMode(classIdLiteral, horizontal, vertical, false);
    }

    public static SequenceValue buildDescriptorWithMode(String classIdLiteral, double horizontal, double vertical, boolean doubleMode) {
        ResourceEntry[] entries = doubleMode
                ? new ResourceEntry[]{
                DoubleValue.create(new ClassIdentifier("Hrzn"), horizontal),
                DoubleValue.create(new ClassIdentifier("Vrtc"), vertical)}
                : new ResourceEntry[]{
                RealValue.create(new ClassIdentifier("Hrzn"), 592473716, horizontal),
                RealValue.create(new ClassIdentifier("Vrtc"), 592473716, vertical)};
        return new SequenceValue(
                new ClassIdentifier(classIdLiteral),
                new ClassIdentifier("Pnt "),
                "\u0000",
                entries);
    }

    public final void setHorizontal(double d) {
        this.horizontal = d;
    }

    public final double getHorizontal() {
        return this.horizontal;
    }

    public final void setVertical(double d) {
        this.vertical = d;
    }

    public final double getVertical() {
        return this.vertical;
    }

    public final void applyToDescriptor() {
        for (ResourceEntry descEntry : this.descriptor.getElements()) {
            String key = descEntry.getKey().asString();
            switch (DESCRIPTOR_KEYS.indexOf(key)) {
                case 0:
                    if (descEntry instanceof RealValue) {
                        RealValue realEntry = (RealValue) descEntry;
                        realEntry.setFraction(this.horizontal);
                    }
                    if (descEntry instanceof DoubleValue) {
                        DoubleValue doubleEntry = (DoubleValue) descEntry;
                        doubleEntry.setValue(this.horizontal);
                        break;
                    } else {
                        break;
                    }
                case 1:
                    if (descEntry instanceof RealValue) {
                        RealValue realEntry = (RealValue) descEntry;
                        realEntry.setFraction(this.vertical);
                    }
                    if (descEntry instanceof DoubleValue) {
                        DoubleValue doubleEntry = (DoubleValue) descEntry;
                        doubleEntry.setValue(this.vertical);
                        break;
                    } else {
                        break;
                    }
            }
        }
    }

    public final SequenceValue toDescriptor() {
        return buildDescriptor("Ofst", this.horizontal, this.vertical);
    }
}
