/*
 * Keeps one static array holding a parser object for each listed CSS property and hands it out as
 * an IndexedList. The entries cover background, border, box, margin and padding, flex, grid, mask,
 * text, font, paging, column, marquee, ruby, target and speech properties, drawn from two separate
 * property packages. The array's order fixes each parser's index, so inserting or moving an
 * element shifts every entry after it. The parsers are created once, when the class initializes,
 * and the same objects are shared by every caller of all().
 */
package app.style.css;

import css.color.parse.ValueParserBase;
import app.core.lib.engine.base.impl.property.AlignContentProperty;
import app.core.lib.engine.base.impl.property.AlignItemsProperty;
import app.core.lib.engine.base.impl.property.AlignSelfProperty;
import app.css.property.AlignmentAdjustProperty;
import app.css.property.AzimuthProperty;
import app.css.property.BackgroundAttachmentProperty;
import app.css.property.BackgroundClipProperty;
import app.css.property.BackgroundColorProperty;
import app.css.property.BackgroundImageProperty;
import app.css.property.BackgroundOriginProperty;
import app.css.property.BackgroundPositionProperty;
import app.css.property.BackgroundProperty;
import app.css.property.BackgroundRepeatProperty;
import app.css.property.BackgroundSizeProperty;
import app.css.property.BorderBottom;
import app.css.property.BorderBottomRightRadius;
import app.css.property.BorderBottomStyleProperty;
import app.css.property.BorderBottomWidthProperty;
import app.css.property.BorderCollapseProperty;
import app.css.property.BorderColorProperty;
import app.css.property.BorderImage;
import app.css.property.BorderImageOutsetProperty;
import app.css.property.BorderImageRepeat;
import app.css.property.BorderLeftColorProperty;
import app.css.property.BorderLeftProperty;
import app.css.property.BorderLeftStyleProperty;
import app.css.property.BorderLeftWidth;
import app.css.property.BorderProperty;
import app.css.property.BorderRightColor;
import app.css.property.BorderRightProperty;
import app.css.property.BorderRightStyleProperty;
import app.core.lib.engine.base.impl.property.BorderSpacingProperty;
import app.css.property.BorderTopColor;
import app.css.property.BorderTopLeftRadiusProperty;
import app.css.property.BorderTopProperty;
import app.css.property.BorderTopRightRadiusProperty;
import app.css.property.Bottom;
import app.css.property.BoxShadowProperty;
import app.css.property.BoxSizingProperty;
import app.css.property.BreakAfterProperty;
import app.css.property.BreakBeforeProperty;
import app.css.property.BreakInsideProperty;
import app.core.lib.engine.base.impl.property.CaptionSideProperty;
import app.core.lib.engine.base.impl.property.ClearProperty;
import app.core.lib.engine.base.impl.property.ClipPathProperty;
import app.core.lib.engine.base.impl.property.ClipProperty;
import app.core.lib.engine.base.impl.property.ColorProperty;
import app.core.lib.engine.base.impl.property.ColumnCountProperty;
import app.css.property.ColumnFill;
import app.css.property.ColumnGapProperty;
import app.css.property.ColumnRuleColorProperty;
import app.css.property.ColumnRuleShorthand;
import app.css.property.ColumnRuleStyleProperty;
import app.css.property.ColumnRuleWidth;
import app.css.property.ColumnSpan;
import app.css.property.ColumnWidth;
import app.css.property.Columns;
import app.core.lib.engine.base.impl.property.ContainProperty;
import app.core.lib.engine.base.impl.property.ContentProperty;
import app.core.lib.engine.base.impl.property.CounterIncrementProperty;
import app.css.property.CounterResetProperty;
import app.css.property.CropProperty;
import app.css.property.CueAfterProperty;
import app.css.property.CueBeforeProperty;
import app.css.property.CueProperty;
import app.core.lib.engine.base.impl.property.CursorOffsetProperty;
import app.css.property.CursorProperty;
import app.css.property.DirectionProperty;
import app.css.property.DisplayProperty;
import app.css.property.DropInitialAfterAlignProperty;
import app.css.property.DropInitialBeforeAdjustProperty;
import app.core.lib.engine.base.impl.property.EmptyCellsOutlineProperty;
import app.core.lib.engine.base.impl.property.EmptyCellsProperty;
import app.css.property.Fit;
import app.css.property.FitPosition;
import app.core.lib.engine.base.impl.property.FlexBasisProperty;
import app.core.lib.engine.base.impl.property.FlexGrowProperty;
import app.core.lib.engine.base.impl.property.FlexProperty;
import app.core.lib.engine.base.impl.property.FlexShrinkProperty;
import app.core.lib.engine.base.impl.property.FlexWrapProperty;
import app.css.property.FloatProperty;
import app.css.property.FontFamilyProperty;
import app.css.property.FontLanguageOverrideProperty;
import app.css.property.FontShorthand;
import app.css.property.FontSize;
import app.css.property.FontSizeAdjust;
import app.css.property.FontStretch;
import app.css.property.FontVariantCapsProperty;
import app.css.property.FontVariantEastAsianProperty;
import app.css.property.FontVariantLigaturesProperty;
import app.css.property.FontVariantNumericProperty;
import app.css.property.FontVariantPositionProperty;
import app.css.property.FontVariantProperty;
import app.css.property.FontWeightProperty;
import app.core.lib.engine.base.impl.property.GridAreaProperty;
import app.core.lib.engine.base.impl.property.GridColumnProperty;
import app.core.lib.engine.base.impl.property.GridProperty;
import app.css.property.HangingPunctuationProperty;
import app.css.property.HeightProperty;
import app.css.property.HyphensProperty;
import app.css.property.ImageOrientationProperty;
import app.css.property.ImageResolutionProperty;
import app.css.property.InlineBoxAlignProperty;
import app.core.lib.engine.base.impl.property.IsolationProperty;
import app.core.lib.engine.base.impl.property.JustifyContentProperty;
import app.css.property.LeftProperty;
import app.css.property.LetterSpacingProperty;
import app.css.property.LineBreakProperty;
import app.css.property.LineHeightProperty;
import app.css.property.ListStyle;
import app.core.lib.engine.base.impl.property.ListStyleImageProperty;
import app.css.property.ListStylePosition;
import app.css.property.ListStyleTypeProperty;
import app.css.property.MarginBottomProperty;
import app.css.property.MarginLeftProperty;
import app.css.property.MarginProperty;
import app.css.property.MarginRight;
import app.css.property.MarginTop;
import app.css.property.MarqueeDirection;
import app.css.property.MarqueePlayCount;
import app.css.property.MarqueeSpeedProperty;
import app.css.property.MarqueeStyleProperty;
import app.core.lib.engine.base.impl.property.MaskClipProperty;
import app.core.lib.engine.base.impl.property.MaskCompositeProperty;
import app.core.lib.engine.base.impl.property.MaskImageProperty;
import app.core.lib.engine.base.impl.property.MaskOriginProperty;
import app.core.lib.engine.base.impl.property.MaskPositionProperty;
import app.core.lib.engine.base.impl.property.MaskProperty;
import app.core.lib.engine.base.impl.property.MaskRepeatProperty;
import app.core.lib.engine.base.impl.property.MaskSizeProperty;
import app.css.property.MaxHeightProperty;
import app.css.property.MinHeight;
import app.css.property.MinWidth;
import app.css.property.MoveToProperty;
import app.css.property.ObjectFitProperty;
import app.css.property.ObjectPositionProperty;
import app.css.property.OffsetRightProperty;
import app.css.property.OpacityProperty;
import app.core.lib.engine.base.impl.property.OrderProperty;
import app.css.property.Orphans;
import app.css.property.Outline;
import app.css.property.OutlineColor;
import app.css.property.OutlineWidthProperty;
import app.css.property.OverflowProperty;
import app.css.property.OverflowWrapProperty;
import app.css.property.OverflowXProperty;
import app.css.property.OverflowYProperty;
import app.css.property.PaddingBottomProperty;
import app.css.property.PaddingLeftProperty;
import app.css.property.PaddingProperty;
import app.css.property.PaddingRightProperty;
import app.css.property.PaddingTop;
import app.css.property.PageBreakAfter;
import app.css.property.PageBreakBefore;
import app.css.property.PageBreakInside;
import app.css.property.PagePolicy;
import app.css.property.PageSize;
import app.css.property.PauseBeforeProperty;
import app.css.property.PauseProperty;
import app.core.lib.engine.base.impl.property.PerspectiveProperty;
import app.css.property.PitchProperty;
import app.core.lib.engine.base.impl.property.QuotesProperty;
import app.css.property.RestAfter;
import app.css.property.RestBefore;
import app.css.property.RestProperty;
import app.css.property.RichnessProperty;
import app.css.property.RubyAlignProperty;
import app.css.property.RubyOverhang;
import app.css.property.RubyPosition;
import app.core.lib.engine.base.impl.property.ScrollbarGutterProperty;
import app.core.lib.engine.base.impl.property.ShapeProperty;
import app.css.property.SpeakAs;
import app.core.lib.engine.base.impl.property.SpeakHeaderProperty;
import app.css.property.SpeakNumeralProperty;
import app.css.property.SpeakProperty;
import app.css.property.SpeakPunctuationProperty;
import app.css.property.SpeechRateProperty;
import app.css.property.SrcProperty;
import app.css.property.StressProperty;
import app.core.lib.engine.base.impl.property.TabOverflowProperty;
import app.css.property.TabSizeProperty;
import app.css.property.TableLayoutProperty;
import app.css.property.TargetNameProperty;
import app.css.property.TargetNewProperty;
import app.css.property.TargetPositionProperty;
import app.css.property.TargetProperty;
import app.css.property.TextAlignLastProperty;
import app.css.property.TextAlignProperty;
import app.css.property.TextDecoration;
import app.css.property.TextDecorationSkip;
import app.css.property.TextDecorationStyleProperty;
import app.css.property.TextEmphasisColorProperty;
import app.css.property.TextEmphasisPositionProperty;
import app.css.property.TextEmphasisProperty;
import app.css.property.TextEmphasisStyleProperty;
import app.css.property.TextHeight;
import app.css.property.TextIndent;
import app.css.property.TextJustify;
import app.core.lib.engine.base.impl.property.TextOverflowProperty;
import app.css.property.TextShadowProperty;
import app.css.property.TextSpaceCollapseProperty;
import app.css.property.TextTransformProperty;
import app.css.property.TextUnderlinePositionProperty;
import app.css.property.TopProperty;
import app.core.lib.engine.base.impl.property.TransformOriginProperty;
import app.core.lib.engine.base.impl.property.TransformProperty;
import app.css.property.UnicodeBidiProperty;
import app.core.lib.engine.base.impl.property.VerticalAlignProperty;
import app.core.lib.engine.base.impl.property.VisibilityProperty;
import app.css.property.VoiceDuration;
import app.css.property.VoiceFamily;
import app.core.lib.engine.base.impl.property.VoiceVolumeProperty;
import app.css.property.VolumeProperty;
import app.core.lib.engine.base.impl.property.WhiteSpaceCollapseProperty;
import app.css.property.WhiteSpaceProperty;
import app.css.property.WidowsProperty;
import app.css.property.WidthProperty;
import app.css.property.WordBreakProperty;
import app.css.property.WordSpacing;
import app.css.property.WordWrap;
import app.css.property.WritingMode;
import app.css.property.ZIndexProperty;
import app.css.property.ZoomProperty;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.collections.IndexedList;

/**
 * Holds no per-instance state; it is used only through its static members.
 */
final class FontCatalog {
    // Parsers for the supported CSS properties, in registration order.
    private static ValueParserBase[] handlers = new ValueParserBase[]{
            new BackgroundProperty(), new BackgroundAttachmentProperty(), new BackgroundColorProperty(), new BackgroundPositionProperty(), new BackgroundRepeatProperty(),
            new BackgroundImageProperty(), new BackgroundClipProperty(), new BackgroundSizeProperty(), new BackgroundOriginProperty(), new BorderImageOutsetProperty(),
            new BorderImageRepeat(), new BorderImage(), new BorderProperty(), new BorderColorProperty(), new BorderTopColor(), new BorderRightColor(), new AlignItemsProperty(), new BorderLeftColorProperty(), new CounterIncrementProperty(), new MaskPositionProperty(),
            new BorderRightStyleProperty(), new BorderBottomStyleProperty(), new BorderLeftStyleProperty(), new BorderSpacingProperty(), new ClearProperty(), new ShapeProperty(), new BorderBottomWidthProperty(), new BorderLeftWidth(), new BorderTopProperty(), new BorderRightProperty(), new BorderBottom(), new BorderLeftProperty(), new BorderCollapseProperty(),
            new ContentProperty(), new ListStyleImageProperty(), new BorderTopLeftRadiusProperty(), new BorderTopRightRadiusProperty(), new BorderBottomRightRadius(), new MaskSizeProperty(), new JustifyContentProperty(), new BoxShadowProperty(), new EmptyCellsProperty(), new CaptionSideProperty(),
            new TopProperty(), new OffsetRightProperty(), new Bottom(), new LeftProperty(), new ZIndexProperty(), new GridColumnProperty(), new DisplayProperty(), new BoxSizingProperty(), new TabOverflowProperty(), new FloatProperty(), new MarginProperty(), new MarginTop(),
            new MarginRight(), new MarginBottomProperty(), new MarginLeftProperty(), new PaddingProperty(), new PaddingTop(), new PaddingRightProperty(), new PaddingBottomProperty(), new PaddingLeftProperty(), new HeightProperty(), new WidthProperty(), new MaskCompositeProperty(),
            new MaxHeightProperty(), new MinWidth(), new MinHeight(), new FlexGrowProperty(), new OverflowXProperty(), new OverflowYProperty(), new OverflowProperty(), new FlexWrapProperty(), new DirectionProperty(), new LetterSpacingProperty(), new LineBreakProperty(),
            new WordBreakProperty(), new WordSpacing(), new WhiteSpaceProperty(), new TextAlignProperty(), new TextDecoration(), new MaskImageProperty(), new TextDecorationStyleProperty(),
            new GridAreaProperty(), new TextDecorationSkip(), new UnicodeBidiProperty(), new TextIndent(), new TextTransformProperty(), new TextEmphasisColorProperty(), new TextEmphasisStyleProperty(),
            new TextEmphasisPositionProperty(), new TextEmphasisProperty(), new HangingPunctuationProperty(), new WordWrap(), new OverflowWrapProperty(), new TextShadowProperty(), new TextSpaceCollapseProperty(),
            new TextUnderlinePositionProperty(), new QuotesProperty(), new TextAlignLastProperty(), new TabSizeProperty(), new HyphensProperty(), new TextJustify(),
            new LineHeightProperty(), new CursorOffsetProperty(), new ContainProperty(), new MaskClipProperty(), new TableLayoutProperty(), new AlignContentProperty(), new OpacityProperty(),
            new Orphans(), new VolumeProperty(), new PageBreakBefore(), new PageBreakAfter(), new PageBreakInside(), new Fit(), new FitPosition(), new PageSize(), new BreakInsideProperty(),
            new BreakAfterProperty(), new BreakBeforeProperty(), new Columns(), new ColumnFill(), new ColumnGapProperty(), new MaskOriginProperty(), new ColumnSpan(), new ColumnWidth(), new ColumnRuleShorthand(),
            new ColumnRuleColorProperty(), new ColumnRuleStyleProperty(), new ColumnRuleWidth(), new MarqueeDirection(), new MarqueeStyleProperty(), new MarqueeSpeedProperty(),
            new MarqueePlayCount(), new CursorProperty(), new OutlineColor(), new WhiteSpaceCollapseProperty(), new OutlineWidthProperty(), new Outline(), new FontWeightProperty(),
            new FontVariantProperty(), new TextOverflowProperty(), new FontVariantCapsProperty(), new FontVariantEastAsianProperty(), new FontVariantLigaturesProperty(),
            new FontVariantNumericProperty(), new FontVariantPositionProperty(), new TransformProperty(), new FontStretch(), new FontLanguageOverrideProperty(),
            new FontSize(), new FontFamilyProperty(), new SrcProperty(), new FontSizeAdjust(), new FontShorthand(), new MaskProperty(), new ListStylePosition(),
            new ListStyleTypeProperty(), new ListStyle(), new VisibilityProperty(), new MaskRepeatProperty(), new VerticalAlignProperty(), new CounterResetProperty(),
            new CropProperty(), new MoveToProperty(), new PagePolicy(), new AlignmentAdjustProperty(), new FlexShrinkProperty(), new PerspectiveProperty(),
            new DropInitialBeforeAdjustProperty(), new EmptyCellsOutlineProperty(), new FlexBasisProperty(), new OrderProperty(), new ScrollbarGutterProperty(),
            new DropInitialAfterAlignProperty(), new InlineBoxAlignProperty(), new IsolationProperty(), new TextHeight(), new ColorProperty(), new ClipProperty(), new GridProperty(),
            new WritingMode(), new ClipPathProperty(), new ObjectFitProperty(), new ImageOrientationProperty(), new ObjectPositionProperty(), new ImageResolutionProperty(),
            new TargetNameProperty(), new TargetNewProperty(), new TargetPositionProperty(), new TargetProperty(), new RubyAlignProperty(), new RubyPosition(), new RubyOverhang(),
            new AzimuthProperty(), new CueProperty(), new CueBeforeProperty(), new CueAfterProperty(), new VoiceVolumeProperty(), new VoiceFamily(),
            new AlignSelfProperty(), new PauseProperty(), new PauseBeforeProperty(), new TransformOriginProperty(), new RestProperty(), new FlexProperty(), new SpeechRateProperty(),
            new RichnessProperty(), new StressProperty(), new SpeakNumeralProperty(), new PitchProperty(), new ColumnCountProperty(),
            new SpeakProperty(), new SpeakPunctuationProperty(), new SpeakHeaderProperty(), new RestAfter(), new RestBefore(),
            new VoiceDuration(), new SpeakAs(), new WidowsProperty(), new ZoomProperty()
    };

    /**
     * Exposes the shared handlers array through SystemArray.asList. Every call starts from the
     * same array, so the parsers obtained here are those built at class initialization, not fresh
     * ones.
     */
    public static IndexedList<ValueParserBase> all() {
        return SystemArray.asList(FontCatalog.handlers);
    }
}
