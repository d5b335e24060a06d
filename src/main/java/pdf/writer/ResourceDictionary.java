/*
 * Collects resources as content asks for them, reusing fonts, image XObjects and cacheable
 * patterns through maps so repeated requests return the same object. Each new resource goes
 * through add, which lists it here and bumps the per-type name counter; writeContents writes the
 * name-to-reference sub-dictionaries and writeObjects writes the objects themselves.
 */
package pdf.writer;

import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.collections.GrowableList;
import app.draw.style.Brush;
import app.draw.style.TextMetrics;
import app.draw.style.Transform;
import lib.docs.engine.core.export.pdf.images.ImageDecodeOptions;
import image.codec.RectInsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A resource dictionary: the fonts, patterns, graphics states (alpha) and XObjects that content
 * refers to by name. The page tree holds the document's dictionary; a pattern holds one of its own.
 * Names are prefix plus a number counted per resource type in the document's dictionary, so they
 * stay unique whichever dictionary lists the resource.
 */
final class ResourceDictionary
{
	private final PdfContext context;
	private final GrowableList<PdfObjectBase> items = new GrowableList<PdfObjectBase>();
	/**
	 * Indexed by resource type 1 to 4; index 0 is never used.
	 */
	private final int[] named = new int[5];
	private final Map<String, PdfFont> fonts = new HashMap<String, PdfFont>();
	private final Map<Object, PdfObjectBase> forms = new HashMap<Object, PdfObjectBase>();
	private final PatternCache patterns = new PatternCache();

	ResourceDictionary(PdfContext context)
	{
		this.context = context;
	}

	/** The name prefix of a resource type: 1 font, 2 pattern, 3 graphics state, 4 XObject. */
	static String prefixFor(int resourceType)
	{
		switch (resourceType)
		{
			case 1:
				return "F";
			case 2:
				return "P";
			case 3:
				return "GS";
			case 4:
				return "X";
			default:
				throw new IllegalArgumentException("Unknown resource type: " + resourceType);
		}
	}

	private static String categoryFor(int resourceType)
	{
		switch (resourceType)
		{
			case 1:
				return "/Font";
			case 2:
				return "/Pattern";
			case 3:
				return "/ExtGState";
			default:
				return "/XObject";
		}
	}

	/** How many names of the type the document has handed out so far. */
	final int countOf(int resourceType)
	{
		// resourceType must be 1 to 4 here; 0 reads the unused slot and 5 or more throws an index
		// exception.
		return this.named[resourceType];
	}

	/** Lists a resource made for content of this dictionary; its name counts in the document's. */
	private <T extends PdfObjectBase> T add(T resource)
	{
		// The counter bumped is the one in context.getFontCache(), not this dictionary's own
		// array, so all dictionaries share one sequence.
		this.context.getFontCache().named[resource.resourceType()]++;
		this.items.add(resource);
		return resource;
	}

	/** A new graphics state for an alpha change. */
	final AlphaState createAlphaState()
	{
		return add(new AlphaState(this.context));
	}

	/** The font for text of these metrics, made on first use. */
	final PdfFont getOrCreateFont(TextMetrics metrics, boolean isUnicode, int flags)
	{
		// The key combines font name, style, Unicode flag and flags, so text differing in any of
		// them gets a separate font.
		String key = metrics.getFontName() + "|" + metrics.getStyle() + "|" + isUnicode + "|" + flags;
		PdfFont font = this.fonts.get(key);
		if (font == null)
		{
			// Unicode text needs a composite (Type0) font; other text uses a simple TrueType font.
			font = add(PdfFont.create(this.context, flags, metrics.getFont(), isUnicode ? 0 : 3, 0));
			this.fonts.put(key, font);
		}
		return font;
	}

	/** The font of a form field's text; form text is written as Unicode when isUnicode is set. */
	final PdfFont getFont(TextMetrics metrics, boolean isUnicode, int flags)
	{
		return getOrCreateFont(metrics, isUnicode, flags);
	}

	/** The pattern of a brush; patterns of cacheable (kind 2) brushes are made once. */
	final PdfPattern getPattern(Brush brush, Transform applied)
	{
		if (brush.getKind() == 2)
		{
			PdfPattern cached = this.patterns.get(brush);
			if (cached != null)
			{
				return cached;
			}
			PdfPattern pattern = PdfPattern.createPattern(brush, this.context, applied);
			// Only an absent key is filled, so an existing entry is never replaced.
			if (!this.patterns.containsKey(brush))
			{
				this.patterns.put(brush, pattern);
			}
			return pattern;
		}
		// Other brushes get a new pattern on every call.
		return PdfPattern.createPattern(brush, this.context, applied);
	}

	/** The pattern of a brush, listed in this dictionary. */
	final PdfObjectBase getPatternResource(Brush brush, Transform applied)
	{
		PdfPattern pattern = getPattern(brush, applied);
		// The check keeps a pattern from being listed, and counted, twice when it comes back from
		// the cache.
		if (!this.items.contains(pattern))
		{
			add(pattern);
		}
		return pattern;
	}

	/** The image XObject of encoded image data, made once per cache handle (or data array). */
	final PdfObjectBase addForm(byte[] data, RectInsets insets, ImageDecodeOptions options, CacheHandle owner)
	{
		// Without an owner the data array is the key, and arrays compare by identity, so equal
		// bytes in another array make another image; options are not part of the key.
		Object key = owner != null ? owner : data;
		PdfObjectBase form = this.forms.get(key);
		if (form == null)
		{
			form = add(new ImageStream(this.context, data, options, null, owner));
			this.forms.put(key, form);
		}
		return form;
	}

	/** Writes the dictionary's entries (without the enclosing brackets). */
	final void writeContents(ContentWriter writer)
	{
		// Types go in order font, pattern, graphics state, XObject, each under its own category
		// key only if it has items, e.g. just a font and an alpha state give /Font and /ExtGState.
		for (int type = 1; type <= 4; type++)
		{
			boolean open = false;
			for (int i = 0; i < this.items.size(); i++)
			{
				PdfObjectBase item = this.items.getAt(i);
				if (item.resourceType() != type)
				{
					continue;
				}
				if (!open)
				{
					writer.writeRaw(categoryFor(type));
					writer.beginDict();
					open = true;
				}
				writer.writeNameValue("/" + item.getResourceName(), item.getReference());
			}
			if (open)
			{
				writer.endDict();
			}
		}
	}

	/** Writes the resource objects listed here. */
	final void writeObjects(XrefWriter writer)
	{
		// Objects are written in the order they were first requested.
		for (int i = 0; i < this.items.size(); i++)
		{
			this.items.getAt(i).writeTo(writer);
		}
	}
}
