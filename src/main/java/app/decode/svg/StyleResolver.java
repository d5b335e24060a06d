/*
 * Resolves formula text held by equation entries and evaluates it. Values in the space-separated
 * string are parsed to floats first. In the first pass the words left, right, top and bottom
 * become the rectangle edges and each $n becomes the nth value; formulas with no ?f or $ left are
 * then evaluated. The second pass replaces ?f references with the values of other equations in the
 * list and evaluates whatever is now complete. Entries that do not coerce to Equation are left
 * out, and the returned list holds the Equation objects whose text and value were set.
 */
package app.decode.svg;

import a.a.a.x5.collections.GrowableList;
import app.image.composite.FrameNode;
import app.imaging.FloatRect;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.DoubleUtil;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.expression.Calculator;
import a.a.a.x5.b.a.expression.ExpressionEvaluator;
import app.elements.Equation;

public final class StyleResolver
{
	public static GrowableList<Equation> resolveStyles(GrowableList<FrameNode> entries, String selectedValues, FloatRect r)
	{
		GrowableList<Equation> list = new GrowableList();

		String[] values = StringUtils2.splitOnChar(selectedValues, ' ');

		float[] valuesF = new float[values.length];

		float[] tempOut = new float[1];

		int index = 0;

		for (String stringValue : values)
		{
			// The success flag is ignored, so each slot receives whatever tryParseFloat leaves in
			// tempOut.
			ExpressionEvaluator.tryParseFloat(stringValue, tempOut);


			valuesF[index] = tempOut[0];

			index = index + 1;
		}


		for (int i = 0; i < entries.size(); i++)
		{

			// Only entries that coerce to Equation take part. Others are dropped from the
			// result.
			Equation style = ValueConverter.coerce(entries.getAt(i), Equation.class);

			if (style != null)
			{
				list.append(style);
			}
		}


		GrowableList.Enumerator<Equation> iterator = list.enumerator();
		try
		{
			while (iterator.hasNext())
			{
				Equation style = iterator.next();

				// Plain substring replacement, so any occurrence of these words anywhere in the
				// text is replaced, and the edges are replaced before the $n values.
				style.setText(StringUtils2.replaceString(style.getText(), "left", FloatOps.toText(r.x()   , ExpressionEvaluator.DEFAULT_LOCALE)));
				style.setText(StringUtils2.replaceString(style.getText(), "right", FloatOps.toText(r.right(), ExpressionEvaluator.DEFAULT_LOCALE)));
				style.setText(StringUtils2.replaceString(style.getText(), "top", FloatOps.toText(r.y(), ExpressionEvaluator.DEFAULT_LOCALE)));
				style.setText(StringUtils2.replaceString(style.getText(), "bottom", FloatOps.toText(r.bottom(), ExpressionEvaluator.DEFAULT_LOCALE)));

				index = 0;
				while (index < valuesF.length)
				{
					// Each $n is replaced by the text of the nth parsed value. Example: values "2
					// 5" turn "$1*2" into the text of 5 followed by "*2".
					style.setText(StringUtils2.replaceString(style.getText(), StringUtils2.concatStrings("$", IntConversions.formatIntDefault(index)), FloatOps.toText(valuesF[index],ExpressionEvaluator.DEFAULT_LOCALE)));


					index = index + 1;
				}

				// Text is evaluated only when no ?f or $ reference remains; the rest waits for the
				// second pass.
				if ((StringUtils2.indexOfWithComparisonFull(style.getText(), "?f", (short) 4) < 0) && (StringUtils2.indexOfWithComparisonFull(style.getText(), "$", (short) 4) < 0) )
				{
					String engineSyntax = style.getText();
					style.setValue((float)Calculator.evaluate(engineSyntax));
					style.setText(engineSyntax);
				}

			}
		}
		finally
		{
			// The iterator is disposed only when it implements Disposable2.
			if (ValueConverter.isIteratorOf(iterator, Disposable2.class))
			{
				iterator.dispose();
			}
		}


		iterator = list.enumerator();
		try
		{
			while (iterator.hasNext())
			{
				Equation style = iterator.next();

				// Descending, so that "?f1" is not matched inside "?f10"
				index = list.size();
				while (index >= 0)
				{
					// The check looks for ?f followed by the index, but the replacement uses "?"
					// plus the key of the equation at that index. The value is rounded to 10
					// places and formatted with up to 20 decimals.
					if (StringUtils2.indexOfWithComparisonFull(style.getText(), StringUtils2.concatStrings("?f", IntConversions.formatIntDefault(index)), (short) 4) >= 0)
					{
						style.setText(StringUtils2.replaceString(style.getText(), StringUtils2.concatStrings("?", list.getAt(index).getKey()), DoubleUtil.formatPattern(MathOps.roundToPlaces(list.getAt(index).getValue(), 10), StringUtils2.concatStrings("0.", StringUtils2.repeatChar('#', 20)), ExpressionEvaluator.DEFAULT_LOCALE)));
					}

					index = index + -1;
				}

				// A reference is filled with whatever value the target equation holds at that
				// moment. So an equation that is evaluated later in this pass does not update
				// texts that were already substituted.
				if ((StringUtils2.indexOfWithComparisonFull(style.getText(), "?f", (short) 4) < 0) && (StringUtils2.indexOfWithComparisonFull(style.getText(), "$", (short) 4) < 0) )
				{
					style.setValue((float)Calculator.evaluate(style.getText()));
				}

			}
		}
		finally
		{
			if (ValueConverter.isIteratorOf(iterator, Disposable2.class))
			{
				iterator.dispose();
			}
		}

		return list;
	}
}
