/*
 * Writes text into a ChartLayout canvas built from the page renderer and the operation list, and
 * counts each fragment against a document limit. addText and addTextAt open a batch on the canvas
 * result and hand every line to addFragment, which opens its own nested batch; each batch is
 * closed in a finally block.
 */
package app.forms;

import app.convert.ArgumentException;
import app.chart.layout.ChartLayout;
import app.chart.layout.ShapeElement;

public final class FragmentWriter
{
	private DocumentCore document;
	private int fragmentCount;

	public final ChartLayout getCanvas()
	{
		return this.canvas;
	}

	private ChartLayout canvas;
	private OpList source;

	public FragmentWriter(PageContentWriter renderer, OpList source)
	{
		this.document = (DocumentCore)renderer.renderer;
		this.source = source;
		this.canvas = new ChartLayout(renderer, source);
	}

	/**
	 * Each text segment gets its own text run, and that run's enabled flag matches selectable, as
	 * does the shared text state.
	 */
	private void addFragment(PdfPageContent what, boolean selectable)
	{
		if (DocumentCore.exceedsLimit(this.document, this.fragmentCount))
		{
			throw new ArgumentException("At most 4 text fragments can be added in evaluation mode.");
		}
		fragmentCount++;
		getCanvas().getResult().getTextState().enabled = selectable;
		try
		{
			getCanvas().getResult().beginBatch();
			for (TextSegment segment : (Iterable<TextSegment>) what.getItems())
			{
				ShapeElement item = getCanvas().getResult().appendTextRun();
				item.getOptions().enabled = selectable;
				segment.attach(item);
			}
			what.attachSource(getCanvas());
		}
		finally
		{
			getCanvas().getResult().endBatch();
		}
	}

	public final void addText(TextLayout2 value)
	{
		this.addTextAt(value, 0);
	}

	public final void addTextAt(TextLayout2 value, int pos)
	{
		// Both this method and addFragment increment fragmentCount, so one call that holds two
		// lines counts three fragments.
		if (DocumentCore.exceedsLimit(this.document, this.fragmentCount))
		{
			throw new ArgumentException("At most 4 text fragments can be added in evaluation mode.");
		}
		fragmentCount++;
		getCanvas().getResult().beginBatch();
		try
		{
			for (PdfPageContent fragment : (Iterable<PdfPageContent>) value.getLines())
			{
				// Lines are always added as non-selectable.
				addFragment(fragment, false);
			}
			value.setStyle(getCanvas());
		}
		finally
		{
			getCanvas().getResult().endBatch();
		}
	}

}
