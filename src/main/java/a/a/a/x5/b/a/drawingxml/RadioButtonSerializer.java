/*
 * Reuses CheckBoxConverter's reading and writing under the name RadioButton, matching Disc nodes
 * and creating a new Disc as the element.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.scene.Disc;
import a.a.a.x5.b.a.scene.Element2;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.convert.ValueConverter;

final class RadioButtonSerializer extends CheckBoxConverter
{
	@Override
	protected final String getElementName()
	{
		return "RadioButton";
	}

	@Override
	public final boolean matches(Node2 item)
	{
		return ValueConverter.isInstanceOfType(item, Disc.class);
	}

	@Override
	protected final Element2 createElement()
	{
		return new Disc();
	}
}
