/*
 * Reads drawing shapes from attribute maps and node lists. Centimetre values (x, y, sizes, line
 * ends, translations) are multiplied by 39.4. Transform strings are parsed with regular
 * expressions into rotate, translate and skew calls on a path. Polygon points and the view box are
 * also read. Numbers go through ExpressionEvaluator.tryParseFloat. Missing attributes read as an
 * empty string, and list-parsing helpers drop strings that fail to parse.
 */
package app.decode.svg;

import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.IntRect;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.expression.ExpressionEvaluator;
import app.veldevan.FloatList;
import app.collections.Traversable;
import app.schema.validate.Attribute;
import app.schema.validate.NodeList;
import app.schema.validate.AttributeMap;
import app.schema.validate.Node3;
import app.shapes.PathSource;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SvgShapeUtil
{
	public static float readFloatAttr(Traversable e, String name, String unitSuffix)
	{
		// The unit suffix is removed wherever it occurs before parsing. Example: "2.5cm" with
		// suffix "cm" becomes "2.5".
		String valueString = getAttribute(e, name);

		if (!StringUtils2.isNullOrEmpty(unitSuffix))
		{
			valueString = StringUtils2.replaceString(valueString, unitSuffix, "");
		}

		float[] tempOut = new float[] {0};
		ExpressionEvaluator.tryParseFloat(valueString, tempOut);

		return tempOut[0];
	}


	public static int shapeCode(String shapeType)
	{
		// Codes follow the order of shapeTypes plus one: section 1, cut 2, arc 3. Any other index
		// gives 0.
		switch (shapeTypes.indexOf(shapeType))
		{

			case 0:
				return 1;

			case 1:
				return 2;

			case 2:
				return 3;

			default:
				return 0;
		}

	}


	public static FloatRect parseRectangle(AttributeMap e)
	{
		float left = readFloatAttr(e, "svg:x", "cm");
		float top = readFloatAttr(e, "svg:y", "cm");
		float width = readFloatAttr(e, "svg:width", "cm");
		float height = readFloatAttr(e, "svg:height", "cm");

		// Example: 2 cm becomes 78.8.
		left   *= 39.4F;
		top    *= 39.4F;
		width  *= 39.4F;
		height *= 39.4F;

		return new FloatRect(left, top, width, height);
	}


	public static GrowableList<Float> parseFloats(Enumerable<String> values)
	{
		GrowableList<Float> numbers = new GrowableList();

		Enumerator<String> iterator = values.enumerator();
		try
		{
			while (iterator.hasNext())
			{
				String s = iterator.next();
				float[] tempOut = new float[] {0};
				boolean success = ExpressionEvaluator.tryParseFloat(s, tempOut);
				float value = tempOut[0];
				// Strings that fail to parse are skipped, so the result can be shorter than the
				// input.
				if (success)
				{
					numbers.append(value);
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

		return numbers;
	}


	public static GrowableList<String> matchAll(GrowableList<String> values, String pattern)
	{
		GrowableList<String> allMatches = new GrowableList();

		GrowableList.Enumerator<String> iterator = values.enumerator();
		try
		{
			while (iterator.hasNext())
			{
				String s = iterator.next();
				// Matches from every input string are appended, in order, to one list.
				collectMatches(s, pattern, allMatches);
			}
		}
		finally
		{
			if (ValueConverter.isIteratorOf(iterator, Disposable2.class))
			{
				iterator.dispose();
			}
		}

		return allMatches;
	}


	public static GrowableList<String> findMatches(String input, String pattern)
	{
		GrowableList<String> allMatches = new GrowableList();

		collectMatches(input, pattern, allMatches);

		return allMatches;
	}


	public static String findChildText(NodeList nodes, String nodeName)
	{
		Iterator iterator = nodes.enumerator();
		try
		{
			while (iterator.hasNext())
			{
				Node3 node = (Node3)iterator.next();

				// The first node whose name matches wins; if none matches, the empty string is
				// returned.
				if (StringUtils2.equalsNullSafe(node.getNodeName(), nodeName))
				{
					return node.getTextContent();
				}
			}
		}
		finally
		{
			if (ValueConverter.isIteratorOf(iterator, Disposable2.class))
			{
				((Disposable2)iterator).dispose();
			}
		}


		return StringUtils2.EMPTY;
	}


	public static String getAttribute(Traversable source, String name)
	{
		// A source that coerces to AttributeMap is searched by attribute name. Any other source is
		// walked as nodes and matched by node name.
		AttributeMap el = ValueConverter.coerce(source, AttributeMap.class);

		if (el != null)
		{
			Attribute attr = el.getAttributeNode(name);
			if (attr != null)
			{
				return attr.getValue();
			}
		}
		else
		{
			for (Node3 node : (Traversable<Node3>) source)
			{
				if (StringUtils2.equalsNullSafe(node.getNodeName(), name))
				{
					return node.getValue();
				}
			}
		}

		return StringUtils2.EMPTY;
	}


	public static void readLineEnds(AttributeMap e, FloatPoint[] start, FloatPoint[] end)
	{

		float x1 = readFloatAttr(e, "svg:x1", "cm");
		float y1 = readFloatAttr(e, "svg:y1", "cm");
		float x2 = readFloatAttr(e, "svg:x2", "cm");
		float y2 = readFloatAttr(e, "svg:y2", "cm");


		x1 *= 39.4F;
		y1 *= 39.4F;
		x2 *= 39.4F;
		y2 *= 39.4F;


		// Results come back through element 0 of each array, so both arrays need at least one
		// slot.
		start[0] = new FloatPoint(x1, y1);
		end[0] = new FloatPoint(x2, y2);
	}


	public static void applyTransform(String transform, PathSource path)
	{
		// Each pattern is the call name, whitespace and "(", then a run of the class [-,\.,0-9,E],
		// which matches minus, comma, dot, digits and E. translate needs "cm" after both
		// arguments.
		String re1 = StringUtils2.concatStrings("rotate\\s\\(", "[-,\\.,0-9,E]*", "\\)");
		String re2 = StringUtils2.concatStrings("translate\\s\\(", "[-,\\.,0-9,E]*", "cm\\s", "[-,\\.,0-9,E]*", "cm\\)");
		String re3 = StringUtils2.concatStrings("skewX\\s\\(", "[-,\\.,0-9,E]*", "\\)");
		String re4 = StringUtils2.concatStrings("skewY\\s\\(", "[-,\\.,0-9,E]*", "\\)");

		// The second pass pulls number runs out of each matched call. With case-insensitive
		// matching, the "e" in the call name also matches, but parseFloats drops it. Example:
		// "translate (1cm 2cm)" yields "e", "1" and "2", which parse to 1 and 2.
		GrowableList<String> rotate = matchAll(findMatches(transform, re1), "[-,\\.,0-9,E]*");
		GrowableList<String> translate = matchAll(findMatches(transform, re2), "[-,\\.,0-9,E]*");
		GrowableList<String> skewX = matchAll(findMatches(transform, re3), "[-,\\.,0-9,E]*");
		GrowableList<String> skewY = matchAll(findMatches(transform, re4), "[-,\\.,0-9,E]*");

		GrowableList<Float> rotateF = parseFloats(rotate);
		GrowableList<Float> translateF = parseFloats(translate);
		GrowableList<Float> skewXF = parseFloats(skewX);
		GrowableList<Float> skewYF = parseFloats(skewY);

		if (rotateF.size() > 0)
		{
			// The angle is in radians and is converted to degrees by 57.29578, then subtracted
			// from 360. Example: 0.5 gives 360 - 28.6479 = 331.3521.
			path.rotate(360.0F - rotateF.getAt(0) * 57.29578F);
		}
		if (translateF.size() > 0)
		{
			path.translateX(translateF.getAt(0) * 39.4F);
		}
		if (translateF.size() > 1)
		{
			path.translateY(translateF.getAt(1) * 39.4F);
		}
		if (skewXF.size() > 0)
		{
			path.skewX(skewXF.getAt(0).floatValue());
		}
		if (skewYF.size() > 0)
		{
			path.skewY(skewYF.getAt(0).floatValue());
		}

	}


	private static void collectMatches(String input, String pattern, GrowableList<String> matches)
	{
		// Flags 34 are Pattern.CASE_INSENSITIVE plus Pattern.DOTALL.
		Matcher matcher = Pattern.compile(pattern, 34).matcher(input);

		while (matcher.find())
		{
			// Zero-length matches are skipped, because a pattern made of a starred class matches
			// empty text at every position.
			if (matcher.end() > matcher.start())
			{
				matches.add(matcher.group());
			}
		}


	}


	public static FloatPoint[] readPoints(AttributeMap element, float wFact, float hFact, FloatPoint shift)
	{
		// Commas become spaces, so "0,0 10,5" splits into four numbers; empty pieces from repeated
		// spaces are dropped only if they fail to parse.
		String replacedString = StringUtils2.replaceString(getAttribute(element, "draw:points"), ",", " ");
		String[] values = StringUtils2.splitOnChar(replacedString, ' ');


		float[] valuesF = parseFloatArray(SystemArray.asList(values));

		// One point per pair; an odd trailing value is ignored. Example: [0, 0, 10, 5] gives (0,0)
		// and (10,5), each scaled by the factors and then shifted.
		FloatPoint[] out = new FloatPoint[valuesF.length / 2];

		int index = 0;
		int i = 0;
		while (index + 1 < valuesF.length)
		{
			float x = valuesF[index];
			float y = valuesF[(index) + 1];


			x *= wFact;
			y *= hFact;


			x += shift.getX();
			y += shift.getY();

			out[i] = new FloatPoint(x, y);
			index = index + 2;
			i += 1;
		}



		return out;
	}


	public static IntRect readViewBox(AttributeMap linesElement)
	{
		String viewBoxAttr = getAttribute(linesElement, "svg:viewBox");

		IntRect defaultRect = new IntRect(0, 0, 0x5460, 0x5460);

		// A missing or empty attribute yields the default rectangle.
		if (StringUtils2.isNullOrEmpty(viewBoxAttr))
		{
			return defaultRect;
		}

		String[] values = StringUtils2.splitOnChar(viewBoxAttr, ' ');
		// Fewer than four parts throw; any parts after the fourth are ignored.
		if (values.length < 4)
		{
			throw new ArgumentException("The svg:ViewBox have 4 arguments");
		}

		int[] tempOut = new int[] {0};
		IntConversions.tryParseIntDefault(StringUtils2.trim(values[0]), tempOut);
		int x = tempOut[0];

		tempOut = new int[] {0};
		IntConversions.tryParseIntDefault(StringUtils2.trim(values[1]), tempOut);
		int y = tempOut[0];

		tempOut = new int[] {0};
		IntConversions.tryParseIntDefault(StringUtils2.trim(values[2]), tempOut);
		int width = tempOut[0];

		tempOut = new int[] {0};
		IntConversions.tryParseIntDefault(StringUtils2.trim(values[3]), tempOut);
		int height = tempOut[0];

		return new IntRect(x, y, width, height);
	}


	public static float[] parseFloatArray(Enumerable<String> values)
	{
		FloatList numbers = new FloatList();

		Enumerator<String> iterator = values.enumerator();
		try
		{
			while (iterator.hasNext())
			{
				String s = iterator.next();
				float[] tempOut = new float[] {0};
				boolean success = ExpressionEvaluator.tryParseFloat(s, tempOut);
				float value = tempOut[0];
				if (success)
				{
					// Same skip-on-failure rule as parseFloats, but collected into a primitive
					// float array.
					numbers.push(value);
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


		return numbers.toArray();
	}

	/**
	 * Shape codes in shapeCode depend on this order.
	 */
	private static final StringIndexMap shapeTypes = new StringIndexMap("section", "cut", "arc");


}
