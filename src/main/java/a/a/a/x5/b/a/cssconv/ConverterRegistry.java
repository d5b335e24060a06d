package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.ValueConverter;
import lib.render.html.engine.style.base.css.CssTerm;
import a.a.a.x5.b.a.css.PrefixKind;
import lib.render.html.engine.style.base.media.OrientationKind;
import lib.render.html.engine.style.base.media.ScanKind;
import lib.render.html.engine.style.base.composite.CodeRef;
import lib.render.html.engine.style.base.codes.*;
import java.util.Hashtable;

/**
 * A static lookup from a value type to the one keyword mapper that parses and formats it. Each
 * mapper is created once and shared by all callers.
 */
public final class ConverterRegistry {
   /**
    * This field is read and written only inside the synchronized static methods below. They all
    * lock the class, so the table is built once and callers see it after it is filled.
    */
   private static Hashtable<TypeInfo, KeywordMapper> converters = null;

   /**
    * Returns null when cls has no entry, because Hashtable.get gives null for an absent key. The
    * raw table makes the result type unchecked: the compiler does not confirm that a mapper
    * matches the key it is stored under.
    */
   public static synchronized <T extends BitFlags> KeywordMapper<T> getMapper(Class<T> cls) {
      // Keys are the TypeInfo values from typeOf, so registration and lookup must derive keys the
      // same way.
      TypeInfo type = ValueConverter.typeOf(cls);
      return getConverters().get(type);
   }

   // Builds the value-type-to-mapper table on first use.
   private static synchronized Hashtable<TypeInfo, KeywordMapper> getConverters() {
      // The field is assigned before the puts run. If any put throws, later calls get the partly
      // filled table and do not rebuild it.
      if (converters == null) {
         // Hashtable rejects null keys and null values with NullPointerException, so every typeOf
         // result and every mapper stored here must be non-null.
         converters = new Hashtable<>();
         // Each value type must appear only once, because a second put for the same key silently
         // replaces the earlier mapper. The shown converters cast the value to the type they are
         // keyed under, so a mismatched pair fails with ClassCastException only when format or
         // parse runs.
         converters.put(ValueConverter.typeOf(FontSizeValue.class), new FontSizeKeywords());
         converters.put(ValueConverter.typeOf(AzimuthValue.class), new AzimuthConverter());
         converters.put(ValueConverter.typeOf(BackgroundAttachmentValue.class), new BackgroundAttachmentConverter());
         converters.put(ValueConverter.typeOf(PositionKeywordValue.class), new PositionKeywordHandler());
         converters.put(ValueConverter.typeOf(BorderCollapseValue.class), new BorderCollapseHandler());
         converters.put(ValueConverter.typeOf(BorderStyleValue.class), new BorderStyleKeywords());
         converters.put(ValueConverter.typeOf(Tempo.class), new VerticalEdgeCodec());
         // Zone, not FloatValue, is the key for FloatConverter. FloatValue is mapped to
         // FloatKeyword separately.
         converters.put(ValueConverter.typeOf(Zone.class), new FloatConverter());
         converters.put(ValueConverter.typeOf(DirectionValue.class), new Direction());
         converters.put(ValueConverter.typeOf(Choice.class), new ShowHideValueHandler());
         converters.put(ValueConverter.typeOf(FloatValue.class), new FloatKeyword());
         converters.put(ValueConverter.typeOf(FontStyleValue.class), new FontStyleHandler());
         converters.put(ValueConverter.typeOf(ListMarkerPositionValue.class), new ListMarkerPositionHandler());
         converters.put(ValueConverter.typeOf(OverflowValue.class), new OverflowConverter());
         converters.put(ValueConverter.typeOf(PageBreakValue.class), new PageBreakKeywords());
         // Mood is the type that PositionConverter casts to. PositionValue has its own entry,
         // mapped to Position.
         converters.put(ValueConverter.typeOf(Mood.class), new PositionConverter());
         converters.put(ValueConverter.typeOf(TableLayoutValue.class), new TableLayout());
         converters.put(ValueConverter.typeOf(TextAlignValue.class), new TextAlignHandler());
         converters.put(ValueConverter.typeOf(TextTransformValue.class), new TextTransformCodec());
         converters.put(ValueConverter.typeOf(VisibilityValue.class), new Visibility());
         converters.put(ValueConverter.typeOf(Symbol.class), new LengthUnit());
         converters.put(ValueConverter.typeOf(Setting.class), new BackgroundRepeatHandler());
         converters.put(ValueConverter.typeOf(CursorValue.class), new CursorHandler());
         converters.put(ValueConverter.typeOf(Glyph.class), new DisplayHandler());
         converters.put(ValueConverter.typeOf(Verdict.class), new FontSizeKeyword());
         converters.put(ValueConverter.typeOf(FontVariantCapsValue.class), new FontVariantCapsHandler());
         converters.put(ValueConverter.typeOf(FontWeightValue.class), new FontWeight());
         converters.put(ValueConverter.typeOf(Region.class), new SystemFontKeyword());
         converters.put(ValueConverter.typeOf(ListStyleTypeValue.class), new ListStyleTypeHandler());
         converters.put(ValueConverter.typeOf(Bitmask.class), new TextDecorationHandler());
         converters.put(ValueConverter.typeOf(UnicodeBidiValue.class), new UnicodeBidiKeyword());
         converters.put(ValueConverter.typeOf(VerticalAlignValue.class), new VerticalAlignHandler2());
         converters.put(ValueConverter.typeOf(Token.class), new WhiteSpaceHandler());
         converters.put(ValueConverter.typeOf(MediaTypeValue.class), new MediaTypeCodec());
         converters.put(ValueConverter.typeOf(Slot.class), new Elevation());
         converters.put(ValueConverter.typeOf(Grade.class), new PriorityCodec());
         converters.put(ValueConverter.typeOf(CodeRef.class), new CompositeModeCodec());
         converters.put(ValueConverter.typeOf(OnceAlwaysValue.class), new OnceAlwaysHandler());
         converters.put(ValueConverter.typeOf(ContinuityValue.class), new ContinuityKeywords());
         converters.put(ValueConverter.typeOf(CodeOrNoneValue.class), new CodeOrNoneKeywords());
         converters.put(ValueConverter.typeOf(SpeakAsValue.class), new SpeakAsHandler());
         converters.put(ValueConverter.typeOf(SpeedValue.class), new SpeedConverter());
         converters.put(ValueConverter.typeOf(Ratio.class), new VolumeCodec());
         converters.put(ValueConverter.typeOf(VoiceGenderValue.class), new VoiceGender());
         converters.put(ValueConverter.typeOf(BorderWidthValue.class), new BorderWidthKeywords());
         converters.put(ValueConverter.typeOf(CssTerm.class), new PseudoKeyword());
         converters.put(ValueConverter.typeOf(Channel.class), new TextDecorationStyleHandler());
         converters.put(ValueConverter.typeOf(Pitch.class), new ContentKindHandler());
         converters.put(ValueConverter.typeOf(Frame.class), new PositionValueHandler());
         converters.put(ValueConverter.typeOf(Severity.class), new MarkerShapeKeywords());
         converters.put(ValueConverter.typeOf(Phase.class), new PageBreakKeyword());
         converters.put(ValueConverter.typeOf(OverflowWrapValue.class), new OverflowWrapKeyword());
         converters.put(ValueConverter.typeOf(Track.class), new HyphensHandler());
         converters.put(ValueConverter.typeOf(Matrix2.class), new LineBreakConverter());
         converters.put(ValueConverter.typeOf(TextAlignKind.class), new TextAlignConverter());
         converters.put(ValueConverter.typeOf(Motif.class), new TextJustify());
         converters.put(ValueConverter.typeOf(WhiteSpaceValue.class), new WhiteSpace());
         converters.put(ValueConverter.typeOf(LabelPositionValue.class), new LabelPositionCodec());
         converters.put(ValueConverter.typeOf(Sector.class), new WordBreakConverter());
         converters.put(ValueConverter.typeOf(Option.class), new WritingModeHandler());
         converters.put(ValueConverter.typeOf(GlyphOrientationValue.class), new GlyphOrientation());
         converters.put(ValueConverter.typeOf(CharacterClassValue.class), new CharacterClassConverter());
         converters.put(ValueConverter.typeOf(Stage.class), new FontSpacingConverter());
         converters.put(ValueConverter.typeOf(BoxTypeValue.class), new BoxType());
         converters.put(ValueConverter.typeOf(BorderImageRepeatValue.class), new BorderImageRepeatHandler());
         converters.put(ValueConverter.typeOf(ScrollModeValue.class), new ScrollMode());
         converters.put(ValueConverter.typeOf(HorizontalAlignValue.class), new HorizontalAlignKeyword());
         converters.put(ValueConverter.typeOf(Shade.class), new TrackSpanKeyword());
         converters.put(ValueConverter.typeOf(PlayDirectionValue.class), new PlayDirection());
         converters.put(ValueConverter.typeOf(SpeedMode.class), new Speed());
         converters.put(ValueConverter.typeOf(MarqueeBehaviorValue.class), new MarqueeBehavior());
         converters.put(ValueConverter.typeOf(AnimationDirectionValue.class), new AnimationDirectionKeyword());
         converters.put(ValueConverter.typeOf(TimingFunctionValue.class), new TimingFunctionCodec());
         converters.put(ValueConverter.typeOf(AnimationFillModeValue.class), new AnimationFillModeHandler());
         converters.put(ValueConverter.typeOf(AnimationPlayStateValue.class), new AnimationPlayStateHandler());
         converters.put(ValueConverter.typeOf(OrientationKind.class), new OrientationCodec());
         converters.put(ValueConverter.typeOf(ScanKind.class), new ScanType());
         converters.put(ValueConverter.typeOf(ClipValue.class), new ClipKeywords());
         converters.put(ValueConverter.typeOf(ToggleValue.class), new ToggleHandler());
         converters.put(ValueConverter.typeOf(VisibilityMode.class), new VisibilityConverter());
         converters.put(ValueConverter.typeOf(PositionValue.class), new Position());
         converters.put(ValueConverter.typeOf(TransformStyleValue.class), new TransformStyle());
         converters.put(ValueConverter.typeOf(Tone.class), new BoxSizing());
         converters.put(ValueConverter.typeOf(Marker.class), new FlexDirection());
         converters.put(ValueConverter.typeOf(Emblem.class), new FlexWrapKeyword());
         converters.put(ValueConverter.typeOf(Policy.class), new ContentDistributionConverter());
         converters.put(ValueConverter.typeOf(Status.class), new FlexAlignCodec());
         converters.put(ValueConverter.typeOf(Badge.class), new AlignItems());
         converters.put(ValueConverter.typeOf(Signal.class), new ObjectFit());
         converters.put(ValueConverter.typeOf(FirstLastValue.class), new FirstLast());
         converters.put(ValueConverter.typeOf(Stamp.class), new TextJustifyConverter());
         converters.put(ValueConverter.typeOf(AutoStartEndValue.class), new AutoStartEndHandler());
         converters.put(ValueConverter.typeOf(PlacementValue.class), new PlacementHandler());
         converters.put(ValueConverter.typeOf(ObjectFitValue.class), new ObjectFitCodec());
         converters.put(ValueConverter.typeOf(PointerEventsValue.class), new PointerEvents());
         converters.put(ValueConverter.typeOf(ColumnFillValue.class), new ColumnFillConverter());
         converters.put(ValueConverter.typeOf(DominantBaselineValue.class), new DominantBaselineKeywords());
         converters.put(ValueConverter.typeOf(LineHeightValue.class), new LineHeightHandler());
         converters.put(ValueConverter.typeOf(Label.class), new RubyModeHandler());
         converters.put(ValueConverter.typeOf(Tag.class), new ShiftConsiderationHandler());
         converters.put(ValueConverter.typeOf(DominantBaselineKind.class), new DominantBaselineKeyword());
         converters.put(ValueConverter.typeOf(VerticalAlignMode.class), new VerticalAlignHandler());
         converters.put(ValueConverter.typeOf(Icon.class), new BaselineKeyword());
         converters.put(ValueConverter.typeOf(Sign.class), new StrengthLevelConverter());
         converters.put(ValueConverter.typeOf(PunctuationValue.class), new PunctuationValueHandler());
         converters.put(ValueConverter.typeOf(TextBaselineValue.class), new TextBaselineKeyword());
         converters.put(ValueConverter.typeOf(BaselineValue.class), new BaselineKeywords());
         converters.put(ValueConverter.typeOf(FontStretchValue.class), new FontStretchHandler());
         converters.put(ValueConverter.typeOf(CounterSystemValue.class), new CounterSystemConverter());
         converters.put(ValueConverter.typeOf(PageMarginValue.class), new PageMarginKeywords());
         converters.put(ValueConverter.typeOf(FontVariantCapsMode.class), new FontVariantCapsConverter());
         converters.put(ValueConverter.typeOf(EastAsianVariantValue.class), new EastAsianVariantHandler());
         converters.put(ValueConverter.typeOf(LigaturesValue.class), new LigaturesValueHandler());
         converters.put(ValueConverter.typeOf(NumericVariantValue.class), new NumericVariantHandler());
         converters.put(ValueConverter.typeOf(VerticalAlignKind.class), new VerticalAlignKeywords());
         converters.put(ValueConverter.typeOf(Gear.class), new PageSize());
         converters.put(ValueConverter.typeOf(OrientationValue.class), new OrientationConverter());
         converters.put(ValueConverter.typeOf(PrefixKind.class), new PrefixKindConverter());
         converters.put(ValueConverter.typeOf(Bucket.class), new WordBreakKeyword());
         converters.put(ValueConverter.typeOf(Layer.class), new BreakCodec());
         converters.put(ValueConverter.typeOf(Rank.class), new TextAlignHandler2());
         converters.put(ValueConverter.typeOf(Tile.class), new TextSizeAdjustKeywords());
         converters.put(ValueConverter.typeOf(ZPositionValue.class), new ZPosition());
         // TargetValue and TargetNameValue are separate keys, each with its own mapper.
         converters.put(ValueConverter.typeOf(TargetValue.class), new TargetConverter());
         converters.put(ValueConverter.typeOf(TargetNameValue.class), new TargetNameCodec());
         converters.put(ValueConverter.typeOf(Sample.class), new ControlState());
         converters.put(ValueConverter.typeOf(Vector.class), new ResizeHandler());
      }
      return converters;
   }
}
