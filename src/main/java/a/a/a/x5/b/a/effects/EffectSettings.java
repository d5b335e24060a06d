package a.a.a.x5.b.a.effects;

import a.a.a.x5.b.a.array.DefaultHolder;
import a.a.a.x5.b.a.array.MathOps;
import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.scene.node.Placeable;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;
import app.fax.tasks.ObjectList;
import a.a.a.x5.values.IntegerValue;
import a.a.a.x5.values.RealValue;
import a.a.a.x5.values.SequenceValue;

public class EffectSettings implements Placeable {
    private static final StringIndexMap DESCRIPTOR_KEYS = new StringIndexMap("Opct", "Lctn", "Mdpn");
    private double distance;
    private int location;
    private int blendMode;
    ChangeObserver listener;
    public final ObjectList<ChangeObserver> listeners = new ObserverHolder(this);

    public static EffectSettings fromDescriptor(SequenceValue descriptor) {
        EffectSettings settings = new EffectSettings();
        for (ResourceEntry entry : descriptor.getElements()) {
            String key = entry.getKey().asString();
            switch (DESCRIPTOR_KEYS.indexOf(key)) {
                case 0:
                    RealValue opacityValue = (RealValue) entry;
                    settings.setDistance(opacityValue.getFraction());
                    break;
                case 1:
                    IntegerValue locationValue = (IntegerValue) entry;
                    settings.setLocation(locationValue.getValue());
                    break;
                case 2:
                    IntegerValue blendModeValue = (IntegerValue) entry;
                    settings.setBlendMode(blendModeValue.getValue());
                    break;
            }
        }
        return settings;
    }

    public static ResourceEntry createDescriptor(double opacity, int location, int blendMode) {
        return new SequenceValue(new ClassIdentifier("VlLs"), new ClassIdentifier("TrnS"), "\u0000",
                new ResourceEntry[]{
                        RealValue.create(new ClassIdentifier("Opct"), 592474723, opacity),
                        IntegerValue.create(new ClassIdentifier("Lctn"), location),
                        IntegerValue.create(new ClassIdentifier("Mdpn"), blendMode)});
    }

    private void notifyChanged() {
        ChangeObserver observer = this.listener;
        if (observer != null) {
            observer.forwardEvent(this, DefaultHolder.INSTANCE);
        }
    }

    @Override
    public final int getKind() {
        return this.blendMode;
    }

    @Override
    public final double getScale() {
        return this.distance;
    }

    public final void setLocation(int i) {
        if (this.location == i) {
            return;
        }
        this.location = i;
        notifyChanged();
    }

    @Override
    public final int getLocation() {
        return this.location;
    }

    public final void setBlendMode(int i) {
        if (this.blendMode == i) {
            return;
        }
        this.blendMode = i;
        notifyChanged();
    }

    public final void setDistance(double opacity) {
        if (MathOps.absDouble(this.distance - opacity) < 1.0E-4d) {
            return;
        }
        this.distance = opacity;
        notifyChanged();
    }
}
