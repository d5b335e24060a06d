/*
 * Finds font faces in configured folders for the shared resolver. Folder paths, aliases and a
 * lazily built FontSet are guarded by one lock. Changing the folders drops the set and the cached
 * default face, so the next lookup rebuilds them. The set is built from the alias sources followed
 * by every file path found, and findAnyFace falls back to a default face looked up with the
 * configured folders.
 */
package app.font;

import a.a.a.x5.b.a.array.StringUtils;
import app.convert.NullArgumentException;
import app.fonts.render.FontUtils;
import app.io.DirectoryUtil;
import a.a.a.x5.b.a.paint.FontFactory;
import app.util.BinaryUtils;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.MutableDictionary;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FontManager extends FontResolver {
	private static final FontManager instance = new FontManager();

	public static FontManager getInstance() {
		return instance;
	}

	private final Object lock = new Object();
	private final List<FontAlias> aliases = new ArrayList<>();
	private String[] fontsFolders;
	private boolean scanSubfolders;
	private FontSet fontSet;
	private final FontNames config;
	private FontFace defaultFace;
	private String defaultFamily;

	public FontManager() {
		this(new SystemFontPaths());
	}

	public FontManager(FontNames config) {
		this.config = config;
		// reset fills the folders, the aliases and the default family from config; a
		// RuntimeException from it is swallowed, so construction still completes.
		try {
			reset();
		} catch (RuntimeException ignored) {
		}
	}

	public FontManager(FontManager other) {
		this();
		setFolders(other.getFolders(), true);
		this.defaultFamily = other.defaultFamily;
	}

	/**
	 * Adds every file path of dir as both key and value, so a path seen twice is stored once, and
	 * descends into subfolders when recursive is set.
	 */
	private static void collectNames(String dir, boolean recursive, MutableDictionary<String, String> result) {
		try {

			for (String name : DirectoryUtil.listAllFiles(dir)) {
				result.set(name, name);
			}
			if (recursive) {
				for (String sub : DirectoryUtil.listSubdirectoryPaths(dir)) {
					collectNames(sub, true, result);
				}
			}
		} catch (RuntimeException ignored) {
			// folders that cannot be listed are skipped
		}
	}

	/**
	 * Builds the set on first use while holding the lock; buildFontSet takes the same lock again,
	 * which Java's reentrant monitors allow.
	 */
	private FontSet ensureFontSet() {
		synchronized (lock) {
			if (fontSet == null) {
				fontSet = buildFontSet();
			}
		}
		return fontSet;
	}

	private FontSet buildFontSet() {
		final String[] folders;
		final boolean subfolders;
		synchronized (lock) {
			folders = getFolders();
			subfolders = this.scanSubfolders;
		}
		MutableDictionary<String, String> dict = new HashDictionary<>();
		for (String s : folders) {
			if (BinaryUtils.isNonEmpty(s)) {
				collectNames(s, subfolders, dict);

				// system folders also get the fonts registered with the system
				if (FontUtils.getAntialiasMode() == 0) {
					// Adds the system-registered fonts once per matching folder, stopping at the
					// first config name equal to it.
					for (String name : config.getNames()) {
						if (StringUtils.equalsNullSafe(name, s)) {
							FontUtils.addSystemFonts(dict);
							break;
						}
					}
				}
			}
		}

		final GrowableList<FontSource> sources = new GrowableList<FontSource>();
		// Aliases are added first, so in FontSet's index, which keeps the first record per key, an
		// alias wins over a file with the same key unless the file's record is a symbol record.
		for (FontAlias a : aliases) {
			sources.append(a);
		}
		Iterator iterator = dict.keys().iterator();
		while (iterator.hasNext()) {
			FontSource item = new FileFontSource((String) iterator.next());
			sources.append(item);
		}

		return new FontSet(sources.toArray(new FontSource[0]));
	}

	@Override
	final FontFace findDefaultFace(int style) {
		return ensureFontSet().findFace(this.defaultFamily, style);
	}

	@Override
	public FontFace findFace(String family, int style) {
		var set = ensureFontSet();
		return set.findFace(family, style);
	}

	@Override
	public FontFace findAnyFace() {
		FontFace res = ensureFontSet().findAnyFace();
		if (res == null)
		{
			res = defaultFace;
			if (res == null)
			{
				// look the default up with the default folders, then restore the current ones
				String[] folders = this.fontsFolders;
				boolean subfolders = this.scanSubfolders;
				// reset also empties the alias list and reloads defaultFamily; only the folders
				// and the subfolder flag are put back afterwards.
				reset();
				res = findDefaultFace(0);
				if (res == null)
				{
					res = ensureFontSet().findFace(FontFactory.defaultFont().getFontFamily().getFamilyName(), 0);
				}
				defaultFace = res;
				// setFolders clears defaultFace, so it is assigned again after the folders are
				// restored.
				setFolders(folders, subfolders);
				defaultFace = res;
			}
		}
		return res;
	}


	public void addAlias(String alias, String path) {
		synchronized (lock) {
			FontAlias a;
			// An alias whose lowercased name is already present is ignored, so the first path
			// given for a name stays.
			if (findAlias(alias) == null) {
				a = new FontAlias();
				a.setTarget(path);
				a.setKey(StringUtils.toLowerCurrent(alias));
				aliases.add(a);
			}
		}
	}

	public void setFolders(String[] fontsFolders, boolean subfolders) {
		if (fontsFolders == null) {
			throw new NullArgumentException("fontsFolders");
		}

		synchronized (lock) {
			// The array is stored as given; getFolders hands out clones.
			this.fontsFolders = fontsFolders;
			this.scanSubfolders = subfolders;
			this.fontSet = null;
			this.defaultFace = null;
		}
	}

	public void setFolder(String path) {
		setFolders(new String[]{path}, false);
	}

	public final String[] getSystemFolders() {
		return config.getNames();
	}

	public FontAlias findAlias(String alias) {
		String target = StringUtils.toLowerCurrent(alias);
		for (FontAlias fa : this.aliases) {
			if (StringUtils.equalsNullSafe(fa.getKey(), target)) {
				return fa;
			}
		}
		return null;
	}

	public String[] getFolders() {
		return this.fontsFolders.clone();
	}

	public void reset() {
		setFolders(config.getNames(), true);
		this.aliases.clear();
		this.defaultFamily = config.getPostScriptName();
	}

	public final List<FontAlias> getAliases() {
		return this.aliases;
	}
}
