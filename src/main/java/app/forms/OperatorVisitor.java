/*
 * Declares a visitor over the Annotation3 operator classes. Abstract overloads must be implemented
 * by every visitor, and default overloads hand an alias class on to another overload by casting
 * and calling again. Forwarding can chain: ClipRect goes through Rectangle to AppendRectangle, and
 * SetDashPhase goes through SetLineDash to SetDash. Overriding an intermediate default therefore
 * changes what every alias beneath it does.
 */
package app.forms;

/**
 * One visit overload per Annotation3 operator class. Java picks the overload from the argument's
 * compile-time type, so a call through a more general variable type does not reach a specific
 * overload. Adding an operator class means adding an overload here and implementing it in every
 * visitor. An operator known under a second name is a subclass of the first, and its overload is a
 * default method that calls the first name's overload.
 */
public interface OperatorVisitor {

    default void visit(Annotation3.SetFontSize operator) {
        // The cast makes the compiler pick visit(SetFont); without it this call would resolve to
        // this same overload and recurse until the stack overflows.
        visit((Annotation3.SetFont) operator);
    }

    /**
     * Every visitor implements ShowText, and ReplaceText forwards here.
     */
    void visit(Annotation3.ShowText operator);

    default void visit(Annotation3.PushState operator) {
        // Reaches the abstract SaveState overload; PopState pairs with RestoreState in the same
        // way.
        visit((Annotation3.SaveState) operator);
    }

    default void visit(Annotation3.PopState operator) {
        visit((Annotation3.RestoreState) operator);
    }

    default void visit(Annotation3.Transform operator) {
        // Transform, SetMatrix and SetCtm all forward to ConcatMatrix, so a visitor that handles
        // matrix concatenation needs only that overload.
        visit((Annotation3.ConcatMatrix) operator);
    }

    default void visit(Annotation3.SetFillColor operator) {
        visit((Annotation3.SetFillColorComponents) operator);
    }

    default void visit(Annotation3.FillEvenOdd operator) {
        visit((Annotation3.FillPathEvenOdd) operator);
    }

    void visit(Annotation3.MoveTo operator);

    default void visit(Annotation3.LineTo operator) {
        // Lands on the abstract Line overload declared further down.
        visit((Annotation3.Line) operator);
    }

    void visit(Annotation3.ClosePath operator);

    void visit(Annotation3.RestoreState operator);

    void visit(Annotation3.SetLineJoin operator);

    void visit(Annotation3.SetLineCap operator);

    default void visit(Annotation3.SetMatrix operator) {
        visit((Annotation3.ConcatMatrix) operator);
    }

    void visit(Annotation3.SaveState operator);

    void visit(Annotation3.BeginText operator);

    default void visit(Annotation3.Marker operator) {
        // Marker reaches the variant with properties, while MarkPoint reaches the plain
        // MarkedContentPoint overload.
        visit((Annotation3.MarkedContentPointWithProperties) operator);
    }

    default void visit(Annotation3.Rectangle operator) {
        // Rectangle is itself a forwarding target: ClipRect calls this overload, which then passes
        // on to AppendRectangle.
        visit((Annotation3.AppendRectangle) operator);
    }

    default void visit(Annotation3.Stroke operator) {
        visit((Annotation3.StrokePath) operator);
    }

    default void visit(Annotation3.FillStroke operator) {
        visit((Annotation3.FillStrokePath) operator);
    }

    default void visit(Annotation3.Fill operator) {
        visit((Annotation3.FillPath) operator);
    }

    void visit(Annotation3.SetRenderingIntent operator);

    void visit(Annotation3.SetFlatness operator);

    /**
     * A call whose argument is typed as Annotation3.Operator resolves here and does nothing by
     * default; it does not dispatch to the overload for the object's runtime class.
     */
    default void visit(Annotation3.Operator operator) {
    }

    default void visit(Annotation3.SetLineStyle operator) {
        // SetLineStyle, SetDashPhase, Dash and SetDashPattern all go to SetLineDash, which
        // forwards once more to SetDash, two hops from these aliases.
        visit((Annotation3.SetLineDash) operator);
    }

    void visit(Annotation3.SetCharWidth operator);

    default void visit(Annotation3.MiterLimit operator) {
        visit((Annotation3.SetMiterLimit) operator);
    }

    default void visit(Annotation3.SetDashPhase operator) {
        visit((Annotation3.SetLineDash) operator);
    }

    void visit(Annotation3.SetCharSpacing operator);

    default void visit(Annotation3.SetLineDash operator) {
        // Overriding this overload intercepts all four dash aliases as well as SetLineDash itself
        // before SetDash is reached.
        visit((Annotation3.SetDash) operator);
    }

    void visit(Annotation3.SetTextMatrix operator);

    default void visit(Annotation3.FillNoStroke operator) {
        // FillNoStroke reaches the legacy fill overload, whereas Fill reaches FillPath.
        visit((Annotation3.FillPathLegacy) operator);
    }

    default void visit(Annotation3.ShowTextString operator) {
        // Text shown as a string and text shown as an array both end in the ShowTextArray
        // overload.
        visit((Annotation3.ShowTextArray) operator);
    }

    default void visit(Annotation3.SetLeading operator) {
        visit((Annotation3.SetTextLeading) operator);
    }

    default void visit(Annotation3.SetHscale operator) {
        visit((Annotation3.SetHorizontalScaling) operator);
    }

    void visit(Annotation3.SetTextRise operator);

    void visit(Annotation3.SetLineWidth operator);

    void visit(Annotation3.SetWordSpacing operator);

    default void visit(Annotation3.NextLine operator) {
        // NextLine goes to MoveToNextLine, which is separate from MoveText and MoveTextSetLeading,
        // each of which has its own abstract overload.
        visit((Annotation3.MoveToNextLine) operator);
    }

    default void visit(Annotation3.SetColor operator) {
        // SetColor forwards to the extended fill-colour overload, not to the components overload
        // used by SetFillColor.
        visit((Annotation3.SetFillColorExtended) operator);
    }

    void visit(Annotation3.SetStrokeColorSpace operator);

    default void visit(Annotation3.Curve operator) {
        visit((Annotation3.CurveTo) operator);
    }

    default void visit(Annotation3.CloseSubpath operator) {
        // CloseSubpath is handled as close-and-stroke, and Paint below is handled as ending the
        // path.
        visit((Annotation3.CloseStrokePath) operator);
    }

    default void visit(Annotation3.Paint operator) {
        visit((Annotation3.EndPath) operator);
    }

    default void visit(Annotation3.CurveV operator) {
        // CurveV and Curve3Operator reach the two replicated-control-point curve overloads, one
        // initial and one final.
        visit((Annotation3.CurveToInitialReplicated) operator);
    }

    void visit(Annotation3.CurveTo operator);

    default void visit(Annotation3.Dash operator) {
        visit((Annotation3.SetLineDash) operator);
    }

    void visit(Annotation3.BeginMarkedContent operator);

    default void visit(Annotation3.SetGray operator) {
        visit((Annotation3.SetRgbFillColor) operator);
    }

    default void visit(Annotation3.GrayValue operator) {
        // GrayValue is a fill-gray operation; stroke gray has its own SetStrokeGray and
        // SetStrokeGrayLevel overloads.
        visit((Annotation3.SetFillGray) operator);
    }

    default void visit(Annotation3.ColorSpace operator) {
        visit((Annotation3.SetFillColorSpace) operator);
    }

    default void visit(Annotation3.Invoke operator) {
        // Invoke and XObject share the PaintXObject overload.
        visit((Annotation3.PaintXObject) operator);
    }

    void visit(Annotation3.MoveText operator);

    default void visit(Annotation3.XObject operator) {
        visit((Annotation3.PaintXObject) operator);
    }

    void visit(Annotation3.EndText operator);

    default void visit(Annotation3.SetExtGState operator) {
        visit((Annotation3.SetGraphicsState) operator);
    }

    default void visit(Annotation3.SetCtm operator) {
        visit((Annotation3.ConcatMatrix) operator);
    }

    default void visit(Annotation3.SetStrokeColor operator) {
        // WatermarkAppearance emits SetStrokeColor and SetFillColor in pairs, so a visitor
        // receives them at the SetStrokeColorComponents and SetFillColorComponents overloads.
        visit((Annotation3.SetStrokeColorComponents) operator);
    }

    default void visit(Annotation3.Curve3Operator operator) {
        visit((Annotation3.CurveToFinalReplicated) operator);
    }

    default void visit(Annotation3.SetRise operator) {
        // SetRise forwards to an overload that is abstract above, so both names reach the
        // visitor's single text-rise handler.
        visit((Annotation3.SetTextRise) operator);
    }

    default void visit(Annotation3.ShadingRef operator) {
        visit((Annotation3.PaintShading) operator);
    }

    default void visit(Annotation3.ClipPath operator) {
        // ClipPath, which WatermarkAppearance emits after its rectangle, reaches the non-even-odd
        // Clip overload.
        visit((Annotation3.Clip) operator);
    }

    void visit(Annotation3.Line operator);

    void visit(Annotation3.Ink operator);

    default void visit(Annotation3.OpaqueMarker operator) {
        // OpaqueMarker opens a compatibility section through BeginCompatibility.
        visit((Annotation3.BeginCompatibility) operator);
    }

    default void visit(Annotation3.FontRef operator) {
        visit((Annotation3.SetFont) operator);
    }

    default void visit(Annotation3.SetDashPattern operator) {
        visit((Annotation3.SetLineDash) operator);
    }

    default void visit(Annotation3.SetTextRenderMode operator) {
        visit((Annotation3.SetTextRenderingMode) operator);
    }

    default void visit(Annotation3.ClipRect operator) {
        visit((Annotation3.Rectangle) operator);
    }

    default void visit(Annotation3.SelectFont operator) {
        // SelectFont, FontRef and SetFontSize all share the SetFont overload; WatermarkAppearance
        // emits SelectFont for its overlay text.
        visit((Annotation3.SetFont) operator);
    }

    default void visit(Annotation3.ReplaceText operator) {
        visit((Annotation3.ShowText) operator);
    }

    void visit(Annotation3.EndMarkedContent operator);

    default void visit(Annotation3.MarkPoint operator) {
        visit((Annotation3.MarkedContentPoint) operator);
    }

    void visit(Annotation3.BeginInlineImage operator);

    // The names the filter visitor gives the operators; the other names above call these.

    void visit(Annotation3.AppendRectangle operator);

    void visit(Annotation3.BeginCompatibility operator);

    void visit(Annotation3.BeginMarkedContentWithProperties operator);

    void visit(Annotation3.Clip operator);

    void visit(Annotation3.ClipEvenOdd operator);

    void visit(Annotation3.CloseFillStrokePath operator);

    void visit(Annotation3.CloseFillStrokePathEvenOdd operator);

    void visit(Annotation3.CloseStrokePath operator);

    void visit(Annotation3.ConcatMatrix operator);

    void visit(Annotation3.CurveToFinalReplicated operator);

    void visit(Annotation3.CurveToInitialReplicated operator);

    void visit(Annotation3.EndCompatibility operator);

    void visit(Annotation3.EndInlineImage operator);

    void visit(Annotation3.EndPath operator);

    void visit(Annotation3.FillPath operator);

    void visit(Annotation3.FillPathEvenOdd operator);

    void visit(Annotation3.FillPathLegacy operator);

    void visit(Annotation3.FillStrokePath operator);

    void visit(Annotation3.FillStrokePathEvenOdd operator);

    void visit(Annotation3.InlineImageData operator);

    void visit(Annotation3.MarkedContentPoint operator);

    void visit(Annotation3.MarkedContentPointWithProperties operator);

    void visit(Annotation3.MoveTextSetLeading operator);

    void visit(Annotation3.MoveToNextLine operator);

    void visit(Annotation3.NextLineShowText operator);

    void visit(Annotation3.NextLineShowTextSpaced operator);

    void visit(Annotation3.PaintShading operator);

    void visit(Annotation3.PaintXObject operator);

    void visit(Annotation3.SetCacheDevice operator);

    /**
     * End of the dash chain: every dash alias and SetLineDash reach this overload unless a visitor
     * overrides an intermediate default.
     */
    void visit(Annotation3.SetDash operator);

    void visit(Annotation3.SetFillCmykColor operator);

    void visit(Annotation3.SetFillColorComponents operator);

    void visit(Annotation3.SetFillColorExtended operator);

    void visit(Annotation3.SetFillColorSpace operator);

    void visit(Annotation3.SetFillGray operator);

    void visit(Annotation3.SetFillRgbColor operator);

    void visit(Annotation3.SetFont operator);

    void visit(Annotation3.SetGraphicsState operator);

    void visit(Annotation3.SetHorizontalScaling operator);

    void visit(Annotation3.SetMiterLimit operator);

    void visit(Annotation3.SetStrokeCmykColor operator);

    void visit(Annotation3.SetStrokeColorComponents operator);

    void visit(Annotation3.SetStrokeColorExtended operator);

    void visit(Annotation3.SetStrokeGray operator);

    void visit(Annotation3.SetStrokeGrayLevel operator);

    void visit(Annotation3.SetStrokeRgbColor operator);

    void visit(Annotation3.SetTextLeading operator);

    void visit(Annotation3.SetTextRenderingMode operator);

    void visit(Annotation3.ShowTextArray operator);

    void visit(Annotation3.StrokePath operator);
}
