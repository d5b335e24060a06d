/*
 * Collects shape elements in the order apply is called.
 */
package app.pdf.core.chart.style;

import app.chart.layout.ShapeElement;
import java.util.ArrayList;
import java.util.List;

/**
 * One open marked-content section (BMC/BDC ... EMC) of a content stream. The chart layout keeps
 * one per open section on its stack; every text element made inside the innermost section is
 * applied to it, so the section knows its elements.
 */
public class TextStyle
{
	private final List<ShapeElement> elements = new ArrayList<ShapeElement>();

	public TextStyle()
	{
	}

	public void apply(ShapeElement element)
	{
		// Appends without a duplicate check, so applying the same element twice lists it twice.
		elements.add(element);
	}
}
