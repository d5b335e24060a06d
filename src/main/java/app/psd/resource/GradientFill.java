/*
 * Gradient fill settings that are serialised as a keyed list of descriptor entries.
 * buildProperties assembles that list from the current fields each time it is called, and both
 * getLength and readBody use it, so the counted size and the written bytes come from the same kind
 * of list. getLength caches the summed size behind the dirty flag. Defaults are two color stops
 * and two transparency stops, and the second stop of each sits at the interval converted to an
 * int.
 */
package app.psd.resource;

import app.geometry.util.BigEndianCodec;
import app.imaging.Color2;
import app.imaging.SeekableStream;
import app.image.psd.DescriptorUtils;
import app.scene.node.Anchored;
import app.scene.node.Dot;
import app.scene.node.Fill;
import app.scene.node.Placeable;
import app.spline.Padding;
import app.error.InvalidArgumentException;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.effects.GradientData;
import a.a.a.x5.b.a.effects.OffsetSettings;
import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.values.BooleanValue;
import a.a.a.x5.values.EnumeratedValue;
import a.a.a.x5.values.RealValue;
import java.util.Iterator;

public class GradientFill extends AbstractTaggedValue
{

    public GradientFill()
    {
        properties = new GrowableList<>();
        color = new Color2();
        // Starts dirty so the first getLength call always computes the size.
        dirty = true;
        interval = 4096D;
        // The default name includes a trailing NUL character as part of the string.
        name = "Gradient\0";
        rampParams = new OffsetSettings();
        colorStops = (new Anchored[] {
            Fill.create(Color2.fromKnownIndex164(), 0, 50), Fill.create(Color2.fromKnownIndex35(), ValueConverter.doubleToInt(interval), 50)
        });
        opacityStops = (new Placeable[] {
            Dot.create(100D, 0, 50), Dot.create(0.0D, ValueConverter.doubleToInt(interval), 50)
        });
    }

    /**
     * Entry order: Rvrs and Dthr appear first, and only when they are true. Type, Algn, the
     * gradient descriptor and Angl follow in every case. The ramp entry comes next under the
     * condition below, and any added properties come last.
     */
    private GrowableList<ResourceEntry> buildProperties()
    {
        GradientData gradientdata = new GradientData();
        gradientdata.setColors(colorStops);
        gradientdata.setTransparency(opacityStops);
        gradientdata.setName(name);
        gradientdata.setGradientType("CstS");
        gradientdata.setScale(interval);
        GrowableList<ResourceEntry> growablelist = new GrowableList<>();
        // A false reverse or dither adds no entry at all, rather than a false-valued one.
        if(reverse)
            growablelist.addItem(BooleanValue.create(new ClassIdentifier("Rvrs"), reverse));
        if(dither)
            growablelist.addItem(BooleanValue.create(new ClassIdentifier("Dthr"), dither));
        growablelist.appendArray(new ResourceEntry[] {
            new EnumeratedValue(new ClassIdentifier("Type"), new ClassIdentifier("GrdT"), DescriptorUtils.gradientTypeDescriptor(colorSpace)), BooleanValue.create(new ClassIdentifier("Algn"), align), gradientdata.toDescriptor(), RealValue.create(new ClassIdentifier("Angl"), 591490663, angle)
        });
        // Both ramp components must exceed 0.0001 in magnitude; with horizontal 0.5 and vertical 0
        // the ramp entry is left out, and a null rampParams is skipped.
        if(rampParams != null && MathOps.absDouble(rampParams.getHorizontal()) > 0.0001D && MathOps.absDouble(rampParams.getVertical()) > 0.0001D)
            growablelist.addItem(rampParams.toDescriptor());
        ResourceEntry resourceentry;
        // Extra properties follow every built-in entry, in the order addProperty received them.
        for(Iterator iterator = properties.iterator(); iterator.hasNext(); growablelist.addItem(resourceentry))
            resourceentry = (ResourceEntry)iterator.next();

        return growablelist;
    }

    public final void setColorStops(Anchored _anchored[])
    {
        colorStops = _anchored;
        dirty = true;
    }

    public final void setDither(boolean flag)
    {
        dither = flag;
        dirty = true;
    }

    public final void setName(String s)
    {
        name = s;
        dirty = true;
    }

    public final void setColorSpace(int i)
    {
        colorSpace = i;
    }

    public final void setRampScale(double d)
    {
        rampParams.setHorizontal(d);
        dirty = true;
    }

    public final void setReverse(boolean flag)
    {
        reverse = flag;
        dirty = true;
    }

    public final void setOpacityStops(Placeable apoint[])
    {
        opacityStops = apoint;
        dirty = true;
    }

    public final void setRampOffset(double d)
    {
        rampParams.setVertical(d);
        dirty = true;
    }

    public final int getId()
    {
        return 1197753964;
    }

    /**
     * The size is cached until dirty is set. Only the stop, name, reverse, dither, ramp and
     * property setters set it.
     */
    public final int getLength()
    {
        if(dirty)
        {
            GrowableList<ResourceEntry> growablelist = buildProperties();
            // Starts from a base of 22 bytes and adds each entry's data size; for example, 22 plus
            // entries totalling 101 gives 123, which align4 rounds up to 124.
            int i = 22;
            ResourceEntry resourceentry;
            for(Iterator iterator = growablelist.iterator(); iterator.hasNext(); i += resourceentry.getDataSize())
                resourceentry = (ResourceEntry)iterator.next();

            cachedSize = Padding.align4(i);
            dirty = false;
        }
        return cachedSize;
    }

    public final int getSignature()
    {
        return 943868237;
    }

    /**
     * Writes the header, then records the position and writes a 16, an empty-name unicode string,
     * a null class identifier, the entry count and each entry with its key. padTo4 then pads
     * relative to the recorded position.
     */
    public final void readBody(SeekableStream out, int i)
    {
        writeHeader(out);
        long l = out.getPosition();
        out.writeBytes(BigEndianCodec.intToBytes(16));
        ResourceIo.writeLengthPrefixedUnicode(out, "\0");
        (new ClassIdentifier("null")).write(out);
        // The list is rebuilt here from the current fields, the same way getLength builds it when
        // dirty.
        GrowableList<ResourceEntry> growablelist = buildProperties();
        int j = growablelist.size();
        out.writeBytes(BigEndianCodec.intToBytes(j));
        for(int k = 0; k < j; k++)
            growablelist.getItem(k).writeWithKey(out);

        Padding.padTo4(out, l);
    }

    public final boolean isAligned()
    {
        return align;
    }

    public final double getAngle()
    {
        return angle;
    }

    public final Color2 getColor()
    {
        return color.copy();
    }

    /**
     * Returns the stored array itself; changing its elements bypasses setColorStops.
     */
    public final Anchored[] getColorStops()
    {
        return colorStops;
    }

    public final boolean isDither()
    {
        return dither;
    }

    public final int getColorSpace()
    {
        return colorSpace;
    }

    public final boolean isReverse()
    {
        return reverse;
    }

    public final Placeable[] getOpacityStops()
    {
        // Returns the stored array itself; changing its elements bypasses setOpacityStops.
        return opacityStops;
    }

    public final void setRampParams(OffsetSettings offsetsettings)
    {
        rampParams = offsetsettings;
        dirty = true;
    }

    public final void addProperty(ResourceEntry resourceentry)
    {
        properties.addItem(resourceentry);
        dirty = true;
    }

    public final OffsetSettings getRampParams()
    {
        return rampParams;
    }

    public final void setInterval(double d)
    {
        // Zero and negative values throw; any positive value is stored.
        if(d <= 0.0D)
        {
            throw new InvalidArgumentException("Gradient interval can not be less than 0. Default value is 4096");
        } else
        {
            interval = d;
            return;
        }
    }

    public final void setAligned(boolean flag)
    {
        align = flag;
    }

    public final void setAngle(double d)
    {
        // Bounds are inclusive: -180 and 180 are accepted, while 180.5 throws.
        if(d < -180D || d > 180D)
        {
            throw new InvalidArgumentException("Angle must be in range from -180 to 180");
        } else
        {
            angle = d;
            return;
        }
    }

    private boolean align;
    private double angle;
    /**
     * Size from the last getLength run that found dirty set.
     */
    private int cachedSize;
    private final Color2 color;
    private Anchored colorStops[];
    private int colorSpace;
    private boolean reverse;
    /**
     * Extra entries that buildProperties appends after the built-in ones.
     */
    private GrowableList<ResourceEntry> properties;
    private boolean dirty;
    /**
     * Scale passed to the gradient data; the default is 4096, and setInterval accepts only
     * positive values.
     */
    private double interval;
    private String name;
    private OffsetSettings rampParams;
    private Placeable opacityStops[];
    private boolean dither;
}
