package app.forms;

import app.collections3.GrowableArrayList;
import app.collections3.ElementCollection;
import app.value.ValueConverter;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfName;

/** 
 AcroForm button field.
*/
public final class ButtonField extends FieldWidget2
{
	/** 
	 Lazily collects the names of the "on" states of the normal appearance dictionary, sorted.
	*/
	private GrowableArrayList getOnStates()
	{
		// Built once and never rebuilt, so later changes to the appearance dictionary are not
		// reflected.
		if (onStates == null)
		{
			onStates = new GrowableArrayList();
			if (super.getDictionary().hasName("AP"))
			{
				PdfDictionary AP = super.getDictionary().getItem("AP").asDictionary();
				if (AP != null && AP.hasName("N"))
				{
					PdfDictionary N = AP.getItem("N").asDictionary();
					if (N != null)
					{
						for (String state : (ElementCollection<String>)N.getKeys())
						{
							// "Off" is excluded, and sorting fixes the positions: states "B", "A"
							// and "Off" give [A, B], so state B maps to index 2.
							if (!"Off".equals(state))
							{
								onStates.appendItem(state);
							}
						}
						onStates.sortAscending();
					}
				}
			}
		}
		return onStates;
	}

	private GrowableArrayList onStates = null;

	private int checkedIndex = 0;

	/** 
	 Gets value of the field.
	*/
	@Override
	public final String getFieldValue()
	{
		return super.getFieldValue();
	}

	/** 
	 Initializes a new instance of the ButtonField class.
	 
	 @param field Widget dictionary.
	 @param context Page of the field.
	*/
	ButtonField(Node2 field, DocumentContext context)
	{
		super(field, context);
	}

	/** 
	 Stores widget specific values to the dictionary.
	 
	 @param p Page with field widget.
	*/
	@Override
	protected final void writeDictionaryEntries(PageContentWriter p)
	{
		super.writeDictionaryEntries(p);
		super.getDictionary().remove("Type");
		super.getDictionary().remove("Subtype");
		super.getDictionary().putEntry("FT", new PdfName("Btn"));
		// 0xC000 sets field flag bits 15 and 16, which are NoToggleToOff and Radio for a PDF
		// button field.
		super.getDictionary().putEntry("Ff", new PdfNumber((double)0xC000));
		super.getDictionary().putEntry("Opt", new PdfArray(p.page));

		PdfDictionary BS = new PdfDictionary2(p.page);
		// Solid border style with zero width.
		BS.putEntry("S", new PdfName("S"));
		BS.putEntry("W", new PdfNumber((double)0)); // width of border
		super.getDictionary().putEntry("BS", BS);

		PdfDictionary MK = new PdfDictionary2(p.page);
		PdfArray BG = new PdfArray(p.page);
		MK.putEntry("BG", BG);
		// MK TP 0 means caption only; BG [1] is a one-component gray background.
		MK.putEntry("TP", new PdfNumber((double)0));
		BG.addObject(new PdfNumber((double)1));
		super.getDictionary().putEntry("MK", MK);

		// Update all widgets.
		this.updateWidgets();
	}

	/** 
	 Updates all child widgets.
	*/
	@Override
	public final void updateWidgets()
	{
		// Copy Ff and FT from the first child when the field lacks them
		if (this.size() > 0)
		{
			if (!super.getDictionary().hasName("Ff"))
			{
				// The field inherits Ff and FT from its first child only when it lacks them
				// itself.
				super.getDictionary().putEntry("Ff", getFieldAt(1).getDictionary().getItem("Ff"));
			}
			if (!super.getDictionary().hasName("FT"))
			{
				super.getDictionary().putEntry("FT", getFieldAt(1).getDictionary().getItem("FT"));
			}
		}
		for (int i = 1; i <= this.size(); i++)
		{
			this.getCache().getOptionAt(i);
			CheckBoxWidget widget = ValueConverter.coerceTo(getFieldAt(i), CheckBoxWidget.class);
			widget.findOnState();
			widget.updateWidgets();
		}
	}

	/** 
	 Gets cache of options.
	 
	 @return ChoiceOptionList object.
	*/
	@Override
	public final ChoiceOptionList getCache()
	{
		// Builds a new option list on every call, so the loop in getSelectedIndex() creates one
		// per iteration.
		return new ChoiceOptionList(new ParentField(super.getDictionary(), this));
	}

	/** 
	 Gets index of selected child.
	 
	 @return Index in range [1,n] if child is selected, otherwise -1.
	*/
	@Override
	public final int getSelectedIndex()
	{
		if (this.getDictionary().hasName("Kids"))
		{
			for (int i = 1; i <= this.getCache().size(); i++)
			{
				if (this.getCache().getOptionAt(i).isSelected())
				{
					return i;
				}
			}
		}
		else
		{
			String state = this.getFieldValue();
			if (!"Off".equals(state))
			{
				// An on-state that is not in the list gives indexOf -1, so this returns -1 rather
				// than 0.
				int index = this.getOnStates().indexOf(state) + 1;
				return index > 0 ? index : -1;
			}
		}
		return -1;
	}
}
