/*
 * Builds a list of content operators that draw a stored string, then appends them to a form
 * XObject's content in a single call. It registers the Helv font resource first, so the SetFont
 * operator names a resource that exists, and it reads the box height to place the baseline.
 */
package app.forms;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a field's current value into an appearance whose text operators were removed: one line
 * in the Helv resource font, inside a text object, started two units in from the left and
 * vertically centred in the appearance box.
 */
final class OnStateAppearance
{
	/** Size of the drawn text in points. */
	private static final double FONT_SIZE = 10.0;

	private final String value;

	OnStateAppearance(String value)
	{
		this.value = value;
	}

	/**
	 * Appends the text operators to the appearance's content; a null value draws nothing.
	 */
	final void apply(FormXObject appearance)
	{
		if (value == null)
			return;
		appearance.getResources().getFont().createFont("Helv", "Helvetica");
		Rectangle3 box = appearance.getBbox();
		// Without a box the height equals FONT_SIZE, so the vertical offset comes out as exactly
		// 2.
		double height = box == null ? FONT_SIZE : box.getHeight();
		List ops = new ArrayList();
		// The save and restore pair brackets the text, so the font setting does not carry into
		// later content.
		ops.add(new Annotation3.SaveState());
		ops.add(new Annotation3.BeginText());
		ops.add(new Annotation3.SetFont("Helv", FONT_SIZE));
		// A box 20 units high gives a baseline y of (20 - 10) / 2 + 2 = 7.
		ops.add(new Annotation3.MoveText(2.0, (height - FONT_SIZE) / 2.0 + 2.0));
		ops.add(new Annotation3.ShowText(value));
		ops.add(new Annotation3.EndText());
		ops.add(new Annotation3.RestoreState());
		appearance.getFormHelper().appendAll(ops);
	}
}
