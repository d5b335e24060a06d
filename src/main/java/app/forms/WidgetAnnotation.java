/*
 * Widget annotation that finds its default appearance lazily and draws its normal appearance into
 * a form XObject. onPopulate builds or reuses the N appearance, sets its matrix and bounding box
 * to account for page rotation, clears it, then appends the operators from getOperations. init
 * marks the dictionary with the Widget subtype.
 */
package app.forms;

import app.value.ValueConverter;
import document.core.PdfUtil;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfObject;

/**
 * Widget annotation with field flags, a default appearance and appearance
 * characteristics.
 */
public class WidgetAnnotation extends Annotation2
{

	private int flags2;
	DocumentContext document;
	private FontSettings defaultAppearance = null;
	private ChildAnnotation appearanceCharacteristics;
	
	WidgetAnnotation()
	{
	}

	WidgetAnnotation(Node2 dict, DocumentContext context)
	{
		super(dict, context);
		appearanceCharacteristics = new ChildAnnotation(getAnnotDict());
		if (flags2 != 0)
		{
			super.getDictionary().putEntry("Ff", new PdfNumber(flags2));
		}
	}

	/**
	 * Returns Ff as an int, or 0 when the entry is absent.
	 */
	static int readFlags(PdfObject obj)
	{
		return PdfUtil.getInt(obj.asDictionary(), "Ff", 0);
	}
	
	public ChildAnnotation getAppearanceCharacteristics()
	{
		return appearanceCharacteristics;
	}

	/**
	 * Gets the default appearance, taken from the DA entry of this dictionary,
	 * else of the first kid, else of the parent.
	 */
	public FontSettings getDefaultAppearance()
	{
		// Cached after the first call. The first source found wins: the widget's own DA, else the
		// first kid's DA (following an indirect reference), else the parent's DA. When Kids exists
		// the parent is not consulted, even if the first kid has no DA. An empty FontSettings is
		// the fallback, so the result is never null.
		if (defaultAppearance == null)
		{
			if (getDictionary().hasName("DA"))
			{
				defaultAppearance = new FontSettings(getDictionary().getItem("DA"));
			}
			else if (getDictionary().hasName("Kids"))
			{
				if (getDictionary().getItem("Kids").isArray())
				{
					ObjectTree kids = getDictionary().getItem("Kids").toArray();
					if (kids.getCount() > 0)
					{
						PdfObject firstChild3 = kids.getObjectAt(0);
						if (firstChild3.isIndirectObject())
						{
							firstChild3 = ValueConverter.coerceTo(firstChild3.asIndirectObject().getValue(), PdfObject.class);
						}
						if (firstChild3.isDictionary() && firstChild3.asDictionary().hasName("DA"))
						{
							defaultAppearance = new FontSettings(firstChild3.asDictionary().getItem("DA"));
						}
					}
				}
			}
			else if (getDictionary().hasName("Parent"))
			{
				PdfObject parent;
				if (getDictionary().getItem("Parent").isIndirectObject())
				{
					parent = getDictionary().getItem("Parent").asIndirectObject().getChild();
				}
				else
				{
					parent = getDictionary().getItem("Parent");
				}
				if (parent.isDictionary() && parent.asDictionary().hasName("DA"))
				{
					defaultAppearance = new FontSettings(parent.asDictionary().getItem("DA"));
				}
			}
			if (defaultAppearance == null)
			{
				defaultAppearance = new FontSettings();
			}
		}
		return defaultAppearance;
	}
	
	/**
	 * Gets the parent field of this annotation.
	 *
	 * @return The field.
	 */
	public FormField2 getParent()
	{
		// The field is built with a null document context.
		return ValueConverter.coerceTo(FormField2.createField(ValueConverter.coerceTo(getDictionary().getItem("Parent"), Node2.class), null), FormField2.class);
	}


	@Override
	final FormXObject buildAppearance(String formNodeName, Annotation2 annot)
	{
		FieldMap rp = annot.getAppearances();
		FormXObject formNode = rp.getField(formNodeName);
		if (formNode == null)
		{
			// A missing appearance is created with a Helv font resource and stored under its name
			// before it is sized.
			formNode = FormXObject.create(this.getAnnotDict());
			formNode.getResources().getFont().createFont("Helv", "Helvetica");
			rp.setField(formNodeName, formNode);
		}
		// The box 0,0,w,h is rotated and then shifted by minus its minimum corner, so the rotated
		// box starts at the origin. If the rotated box spans x from -20 to 0, E becomes 20 and the
		// BBox width is 20.
		AffineTransform2 am = AffineTransform2.rotation(AffineTransform2.rotationAngle(getContext().getRotation()));
		Rectangle3 r = am.transformRect(new Rectangle3(0.0, 0.0, annot.getRect().getWidth(), annot.getRect().getHeight()));
		am.setE(-r.getMinX());
		am.setF(-r.getMinY());
		formNode.setMatrix(am);
		formNode.setBbox(new Rectangle3(0.0, 0.0, r.getWidth(), r.getHeight()));
		// Clearing removes earlier content, so each build starts from an empty operator list;
		// subclasses can override clearAppearance.
		clearAppearance(formNode.getFormHelper());
		return formNode;
	}

	@Override
	void clearAppearance(OperatorList root)
	{
		root.clear();
	}

	@Override
	protected void init(PageContentWriter context, Rectangle3 rect)
	{
		super.init(context, rect);
		// The document context is taken from the page writer's renderer at init time.
		document = context.renderer;

		getDictionary().putEntry("Subtype", new PdfName("Widget"));
		if (flags2 != 0)
		{
			getDictionary().putEntry("Ff", new PdfNumber(flags2));
		}

	}

	@Override
	void onPopulate(Annotation2 annot)
	{
		// Hidden widgets get no appearance at all.
		if (hidden3)
		{
			return;
		}

		FormXObject formNode = buildAppearance("N", annot);
		// The increment is paired with the decrement in finally, so the depth counter is restored
		// even if getOperations throws.
		ContentStream.incrementRenderDepth();
		try
		{
			Annotation2.AppearanceState appState = new Annotation2.AppearanceState("N");
			OperatorList root = formNode.getFormHelper();
			root.appendAll(getOperations(appState, annot));
		}
		finally
		{
			ContentStream.decrementRenderDepth();
		}

	}
}
