/*
 * Collects, from a stream of visited content operators, those that match the kind of one target
 * operator, appending each match to the list that getItems() exposes from ItemHolder. Callers
 * dispatch each operator to its visit overload; the overload tests the stored target rather than
 * the visited object, and appends the visited object when the test passes. Most overloads need the
 * target to be an instance of the visited type, while text-state, text-positioning, text-showing,
 * marked-content, text-object and XObject operators use wider or extra tests. Matches accumulate
 * across visits, since nothing here clears the list.
 */
package app.forms;

import app.convert.ObjectHelper;
import app.value.ValueConverter;

/**
 * The only matching state is the target plus the inherited item list, so one instance gathers
 * matches over every operator dispatched to it.
 */
public final class AnnotationFilterVisitor extends ItemHolder implements OperatorVisitor
{
	/**
	 * Sample operator that drives every test: its type is what counts, and for a PaintXObject
	 * target its name filters further. It is set once by the constructor and not reassigned in
	 * this class.
	 */
	private Annotation3	target;

	/**
	 * A null target fails every instanceof test, so with null only the exact-type comparisons and
	 * the isTextShowing calls can still accept anything, and their outcome depends on those
	 * helpers.
	 */
	public AnnotationFilterVisitor(Annotation3 target)
	{
		this.target = target;
	}

	@Override
	public final void visit(Annotation3.Line annotation)
	{
		// This is the plain rule most overloads use: instanceof against the visited type, so a
		// target whose class extends that type also matches, while a target of an unrelated kind
		// adds nothing.
		if(target instanceof Annotation3.Line)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.Ink ink)
	{
		if(target instanceof Annotation3.Ink)
			getItems().add(ink);
	}

	@Override
	public final void visit(Annotation3.CloseFillStrokePath annotation)
	{
		if(target instanceof Annotation3.CloseFillStrokePath)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.PaintXObject annotation)
	{
		// An XObject target with a null name accepts every PaintXObject; otherwise the names must
		// be equal, so for a target named Im1 a visited Im1 is added and Im2 is skipped. The
		// instanceof test comes first, so coerceTo only runs once the target is known to be a
		// PaintXObject, and equals is called on the target's name, so a visited operator with a
		// null name is rejected.
		if(target instanceof Annotation3.PaintXObject && (ValueConverter.coerceTo(target, Annotation3.PaintXObject.class).getName() == null || ValueConverter.coerceTo(target, Annotation3.PaintXObject.class).getName().equals(
				annotation.getName())))
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.FillStrokePath annotation)
	{
		if(target instanceof Annotation3.FillStrokePath)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetStrokeRgbColor annotation)
	{
		if(target instanceof Annotation3.SetStrokeRgbColor)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.CloseFillStrokePathEvenOdd annotation)
	{
		if(target instanceof Annotation3.CloseFillStrokePathEvenOdd)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetTextMatrix annotation)
	{
		// A TextPositioningOperator target collects this operator along with MoveText and
		// MoveTextSetLeading, which use the same group test; a target of this exact type also
		// matches.
		if(target instanceof Annotation3.TextPositioningOperator || target instanceof Annotation3.SetTextMatrix)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.ShowTextArray annotation)
	{
		// The test is widened for text showing: besides a ShowTextArray target, any target for
		// which Annotation3.isTextShowing holds collects this operator. ShowText, NextLineShowText
		// and NextLineShowTextSpaced use the same rule, so such a target gathers all four.
		if(target instanceof Annotation3.ShowTextArray || Annotation3.isTextShowing(target))
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.FillStrokePathEvenOdd annotation)
	{
		if(target instanceof Annotation3.FillStrokePathEvenOdd)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.RestoreState annotation)
	{
		if(target instanceof Annotation3.RestoreState)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.BeginInlineImage annotation)
	{
		if(target instanceof Annotation3.BeginInlineImage)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.BeginCompatibility annotation)
	{
		if(target instanceof Annotation3.BeginCompatibility)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.ConcatMatrix annotation)
	{
		if(target instanceof Annotation3.ConcatMatrix)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetCharSpacing annotation)
	{
		// Text-state group: a TextStateOperator target collects this operator and also
		// SetWordSpacing, SetHorizontalScaling, SetTextLeading, SetTextRenderingMode, SetFont and
		// SetTextRise, which share the test.
		if(target instanceof Annotation3.TextStateOperator || target instanceof Annotation3.SetCharSpacing)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.BeginText annotation)
	{
		// This compares type descriptors for identity instead of using instanceof. Acceptance
		// therefore depends on the type that ObjectHelper reports for the target being the same
		// descriptor as TextObject or BeginText, not on the subtype relation that instanceof
		// checks.
		if(ObjectHelper.getType(target) == ValueConverter.getTypeInfo(Annotation3.TextObject.class) || ObjectHelper.getType(target) == ValueConverter.getTypeInfo(Annotation3.BeginText.class))
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.NextLineShowText annotation)
	{
		// Shares the text-showing rule of ShowTextArray: an exact NextLineShowText target, or any
		// target for which isTextShowing holds.
		if(target instanceof Annotation3.NextLineShowText || Annotation3.isTextShowing(target))
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetStrokeColorSpace annotation)
	{
		if(target instanceof Annotation3.SetStrokeColorSpace)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetFillColorSpace annotation)
	{
		if(target instanceof Annotation3.SetFillColorSpace)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.BeginMarkedContentWithProperties annotation)
	{
		// A plain BeginMarkedContent target collects the with-properties form as well. The
		// BeginMarkedContent overload below accepts only BeginMarkedContent targets, so the
		// widening runs in one direction.
		if(target instanceof Annotation3.BeginMarkedContent || target instanceof Annotation3.BeginMarkedContentWithProperties)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetDash annotation)
	{
		if(target instanceof Annotation3.SetDash)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetCharWidth annotation)
	{
		// Matched by its own type only; it is not in the TextStateOperator group that the spacing,
		// scaling, leading, rendering-mode, font and rise operators share.
		if(target instanceof Annotation3.SetCharWidth)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.FillPath annotation)
	{
		if(target instanceof Annotation3.FillPath)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetCacheDevice annotation)
	{
		if(target instanceof Annotation3.SetCacheDevice)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.MarkedContentPointWithProperties annotation)
	{
		if(target instanceof Annotation3.MarkedContentPointWithProperties)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetWordSpacing annotation)
	{
		if(target instanceof Annotation3.TextStateOperator || target instanceof Annotation3.SetWordSpacing)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.EndInlineImage annotation)
	{
		if(target instanceof Annotation3.EndInlineImage)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetHorizontalScaling annotation)
	{
		if(target instanceof Annotation3.TextStateOperator || target instanceof Annotation3.SetHorizontalScaling)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.EndMarkedContent annotation)
	{
		if(target instanceof Annotation3.EndMarkedContent)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.EndCompatibility annotation)
	{
		if(target instanceof Annotation3.EndCompatibility)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.FillPathEvenOdd annotation)
	{
		if(target instanceof Annotation3.FillPathEvenOdd)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.StrokePath annotation)
	{
		if(target instanceof Annotation3.StrokePath)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.ShowText annotation)
	{
		if(target instanceof Annotation3.ShowText || Annotation3.isTextShowing(target))
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetStrokeGray annotation)
	{
		if(target instanceof Annotation3.SetStrokeGray)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetStrokeGrayLevel annotation)
	{
		if(target instanceof Annotation3.SetStrokeGrayLevel)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetFillGray annotation)
	{
		if(target instanceof Annotation3.SetFillGray)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetGraphicsState annotation)
	{
		if(target instanceof Annotation3.SetGraphicsState)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetLineWidth annotation)
	{
		if(target instanceof Annotation3.SetLineWidth)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.ClosePath annotation)
	{
		if(target instanceof Annotation3.ClosePath)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetFlatness annotation)
	{
		if(target instanceof Annotation3.SetFlatness)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.InlineImageData annotation)
	{
		// BeginInlineImage, InlineImageData and EndInlineImage are each matched by their own type,
		// and no group test joins them the way the text operators are joined.
		if(target instanceof Annotation3.InlineImageData)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetLineJoin annotation)
	{
		if(target instanceof Annotation3.SetLineJoin)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetLineCap annotation)
	{
		if(target instanceof Annotation3.SetLineCap)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.MoveTextSetLeading annotation)
	{
		if(target instanceof Annotation3.TextPositioningOperator || target instanceof Annotation3.MoveTextSetLeading)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetStrokeCmykColor annotation)
	{
		if(target instanceof Annotation3.SetStrokeCmykColor)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetFillCmykColor annotation)
	{
		if(target instanceof Annotation3.SetFillCmykColor)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetMiterLimit annotation)
	{
		if(target instanceof Annotation3.SetMiterLimit)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.MarkedContentPoint annotation)
	{
		if(target instanceof Annotation3.MarkedContentPoint)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SaveState annotation)
	{
		if(target instanceof Annotation3.SaveState)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.EndPath annotation)
	{
		if(target instanceof Annotation3.EndPath)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.AppendRectangle annotation)
	{
		if(target instanceof Annotation3.AppendRectangle)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetTextLeading annotation)
	{
		if(target instanceof Annotation3.TextStateOperator || target instanceof Annotation3.SetTextLeading)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetRenderingIntent annotation)
	{
		if(target instanceof Annotation3.SetRenderingIntent)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.MoveText annotation)
	{
		// Belongs to the positioning group described at SetTextMatrix.
		if(target instanceof Annotation3.TextPositioningOperator || target instanceof Annotation3.MoveText)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.CloseStrokePath annotation)
	{
		if(target instanceof Annotation3.CloseStrokePath)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.EndText annotation)
	{
		// Mirrors BeginText: a target reported exactly as TextObject collects both BeginText and
		// EndText.
		if(ObjectHelper.getType(target) == ValueConverter.getTypeInfo(Annotation3.TextObject.class) || ObjectHelper.getType(target) == ValueConverter.getTypeInfo(Annotation3.EndText.class))
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.CurveTo annotation)
	{
		if(target instanceof Annotation3.CurveTo)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetStrokeColorComponents annotation)
	{
		if(target instanceof Annotation3.SetStrokeColorComponents)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetFillRgbColor annotation)
	{
		if(target instanceof Annotation3.SetFillRgbColor)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetFillColorComponents annotation)
	{
		if(target instanceof Annotation3.SetFillColorComponents)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetStrokeColorExtended annotation)
	{
		if(target instanceof Annotation3.SetStrokeColorExtended)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetFillColorExtended annotation)
	{
		if(target instanceof Annotation3.SetFillColorExtended)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.PaintShading annotation)
	{
		if(target instanceof Annotation3.PaintShading)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.MoveToNextLine annotation)
	{
		// Unlike MoveText and MoveTextSetLeading, this operator is outside the
		// TextPositioningOperator test and is matched by its own type alone.
		if(target instanceof Annotation3.MoveToNextLine)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.CurveToInitialReplicated annotation)
	{
		if(target instanceof Annotation3.CurveToInitialReplicated)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.CurveToFinalReplicated annotation)
	{
		if(target instanceof Annotation3.CurveToFinalReplicated)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.Clip annotation)
	{
		if(target instanceof Annotation3.Clip)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.MoveTo annotation)
	{
		if(target instanceof Annotation3.MoveTo)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.ClipEvenOdd annotation)
	{
		if(target instanceof Annotation3.ClipEvenOdd)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetTextRenderingMode annotation)
	{
		if(target instanceof Annotation3.TextStateOperator || target instanceof Annotation3.SetTextRenderingMode)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetFont annotation)
	{
		if(target instanceof Annotation3.TextStateOperator || target instanceof Annotation3.SetFont)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.NextLineShowTextSpaced annotation)
	{
		// Last member of the text-showing rule shared with ShowText, ShowTextArray and
		// NextLineShowText.
		if(target instanceof Annotation3.NextLineShowTextSpaced || Annotation3.isTextShowing(target))
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.SetTextRise annotation)
	{
		if(target instanceof Annotation3.TextStateOperator || target instanceof Annotation3.SetTextRise)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.BeginMarkedContent annotation)
	{
		// Accepts only BeginMarkedContent targets; a BeginMarkedContentWithProperties target
		// gathers this operator only if its class extends BeginMarkedContent.
		if(target instanceof Annotation3.BeginMarkedContent)
			getItems().add(annotation);
	}

	@Override
	public final void visit(Annotation3.FillPathLegacy annotation)
	{
		// Matched by its own type alone; FillPath and FillPathEvenOdd have separate overloads with
		// their own tests.
		if(target instanceof Annotation3.FillPathLegacy)
			getItems().add(annotation);
	}
}
