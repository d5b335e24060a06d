/*
 * Keeps one shared table that links each keyword value type to the KeywordMapper that formats and
 * parses it, with each type keyed by the TypeInfo that ValueConverter.typeOf gives for its class.
 * Callers go through getMapper, which turns the requested class into its TypeInfo and looks it up.
 * getConverters builds the table lazily on the first lookup and reuses it after that. Both methods
 * lock on the class, so the one-time fill runs once and no reader gets the table while it is being
 * filled. Each mapper is created once and the same instance goes to every caller.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.css.PrefixKind;
import app.codes2.*;
import java.util.Hashtable;

/**
 * All members are static, and the class keeps no per-instance state.
 */
public final class ConverterRegistry {
   /**
    * Null until the first getConverters call fills it. Nothing in the class reassigns or clears it
    * after that, and it is read only through getConverters.
    */
   private static Hashtable<TypeInfo, KeywordMapper> converters = null;

   /**
    * Returns the mapper registered for cls, or null when the table has no entry for its TypeInfo,
    * since Hashtable.get returns null for a missing key. The stored raw KeywordMapper comes back
    * as KeywordMapper<T> without a check, so the generic type is only as right as the pairing made
    * in getConverters. For example, getMapper(CodeSetO.class) yields the ColumnFillConverter
    * instance, and its format then casts its argument to CodeSetO.
    */
   public static synchronized <T extends BitFlags> KeywordMapper<T> getMapper(Class<T> cls) {
      // The lookup depends on typeOf giving an equal TypeInfo, by equals and hashCode, for the
      // same class each time, because the keys were built with this same call.
      TypeInfo type = ValueConverter.typeOf(cls);
      // Going through getConverters instead of the field lets the first caller trigger the build.
      // The nested synchronized call reuses the class lock this method already holds.
      return getConverters().get(type);
   }

   // Builds the value-type-to-mapper table on first use.
   private static synchronized Hashtable<TypeInfo, KeywordMapper> getConverters() {
      // The null check and the fill both run while holding the class lock, so only one thread ever
      // builds the table.
      if (converters == null) {
         // The field points at the table before the puts below run. If one of the mapper
         // constructors throws, the field keeps the partly filled table, and later calls return
         // that table without building it again.
         converters = new Hashtable<>();
         // Each entry pairs a value type's TypeInfo with a mapper created here. A mapper's format
         // and parseInto cast to the type it serves, so a mapper filed under a different type
         // would fail with ClassCastException when used.
         converters.put(ValueConverter.typeOf(CodeSetK.class), new FontSizeKeywords());
         converters.put(ValueConverter.typeOf(CodeSetP.class), new AzimuthConverter());
         converters.put(ValueConverter.typeOf(CodeSetM0.class), new BackgroundAttachmentConverter());
         converters.put(ValueConverter.typeOf(IndexedKindT2.class), new PositionKeywordHandler());
         converters.put(ValueConverter.typeOf(CodeSetN.class), new BorderCollapseHandler());
         converters.put(ValueConverter.typeOf(CodeSetQ0.class), new BorderStyleKeywords());
         converters.put(ValueConverter.typeOf(Tempo.class), new VerticalEdgeCodec());
         // Zone goes to FloatConverter, which formats bit codes 0 to 3 as left, right, both and
         // none.
         converters.put(ValueConverter.typeOf(Zone.class), new FloatConverter());
         converters.put(ValueConverter.typeOf(CodeSetO3.class), new Direction());
         converters.put(ValueConverter.typeOf(Choice.class), new ShowHideValueHandler());
         converters.put(ValueConverter.typeOf(CodeSetO2.class), new FloatKeyword());
         converters.put(ValueConverter.typeOf(CodeSetP3.class), new FontStyleHandler());
         converters.put(ValueConverter.typeOf(CodeSetP2.class), new ListMarkerPositionHandler());
         // IndexedKindV1 goes to OverflowConverter, which handles visible, hidden, scroll and
         // auto.
         converters.put(ValueConverter.typeOf(IndexedKindV1.class), new OverflowConverter());
         converters.put(ValueConverter.typeOf(CodeSetR.class), new PageBreakKeywords());
         // Mood goes to PositionConverter, which parses absolute, fixed, relative and static.
         converters.put(ValueConverter.typeOf(Mood.class), new PositionConverter());
         converters.put(ValueConverter.typeOf(IndexedKindX0.class), new TableLayout());
         converters.put(ValueConverter.typeOf(IndexedKindW1.class), new TextAlignHandler());
         converters.put(ValueConverter.typeOf(IndexedKindZ2.class), new TextTransformCodec());
         converters.put(ValueConverter.typeOf(IndexedKindY0.class), new Visibility());
         converters.put(ValueConverter.typeOf(Symbol.class), new LengthUnit());
         converters.put(ValueConverter.typeOf(Setting.class), new BackgroundRepeatHandler());
         converters.put(ValueConverter.typeOf(CodeSetN2.class), new CursorHandler());
         converters.put(ValueConverter.typeOf(Glyph.class), new DisplayHandler());
         converters.put(ValueConverter.typeOf(Verdict.class), new FontSizeKeyword());
         converters.put(ValueConverter.typeOf(CodeSetP1.class), new FontVariantCapsHandler());
         converters.put(ValueConverter.typeOf(CodeSetM.class), new FontWeight());
         converters.put(ValueConverter.typeOf(Region.class), new SystemFontKeyword());
         converters.put(ValueConverter.typeOf(CodeSetL2.class), new ListStyleTypeHandler());
         converters.put(ValueConverter.typeOf(Bitmask.class), new TextDecorationHandler());
         converters.put(ValueConverter.typeOf(IndexedKindT1.class), new UnicodeBidiKeyword());
         converters.put(ValueConverter.typeOf(IndexedKindU0.class), new VerticalAlignHandler2());
         converters.put(ValueConverter.typeOf(Token.class), new WhiteSpaceHandler());
         converters.put(ValueConverter.typeOf(IndexedKindS2.class), new MediaTypeCodec());
         converters.put(ValueConverter.typeOf(Slot.class), new Elevation());
         converters.put(ValueConverter.typeOf(Grade.class), new PriorityCodec());
         converters.put(ValueConverter.typeOf(CodeSetN1.class), new CompositeModeCodec());
         converters.put(ValueConverter.typeOf(CodeSetQ.class), new OnceAlwaysHandler());
         converters.put(ValueConverter.typeOf(CodeSetO1.class), new ContinuityKeywords());
         converters.put(ValueConverter.typeOf(CodeSetN0.class), new CodeOrNoneKeywords());
         converters.put(ValueConverter.typeOf(CodeSetR3.class), new SpeakAsHandler());
         converters.put(ValueConverter.typeOf(CodeSetQ1.class), new SpeedConverter());
         converters.put(ValueConverter.typeOf(Ratio.class), new VolumeCodec());
         converters.put(ValueConverter.typeOf(IndexedKindZ.class), new VoiceGender());
         converters.put(ValueConverter.typeOf(CodeSetJ0.class), new BorderWidthKeywords());
         converters.put(ValueConverter.typeOf(PseudoKind.class), new ElementType2());
         converters.put(ValueConverter.typeOf(Channel.class), new TextDecorationStyleHandler());
         converters.put(ValueConverter.typeOf(Pitch.class), new ContentKindHandler());
         converters.put(ValueConverter.typeOf(Frame.class), new PositionValueHandler());
         converters.put(ValueConverter.typeOf(Severity.class), new MarkerShapeKeywords());
         converters.put(ValueConverter.typeOf(Phase.class), new PageBreakKeyword());
         converters.put(ValueConverter.typeOf(IndexedKindT.class), new OverflowWrapKeyword());
         converters.put(ValueConverter.typeOf(Track.class), new HyphensHandler());
         converters.put(ValueConverter.typeOf(Matrix2.class), new LineBreakConverter());
         converters.put(ValueConverter.typeOf(IndexedKindY2.class), new TextAlignConverter());
         converters.put(ValueConverter.typeOf(Motif.class), new TextJustify());
         converters.put(ValueConverter.typeOf(IndexedKindZ0.class), new WhiteSpace());
         converters.put(ValueConverter.typeOf(CodeSetM1.class), new LabelPositionCodec());
         converters.put(ValueConverter.typeOf(Sector.class), new WordBreakConverter());
         converters.put(ValueConverter.typeOf(Option.class), new WritingModeHandler());
         converters.put(ValueConverter.typeOf(CodeSetN3.class), new GlyphOrientation());
         converters.put(ValueConverter.typeOf(CodeSetL3.class), new CharacterClassConverter());
         converters.put(ValueConverter.typeOf(Stage.class), new FontSpacingConverter());
         converters.put(ValueConverter.typeOf(CodeSetK3.class), new BoxType());
         converters.put(ValueConverter.typeOf(CodeSetL.class), new BorderImageRepeatHandler());
         converters.put(ValueConverter.typeOf(IndexedKindW.class), new ScrollMode());
         converters.put(ValueConverter.typeOf(IndexedKindU1.class), new HorizontalAlignKeyword());
         converters.put(ValueConverter.typeOf(Shade.class), new TrackSpanKeyword());
         converters.put(ValueConverter.typeOf(IndexedKindU.class), new PlayDirection());
         converters.put(ValueConverter.typeOf(IndexedKindS.class), new Speed());
         converters.put(ValueConverter.typeOf(CodeSetQ2.class), new MarqueeBehavior());
         converters.put(ValueConverter.typeOf(CodeSetJ1.class), new AnimationDirectionKeyword());
         converters.put(ValueConverter.typeOf(IndexedKindS1.class), new TimingFunctionCodec());
         converters.put(ValueConverter.typeOf(CodeSetJ2.class), new AnimationFillModeHandler());
         converters.put(ValueConverter.typeOf(CodeSetK2.class), new AnimationPlayStateHandler());
         converters.put(ValueConverter.typeOf(CodeSetR1.class), new OrientationCodec());
         converters.put(ValueConverter.typeOf(IndexedKindW2.class), new ScanType());
         converters.put(ValueConverter.typeOf(CodeSetL0.class), new ClipKeywords());
         converters.put(ValueConverter.typeOf(IndexedKindV.class), new ToggleHandler());
         converters.put(ValueConverter.typeOf(VisibilityMode.class), new VisibilityConverter());
         converters.put(ValueConverter.typeOf(IndexedKindW0.class), new Position());
         converters.put(ValueConverter.typeOf(IndexedKindX.class), new TransformStyle());
         converters.put(ValueConverter.typeOf(Tone.class), new BoxSizing());
         converters.put(ValueConverter.typeOf(Marker.class), new FlexDirection());
         converters.put(ValueConverter.typeOf(Emblem.class), new FlexWrapKeyword());
         converters.put(ValueConverter.typeOf(Policy.class), new ContentDistributionConverter());
         converters.put(ValueConverter.typeOf(Status.class), new FlexAlignCodec());
         converters.put(ValueConverter.typeOf(Badge.class), new AlignItems());
         converters.put(ValueConverter.typeOf(Signal.class), new ObjectFit());
         converters.put(ValueConverter.typeOf(CodeSetL1.class), new FirstLast());
         converters.put(ValueConverter.typeOf(Stamp.class), new TextJustifyConverter());
         converters.put(ValueConverter.typeOf(CodeSetK1.class), new AutoStartEndHandler());
         converters.put(ValueConverter.typeOf(IndexedKindV2.class), new PlacementHandler());
         converters.put(ValueConverter.typeOf(CodeSetM3.class), new ObjectFitCodec());
         converters.put(ValueConverter.typeOf(IndexedKindV0.class), new PointerEvents());
         // CodeSetO goes to ColumnFillConverter, whose only keywords are balance and auto.
         converters.put(ValueConverter.typeOf(CodeSetO.class), new ColumnFillConverter());
         converters.put(ValueConverter.typeOf(IndexedKindS3.class), new DominantBaselineKeywords());
         converters.put(ValueConverter.typeOf(IndexedKindU2.class), new LineHeightHandler());
         converters.put(ValueConverter.typeOf(Label.class), new RubyModeHandler());
         converters.put(ValueConverter.typeOf(Tag.class), new ShiftConsiderationHandler());
         converters.put(ValueConverter.typeOf(CodeSetJ.class), new DominantBaselineKeyword());
         converters.put(ValueConverter.typeOf(IndexedKindY.class), new VerticalAlignHandler());
         converters.put(ValueConverter.typeOf(Icon.class), new BaselineKeyword());
         converters.put(ValueConverter.typeOf(Sign.class), new StrengthLevelConverter());
         converters.put(ValueConverter.typeOf(IndexedKindX2.class), new PunctuationValueHandler());
         converters.put(ValueConverter.typeOf(CodeSetO0.class), new TextBaselineKeyword());
         converters.put(ValueConverter.typeOf(CodeSetJ3.class), new BaselineKeywords());
         converters.put(ValueConverter.typeOf(CodeSetK0.class), new FontStretchHandler());
         // PrefixKind comes in through its own import from the css package, not through the
         // app.codes2 wildcard.
         converters.put(ValueConverter.typeOf(PrefixKind.class), new CounterSystemConverter());
         converters.put(ValueConverter.typeOf(CodeSetM2.class), new PageMarginKeywords());
         converters.put(ValueConverter.typeOf(CodeSetP0.class), new FontVariantCapsConverter());
         converters.put(ValueConverter.typeOf(CodeSetQ3.class), new EastAsianVariantHandler());
         converters.put(ValueConverter.typeOf(CodeSetR0.class), new LigaturesValueHandler());
         converters.put(ValueConverter.typeOf(IndexedKindS0.class), new NumericVariantHandler());
         converters.put(ValueConverter.typeOf(IndexedKindX1.class), new VerticalAlignKeywords());
         converters.put(ValueConverter.typeOf(Gear.class), new PageSize());
         converters.put(ValueConverter.typeOf(CodeSetR2.class), new OrientationConverter());
         // Hashtable.put replaces the value of a key already present. After this second PrefixKind
         // put, that key holds the CounterSystemConverter created here, and the instance from the
         // earlier put is dropped.
         converters.put(ValueConverter.typeOf(PrefixKind.class), new CounterSystemConverter());
         converters.put(ValueConverter.typeOf(Bucket.class), new WordBreakKeyword());
         converters.put(ValueConverter.typeOf(Layer.class), new BreakCodec());
         converters.put(ValueConverter.typeOf(Rank.class), new TextAlignHandler2());
         converters.put(ValueConverter.typeOf(Tile.class), new TextSizeAdjustKeywords());
         converters.put(ValueConverter.typeOf(IndexedKindZ1.class), new ZPosition());
         // IndexedKindT0 goes to TargetConverter, which handles window, tab and none.
         converters.put(ValueConverter.typeOf(IndexedKindT0.class), new TargetConverter());
         converters.put(ValueConverter.typeOf(IndexedKindY1.class), new TargetNameCodec());
         converters.put(ValueConverter.typeOf(Sample.class), new ControlState());
         // Vector here is a type reached through this file's imports or package, not
         // java.util.Vector, because Hashtable is the only class imported from java.util.
         converters.put(ValueConverter.typeOf(Vector.class), new ResizeHandler());
      }
      // Returns the live table itself. The only caller shown, getMapper, just reads it with get.
      return converters;
   }
}
