/*
 * Resolves font names to FontNames objects through one shared instance. A lookup normalizes the
 * name, then tries the standard fonts loaded lazily from bundled resources into a cache, then
 * fonts registered by family or subfamily name, then bundled substitute files loaded on demand,
 * and finally the name with style words removed. getInstance runs loadStandardFonts once under a
 * lock; it fills the standard paths, scans the directories that ContentStream.getFontDirectories
 * returns and registers the dingbats font before marking the registry initialized. clearCache
 * empties the lookup maps and clears that flag, so the next getInstance reloads everything; a
 * listener on the font source list calls it.
 */
package app.font.cid;

import app.collections3.DoubleHashTable;
import app.convert.ApplicationException;
import app.convert.EmptyValue;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.ValueSetter;
import app.forms.ContentStream;
import app.forms.EqualityMarker;
import app.io.PathUtils;
import font.lookup.FontFinder;
import font.table.ByteArrayFontSource;
import font.table.FontFileLoader;
import font.table.FontNames;
import font.table.FontSource2;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import pdf.cos.PdfCosCollection;

public class FontRegistry
{
	private static FontRegistry INSTANCE = new FontRegistry();
	
	/**
	 * Bundled substitute file names keyed by normalized font name, several names sharing one file;
	 * read by findSystemFont.
	 */
	private DoubleHashTable systemFontNames;
	
	/**
	 * Resource paths of the standard fonts keyed by name; loadCachedFont builds a font from one
	 * only when it is first requested.
	 */
	private DoubleHashTable standardFontPaths;
	
	/**
	 * Registered fonts keyed by normalized family name; findSystemFont checks this map first.
	 */
	private DoubleHashTable embeddedFonts;
	
	/**
	 * Registered fonts keyed by normalized subfamily name, checked after the family map.
	 */
	private DoubleHashTable documentFonts;
	
	/**
	 * Fonts built from standardFontPaths, keyed by normalized family name.
	 */
	private DoubleHashTable cache;
	
	/**
	 * Read without the lock in getInstance and checked again under it in loadStandardFonts;
	 * volatile, so a true value seen outside the lock comes after the finished loading.
	 */
	private volatile boolean initialized;
	
	/**
	 * Guards loading and clearing so the two never interleave.
	 */
	private Object lock;
	
	private PdfCosCollection cacheManager;
	
	private FontSourceList fontEngine;
	
	private FontRegistry()
	{
		this.systemFontNames = new DoubleHashTable();
		this.standardFontPaths = new DoubleHashTable();
		this.embeddedFonts = new DoubleHashTable();
		this.documentFonts = new DoubleHashTable();
		this.cache = new DoubleHashTable();
		this.initialized = false;
		this.lock = new Object();
		
		this.cacheManager = new PdfCosCollection();
		
		this.fontEngine = new FontSourceList();
		// loadStandardFonts runs loadSystemFonts once per element of this list, so this single
		// element makes it run once.
		this.fontEngine.add(new EqualityMarker());
		
		// Field initializers run before the constructor body, so listener is already set here.
		this.fontEngine.listeners.addListener(listener);
	}
	
	/**
	 * Indexes a font under its normalized family name and its normalized subfamily name; a later
	 * font with the same key replaces the earlier one, and null or empty names are skipped.
	 */
	private void registerFont(FontNames font)
	{
		if (font.getFamilyName() != null && !font.getFamilyName().equals(""))
		{
			String fontFamilyName = normalizeName(font.getFamilyName());
			this.embeddedFonts.addOrReplace(fontFamilyName, font);
		}

		if (font.getSubfamilyName() != null && !font.getSubfamilyName().equals(""))
		{
			String fontSubfamilyName = normalizeName(font.getSubfamilyName());
			this.documentFonts.addOrReplace(fontSubfamilyName, font);
		}
	}
	
	/**
	 * Removes '-', ' ' and ','. If six uppercase letters are followed by '+', those seven
	 * characters are dropped, so "ABCDEF+Name" becomes "Name".
	 */
	private static String normalizeName(String name)
	{
		name = StringUtil.replace(StringUtil.replace(StringUtil.replace(name, "-", ""), " ", ""), ",", "");
	
		// The prefix check runs after the removals, so "AB-CDEF+Name" also becomes "Name"; a
		// lowercase letter among the first six keeps the prefix.
		if (name.length() > 6 && name.charAt(6) == '+')
		{
			boolean uppercase = true;
			for (int i = 0; i < 6; ++i)
			{
				if (!Character.isUpperCase(name.charAt(i)))
				{
					uppercase = false;
					break;
				}
			}
	
			if (uppercase)
			{
				name = name.substring(7);
			}
		}
	
		return name;
	}

	/**
	 * Try load font from cache.
	 */
	private FontNames loadCachedFont(String fontName)
	{
		// Each pass loads the resource mapped to fontName and caches the font under its normalized
		// family name; the loop exits once the cache holds fontName, or returns null when no
		// standard path exists.
		while (!this.cache.containsKey(fontName))
		{	
			if (!this.standardFontPaths.containsKey(fontName))
			{
				return null;
			}
	
			// Any dot is dropped from the extension, so a path ending in "Courier.afm" yields
			// "afm".
			String fontExt = PathUtils.getExtension(this.standardFontPaths.get(fontName).toString()).replace(".", "");
			
			// Every extension other than "ttf" counts as Type 1 and is passed to FontNames as 1;
			// "ttf" is passed as 0.
			boolean type1 = !fontExt.equals("ttf");
			
			FontSource2 fontEmbeddedSource = new FontSource2(fontExt, new ByteArrayFontSource(readResource(this.standardFontPaths.get(fontName).toString())));
	
			FontNames font = new FontNames(fontName, "", type1 ? 1 : 0, fontEmbeddedSource);
	
			if (font.getFamilyName() != null && !font.getFamilyName().equals(""))
			{
				String fontFamilyName = normalizeName(font.getFamilyName());
				// An entry already cached under that family name is kept, not replaced.
				if (!this.cache.containsKey(fontFamilyName))
				{
					this.cache.addItem(fontFamilyName, font);
				}
			}
		}
	
		return (FontNames)this.cache.getItem(fontName);
	}
	
	/**
	 * Look up a font among the registered fonts and the bundled system fonts.
	 */
	private FontNames findSystemFont(String fontName)
	{
		while (true)
		{
			DoubleHashTable collection = null;
			// Registered fonts win over bundled substitute files with the same name.
			if (this.embeddedFonts.containsKey(fontName))
			{
				collection = this.embeddedFonts;
			}
			else if (this.documentFonts.containsKey(fontName))
			{
				collection = this.documentFonts;
			}
			else if (this.systemFontNames.containsKey(fontName))
			{
				// A name known only as a substitute loads its bundled file, registers it, and
				// retries under the loaded font's normalized family name, which registerFont has
				// just added when that name is not empty.
				FontNames fontFile = FontNames.create(new ByteArrayFontSource(readResource("com/aspose/pdf/internal/android/fonts/" + systemFontNames.get(fontName))), 0);
				registerFont(fontFile);
				fontName = normalizeName(fontFile.getFamilyName());
				continue;
			}
			else
			{
				return null;
			}
	
			return (FontNames)collection.getItem(fontName);
		}
	}
	
	/**
	 * Read resource from jar.
	 */
	private static byte[] readResource(String path)
	{
		ByteArrayOutputStream outDate = new ByteArrayOutputStream();
		// Copies the classpath resource in 1024-byte chunks; a missing resource or a read failure
		// is swallowed and yields whatever was read, possibly an empty array.
		InputStream in = FontRegistry.class.getClassLoader().getResourceAsStream(path);
		try
		{
			byte[] buff = new byte[1024];
			int rc = 0;
			while ((rc = in.read(buff)) > 0)
			{
			    outDate.write(buff, 0, rc);
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (Exception ex)
			{
			}
		}
	
		return outDate.toByteArray();
	}
	
	/**
	 * Strip font style from its name.
	 */
	public static String stripStyle(String fontName)
	{
		// Removal is case-sensitive and comes before lowercasing, so "TimesBoldItalic" becomes
		// "times".
		fontName = StringUtil.replace(fontName, "Bold", "");
		fontName = StringUtil.replace(fontName, "Italic", "");
		fontName = StringUtil.replace(fontName, "Oblique", "");
	
		return StringUtil.toLower(fontName);
	}
	
	public static FontRegistry getInstance()
	{
		// Recreates the instance if it is null; the unlocked initialized check only skips the lock
		// once loading is done, and loadStandardFonts checks again under the lock.
		FontRegistry.INSTANCE = (FontRegistry.INSTANCE == null) ? new FontRegistry() : FontRegistry.INSTANCE;
		
		if (!FontRegistry.INSTANCE.initialized)
		{
			FontRegistry.INSTANCE.loadStandardFonts();
		}

		return FontRegistry.INSTANCE;
	}
	
	/**
	 * Maps bundled substitute names to resource files, then registers every font found in the font
	 * directories and their subfolders, throwing when none is found.
	 */
	private void loadSystemFonts()
	{
		String arimoBold = "Arimo-Bold.ttf";
		systemFontNames.put("ArimoBold", arimoBold);
		
		String arimoBoldItalic = "Arimo-BoldItalic.ttf";
		systemFontNames.put("ArimoBoldItalic", arimoBoldItalic);
		
		String arimoItalic = "Arimo-Italic.ttf";
		systemFontNames.put("ArimoItalic", arimoItalic);
		
		String arimoRegular = "Arimo-Regular.ttf";
		systemFontNames.put("Arimo", arimoRegular);
		
		String courierPrime = "Courier_Prime.ttf";
		systemFontNames.put("CourierPrime", courierPrime);
		
		String courierPrimeBold = "Courier_Prime_Bold.ttf";
		systemFontNames.put("CourierPrimeBold", courierPrimeBold);
		
		String courierPrimeBoldItalic = "Courier_Prime_Bold_Italic.ttf";
		systemFontNames.put("CourierPrimeBoldItalic", courierPrimeBoldItalic);
		
		String courierPrimeItalic = "Courier_Prime_Italic.ttf";
		systemFontNames.put("CourierPrimeItalic", courierPrimeItalic);
		
		String liberationSerifBold = "LiberationSerif-Bold.ttf";
		systemFontNames.put("LiberationSerifBold", liberationSerifBold);
		
		String liberationSerifBoldItalic = "LiberationSerif-BoldItalic.ttf";
		systemFontNames.put("LiberationSerifBoldItalic", liberationSerifBoldItalic);
		
		String liberationSerifItalic = "LiberationSerif-Italic.ttf";
		systemFontNames.put("LiberationSerifItalic", liberationSerifItalic);
		
		String liberationSerifRegular = "LiberationSerif-Regular.ttf";
		systemFontNames.put("LiberationSerif", liberationSerifRegular);
		
		// substitutes for fonts without a bundled file of their own
		systemFontNames.put("CourierNew", courierPrime);
		systemFontNames.put("CourierNewBold", courierPrimeBold);
		systemFontNames.put("CourierNewBoldItalic", courierPrimeBoldItalic);
		systemFontNames.put("CourierNewItalic", courierPrimeItalic);
		systemFontNames.put("TimesNewRomanBoldItalic", liberationSerifBoldItalic);
		systemFontNames.put("TimesNewRomanItalic", liberationSerifItalic);

		// access all registered on system fonts;
		int cnt = 0;
		List fontDirs = ContentStream.getFontDirectories();	
		// Each folder is read with its subfolders, as FontFinder is told below (scanSubfolders).
		List<String> folders = new java.util.ArrayList<String>(fontDirs);
		// folders grows as each directory's subfolders are appended, so this index loop walks the
		// whole tree breadth-first; missing paths and plain files are skipped.
		for(int i = 0; i < folders.size(); i++)
		{
			File fontsFolder = new File(folders.get(i));
			if (!fontsFolder.exists() || !fontsFolder.isDirectory())
			{
				continue;
			}
			File[] subfolders = fontsFolder.listFiles(File::isDirectory);
			for (int j = 0; subfolders != null && j < subfolders.length; j++)
			{
				folders.add(subfolders[j].getPath());
			}
			
			String systemFontPath = folders.get(i);
			
			// A folder that fails to load is skipped and adds nothing to the count.
			try 
			{
				FontFileLoader ffLoader = new FontFileLoader(systemFontPath);
				FontNames[] fontRecords = ffLoader.getRecords();
				for(FontNames font : fontRecords)
				{
					registerFont(font);
					
					cnt++;
				}
			}
			catch (Exception e)
			{
			}
		}
		
		// cnt sums fonts over all folders, so the exception is thrown only when every folder
		// yielded none.
		if(cnt==0)
		{
			throw new ApplicationException("Could not find any font. Use Document.addLocalFontPath(String path) to set correct path for your fonts location.");
		}
		else
		{
			// FontFinder receives only the top-level directories, not the subfolders gathered
			// above.
			FontFinder.getInstance().setFontFolders((String[])fontDirs.toArray(new String[0]), true);
		}
	}

	/**
	 * Load standard font pathes.
	 */
	private void loadStandardFonts()
	{
		String prefix;
		synchronized (this.lock)
		{
			// Checked again under the lock so concurrent first calls load only once.
			if (!this.initialized)
			{
				prefix = "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/";
				this.standardFontPaths.put("Courier", prefix + "Courier.afm");
				this.standardFontPaths.put("CourierBold", prefix + "Courier-Bold.afm");
				this.standardFontPaths.put("CourierBoldOblique", prefix + "Courier-BoldOblique.afm");
				this.standardFontPaths.put("CourierOblique", prefix + "Courier-Oblique.afm");
				this.standardFontPaths.put("Helvetica", prefix + "Helvetica.afm");
				this.standardFontPaths.put("HelveticaBold", prefix + "Helvetica-Bold.afm");
				this.standardFontPaths.put("HelveticaBoldOblique", prefix + "Helvetica-BoldOblique.afm");
				this.standardFontPaths.put("HelveticaOblique", prefix + "Helvetica-Oblique.afm");
				this.standardFontPaths.put("TimesRoman", prefix + "Times-Roman.afm");
				// Times and TimesRoman share one file.
				this.standardFontPaths.put("Times", prefix + "Times-Roman.afm");
				this.standardFontPaths.put("TimesBold", prefix + "Times-Bold.afm");
				this.standardFontPaths.put("TimesBoldItalic", prefix + "Times-BoldItalic.afm");
				this.standardFontPaths.put("TimesItalic", prefix + "Times-Italic.afm");
				this.standardFontPaths.put("Symbol", prefix + "Symbol.afm");
				this.standardFontPaths.put("ZapfDingbats", prefix + "ZapfDingbats.afm");
				this.standardFontPaths.put("BPGArial", "app/font/cid/geo_1.ttf");
	
				// The loop variable is unused; loadSystemFonts runs once per list element, and
				// when it throws, initialized stays false so the next getInstance tries again.
				for (Object embeddedFontIterator : this.fontEngine)
				{
					loadSystemFonts();
				}
				
				// "{0}" is filled with the second argument to form the resource path.
				String path = StringUtil.format("{0}.djVuDingbats.ttf", "Aspose.src.Engine.CommonData.Text.Fonts.StandartFonts");
				FontSource2 fontEmbeddedSource = new FontSource2("ttf", new ByteArrayFontSource(readResource(path)));
				registerFont(new FontNames("DjVuDingbats", "", 0, fontEmbeddedSource));
	
				// Set last, so the flag turns true only after every map above is filled.
				this.initialized = true;
			}
		}
	}
	
	/**
	 * @param fontName The name of the font
	 */
	public final FontNames getFont(String fontName)
	{
		return findFont(fontName, false);
	}
	
	/**
	 * @param fontName The name of the font
	 * @param fromSerializer Whether to search the font only in cache 
	 */
	public final FontNames findFont(String fontName, boolean fromSerializer)
	{
		// The standard-font cache is tried first; fromSerializer true stops the search there.
		FontNames font = loadCachedFont(normalizeName(fontName));
		if (!fromSerializer)
		{
			if (font == null)
			{
				font = findSystemFont(normalizeName(fontName));
			}
	
			if (font == null)
			{
				// The last attempt drops style words and lowercases, so "Courier-Bold" is
				// normalized to "CourierBold" and looked up as "courier".
				font = findSystemFont(stripStyle(normalizeName(fontName)));
			}
		}
	
		return font;
	}
	
	/**
	 * The font of a family name, searched as getFont does; null when none is installed.
	 */
	public final FontNames find(String familyName)
	{
		return findFont(familyName, false);
	}
	
	public final PdfCosCollection getCacheManager()
	{
		return this.cacheManager;
	}
	
	public final void clearCache()
	{
		// standardFontPaths and systemFontNames are kept; the next getInstance sees initialized
		// false and reloads, putting the same keys again.
		synchronized (this.lock)
		{
			this.cache.clear();
			this.embeddedFonts.clear();
			this.documentFonts.clear();
			this.initialized = false;
		}
	}
	
	/**
	 * Registered with fontEngine in the constructor; any value it receives resets the registry.
	 */
	private ValueSetter listener = new ValueSetter()
	{
		@Override
		public final void setValue(Object obj1, EmptyValue obj2)
		{
			clearCache();
		}
	};
}
