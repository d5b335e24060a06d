package app.forms;

/**
 * One visit overload per Annotation3 operator class. Java picks the overload from the argument's
 * compile-time type, so a call through a more general variable type does not reach a specific
 * overload. Adding an operator class means adding an overload here and implementing it in every
 * visitor, because the interface has no default methods.
 */
public interface OperatorVisitor {

    void visit(Annotation3.SetFontSize operator);

    void visit(Annotation3.ShowText operator);

    void visit(Annotation3.PushState operator);

    void visit(Annotation3.PopState operator);

    void visit(Annotation3.Transform operator);

    void visit(Annotation3.SetFillColor operator);

    void visit(Annotation3.FillEvenOdd operator);

    void visit(Annotation3.MoveTo operator);

    void visit(Annotation3.LineTo operator);

    void visit(Annotation3.ClosePath operator);

    void visit(Annotation3.RestoreState operator);

    void visit(Annotation3.SetLineJoin operator);

    void visit(Annotation3.SetLineCap operator);

    void visit(Annotation3.SetMatrix operator);

    void visit(Annotation3.SaveState operator);

    void visit(Annotation3.BeginText operator);

    void visit(Annotation3.Marker operator);

    void visit(Annotation3.Rectangle operator);

    void visit(Annotation3.Stroke operator);

    void visit(Annotation3.FillStroke operator);

    void visit(Annotation3.Fill operator);

    void visit(Annotation3.SetRenderingIntent operator);

    void visit(Annotation3.SetFlatness operator);

    /**
     * Chosen whenever the argument's static type is Annotation3.Operator itself.
     */
    void visit(Annotation3.Operator operator);

    void visit(Annotation3.SetLineStyle operator);

    void visit(Annotation3.SetCharWidth operator);

    void visit(Annotation3.MiterLimit operator);

    void visit(Annotation3.SetDashPhase operator);

    void visit(Annotation3.SetCharSpacing operator);

    void visit(Annotation3.SetLineDash operator);

    void visit(Annotation3.SetTextMatrix operator);

    void visit(Annotation3.FillNoStroke operator);

    void visit(Annotation3.ShowTextString operator);

    void visit(Annotation3.SetLeading operator);

    void visit(Annotation3.SetHscale operator);

    void visit(Annotation3.SetTextRise operator);

    void visit(Annotation3.SetLineWidth operator);

    void visit(Annotation3.SetWordSpacing operator);

    void visit(Annotation3.NextLine operator);

    void visit(Annotation3.SetColor operator);

    void visit(Annotation3.SetStrokeColorSpace operator);

    void visit(Annotation3.Curve operator);

    void visit(Annotation3.CloseSubpath operator);

    void visit(Annotation3.Paint operator);

    void visit(Annotation3.CurveV operator);

    void visit(Annotation3.CurveTo operator);

    void visit(Annotation3.Dash operator);

    void visit(Annotation3.BeginMarkedContent operator);

    void visit(Annotation3.SetGray operator);

    void visit(Annotation3.GrayValue operator);

    void visit(Annotation3.ColorSpace operator);

    void visit(Annotation3.Invoke operator);

    void visit(Annotation3.MoveText operator);

    void visit(Annotation3.XObject operator);

    void visit(Annotation3.EndText operator);

    void visit(Annotation3.SetExtGState operator);

    void visit(Annotation3.SetCtm operator);

    void visit(Annotation3.SetStrokeColor operator);

    void visit(Annotation3.Curve3Operator operator);

    void visit(Annotation3.SetRise operator);

    void visit(Annotation3.ShadingRef operator);

    void visit(Annotation3.ClipPath operator);

    void visit(Annotation3.Line operator);

    void visit(Annotation3.Ink operator);

    void visit(Annotation3.OpaqueMarker operator);

    void visit(Annotation3.FontRef operator);

    void visit(Annotation3.SetDashPattern operator);

    void visit(Annotation3.SetTextRenderMode operator);

    void visit(Annotation3.ClipRect operator);

    void visit(Annotation3.SelectFont operator);

    void visit(Annotation3.ReplaceText operator);

    void visit(Annotation3.EndMarkedContent operator);

    void visit(Annotation3.MarkPoint operator);

    void visit(Annotation3.BeginInlineImage operator);

}
