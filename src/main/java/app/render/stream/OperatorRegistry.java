/*
 * Maps 16-bit codes to record classes in a static table that is filled once when the class loads,
 * and reads that table in both directions. createOperator looks up the flags value of a
 * TimestampRecord and reflectively builds a new instance of the mapped class. It falls back to a
 * DefaultRecord when the code is absent. codeOf walks the same table to find the key whose class
 * equals a record's runtime class, and returns -1 when nothing matches. Because both lookups share
 * the one table, adding or changing an entry changes creation and reverse lookup together.
 */
package app.render.stream;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import app.protocol.records.AttributeHolder;
import app.protocol.records.AttributeSet2;
import app.protocol.records.BitmapDataRecord;
import app.protocol.records.BufferSubRecord;
import app.protocol.records.ChannelRecord;
import app.protocol.records.CodeHolder;
import app.protocol.records.CodeValue;
import app.protocol.records.ConfigBlock;
import app.protocol.records.ConfigEntry;
import app.protocol.records.CountHolder;
import app.protocol.records.DataBlockBase;
import app.protocol.records.DefaultRecord;
import app.protocol.records.DibBitsRecord;
import app.protocol.records.DibRecord;
import app.protocol.records.DualCounter;
import app.protocol.records.EmptyRecord;
import app.protocol.records.ExtendedStatus;
import app.protocol.records.ExtraAttributes;
import app.protocol.records.FlagHolder;
import app.protocol.records.GridIndex;
import app.protocol.records.IndexPair;
import app.protocol.records.IntRange;
import app.protocol.records.ItemList;
import app.protocol.records.ItemListShort;
import app.protocol.records.LevelHolder;
import app.protocol.records.ModeValue;
import app.protocol.records.OffsetValue;
import app.protocol.records.Placeholder1;
import app.protocol.records.Placeholder2;
import app.protocol.records.Placeholder3;
import app.protocol.records.RangeLimit;
import app.protocol.records.RangePair;
import app.protocol.records.RectBounds;
import app.protocol.records.ReferenceEntry;
import app.protocol.records.RetryCounter;
import app.protocol.records.RevisionCounter;
import app.protocol.records.SampleCount;
import app.protocol.records.SegmentRecord;
import app.protocol.records.SequenceCounter;
import app.protocol.records.SessionBlock;
import app.protocol.records.ShortHolder;
import app.protocol.records.ShortPair;
import app.protocol.records.ShortTag;
import app.protocol.records.SignalSlot;
import app.protocol.records.StatusRecord;
import app.protocol.records.TaggedCounter;
import app.protocol.records.TickCounter;
import app.protocol.records.TickStamp;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;
import app.convert.Disposable2;
import app.convert.ApplicationException;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Holds only static state and methods, so the table is shared by every caller in the process.
 */
public final class OperatorRegistry
{
    // #region Static Initialization

    public static final HashDictionary<Short, Class> registry;

    static {
        // The dictionary must exist before any entry is added, and both public methods assume this
        // block has already run.
        registry = new HashDictionary<>();
        // Each line pairs one code with one class. In the entries below no class appears under two
        // codes, so codeOf has a single answer for every registered class.
        registry.add((short) 2610, ConfigEntry.class);
        registry.add((short) 524, app.lib.common.imaging.records.BrushRecord.class);
        registry.add((short) 523, app.lib.common.imaging.records.ColorRecord.class);
        registry.add((short) 259, LevelHolder.class);
        registry.add((short) 258, ShortHolder.class);
        registry.add((short) 262, FlagHolder.class);
        registry.add((short) 302, SampleCount.class);
        registry.add((short) 521, TaggedCounter.class);
        registry.add((short) 260, CountHolder.class);
        registry.add((short) 1574, ReferenceEntry.class);
        registry.add((short) 762, DibBitsRecord.class);
        registry.add((short) 764, app.lib.common.imaging.records.TypedRecord.class);
        registry.add((short) 763, app.lib.common.imaging.records.CodeRecord.class);
        registry.add((short) 804, ItemListShort.class);
        registry.add((short) 1336, GridIndex.class);
        registry.add((short) 805, ItemList.class);
        registry.add((short) 532, app.lib.common.imaging.records.PadRecord.class);
        registry.add((short) 531, app.lib.common.imaging.records.ArcRecord.class);
        registry.add((short) 30, Placeholder3.class);
        registry.add((short) 295, ShortTag.class);
        registry.add((short) 1046, AttributeHolder.class);
        registry.add((short) 301, app.lib.common.imaging.records.FillRecord.class);
        registry.add((short) 496, app.lib.common.imaging.records.HatchRecord.class);
        registry.add((short) 247, DibRecord.class);
        registry.add((short) 564, app.lib.common.imaging.records.GdiRecord.class);
        registry.add((short) 53, Placeholder2.class);
        registry.add((short) 55, OffsetValue.class);
        registry.add((short) 522, IntRange.class);
        registry.add((short) 513, app.lib.common.imaging.records.ImageRecord.class);
        registry.add((short) 263, CodeValue.class);
        registry.add((short) 1051, DataBlockBase.class);
        registry.add((short) 1048, AttributeSet2.class);
        registry.add((short) 2881, ConfigBlock.class);
        registry.add((short) 300, app.lib.common.imaging.records.EscapeRecord.class);
        registry.add((short) 264, RevisionCounter.class);
        registry.add((short) 313, TickStamp.class);
        registry.add((short) 322, app.protocol.records.TypedFrameRecord.class);
        registry.add((short) 329, TickCounter.class);
        registry.add((short) 529, app.lib.common.imaging.records.HandleRecord.class);
        registry.add((short) 544, app.lib.common.imaging.records.FontRecord.class);
        registry.add((short) 552, DualCounter.class);
        registry.add((short) 561, SequenceCounter.class);
        registry.add((short) 525, app.lib.common.imaging.records.ShapeRecord.class);
        registry.add((short) 526, BufferSubRecord.class);
        registry.add((short) 527, ChannelRecord.class);
        registry.add((short) 1040, app.lib.common.imaging.records.ArrayRecord.class);
        registry.add((short) 1042, app.lib.common.imaging.records.AlphaRecord.class);
        registry.add((short) 1045, ExtraAttributes.class);
        registry.add((short) 1049, StatusRecord.class);
        registry.add((short) 1065, SegmentRecord.class);
        registry.add((short) 1078, RangeLimit.class);
        registry.add((short) 1313, app.lib.common.imaging.records.FrameRecord.class);
        registry.add((short) 1352, ExtendedStatus.class);
        registry.add((short) 1055, CodeHolder.class);
        registry.add((short) 1564, ShortPair.class);
        registry.add((short) 1565, SignalSlot.class);
        registry.add((short) 2074, RangePair.class);
        registry.add((short) 2851, app.lib.common.imaging.records.DataRecord.class);
        registry.add((short) 298, ModeValue.class);
        registry.add((short) 299, RetryCounter.class);
        registry.add((short) 2071, IndexPair.class);
        registry.add((short) 2096, app.lib.common.imaging.records.IconRecord.class);
        registry.add((short) 2338, app.lib.common.imaging.records.GlyphRecord.class);
        registry.add((short) 3379, RectBounds.class);
        registry.add((short) 2368, SessionBlock.class);
        registry.add((short) 3907, app.lib.common.imaging.records.EllipseRecord.class);
        registry.add((short) 505, BitmapDataRecord.class);
        registry.add((short) 1791, app.lib.common.imaging.records.GraphicsRecord.class);
        registry.add((short) 261, Placeholder1.class);
        // Code 0 is registered explicitly, so a zero flags value yields an EmptyRecord rather than
        // the DefaultRecord fallback.
        registry.add((short) 0, EmptyRecord.class);
    }

    // #endregion

    // #region Static Methods

    public static WmfRecord createOperator(TimestampRecord instance)
    {
        // Assigned exactly once on the found path; the missing-key path returns early and never
        // reaches the reflective call below.
        final Class metafileOpClass;
        if (registry.containsKey(instance.getFlags())) {
            metafileOpClass = registry.get(instance.getFlags());
        } else {
            // Unknown codes never throw: for example, a flags value with no entry gives a
            // DefaultRecord. Callers cannot tell this apart from a registered record without
            // checking its type.
            return new DefaultRecord();
        }

        try {
            // Each registered class needs a no-argument constructor that reflection can reach, and
            // it must be assignable to WmfRecord for the cast to succeed. Every call returns a
            // fresh instance.
            return (WmfRecord)metafileOpClass.newInstance();
        } catch (InstantiationException error) {
            // Both reflective checked exceptions are rethrown as ApplicationException, keeping the
            // original message and cause so the failing class can still be traced.
            throw new ApplicationException(error.getMessage(), error);
        } catch (IllegalAccessException error) {
            throw new ApplicationException(error.getMessage(), error);
        }
    }

    /**
     * Reverse lookup is a linear scan over all entries rather than a keyed lookup, so its cost
     * grows with the size of the table.
     */
    public static short codeOf(WmfRecord instance)
    {
        // The enumerator is opened outside the try block, so the finally step only runs once an
        // enumerator actually exists.
        HashDictionary.HashEnumerator enumerator = registry.openEnumerator();
        try {
            KeyValuePair<Short, Class> entry;
            while (enumerator.hasNext()) {
                entry = enumerator.next();
                // Matching is by exact class identity. An instance of a subclass of a registered
                // class does not match its parent's entry.
                if (entry.getValue() == instance.getClass()) {
                    return entry.getKey();
                }
            }
        } finally {
            // The enumerator is disposed only when it is a Disposable2. The finally block also
            // runs on the early return from inside the loop.
            if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }

        // Sentinel for "not registered". For example, a DefaultRecord produced by createOperator
        // has no entry, so passing it here gives -1.
        return -1;
    }

    // #endregion
}
