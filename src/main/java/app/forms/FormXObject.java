package app.forms;

import app.collections3.ExtendedList;
import app.convert.ArgumentException;
import app.pdf.objects2.PdfObjectFactory;
import app.value.ValueConverter;
import document.core.PdfUtil;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfLazyStream;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfObject;

/**
 * Represents Form XObject.
 * The external-object XObject lets you instantiate the contents of certain objects outside a page.
 * The contents of an external-object XObject can include almost all content-stream operators, including those for
 * modifying paths, setting colors and typefaces, drawing paint objects, and defining references to images and to other
 * external-object XObjects.
 * An important use of external-object XObjects is to create a form XObject that contains the recurring graphics
 * elements of an application. A form XObject resembles a page in that it has a content stream and a set of named
 * resources. An application needs to create a form XObject only once per document, no matter how many times the form
 * will appear on pages in the document. For example, a form XObject might contain a corporate logotype that appears on
 * each page of a document.
 */
public final class FormXObject
{
	/**
	 * Creates a form XObject wrapping the specified stream object.
	 * @param xobject The object obtained by reference.
	 */
	FormXObject(Node2 xobject)
	{
		this(xobject, false);
	}

	private FormXObject(Node2 xobject, boolean skipCheckingSubType)
	{
		this.form = xobject;
		// This check must come before getXRefTable below, which would fail on a null node.
		if (xobject == null)
		{
			throw new ArgumentException("XForm object cant be null.");
		}

		document = xobject.getXRefTable().getTrailer();

		// A node that is not a stream is rejected.
		PdfDictionary dict = xobject.asStream();
		if (dict == null)
		{
			throw new ArgumentException("XForm object must represent pdf stream.");
		}

		// Only missing Type, Subtype and FormType entries are filled in; existing values are kept
		// even if they differ. Wrapping a node therefore changes its dictionary.
		if (!dict.hasName("Type"))
		{
			dict.putEntry("Type", new PdfName("XObject"));
		}
		if (!dict.hasName("Subtype"))
		{
			dict.putEntry("Subtype", new PdfName("Form"));
		}
		if (!dict.hasName("FormType"))
		{
			dict.putEntry("FormType", new PdfNumber(1.0));
		}

		document = xobject.getXRefTable().getTrailer();
	}

	public static FormXObject create(Context2 context)
	{
		// Only Subtype is set here; the constructor adds Type and FormType. The new object takes
		// the next object number with generation 0.
		PdfDictionary dict = new PdfLazyStream(context);
		dict.putEntry("Subtype", new PdfName("Form"));

		Node2 xobject = PdfObjectFactory.createReferenceFromValue(context, context.getXRefTable().allocateId(), 0, dict);
		return new FormXObject(xobject);
	}

	public final boolean hasResources()
	{
		return this.form.asStream().hasName("Resources");
	}

	public final Rectangle3 getBbox()
	{
		ExtendedList arr = PdfUtil.getArrayValue(this.form.asStream(), "BBox");
		// BBox must be exactly four numbers, read as minX, minY, maxX, maxY. A missing or
		// malformed array throws.
		if (arr == null || arr.size() != 4 || !(arr.get(0) instanceof PdfNumber) || !(arr.get(1) instanceof PdfNumber) || !(arr.get(2) instanceof PdfNumber) || !(arr.get(3) instanceof PdfNumber))
		{
			throw new ArgumentException("Invalid XForm object");
		}

		return new Rectangle3(PdfNumber.getDouble(ValueConverter.coerceTo(arr.get(0), PdfNumber.class)),
				PdfNumber.getDouble(ValueConverter.coerceTo(arr.get(1), PdfNumber.class)),
				PdfNumber.getDouble(ValueConverter.coerceTo(arr.get(2), PdfNumber.class)),
				PdfNumber.getDouble(ValueConverter.coerceTo(arr.get(3), PdfNumber.class)));
	}

	public final OperatorList getFormHelper()
	{
		// Built on first use and then reused.
		if (this.formHelper == null)
		{
			this.formHelper = new OperatorList(this.form);
		}
		return this.formHelper;
	}

	public final Node2 getForm()
	{
		return this.form;
	}

	public final ResourceCache getResources()
	{
		if (this.resourceDict == null)
		{
			this.resourceDict = ResourceCache.forPage(this);
		}
		return this.resourceDict;
	}

	final void setResources(PdfObject value)
	{
		if (value instanceof Node2)
		{
			// A reference is resolved to its root value first. A null or non-dictionary value is
			// replaced by an empty dictionary, so Resources is always a dictionary.
			value = ValueConverter.coerceTo(((Node2)value).asIndirectObject().getValue(), PdfDictionary.class);
		}

		value = ValueConverter.coerceTo(value, PdfDictionary.class);
		if (value == null)
		{
			value = new PdfDictionary2(ValueConverter.coerceTo(form, Context2.class));
		}

		this.form.asStream().putEntry("Resources", value);
		// Rebuilt here because the cached ResourceCache would otherwise still describe the old
		// dictionary.
		this.resourceDict = ResourceCache.forPage(this);
	}

	public final void setBbox(Rectangle3 rect)
	{
		// Written in the same minX, minY, maxX, maxY order that getBbox reads.
		PdfArray arr = new PdfArray(this.form);
		arr.addObject(new PdfNumber(rect.getMinX()));
		arr.addObject(new PdfNumber(rect.getMinY()));
		arr.addObject(new PdfNumber(rect.getMaxX()));
		arr.addObject(new PdfNumber(rect.getMaxY()));
		this.form.asStream().putEntry("BBox", arr);
	}

	public final void setMatrix(AffineTransform2 matrix)
	{
		// Stored in a, b, c, d, e, f order by toPdfObject.
		this.form.asStream().putEntry("Matrix", matrix.toPdfObject(this.form));
	}

	private ResourceCache resourceDict;
	private OperatorList formHelper = null;
	DocumentContext document = null;
	Node2 form;
	private Rectangle3 bbox = null;
}
