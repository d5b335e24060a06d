/*
 * Parses a chunk that holds further chunks: parse walks the reader up to the container's end and
 * creates one child per chunk through the base-class factory, and getChildren exposes the result.
 * setChildren replaces the list, and getLinkChildren picks out StringBox children through
 * ContainerFilter.
 */
package dom.element;

import a.a.a.x5.collections.GrowableList;
import app.document.page.MultiPageDocument;
import app.geometry.util.ArrayQueries;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class ContainerBox extends Element2
{
	private Element2[] childBoxes;

	public ContainerBox()
	{
	}

	public ContainerBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument document)
	{
		super(data, parent, document);
		// Ensures getChildren never returns null when nothing assigned the array during
		// construction, for example when getKind() is not positive.
		if (childBoxes == null)
			childBoxes = new Element2[0];
	}

	@Override
	protected void parse(final ExtendedBinaryReader data)
	{
		if (getKind() > 0)
		{
			final GrowableList<Element2> result = new GrowableList<Element2>();
			// The end bound is getOffset() + getKind() + 8, so for offset 100 and kind 20 the loop
			// stops once the position reaches 128.
			while (data.getPosition() < getOffset() + getKind() + 8)
			{
				// child chunks start on even offsets
				if (data.getPosition() % 2 == 1)
				{
					data.seek(data.getPosition() + 1);
				}
				final String nextName = data.readStringOfLength(4);
				final int nextType = typeFromName(nextName);
				// The name is only peeked at to choose the type, and rewinding four bytes lets
				// create start reading at the name again.
				data.seek(data.getPosition() - 4);
				final Element2 child = create(data, getContext(), this,
						nextType);
				// A child that create returns as null is skipped rather than stored.
				if (child != null)
				{
					result.addItem(child);
				}
			}
			final Element2[] children = result.toArray(new Element2[0]);
			if (getChildren() != children)
			{
				childBoxes = children;
			}
		}
	}

	public void setChildren(final Element2[] boxes)
	{
		final GrowableList<Element2> result = new GrowableList<Element2>();
		for (final Element2 box : boxes)
		{
			// Nested containers are dropped, so only non-container boxes are kept.
			if (!ValueConverter.isInstanceOfType(box, ContainerBox.class))
			{
				result.addItem(box);
			}
		}
		childBoxes = result.toArray(new Element2[0]);
	}

	public StringBox[] getLinkChildren()
	{
		return (StringBox[]) ArrayQueries.filter(this.getChildren(),
				new ContainerFilter(this), StringBox.class);
	}

	public Element2[] getChildren()
	{
		return childBoxes;
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.FORM;
	}

	@Override
	public String toString()
	{
		return StringUtils2.formatMessage("N:{0}; L:{1}; O:{2}; C:{3}",
				getTypeName(), getKind(), getOffset(), getChildren().length);
	}
}
