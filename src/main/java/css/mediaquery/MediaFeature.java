package css.mediaquery;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.css.values.Element2;
import app.text.buffer.TextBuilder;
import a.a.a.x5.b.a.svgelements.AnchorElement;
import a.a.a.x5.b.a.svgelements.ClipElement;
import a.a.a.x5.b.a.svgelements.ColorElement;
import a.a.a.x5.b.a.svgelements.DefaultElement;
import a.a.a.x5.b.a.svgelements.FilterElement;
import a.a.a.x5.b.a.svgelements.FloatAttrElement;
import a.a.a.x5.b.a.svgelements.GlyphElement;
import a.a.a.x5.b.a.svgelements.IntShapeElement;
import a.a.a.x5.b.a.svgelements.LinkElement;
import a.a.a.x5.b.a.svgelements.MaskElement;
import a.a.a.x5.b.a.svgelements.OffsetBoxElement;
import a.a.a.x5.b.a.svgelements.OffsetElement;
import a.a.a.x5.b.a.svgelements.OpacityElement;
import a.a.a.x5.b.a.svgelements.PaintElement;
import a.a.a.x5.b.a.svgelements.PaintedElement;
import a.a.a.x5.b.a.svgelements.PatternElement;
import a.a.a.x5.b.a.svgelements.ScaleElement;
import a.a.a.x5.b.a.svgelements.ShapeIntElement;
import a.a.a.x5.b.a.svgelements.StopElement;
import a.a.a.x5.b.a.svgelements.StyledElement;
import a.a.a.x5.b.a.svgelements.SwitchElement;
import a.a.a.x5.b.a.svgelements.SymbolElement;
import a.a.a.x5.b.a.svgelements.TextElement;
import a.a.a.x5.b.a.svgelements.TextPathElement;
import a.a.a.x5.b.a.svgelements.UseElement;

/**
* Represents a Feature valid for a Media Query.
*/
public abstract class MediaFeature extends BaseMediaCondition
{
	/// <summary>
	/// The respective feature name.
	/// </summary>
	private String name;
	/// <summary>
	/// The range expected to be checked by the feature.
	/// </summary>
	private Element2 range;
	/// <summary>
	/// Creates a new Media feature with the provided name.
	/// </summary>
	/// <param name="name">The name of the feature.</param>
	private MediaFeature(String name)
	{	
		// Sets only the name; range stays null, so toCss writes just "(name)".
		this.name = name;
	}
	/// <summary>
	/// Creates a new Media feature with the provided name and range.
	/// </summary>
	/// <param name="name">The name of the feature.</param>
	/// <param name="range">The range.</param>
	protected MediaFeature(String name, Element2 range)
	{
		// Every subclass goes through here, so the name is always set before the range.
		this(name);
		this.range = range;
	}
	/// <summary>
	/// Parses a media feature name.
	/// </summary>
	/// <param name="name">The name to parse</param>
	/// <returns>Returns the respective media feature or null.</returns>
	public static MediaFeature parse(String name)
	{
		MediaFeature feature = null;
		// The position of each name is the case number used in the switch below. create keeps its
		// own copy of this list, so a change here must be made there too.
		StringIndexMap featureNames = new StringIndexMap(
		"color",
		"color-index",
		"monochrome",
		"grid",
		"width",
		"min-width",
		"max-width",
		"height",
		"min-height",
		"max-height",
		"device-width",
		"min-device-width",
		"max-device-width",
		"device-height",
		"min-device-height",
		"max-device-height",
		"orientation",
		"aspect-ratio",
		"device-aspect-ratio",
		"min-color",
		"max-color",
		"resolution",
		"min-resolution",
		"max-resolution",
		"scan");
		// The lookup uses the lower-cased name, but each instance keeps the name as it was passed.
		switch (featureNames.indexOf(StringUtils2.toLowerCurrent(name)))
		{
            // Only indices 0 to 3 have a case here. Any other name, including a listed one,
            // returns null.
            case 0: feature = new AnchorElement(name); break;
            case 1: feature = new SymbolElement(name); break;
            case 2: feature = new LinkElement(name); break;
            case 3: feature = new SwitchElement(name); break;
		}
		return feature;
	}
	/// <summary>
	/// Creates a Media Feature with the provided name and range.
	/// </summary>
	/// <param name="name">The name of the feature to create.</param>
	/// <param name="range">The range of the feature.</param>
	/// <returns>Sub class of MediaFeature.</returns>
	public static MediaFeature create(String name, Element2 range)
	{
		MediaFeature feature = null;
		// Must stay in the same order as the list in parse and the cases below.
		StringIndexMap featureNames = new StringIndexMap(
		"color",
		"color-index",
		"monochrome",
		"grid",
		"width",
		"min-width",
		"max-width",
		"height",
		"min-height",
		"max-height",
		"device-width",
		"min-device-width",
		"max-device-width",
		"device-height",
		"min-device-height",
		"max-device-height",
		"orientation",
		"aspect-ratio",
		"device-aspect-ratio",
		"min-color",
		"max-color",
		"resolution",
		"min-resolution",
		"max-resolution",
		"scan");
		// Any index without a case leaves feature null, and null is returned.
		switch (featureNames.indexOf(StringUtils2.toLowerCurrent(name)))
		{
            // Unlike parse, every listed name gets a case, and each one passes the range through.
            case 0: feature = new AnchorElement(name, range); break;
            case 1: feature = new SymbolElement(name, range); break;
            case 2: feature = new LinkElement(name, range); break;
            case 3: feature = new SwitchElement(name, range); break;
            case 4: feature = new ColorElement(name, range); break;
            case 5: feature = new StopElement(name, range); break;
            case 6: feature = new UseElement(name, range); break;
            case 7: feature = new PaintedElement(name, range); break;
            case 8: feature = new DefaultElement(name, range); break;
            case 9: feature = new ClipElement(name, range); break;
            case 10: feature = new TextPathElement(name, range); break;
            case 11: feature = new PatternElement(name, range); break;
            case 12: feature = new FilterElement(name, range); break;
            case 13: feature = new TextElement(name, range); break;
            case 14: feature = new MaskElement(name, range); break;
            case 15: feature = new StyledElement(name, range); break;
            case 16: feature = new PaintElement(name, range); break;
            case 17: feature = new OffsetElement(name, range); break;
            case 18: feature = new OffsetBoxElement(name, range); break;
            case 19: feature = new ShapeIntElement(name, range); break;
            case 20: feature = new IntShapeElement(name, range); break;
            case 21: feature = new ScaleElement(name, range); break;
            case 22: feature = new OpacityElement(name, range); break;
            case 23: feature = new FloatAttrElement(name, range); break;
            case 24: feature = new GlyphElement(name, range); break;
		}
		return feature;
	}
	
	/// <summary>
	/// Formats the feature.
	/// </summary>
	/// <returns><see cref="System.String"/>.</returns>
	@Override
	public String toCss()
	{
		TextBuilder sb = new TextBuilder();
		sb.appendString("(");
		sb.appendString(name);
		
		// A null range drops the ": value" part. For example, "min-width" with a range that
		// describes as "600px" gives "(min-width: 600px)".
		if(range != null)
			sb.appendFormatted(": {0}", range.describe());
		sb.appendString(")");
		return sb.toString();
	}
}
