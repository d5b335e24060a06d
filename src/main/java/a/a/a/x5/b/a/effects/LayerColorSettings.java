package a.a.a.x5.b.a.effects;

import app.fax.tasks.ObjectList;
import app.imaging.Color2;
import a.a.a.x5.b.a.array.DefaultHolder;
import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.image.psd.DescriptorUtils;
import app.error.InvalidArgumentException;
import app.scene.node.Anchored;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;
import a.a.a.x5.values.EnumeratedValue;
import a.a.a.x5.values.IntegerValue;
import a.a.a.x5.values.SequenceValue;

public class LayerColorSettings
    implements Anchored
{
    private int colorMode;
    ChangeObserver listener;
    private static final StringIndexMap colorTypeKeys = new StringIndexMap(new String[] {"Clr ", "Type", "Lctn", "Mdpn", "UsrS"});
    private final Color2 effectBounds = new Color2();
    public final ObjectList<ChangeObserver> listeners = new ListenerList(this);
    private int location;
    private int opacity;

    public static int parseColorType(EnumeratedValue value)
    {
        String name = value.getEnumName().asString();
        int index = colorTypeKeys.indexOf(name);
        byte type;
        switch (index)
        {
            case 4:
                type = 2;
                break;
            default:
                throw new InvalidArgumentException("Unknown color type");
        }

        return type;
    }

    public static LayerColorSettings parse(SequenceValue descriptor)
    {
        LayerColorSettings settings = new LayerColorSettings();
        ResourceEntry[] entries = descriptor.getElements();

        for (int i = 0; i < entries.length; ++i)
        {
            ResourceEntry entry = entries[i];
            String key = entry.getKey().asString();
            int index = colorTypeKeys.indexOf(key);
            switch (index)
            {
                case 0:
                    SequenceValue colorValue = (SequenceValue) entry;
                    Color2 color = DescriptorUtils.parseColor(colorValue);
                    settings.setBounds(color);
                    break;
                case 1:
                    EnumeratedValue typeValue = (EnumeratedValue) entry;
                    settings.colorMode = parseColorType(typeValue);
                    break;
                case 2:
                    IntegerValue locationValue = (IntegerValue) entry;
                    settings.location = locationValue.getValue();
                    break;
                case 3:
                    IntegerValue opacityValue = (IntegerValue) entry;
                    settings.opacity = opacityValue.getValue();
                    break;
            }
        }

        return settings;
    }

    public static ResourceEntry create(Color2 color, int location, int opacity)
    {
        int type = 2;
        return createWithType(color, location, opacity, type);
    }

    public static ResourceEntry createWithType(Color2 color, int location, int opacity, int type)
    {

        ClassIdentifier listKey = new ClassIdentifier("VlLs");
        ClassIdentifier classKey = new ClassIdentifier("Clrt");
        ResourceEntry colorEntry = DescriptorUtils.rgbColorDescriptor(color.getRed(), color.getGreen(), color.getBlue());
        ClassIdentifier typeKey = new ClassIdentifier("Type");
        ClassIdentifier typeName = new ClassIdentifier("Type");
        ClassIdentifier typeValue;
        switch (type)
        {
            case 2:
                typeValue = new ClassIdentifier("UsrS");
                break;
            default:
                throw new InvalidArgumentException("Unknown color type");
        }

        EnumeratedValue typeEntry = new EnumeratedValue(typeKey, typeName, typeValue);
        ResourceEntry locationEntry = IntegerValue.create(new ClassIdentifier("Lctn"), location);
        ResourceEntry opacityEntry = IntegerValue.create(new ClassIdentifier("Mdpn"), opacity);
        return new SequenceValue(listKey, classKey, "\u0000", new ResourceEntry[] {colorEntry, typeEntry, locationEntry, opacityEntry});
    }

    private void notifyChanged()
    {
        ChangeObserver current = this.listener;
        if (current != null)
        {
            DefaultHolder args = DefaultHolder.INSTANCE;
            current.forwardEvent(this, args);
        }

    }

    @Override
    public final int getKind()
    {
        return this.opacity;
    }

    @Override
    public final Color2 getTransform()
    {
        return this.effectBounds;
    }

    @Override
    public final int getLocation()
    {
        return this.location;
    }

    public final void setColorMode(int colorMode)
    {
        if (this.colorMode != colorMode)
        {
            this.colorMode = colorMode;
            this.notifyChanged();
        }
    }

    public final void setBounds(Color2 color)
    {
        if (!Color2.equalColors(this.effectBounds, color))
        {
            color.copyTo(this.effectBounds);
            this.notifyChanged();
        }

    }

    public final void setLocation(int location)
    {
        if (this.location != location)
        {
            this.location = location;
            this.notifyChanged();
        }
    }

    public final void setOpacity(int opacity)
    {
        if (this.opacity != opacity)
        {
            this.opacity = opacity;
            this.notifyChanged();
        }

    }
}
