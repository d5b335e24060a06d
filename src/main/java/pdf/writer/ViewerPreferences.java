/*
 * Writes a viewer preferences dictionary that holds only entries differing from their defaults.
 * Page box codes other than 1 are written through PdfNames.pageBoxName. A page mode other than 0
 * is written only after enableNonFullScreen. Each boolean flag is written only when true.
 */
package pdf.writer;

public class ViewerPreferences extends PdfObjectBase
{
	@Override
	public void writeTo(XrefWriter xref)
	{
		xref.beginObject(this);
		xref.beginDict();
		int nonDefaultPrintClip = this.printClip;
		if (nonDefaultPrintClip != 1)
			xref.writeNameValue("/PrintClip", PdfNames.pageBoxName(nonDefaultPrintClip));
		int nonDefaultPrintArea = this.printArea;
		if (nonDefaultPrintArea != 1)
			xref.writeNameValue("/PrintArea", PdfNames.pageBoxName(nonDefaultPrintArea));
		int nonDefaultViewClip = this.viewClip;
		if (nonDefaultViewClip != 1)
			xref.writeNameValue("/ViewClip", PdfNames.pageBoxName(nonDefaultViewClip));
		int nonDefaultViewArea = this.viewArea;
		if (nonDefaultViewArea != 1)
			xref.writeNameValue("/ViewArea", PdfNames.pageBoxName(nonDefaultViewArea));
		// This flag guards the mode entry; while the mode is still 0, nothing is written even when
		// the flag is set.
		if (this.nonFullScreenEnabled)
		{
			int nonDefaultMode = this.nonFullScreenPageMode;
			if (nonDefaultMode != 0)
			{
				xref.writeNameValue("/NonFullScreenPageMode", PdfNames.pageModeName(nonDefaultMode));
			}
		}
		// value is reused for each flag, and false flags are left out rather than written as
		// false.
		boolean value = this.displayDocTitle;
		if (value)
			xref.writeBoolean("/DisplayDocTitle", value);
		value = this.centerWindow;
		if (value)
			xref.writeBoolean("/CenterWindow", value);
		value = this.fitWindow;
		if (value)
			xref.writeBoolean("/FitWindow", value);
		value = this.hideWindowUI;
		if (value)
			xref.writeBoolean("/HideWindowUI", value);
		value = this.hideMenubar;
		if (value)
			xref.writeBoolean("/HideMenubar", value);
		value = this.hideToolbar;
		if (value)
			xref.writeBoolean("/HideToolbar", value);
		xref.endDict();
		xref.endObject();
	}

	ViewerPreferences(PdfContext context)
	{
		super(context);
	}

	/**
	 * writeTo compares against exactly these defaults, 1 for the page boxes and 0 for the mode, so
	 * changing a default here changes which entries are left out.
	 */
	private int printClip = 1;
	private int printArea = 1;
	private int viewClip = 1;
	private int viewArea = 1;
	private int nonFullScreenPageMode = 0;
	private boolean nonFullScreenEnabled = false;
	private boolean displayDocTitle = false;
	private boolean centerWindow = false;
	private boolean fitWindow = false;
	private boolean hideWindowUI = false;
	private boolean hideMenubar = false;
	private boolean hideToolbar = false;

	final void enableNonFullScreen(boolean value)
	{
		this.nonFullScreenEnabled = true;
	}
}
