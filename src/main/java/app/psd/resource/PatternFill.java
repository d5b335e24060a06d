/*
 * Pattern fill settings serialised as a list of keyed entries. Every setter calls rebuildSize.
 * That method rebuilds the pattern entry, creates or drops each optional entry depending on
 * whether its value differs from the default, and stores the padded total in cachedSize. readBody
 * then writes the entries that rebuildSize left non-null. With the defaults (zero phase, scale
 * 100, aligned and linked true), no optional entry exists, so only the pattern entry is written.
 */
package app.psd.resource;

import app.geometry.util.BigEndianCodec;
import app.imaging.IntPoint;
import app.imaging.SeekableStream;
import app.image.psd.DescriptorUtils;
import app.spline.Padding;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.effects.OffsetSettings;
import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.values.BooleanValue;
import a.a.a.x5.values.RealValue;
import a.a.a.x5.values.SequenceValue;

public class PatternFill extends AbstractTaggedValue
{

    /**
     * The class key and key name are fixed here and feed the pattern descriptor; rebuildSize runs
     * last so cachedSize is valid before any getLength call.
     */
    public PatternFill(String s, String s1)
    {
        nameText = "\0";
        nameField = new ClassIdentifier("null");
        phase = new IntPoint();
        scale = 100D;
        aligned = true;
        linked = true;
        classKey = s;
        keyName = s1;
        rebuildSize();
    }

    private void rebuildSize()
    {
        colorDescriptor = DescriptorUtils.patternDescriptor(classKey, keyName);
        // The base size is the name identifier's size plus 14, plus the pattern entry's data size.
        int i = nameField.getSize() + 10 + 4 + (colorDescriptor.getDataSize() + 0);
        if(!phase.isZero())
        {
            // The phase entry is recreated on every rebuild while the phase is non-zero.
            phaseDescriptor = OffsetSettings.buildDescriptorWithMode("phase", phase.getX(), phase.getY(), true);
            i += phaseDescriptor.getDataSize();
        } else
        {
            phaseDescriptor = null;
        }
        // Scale counts as changed only when it differs from 100 by more than 0.0001; for example,
        // 100.00005 drops the scale entry.
        if(MathOps.absDouble(scale - 100D) > 0.0001D)
        {
            // An existing scale entry is reused, and only its value is updated.
            if(scaleDescriptor == null)
            {
                scaleDescriptor = new RealValue(new ClassIdentifier("Scl "));
                scaleDescriptor.setFraction(scale);
                scaleDescriptor.setMantissa(592474723);
            } else
            {
                scaleDescriptor.setFraction(scale);
            }
            i += scaleDescriptor.getDataSize();
        } else
        {
            scaleDescriptor = null;
        }
        // Align and linked entries exist only when their flag is false, which is the non-default
        // value.
        if(!aligned)
        {
            alignDescriptor = new BooleanValue(new ClassIdentifier("Algn"));
            alignDescriptor.setValue(aligned);
            i += alignDescriptor.getDataSize();
        } else
        {
            alignDescriptor = null;
        }
        if(!linked)
        {
            linkedDescriptor = new BooleanValue(new ClassIdentifier("Lnkd"));
            linkedDescriptor.setValue(linked);
            i += linkedDescriptor.getDataSize();
        } else
        {
            linkedDescriptor = null;
        }
        // Rounds the running total up to a multiple of four.
        cachedSize = Padding.align4(i);
    }

    @Override
    public final int getId()
    {
        return 1349797484;
    }

    @Override
    public final int getLength()
    {
        return cachedSize;
    }

    @Override
    public final int getSignature()
    {
        return 943868237;
    }

    @Override
    public final void readBody(SeekableStream stream, int i)
    {
        writeHeader(stream);
        long l = stream.getPosition();
        stream.writeBytes(BigEndianCodec.intToBytes(16));
        ResourceIo.writeLengthPrefixedUnicode(stream, nameText);
        nameField.write(stream);
        // The count starts at 1 for the pattern entry, which is always written, and adds one for
        // each optional entry present.
        int j = 1;
        if(linkedDescriptor != null)
            j++;
        if(alignDescriptor != null)
            j++;
        if(scaleDescriptor != null)
            j++;
        if(phaseDescriptor != null)
            j++;
        stream.writeBytes(BigEndianCodec.intToBytes(j));
        // Entries are written in the order align, linked, phase, scale, then the pattern entry;
        // the order in which sizes were summed does not change the total.
        ResourceEntry resourceentry = alignDescriptor;
        if(resourceentry != null)
            resourceentry.writeWithKey(stream);
        resourceentry = linkedDescriptor;
        if(resourceentry != null)
            resourceentry.writeWithKey(stream);
        resourceentry = phaseDescriptor;
        if(resourceentry != null)
            resourceentry.writeWithKey(stream);
        resourceentry = scaleDescriptor;
        if(resourceentry != null)
            resourceentry.writeWithKey(stream);
        colorDescriptor.writeWithKey(stream);
        Padding.padTo4(stream, l);
    }

    public final boolean isAligned()
    {
        return aligned;
    }

    public final double getScale()
    {
        return scale;
    }

    public final void setLinked(boolean flag)
    {
        linked = flag;
        rebuildSize();
    }

    public final void setPhase(IntPoint point)
    {
        point.copyTo(phase);
        rebuildSize();
    }

    /**
     * Returns the owned point itself; editing it directly does not run rebuildSize, so the cached
     * size and phase entry keep their previous state.
     */
    public final IntPoint getPhase()
    {
        return phase;
    }

    public final String getClassKey()
    {
        return classKey;
    }

    public final String getKeyName()
    {
        return keyName;
    }

    public final void setAligned(boolean flag)
    {
        aligned = flag;
        rebuildSize();
    }

    public final void setScale(double d)
    {
        scale = d;
        rebuildSize();
    }

    private String nameText;
    private ClassIdentifier nameField;
    private String classKey;
    private String keyName;
    private SequenceValue colorDescriptor;
    private int cachedSize;
    private IntPoint phase;
    private double scale;
    private boolean aligned;
    private boolean linked;
    /**
     * Null when the phase is zero.
     */
    private SequenceValue phaseDescriptor;
    /**
     * Null while the scale is within 0.0001 of 100.
     */
    private RealValue scaleDescriptor;
    private BooleanValue linkedDescriptor;
    private BooleanValue alignDescriptor;
}
