/*
 * Pairs record classes with the codec classes that handle them and hands out a new codec for a
 * given record. The static block fills the shared typeMap once, when the class is first
 * initialized, so every later recordFor call sees the full table. recordFor looks up the record's
 * exact runtime class and creates the mapped codec through its no-argument constructor. A class
 * with no entry gets an UnknownRecordCodec. Reflection failures during construction reach callers
 * as a RecordException.
 */
package app.pdf.stream2;

import a.a.a.x5.collections.HashDictionary;
import app.lib.common.imaging.internal.engine.codecs.AlphaRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.ArcRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.ArrayRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.AttributeHolderCodec;
import app.lib.common.imaging.internal.engine.codecs.AttributeSet2Codec;
import app.codec.wmf.BitmapCodec;
import app.codec.wmf.BrushCodec;
import app.lib.common.imaging.internal.engine.codecs.BrushRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.BufferSubRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.ChannelRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.CodeRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.CodeValueCodec;
import app.lib.common.imaging.internal.engine.codecs.ColorRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.ConfigBlockCodec;
import app.lib.common.imaging.internal.engine.codecs.ConfigEntryCodec;
import app.lib.common.imaging.internal.engine.codecs.DataBlockBaseCodec;
import app.lib.common.imaging.internal.engine.codecs.DataRecordCodec;
import app.codec.wmf.DibCodec;
import app.lib.common.imaging.internal.engine.codecs.DualCounterCodec;
import app.lib.common.imaging.internal.engine.codecs.EllipseRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.EmptyRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.EscapeRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.ExtendedStatusCodec;
import app.lib.common.imaging.internal.engine.codecs.ExtraAttributesCodec;
import app.lib.common.imaging.internal.engine.codecs.FillRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.FontRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.FrameRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.GdiRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.GlyphRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.GraphicsRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.HandleRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.HatchRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.IconRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.ImageRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.IndexPairCodec;
import app.lib.common.imaging.internal.engine.codecs.IntRangeCodec;
import app.lib.common.imaging.internal.engine.codecs.LevelHolderCodec;
import app.codec.wmf.ModeCodec;
import app.lib.common.imaging.internal.engine.codecs.ModeValueCodec;
import app.codec.wmf.ObjectRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.Placeholder2Codec;
import app.lib.common.imaging.internal.engine.codecs.Placeholder3Codec;
import app.lib.common.imaging.internal.engine.codecs.PadRecordCodec;
import app.codec.wmf.PaletteCodec;
import app.codec.wmf.PathCodec;
import app.codec.wmf.PointsCodec;
import app.codec.wmf.PolyPolygonCodec;
import app.codec.wmf.PolygonCodec;
import app.lib.common.imaging.internal.engine.codecs.RangeLimitCodec;
import app.codec.wmf.RecordCodec;
import app.lib.common.imaging.internal.engine.codecs.ReferenceEntryCodec;
import app.lib.common.imaging.internal.engine.codecs.RectBoundsCodec;
import app.lib.common.imaging.internal.engine.codecs.RetryCounterCodec;
import app.lib.common.imaging.internal.engine.codecs.RevisionCounterCodec;
import app.lib.common.imaging.internal.engine.codecs.SampleCountCodec;
import app.lib.common.imaging.internal.engine.codecs.SegmentRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.SequenceCounterCodec;
import app.lib.common.imaging.internal.engine.codecs.SessionBlockCodec;
import app.codec.wmf.ShapeCodec;
import app.lib.common.imaging.internal.engine.codecs.ShapeRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.ShortHolderCodec;
import app.lib.common.imaging.internal.engine.codecs.ShortPairCodec;
import app.lib.common.imaging.internal.engine.codecs.ShortTagCodec;
import app.codec.wmf.SkipCodec;
import app.lib.common.imaging.internal.engine.codecs.StatusRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.TaggedCounterCodec;
import app.lib.common.imaging.internal.engine.codecs.TickCounterCodec;
import app.lib.common.imaging.internal.engine.codecs.TickStampCodec;
import app.lib.common.imaging.internal.engine.codecs.TypedFrameRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.TypedRecordCodec;
import app.lib.common.imaging.internal.engine.codecs.UnknownRecordCodec;
import app.codec.wmf.WindowCodec;
import app.convert.RecordException;
import app.lib.common.imaging.records.AlphaRecord;
import app.lib.common.imaging.records.ArcRecord;
import app.lib.common.imaging.records.ArrayRecord;
import app.protocol.records.AttributeHolder;
import app.protocol.records.AttributeSet2;
import app.protocol.records.BitmapDataRecord;
import app.lib.common.imaging.records.BrushRecord;
import app.protocol.records.BufferSubRecord;
import app.protocol.records.ChannelRecord;
import app.protocol.records.CodeHolder;
import app.lib.common.imaging.records.CodeRecord;
import app.protocol.records.CodeValue;
import app.lib.common.imaging.records.ColorRecord;
import app.protocol.records.ConfigBlock;
import app.protocol.records.ConfigEntry;
import app.protocol.records.CountHolder;
import app.protocol.records.DataBlockBase;
import app.lib.common.imaging.records.DataRecord;
import app.protocol.records.DibBitsRecord;
import app.protocol.records.DibRecord;
import app.protocol.records.DualCounter;
import app.lib.common.imaging.records.EllipseRecord;
import app.protocol.records.EmptyRecord;
import app.lib.common.imaging.records.EscapeRecord;
import app.protocol.records.ExtendedStatus;
import app.protocol.records.ExtraAttributes;
import app.lib.common.imaging.records.FillRecord;
import app.protocol.records.FlagHolder;
import app.lib.common.imaging.records.FontRecord;
import app.lib.common.imaging.records.FrameRecord;
import app.lib.common.imaging.records.GdiRecord;
import app.lib.common.imaging.records.GlyphRecord;
import app.lib.common.imaging.records.GraphicsRecord;
import app.protocol.records.GridIndex;
import app.lib.common.imaging.records.HandleRecord;
import app.lib.common.imaging.records.HatchRecord;
import app.lib.common.imaging.records.IconRecord;
import app.lib.common.imaging.records.ImageRecord;
import app.protocol.records.IndexPair;
import app.protocol.records.IntRange;
import app.protocol.records.ItemList;
import app.protocol.records.ItemListShort;
import app.protocol.records.LevelHolder;
import app.protocol.records.ModeValue;
import app.protocol.records.OffsetValue;
import app.lib.common.imaging.records.PadRecord;
import app.protocol.records.Placeholder1;
import app.protocol.records.Placeholder2;
import app.protocol.records.Placeholder3;
import app.protocol.records.RangeLimit;
import app.protocol.records.RangePair;
import app.protocol.records.ReferenceEntry;
import app.protocol.records.RectBounds;
import app.protocol.records.RetryCounter;
import app.protocol.records.RevisionCounter;
import app.protocol.records.SampleCount;
import app.protocol.records.SegmentRecord;
import app.protocol.records.SequenceCounter;
import app.protocol.records.SessionBlock;
import app.lib.common.imaging.records.ShapeRecord;
import app.protocol.records.ShortHolder;
import app.protocol.records.ShortPair;
import app.protocol.records.ShortTag;
import app.protocol.records.SignalSlot;
import app.protocol.records.StatusRecord;
import app.protocol.records.TaggedCounter;
import app.protocol.records.TickCounter;
import app.protocol.records.TickStamp;
import app.protocol.records.TypedFrameRecord;
import app.lib.common.imaging.records.TypedRecord;
import app.protocol.records.WmfRecord;

/**
 * Type map for records.
 *
 */
public final class RecordTypeMap {
  /**
   * Keys are record classes and values are the codec classes that recordFor instantiates. The
   * field is final, but the map itself can still be changed through add, so entries added from
   * outside after initialization also change what recordFor returns.
   */
  public static final HashDictionary<Class,Class> typeMap = new HashDictionary<>();

  static{
    // Every value added here must be a RecordCodec subtype with an accessible no-argument
    // constructor, because recordFor builds it by reflection and casts the result. A class missing
    // either fails only when a matching record is first looked up, not when this table is loaded.
    typeMap.add(ConfigEntry.class,ConfigEntryCodec.class);
    typeMap.add(BrushRecord.class,BrushRecordCodec.class);
    typeMap.add(ColorRecord.class,ColorRecordCodec.class);
    typeMap.add(LevelHolder.class,LevelHolderCodec.class);
    typeMap.add(ShortHolder.class,ShortHolderCodec.class);
    // This codec comes from the app.codec.wmf package and its name does not follow the record's
    // name, so this line is the only link between the two. Several entries below pair records and
    // codecs the same way.
    typeMap.add(FlagHolder.class,ModeCodec.class);
    typeMap.add(SampleCount.class,SampleCountCodec.class);
    typeMap.add(TaggedCounter.class,TaggedCounterCodec.class);
    typeMap.add(CountHolder.class,WindowCodec.class);
    typeMap.add(ReferenceEntry.class,ReferenceEntryCodec.class);
    typeMap.add(DibBitsRecord.class,DibCodec.class);
    // TypedRecord and TypedFrameRecord each have their own entry because recordFor matches only
    // the exact runtime class and never walks the class hierarchy.
    typeMap.add(TypedRecord.class,TypedRecordCodec.class);
    typeMap.add(CodeRecord.class,CodeRecordCodec.class);
    typeMap.add(ItemListShort.class,PolygonCodec.class);
    typeMap.add(GridIndex.class,PolyPolygonCodec.class);
    typeMap.add(ItemList.class,PointsCodec.class);
    typeMap.add(PadRecord.class,PadRecordCodec.class);
    typeMap.add(ArcRecord.class,ArcRecordCodec.class);
    typeMap.add(Placeholder3.class,Placeholder3Codec.class);
    typeMap.add(ShortTag.class,ShortTagCodec.class);
    typeMap.add(AttributeHolder.class,AttributeHolderCodec.class);
    typeMap.add(FillRecord.class,FillRecordCodec.class);
    typeMap.add(HatchRecord.class,HatchRecordCodec.class);
    // DibRecord and DibBitsRecord are routed to different codecs, PaletteCodec and DibCodec.
    // Swapping the two entries changes which reader handles each record.
    typeMap.add(DibRecord.class,PaletteCodec.class);
    typeMap.add(GdiRecord.class,GdiRecordCodec.class);
    typeMap.add(Placeholder2.class,Placeholder2Codec.class);
    typeMap.add(OffsetValue.class,ObjectRecordCodec.class);
    typeMap.add(IntRange.class,IntRangeCodec.class);
    typeMap.add(ImageRecord.class,ImageRecordCodec.class);
    typeMap.add(CodeValue.class,CodeValueCodec.class);
    // DataBlockBase is listed separately from DataRecord. A record is matched only by its own
    // class, so each concrete record type that needs a codec must appear here by itself.
    typeMap.add(DataBlockBase.class,DataBlockBaseCodec.class);
    typeMap.add(AttributeSet2.class,AttributeSet2Codec.class);
    typeMap.add(ConfigBlock.class,ConfigBlockCodec.class);
    typeMap.add(EscapeRecord.class,EscapeRecordCodec.class);
    typeMap.add(RevisionCounter.class,RevisionCounterCodec.class);
    typeMap.add(TickStamp.class,TickStampCodec.class);
    typeMap.add(TypedFrameRecord.class,TypedFrameRecordCodec.class);
    typeMap.add(TickCounter.class,TickCounterCodec.class);
    typeMap.add(HandleRecord.class,HandleRecordCodec.class);
    typeMap.add(FontRecord.class,FontRecordCodec.class);
    typeMap.add(DualCounter.class,DualCounterCodec.class);
    typeMap.add(SequenceCounter.class,SequenceCounterCodec.class);
    typeMap.add(ShapeRecord.class,ShapeRecordCodec.class);
    typeMap.add(BufferSubRecord.class,BufferSubRecordCodec.class);
    typeMap.add(ChannelRecord.class,ChannelRecordCodec.class);
    typeMap.add(ArrayRecord.class,ArrayRecordCodec.class);
    typeMap.add(AlphaRecord.class,AlphaRecordCodec.class);
    typeMap.add(ExtraAttributes.class,ExtraAttributesCodec.class);
    typeMap.add(StatusRecord.class,StatusRecordCodec.class);
    typeMap.add(SegmentRecord.class,SegmentRecordCodec.class);
    typeMap.add(RangeLimit.class,RangeLimitCodec.class);
    typeMap.add(FrameRecord.class,FrameRecordCodec.class);
    typeMap.add(ExtendedStatus.class,ExtendedStatusCodec.class);
    // CodeHolder is served by BrushCodec from app.codec.wmf, while BrushRecord uses
    // BrushRecordCodec from the engine codecs. These are two distinct classes, and each record
    // type gets only the one listed for it.
    typeMap.add(CodeHolder.class,BrushCodec.class);
    typeMap.add(ShortPair.class,ShortPairCodec.class);
    typeMap.add(SignalSlot.class,ShapeCodec.class);
    typeMap.add(RangePair.class,PathCodec.class);
    typeMap.add(DataRecord.class,DataRecordCodec.class);
    typeMap.add(ModeValue.class,ModeValueCodec.class);
    typeMap.add(RetryCounter.class,RetryCounterCodec.class);
    typeMap.add(IndexPair.class,IndexPairCodec.class);
    typeMap.add(IconRecord.class,IconRecordCodec.class);
    typeMap.add(GlyphRecord.class,GlyphRecordCodec.class);
    typeMap.add(RectBounds.class,RectBoundsCodec.class);
    typeMap.add(SessionBlock.class,SessionBlockCodec.class);
    typeMap.add(EllipseRecord.class,EllipseRecordCodec.class);
    typeMap.add(BitmapDataRecord.class,BitmapCodec.class);
    typeMap.add(GraphicsRecord.class,GraphicsRecordCodec.class);
    // Placeholder1 is paired with SkipCodec, while Placeholder2 and Placeholder3 have codecs named
    // after them.
    typeMap.add(Placeholder1.class,SkipCodec.class);
    // EmptyRecord is listed explicitly, so it gets EmptyRecordCodec rather than the
    // UnknownRecordCodec fallback that unlisted classes receive.
    typeMap.add(EmptyRecord.class,EmptyRecordCodec.class);
  }

      /**
       * Creates a new codec on every call, so no codec instance is shared between records. A null
       * record throws NullPointerException at getClass.
       */
      public static RecordCodec recordFor(WmfRecord record){
        // getClass gives the concrete runtime class. A subclass of a listed record therefore
        // matches no entry and falls through to UnknownRecordCodec unless it is listed itself.
        Class curType=record.getClass();
        HashDictionary<Class,Class> map = typeMap;
        // Checking containsKey before get keeps unlisted classes on the fallback path at the end
        // of the method.
        if(map.containsKey(curType)){
          Class type = map.get(curType);
          try {
            // Class.newInstance runs the no-argument constructor. Exceptions thrown inside that
            // constructor are not among those caught below, so they propagate unwrapped. A mapped
            // value that is not a RecordCodec throws ClassCastException at this cast.
            return (RecordCodec)type.newInstance();
          } catch (InstantiationException e) {
            // Raised when the codec class is abstract, is an interface, or has no no-argument
            // constructor. The original exception is kept as the cause.
            throw new RecordException(e.getMessage(),e);
          } catch (IllegalAccessException e) {
            // Raised when the class or its constructor is not accessible from here, and it is
            // wrapped with its cause in the same way.
            throw new RecordException(e.getMessage(),e);
          }
        }
        // Unlisted record classes get a fallback codec instead of an error, so callers always
        // receive a non-null codec.
        return new UnknownRecordCodec();
      }

}
