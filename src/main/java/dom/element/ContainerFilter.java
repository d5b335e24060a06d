/*
 * Predicate used by ContainerBox.getLinkChildren that casts each value to Element2 and accepts it
 * only when it is a StringBox.
 */
package dom.element;

import app.geometry.util.Predicate;
import a.a.a.x5.b.a.convert.ValueConverter;

final class ContainerFilter extends Predicate<Element2>
{
	ContainerFilter(final ContainerBox container)
	{
	}

	@Override
	public final boolean test(final Object value)
	{
		final Element2 box = (Element2) value;
		return ValueConverter.isInstanceOfType(box, StringBox.class);
	}
}
