/*
 * Holds the header fields of an ICC color profile as public mutable fields and provides value
 * equality, a text dump and copying. clone, copy and cloneProfile all create an empty instance and
 * let copyInto fill it, while copyTo fills an existing instance instead. The nested date and
 * illuminant objects are filled through their own copyTo, but the profileId and reserved arrays
 * are assigned, so source and target share the same array objects afterwards.
 */
package a.a.a.x5.b.a.icc;

import a.a.a.x5.b.a.array.ByteConverter;
import app.lib.core.graphics.render.engine.array.EqualityUtils;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.text.buffer.TextBuilder;

public class IccProfile extends BaseHolder<IccProfile>
{
    public long size;            /* Size of the profile */
    public long cmmId;            /* CMM for this profile */
    public long version;        /* Format version number  */
    public int deviceClass;    /* Type of profile */
    public int colorSpace;        /* Color space of data */
    public int pcs;            /* Profile connection space */
    /**
     * Created eagerly because copyInto writes into the target's existing date object and never
     * replaces it.
     */
    public DateTimeValue date = new DateTimeValue();            /* Date and time  */
    public long magic;            /* Magic Number  */
    public long platform;        /* Primary Platform  */
    public long flags;            /* Various bits */
    public long manufacturer;    /* Device manufacturer */
    public long model;            /* Device model number */
    public long attributes;    /* Device attributes */
    public int renderingIntent;    /* Rendering intent */
    /**
     * Created eagerly for the same reason as date: copyInto writes into the target's existing
     * illuminant.
     */
    public XyzValue illuminant = new XyzValue();    /* Illuminant */
    public long creator;            /* Profile creator */
    /**
     * Null until assigned; toString iterates this array, so it must be set before printing.
     */
    public byte[] profileId;    /* Profile id */
    /**
     * Null until assigned; toString reads element 0, so it must be non-null and non-empty before
     * printing.
     */
    public byte[] reserved;    /* Reserved */

    @Override
    public Object clone()
    {
        return cloneProfile();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (EqualityUtils.isSameReference(null, obj)) return false;
        if (EqualityUtils.isSameReference(this, obj)) return true;
        // Using instanceof means a subclass instance can compare equal to an IccProfile with the
        // same field values.
        if (!(obj instanceof IccProfile)) return false;
        IccProfile that = (IccProfile)obj;
        return that.size == size &&
                that.cmmId == cmmId &&
                that.version == version &&
                that.deviceClass == deviceClass &&
                that.colorSpace == colorSpace &&
                that.pcs == pcs &&
                EqualityUtils.areEqual(that.date, date) &&
                that.magic == magic &&
                that.platform == platform &&
                that.flags == flags &&
                that.manufacturer == manufacturer &&
                that.model == model &&
                that.attributes == attributes &&
                that.renderingIntent == renderingIntent &&
                EqualityUtils.areEqual(that.illuminant, illuminant) &&
                that.creator == creator &&
                EqualityUtils.areEqual(that.profileId, profileId) &&
                EqualityUtils.areEqual(that.reserved, reserved);
    }

    @Override
    public String toString()
    {
        IccProfile value = this;
        TextBuilder buffer = new TextBuilder();
        buffer.appendFormatted("[Size={0};", value.size);
        buffer.appendFormatted(" CmmId={0};", value.cmmId);
        // The four returned bytes are printed from index 3 down to 0, each in hex and separated by
        // dots.
        byte[] version = ByteConverter.longToLowIntBytes(value.version);
        buffer.appendFormatted(" Version={0:x}.{1:x}.{2:x}.{3:x};", version[3], version[2], version[1], version[0]);
        buffer.appendFormatted(" DeviceClass={0};", ProfileElement.profileClassName(value.deviceClass));
        buffer.appendFormatted(" ColorSpace={0};", value.colorSpace);
        buffer.appendFormatted(" Pcs={0};", value.pcs);
        buffer.appendFormatted(" Date={0};", value.date);
        byte[] magic = ByteConverter.longToLowIntBytes(value.magic);
        // Each of the four bytes is cast to a char and printed from index 3 down to 0 with no
        // separator, giving a four-character tag.
        buffer.appendFormatted(" Magic={0}{1}{2}{3};", (char)magic[3], (char)magic[2], (char)magic[1], (char)magic[0]);
        buffer.appendFormatted(" Platform={0};", value.platform);
        buffer.appendFormatted(" Flags={0};", value.flags);
        buffer.appendFormatted(" Manufacturer={0};", value.manufacturer);
        buffer.appendFormatted(" Model={0};", value.model);
        buffer.appendFormatted(" Attributes={0};", value.attributes);
        buffer.appendFormatted(" RenderingIntent={0};", value.renderingIntent);
        buffer.appendFormatted(" Illuminant={0};", value.illuminant);
        buffer.appendFormatted(" Creator={0};", value.creator);
        TextBuilder profileText = new TextBuilder();
        // Each id byte is appended in hex with no separator, so the printed width of each byte is
        // not fixed.
        for (byte id : value.profileId) {
            profileText.appendFormatted("{0:x}", id);
        }
        buffer.appendFormatted(" ProfileID={0};", profileText);
        // Only the first reserved byte is printed.
        buffer.appendFormatted(" Reserved={0}]", value.reserved[0]);
        return buffer.toString();
    }

    @Override
    public Object copy()
    {
        return cloneProfile();
    }

    @Override
    public void copyTo(Object target)
    {
        // The cast throws ClassCastException if target is not an IccProfile.
        copyInto((IccProfile)target);
    }

    public IccProfile cloneProfile()
    {
        IccProfile dst = new IccProfile();
        copyInto(dst);
        return dst;
    }

    public void copyInto(IccProfile dst)
    {
        IccProfile src = this;
        dst.size = src.size;
        dst.cmmId = src.cmmId;
        dst.version = src.version;
        dst.deviceClass = src.deviceClass;
        dst.colorSpace = src.colorSpace;
        dst.pcs = src.pcs;
        // Writes into dst.date in place, which relies on dst having its own non-null date object.
        src.date.copyTo(dst.date);
        dst.magic = src.magic;
        dst.platform = src.platform;
        dst.flags = src.flags;
        dst.manufacturer = src.manufacturer;
        dst.model = src.model;
        dst.attributes = src.attributes;
        dst.renderingIntent = src.renderingIntent;
        src.illuminant.copyTo(dst.illuminant);
        dst.creator = src.creator;
        // Both arrays are shared by reference, so changing an element through either profile is
        // visible through the other.
        dst.profileId = src.profileId;
        dst.reserved = src.reserved;
    }
}
