package app.forms;

import a.a.a.v5.pdfobject.Node2;

/**
 * A field that, after building its normal appearance, removes the filtered
 * operators from it and redraws it for its current value.
 */
public final class ButtonWidget extends WrappedTextAppearance
{

	ButtonWidget(Node2 dict, DocumentContext context)
	{
		super(dict, context);
	}

	@Override
	final void onPopulate(Annotation2 annot)
	{
		// The base appearance is built first. With a non-null value, the filtered operators are
		// collected in one pass, deleted, and the on-state appearance is drawn. With a null value
		// the base appearance stays as built.
		super.onPopulate(annot);
		if (getFieldValue() != null)
		{
			FieldMap rp = annot.getAppearances();
			FormXObject formNode = rp.getField("N");
			AnnotationFilterVisitor helper = new AnnotationFilterVisitor(new Annotation3.Filter());
			formNode.getFormHelper().applyTo(helper);
			formNode.getFormHelper().delete(helper.getItems());
			new OnStateAppearance(getFieldValue()).apply(formNode);
		}
	}
}
