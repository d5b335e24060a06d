/*
 * Keeps a process-wide catalog of font faces, keyed by font file path, built by parsing each font
 * file's name table and persisted with Java serialization. One lazily created instance serves
 * callers, and the public entry points lock one static monitor. loadFonts works once per instance:
 * it reads new files, drops vanished ones, saves a changed catalog, records which styles system
 * fonts can show, and outside full mode indexes usable faces by PostScript name. matchFont and
 * getFont answer from that state, copying font files into a temporary folder and loading them
 * through FontFileLoader when needed.
 */
package font.cache;

import doc.render.convert.FontConverter;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import app.imaging.DisposableBase;
import app.imaging.FontDescriptor;
import app.convert.Disposable;
import a.a.a.x5.b.a.array.Guid;
import app.debug.Log2;
import a.a.a.x5.b.a.array.StringHelper;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.array.UserDirectories;
import app.engine.drawing.ConvertUtil;
import a.a.a.x5.b.a.convert.ValueConverter;
import font.directories.FontDirectoryCollector;
import app.font.system.FontCacheBase;
import app.font.system.FontFileLoader;
import app.font.system.SystemFontCollection;
import app.io.DirectoryInfo;
import app.io.DirectoryUtil;
import app.io.FileOps;
import app.io.FilePath;
import app.io.PathUtils;
import a.a.a.x5.b.a.paint.FontFactory;
import a.a.a.x5.b.a.paint.FontFamily;
import a.a.a.x5.b.a.paint.FontSpec;
import app.convert.ArgumentException;
import app.convert.ObjectDisposedException;
import app.convert.IOError;
import app.convert.DeserializationException;
import app.font.table.FontReader;
import app.font.table.NameTable;
import app.font.table.TableEntries;
import app.font.table.TableEntry;
import app.geometry.util.ExceptionGuard;
import app.io.files.FileStream;
import app.io.files.Stream;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Font cache manager class
 */

public final class FontManager extends DisposableBase {
    /**
     * Single monitor for the singleton, matchFont, releaseInstance and loadFonts; Java monitors
     * are reentrant, so the nested entry from getFont or from matchFont's retry is allowed.
     */
    private static final Object lock = new Object();
    private static FontManager instance = null;
    /**
     * Cache file locations set by the static initializer; init tries the secondary one first.
     */
    static String primaryCachePath, secondaryCachePath;
    /**
     * Default font folders, used by loadFonts only when FontSettings lists no folders.
     */
    private static String[] fontDirs;
    /**
     * Catalog mapping a font file path to the faces parsed from its name tables; this is the
     * object written to and read from the cache files.
     */
    private HashMap<String, FontInfo[]> fontsByFile = null;
    /**
     * PostScript name to face, filled only by a non-full loadFonts and by linkFontFamilies;
     * getFont looks names up here.
     */
    private HashDictionary<String, FontInfo> fontsByName;
    /**
     * Family name to the style numbers the system font collection can display, rebuilt by
     * loadFontFaces.
     */
    private HashDictionary<String, GrowableList<Integer>> loadedFaces;
    /**
     * Loads font file copies from tempFontsDir; findUnloadedFont and findFontFile search its
     * fonts.
     */
    FontFileLoader fontFileLoader;
    /**
     * Folder under the working directory for copies of font files; init deletes and recreates it
     * for each new instance.
     */
    final static String tempFontsDir = PathUtils.joinPaths(PathUtils.getCurrentDirectory(),
            "TempFontsGraphics");
    /**
     * Mode of the last loadFonts call that got past its early return; matchFont chooses its lookup
     * path from it.
     */
    private boolean fullLoad = false;

    static {
        // try to find cache in folders where it can be saved (not in temp)
        String p1 = null;
        // A failing folder lookup leaves p1 null, which selects the temp-directory fallback below;
        // an empty joined path does the same.
        try {
            p1 = PathUtils.joinPaths(UserDirectories.getSpecialFolder(35),
                    "ExampleFontsInfo.Java.cache");
        } catch (RuntimeException e) {
            // fall back to the temp directory
        }
        primaryCachePath = p1 == null || p1.isEmpty() ? PathUtils.joinPaths(System.getProperty("java.io.tmpdir"),
                "ExampleFontsInfo.Java.cache") : p1;

        p1 = null;
        try {
            p1 = PathUtils
                    .joinPaths(UserDirectories.getSpecialFolder(28),
                            "ExampleFontsInfo.Java.cache");
        } catch (RuntimeException e) {
            // fall back to the temp directory
        }
        secondaryCachePath = p1 == null || p1.isEmpty() ? PathUtils.joinPaths(System.getProperty("java.io.tmpdir"),
                "ExampleFontsInfo.Java.cache") : p1;
        // If any of the three lookups throws, the whole list is left empty rather than partly
        // filled.
        try {
            fontDirs = new String[] {
                    PathUtils.joinPaths(
                            UserDirectories.getSpecialFolder(35),
                            "fonts"),
                    PathUtils.joinPaths(
                            UserDirectories.getSpecialFolder(28), "fonts"),
                    PathUtils.joinPaths(UserDirectories.getSpecialFolder(5), ".fonts")};
        } catch (RuntimeException e) {
            fontDirs = new String[] {};
        }
    }

    public FontManager() {
        // Construction does file work, cleaning the temp folder and reading a cache file, but
        // scans no font folders.
        init();
    }

    // list of fonts which cannot be correctly processed and should be excluded
    HashDictionary<String, FontInfo> excludedFonts = new HashDictionary<String, FontInfo>();

    /**
     * Loads in non-full mode if not yet loaded, then returns the face registered under this
     * PostScript name, or null.
     */
    public static FontInfo getFont(String name) {
        synchronized (lock) {
            return getInstance().getLoadedFont(name);
        }
    }

    public static FontManager getInstance() {
        synchronized (lock) {
            // Creation happens under the lock, so concurrent first calls share one instance.
            if (instance == null) {
                instance = new FontManager();
            }
            return instance;
        }
    }

    /**
     * Resolves a descriptor to a FontSpec. Full mode looks for a loaded family by name, extracting
     * it from cached files if needed, and accepts it only if it can show the style; otherwise it
     * falls back to a system face. Non-full mode prefers a system face, then a loaded font of that
     * family and style. Names containing Condensed are retried with Cond, and the default font's
     * family is the last resort.
     */
    public static FontSpec matchFont(FontDescriptor fontDescriptor) {
        synchronized (lock) {
            FontManager manager = getInstance();
            // On a manager not yet loaded this loads in non-full mode; once loaded it returns at
            // once, so the mode stays that of the first completed load.
            manager.loadFonts(false);
            if (manager.fullLoad) {
                String family = fontDescriptor.getName();
                int style = fontDescriptor.getStyle();
                FontFamily fontFamily = manager.findFontFile(family);
                if (fontFamily == null) {
                    // Expand cached font files if it's needed
                    manager.extractFontFile(family);
                    fontFamily = manager.findFontFile(family);
                }
                fontFamily = fontFamily != null && StringHelper.equalsNullSafe(fontFamily.getFamilyName(), family)
                        && fontFamily.canDisplay(style) ? fontFamily : null;
                if (fontFamily != null) {
                    return new FontSpec(fontFamily, fontDescriptor.getSize(), fontDescriptor.getStyle(),
                            fontDescriptor.getUnits(), (byte) fontDescriptor.getCharSet());
                } else if (manager.isFaceLoaded(fontDescriptor.getName(), fontDescriptor.getStyle())) {
                    return FontConverter.toFont(fontDescriptor);
                }
            } else {
                if (manager.isFaceLoaded(fontDescriptor.getName(), fontDescriptor.getStyle())) {
                    return FontConverter.toFont(fontDescriptor);
                } else {
                    FontFamily fnt = manager.findUnloadedFont(fontDescriptor.getName(), fontDescriptor.getStyle());
                    if (fnt != null) {
                        return new FontSpec(fnt, fontDescriptor.getSize(), fontDescriptor.getStyle(),
                                fontDescriptor.getUnits(), (byte) fontDescriptor.getCharSet());
                    }
                }
            }

            // retry with the abbreviated "Cond" family name
            if (StringHelper.containsString(fontDescriptor.getName(), "Condensed")) {
                // The retry runs under the lock already held, which the reentrant monitor allows,
                // and keeps the size, style and units.
                return matchFont(new FontDescriptor(
                        StringHelper.replaceString(fontDescriptor.getName(), "Condensed", "Cond"), fontDescriptor.getSize(),
                        fontDescriptor.getStyle(), fontDescriptor.getUnits()));
            }

            // substitute font
            return new FontSpec(FontFactory.defaultFont().getFamily(), fontDescriptor.getSize(),
                    fontDescriptor.getStyle(), fontDescriptor.getUnits(), (byte) fontDescriptor.getCharSet());
        }
    }

    /**
     * Non-directories are skipped; FontFileScanner appends what it finds to fileList, run through
     * ExceptionGuard.runOrHandle with the standard exception types.
     */
    static void scanFontDirectory(String dir, GrowableList<String> fileList) {
        if (DirectoryUtil.isDirectory(dir)) {
            ExceptionGuard.runOrHandle(new FontFileScanner(dir, fileList), ExceptionGuard.exceptionTypes, null);
        }
    }

    /**
     * Drops catalog entries whose file path is not in fileList and reports whether any were
     * dropped. Keys are gathered first and removed afterwards, so the map is not modified while
     * its iterator is live. Example: a catalog of A and B with scanned list B and C removes A and
     * returns true.
     */
    private boolean removeStaleFonts(GrowableList<String> fileList) {
        List<String> forDelete = new ArrayList<String>();
        Iterator<Map.Entry<String, FontInfo[]>> iterator = fontsByFile.entrySet().iterator();
        boolean removed = false;

        try {
            while (iterator.hasNext()) {
                String fontFile = iterator.next().getKey();
                if (fileList.containsItem(fontFile)) {
                    continue;
                }

                forDelete.add(fontFile);
                removed = true;
            }
        } finally {
            if (ValueConverter.isIteratorOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        for (String file : forDelete) {
            FontInfo[] faces = fontsByFile.get(file);
            for (FontInfo font : faces) {
                String family = font.getFamilyName();
                int style = font.getStyleFlags();

                // During an instance's first loadFonts, loadedFaces is still empty from init, so
                // every face of a removed file goes to FontRestoreTask.
                if (isFaceLoaded(family, style)) {
                    loadedFaces.get(family).removeItem(style);
                    continue;
                }

                // ObjectDisposedException from the task is handled and does not stop the loop.
                ExceptionGuard.runOrHandle(new FontRestoreTask(this, family, style, this, font),
                        new Class[] {ObjectDisposedException.class}, null);
            }

            // remove from font files
            fontsByFile.remove(file);
        }

        return removed;
    }

    /**
     * Marks in loadedFaces each of the style numbers 0, 1, 2, 3, 8 and 4 that each system family
     * can display. A RuntimeException ends the scan early, keeping the faces marked so far, and
     * the collection is disposed in every case.
     */
    private void loadFontFaces() {
        FontCacheBase collection = new SystemFontCollection();
        try {
            for (FontFamily fontFamily : collection.getFonts()) {
                if (fontFamily.canDisplay(0)) {
                    markFaceLoaded(fontFamily.getFamilyName(), 0);
                }
                if (fontFamily.canDisplay(1)) {
                    markFaceLoaded(fontFamily.getFamilyName(), 1);
                }
                if (fontFamily.canDisplay(2)) {
                    markFaceLoaded(fontFamily.getFamilyName(), 2);
                }
                if (fontFamily.canDisplay(3)) {
                    markFaceLoaded(fontFamily.getFamilyName(), 3);
                }
                if (fontFamily.canDisplay(8)) {
                    markFaceLoaded(fontFamily.getFamilyName(), 8);
                }
                if (fontFamily.canDisplay(4)) {
                    markFaceLoaded(fontFamily.getFamilyName(), 4);
                }
            }
        } catch (RuntimeException error) {
            // ignore
        } finally {
            collection.dispose();
        }
    }

    /**
     * Loads the font files found in the given directories into the cache and saves the cache when it changed.
     *
     * @param source - directories to scan
     * @return true if the cache changed
     */

    private boolean loadFontFiles(String[] source) {
        // Becomes true once any new file adds faces or any stale file is removed.
        boolean bFilesLoaded = false;

        GrowableList<FontInfo> fontCollection = new GrowableList<FontInfo>();
        GrowableList<String> files = new GrowableList<String>();

        // collect font files from the directories
        for (String dir : source) {
            FontManager.scanFontDirectory(dir, files);
        }

        FontReader reader = new FontReader();

        // load font files
        GrowableList.Enumerator<String> e = files.getEnumerator();
        try {
            while (e.hasNext()) {
                String file = e.next();
                // load the font and parse tables
                if (!fontsByFile.containsKey(file) && FileOps.fileExists(file)) {

                    byte[] fontBytes =
                            ExceptionGuard.runOrDefault(new FontBytesLoader(this, file), ExceptionGuard.exceptionTypes,
                                    null, null);
                    // Null or empty bytes skip the file.
                    if (fontBytes != null && fontBytes.length != 0) {
                        try {

                            TableEntries[] entries = reader.parseTables(fontBytes);
                            // parse table entries
                            for (TableEntries entry : entries) {
                                GrowableList.Enumerator<TableEntry> itemsEnum = entry.entries.getEnumerator();
                                try {
                                    while (itemsEnum.hasNext()) {
                                        TableEntry item = itemsEnum.next();
                                        // Only name tables are used, and a face is kept only if
                                        // its PostScript, family and subfamily names are all
                                        // non-empty.
                                        if ("name".equals(item.getName())) {
                                            NameTable nameTable = ValueConverter.coerce(item, NameTable.class);
                                            if (nameTable != null
                                                    && !(StringHelper.isNullOrEmpty(nameTable.getPostScriptName())
                                                    || StringHelper.isNullOrEmpty(nameTable.getFamilyName())
                                                    || StringHelper.isNullOrEmpty(nameTable.getSubfamilyName()))) {
                                                fontCollection.addItem(new FontInfo(ValueConverter.coerce(item, NameTable.class)));
                                            }
                                        }
                                    }
                                } finally {
                                    if (ValueConverter.isIteratorOf(itemsEnum, Disposable.class)) {
                                        itemsEnum.dispose();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // A parse error is logged, and the faces gathered from this file
                            // before the error are still stored below.
                            Log2.logMessage("Error while load the font file: " + file);
                        }

                        // fontCollection is reused across files, so it is cleared right after its
                        // faces are stored.
                        if (fontCollection.size() > 0) {
                            // put loaded fonts to cache
                            fontsByFile.put(file, fontCollection.toArray(new FontInfo[0]));

                            // cleanup data from temp buffer
                            fontCollection.clear();

                            if (!bFilesLoaded) {
                                bFilesLoaded = true;
                            }
                        }
                    }
                } // check that this file is not in cache
            }
        } finally {
            if (ValueConverter.isIteratorOf(e, Disposable.class)) {
                e.dispose();
            }
        }
         /* remove fonts which is not exists anymore */

        bFilesLoaded = bFilesLoaded | this.removeStaleFonts(files);

         /* serialize fonts catalog */

        if (bFilesLoaded) {
            // Reached only when something changed; the non-short-circuit | above makes the stale
            // check run even when new files were already added. The stream comes from
            // NormalFontFactory, or from BoldFontFactory when that yields null; with neither, the
            // catalog is not saved.
            Stream stream = ExceptionGuard.runOrDefault(new NormalFontFactory(this),
                    ExceptionGuard.exceptionTypes, null, null);

            if (stream == null) {
                stream = ExceptionGuard.runOrDefault(new BoldFontFactory(this),
                        ExceptionGuard.exceptionTypes, null, null);
            }

            // save fonts database if a stream could be opened
            if (stream != null) {
                try {
                    ObjectOutputStream writer = new ObjectOutputStream(stream.asOutputStream());
                    // The whole catalog, including entries read from the old cache, is written as
                    // one object, which is what FontCacheReader reads back.
                    writer.writeObject(fontsByFile);
                    writer.close();
                } catch (IOException e1) {
                    // A write failure surfaces as IOError, and the stream is still disposed.
                    throw new IOError(e1.getMessage(), e1);
                } finally {
                    stream.dispose();
                }
            }
        }

        return bFilesLoaded;
    }

    /**
     * Release singleton instance
     */

    public static void releaseInstance() {
        // After release, the next getInstance builds a new manager, which clears the temp folder,
        // rereads the cache and loads again on first use.
        synchronized (lock) {
            if (instance != null) {
                DisposableBase manager = instance;
                manager.dispose();
                instance = null;
            }
        }
    }

    private void linkFontFamilies(GrowableList<FontInfo> excludeFonts) {
        HashDictionary.ValueCollection<String, FontInfo> values = fontsByName.values();

        // create collection which map default fonts to other font styles.
        HashDictionary<FontInfo, GrowableList<FontInfo>> fontFamily = new HashDictionary<FontInfo, GrowableList<FontInfo>>();
        HashDictionary.ValueCollection.ValueEnumerator<String, FontInfo> e = values.getEnumerator();
        try {
            while (e.hasNext()) {
                FontInfo item = e.next();
                GrowableList.Enumerator<FontInfo> excluded = excludeFonts.getEnumerator();
                try {
                    while (excluded.hasNext()) {
                        FontInfo exclItem = excluded.next();
                        // Candidates come from fontsByName, so only faces already registered can
                        // stand in.
                        if (StringHelper.equalsNullSafe(item.getFamilyName(), exclItem.getFamilyName())
                                && exclItem.getStyleFlags() != item.getStyleFlags()
                                && (item.getStyleFlags() == 1 || item.getStyleFlags() == 0)) {
                            if (!fontFamily.containsKey(exclItem)) {
                                fontFamily.add(exclItem, new GrowableList<FontInfo>());
                            }

                            fontFamily.get(exclItem).addItem(item);
                        }
                    }
                } finally {
                    if (ValueConverter.isIteratorOf(excluded, Disposable.class)) {
                        excluded.dispose();
                    }
                }
            }
        } finally {
            if (ValueConverter.isIteratorOf(e, Disposable.class)) {
                e.dispose();
            }
        }

        // choose default font for each font family..
        HashDictionary.HashEnumerator excluded = fontFamily.getEnumerator();
        try {
            while (excluded.hasNext()) {
                KeyValuePair<FontInfo, GrowableList<FontInfo>> exclItem = (KeyValuePair<FontInfo, GrowableList<FontInfo>>) excluded.next();
                FontInfo keySelect = null;
                FontInfo key = exclItem.getKey();
                GrowableList<FontInfo> elementItem = exclItem.getValue();
                GrowableList.Enumerator<FontInfo> selected = elementItem.getEnumerator();
                try {
                    while (selected.hasNext()) {
                        FontInfo selVal = selected.next();
                        if (selVal.getStyleFlags() == 0) {
                            keySelect = selVal;
                            break;
                        }
                    }
                } finally {
                    if (ValueConverter.isIteratorOf(selected, Disposable.class)) {
                        selected.dispose();
                    }
                }

                // With no style 0 candidate, the first candidate in enumeration order is used.
                if (keySelect == null && elementItem.size() > 0) {
                    keySelect = elementItem.getItem(0);
                }

                if (keySelect != null) {
                    fontsByName.add(key.getPostScriptName(), keySelect);
                }
            }
        } finally {
            if (ValueConverter.isIteratorOf(excluded, Disposable.class)) {
                excluded.dispose();
            }
        }
    }

    /**
     * Errors from the delete are handed to ExceptionGuard.runOrHandle with the standard exception
     * types.
     */
    static void deleteCacheFile(String path) {
        ExceptionGuard.runOrHandle(new FontFileDelete(path), ExceptionGuard.exceptionTypes, null);
    }

    /**
     * Returns the first font among the loader's fonts with this family that can display the
     * converted style, or null. Exclusion is by family name, so one excluded face hides every
     * style of that family.
     */
    final FontFamily findUnloadedFont(String family, int style) {
        FontFamily unloadedFonts = null;

        // search the loaded font files for a matching, not excluded family and style
        for (FontFamily fnt : fontFileLoader.getFonts()) {
            if (fnt == null) {
                continue;
            }

            if (StringHelper.equalsNullSafe(fnt.getFamilyName(), family) && fnt.canDisplay(ConvertUtil.toFontStyle(style))
                    && !this.excludedFonts.containsKey(family)) {
                unloadedFonts = fnt;
                break;
            }
        }

        return unloadedFonts;
    }

    /**
     * Keeps each style number once per family.
     */
    private void markFaceLoaded(String family, int style) {
        if (!loadedFaces.containsKey(family)) {
            loadedFaces.add(family, new GrowableList<Integer>());
        }

        GrowableList<Integer> styles = loadedFaces.get(family);
        if (!styles.containsItem(style)) {
            loadedFaces.get(family).addItem(style);
        }
    }

    private boolean isFaceLoaded(String family, int style) {
        return loadedFaces.containsKey(family) && loadedFaces.get(family).containsItem(style);
    }

    /**
     * Gets font information instance
     *
     * @param name - font name (include style information if needed)
     * @return font information
     */

    private FontInfo getLoadedFont(String name) {
        // Keys in fontsByName are PostScript names; before the first completed load, this call
        // performs the load in non-full mode.
        this.loadFonts(false);

        synchronized (lock) {
            return fontsByName.containsKey(name) ? fontsByName.get(name) : null;
        }
    }

    /**
     * Read font cache from disk file
     *
     * @param path - path to serialized font cache file
     * @return Return new instance of fonts cache
     */

    private static HashMap<String, FontInfo[]> readFontCache(String path) {
        // Handled types are the three listed here followed by ExceptionGuard.exceptionTypes;
        // FontCacheCleanup for the same path is passed as the handler and an empty map as the
        // default.
        Class[] exceptionTypes = ExceptionGuard.exceptionTypes;
        int length = exceptionTypes.length;
        // inner additional exceptions
        Class[][] newExc = new Class[][] {{
                ArgumentException.class,
                InvocationTargetException.class,
                DeserializationException.class}};
        SystemArray.resize(newExc, length + 3);

        Class[] allExceptionTypes = newExc[0];
        // The copy into slots from 3 onward needs newExc[0] to hold at least length + 3 entries
        // after the resize.
        System.arraycopy(exceptionTypes, 0, allExceptionTypes, 3, length);

        HashMap<String, FontInfo[]> emptyMap = new HashMap<String, FontInfo[]>();
        // The empty map serves both as the reader's result when the file is absent and as the
        // default given to runOrDefault.
        return ExceptionGuard.runOrDefault(new FontCacheReader(path, new HashMap[] {emptyMap}), allExceptionTypes,
                new FontCacheCleanup(path), emptyMap);
    }

    /**
     * Matches by family only, returning the first loaded font with that family name, or null.
     */
    private FontFamily findFontFile(String family) {
        // search font through cached fonts
        for (FontFamily fam : fontFileLoader.getFonts()) {
            if (fam == null) {
                continue;
            }

            if (StringHelper.equalsNullSafe(fam.getFamilyName(), family)) {
                return fam;
            }
        }

        return null;
    }

    /**
     * Copies each cached file that lists a face of this family into tempFontsDir under a new GUID
     * name and loads the copy; nothing here catches copy or load errors.
     */
    private void extractFontFile(String family) {
        Iterator<Map.Entry<String, FontInfo[]>> iterator = fontsByFile.entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, FontInfo[]> e = iterator.next();
                FontInfo[] info = e.getValue();
                String fontFile = e.getKey();

                for (FontInfo f : info) {
                    if (StringHelper.equalsNullSafe(f.getFamilyName(), family)) {
                        // tmp file
                        String fontTmpFile = PathUtils
                                .joinPaths(tempFontsDir, StringHelper.concat(Guid.newGuid(), PathUtils.getExtension(fontFile)));
                        if (!FileOps.fileExists(fontTmpFile)) {
                            FileOps.copyFile(fontFile, fontTmpFile, true);
                        }
                        fontFileLoader.loadFontFile(fontTmpFile);
                    }
                }
            }
        } finally {
            if (ValueConverter.isIteratorOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * The loader and temp folder must exist before loadFonts copies files, and fontsByFile must be
     * set before loadFontFiles and removeStaleFonts read it.
     */
    private void init() {
        this.fontFileLoader = new FontFileLoader();

        // clean up TempFonts
        DirectoryInfo dirInfo = new DirectoryInfo(tempFontsDir);

        if (dirInfo.exists()) {
            try {
                // A failed delete is ignored, and create is still attempted.
                dirInfo.delete(true);
            } catch (RuntimeException e) {
                // ignore it
            }
        }

        dirInfo.create();

        loadedFaces = new HashDictionary<String, GrowableList<Integer>>();

        this.fontsByName = new HashDictionary<String, FontInfo>();

        // The secondary path wins when both cache files exist.
        if (FileOps.fileExists(secondaryCachePath)) {
            this.fontsByFile = readFontCache(secondaryCachePath);
        } else if (FileOps.fileExists(primaryCachePath)) {
            this.fontsByFile = readFontCache(primaryCachePath);
        } else {
            this.fontsByFile = new HashMap<String, FontInfo[]>();
        }
    }

    /**
     * Set only at the end of a completed loadFonts, so a call that throws leaves loading to be
     * tried again.
     */
    private boolean initialized = false;

    /**
     * Load font cache populates cache of fonts which is located at the specified location
     *
     * @param fullLoad - true if need to load fonts cache metadata, false otherwise
     */

    public final void loadFonts(boolean fullLoad) {
        // Once loaded, later calls return at once, whatever fullLoad they pass.
        if (this.initialized) {
            return;
        }

        String userFontsDir = StringHelper.EMPTY;

        // userFontsDir is derived only in non-full mode: the parent of the getSpecialFolder(37)
        // folder, joined with Fonts.
        if (!fullLoad) {
            String userDir = UserDirectories.getSpecialFolder(37);
            if (!StringHelper.isNullOrEmpty(userDir)) {

                FilePath parentDir = DirectoryUtil.getParentDirectory(userDir);
                if (parentDir != null) {
                    userFontsDir = PathUtils.joinPaths(parentDir.getAbsolutePath(), "Fonts");
                }
            }
        }
        synchronized (lock) {
            this.fullLoad = fullLoad;
            GrowableList<String> dirs = new GrowableList<String>();
            FontSettings fm = FontSettings.getInstance();
            String[] systemDir = fm.getFolders();
            // In full mode the settings folders are loaded right away; dirs keeps them, so the
            // second loadFontFiles below sees a superset and does not drop these files as stale.
            if (fullLoad) {
                for (String sd : systemDir) {
                    if (!StringHelper.isNullOrEmpty(sd)) {
                        if (DirectoryUtil.isDirectory(sd)) {
                            dirs.addItem(sd);
                        }
                    }
                }

                String[] data = dirs.toArray(new String[0]);
                loadFontFiles(data);
            } else {
                if (DirectoryUtil.isDirectory(userFontsDir)) {
                    dirs.addItem(userFontsDir);

                    for (String sd : systemDir) {
                        if (!StringHelper.isNullOrEmpty(sd)) {
                            if (DirectoryUtil.isDirectory(sd)) {
                                dirs.addItem(sd);
                            }
                        }
                    }

                    // With no aliases configured, exclusions from earlier loads are forgotten.
                    if (FontSettings.getInstance().getAliases().size() == 0) {
                        excludedFonts.clear();
                    }
                }
            }
            if (DirectoryUtil.isDirectory(userFontsDir)) {
                dirs.addItem(userFontsDir);
            } else {

                /* CROSS PLATFORM CODE */
                if (LayoutFlags.isMac || LayoutFlags.isMacOsX) {
                    // FOR MAC OS - LOAD FONT LIBRARY FOLDER
                    String[] macSPFontsDir = new String[] {"/Library/Fonts",
                            PathUtils.joinPaths(LayoutFlags.userHome, "Library/Fonts")};
                    dirs.appendArray(macSPFontsDir);
                } else {
                    GrowableList<String> spDirs = new GrowableList<String>();
                    // Append system directories
                    spDirs.appendArray(systemDir);
                    // The built-in fontDirs, and the folders FontDirectoryCollector derives from
                    // them, are used only when the settings give no folders.
                    if (systemDir.length == 0) {
                        spDirs.appendArray(fontDirs);
                        FontDirectoryCollector.collectFontDirectories(fontDirs, spDirs);
                    }

                    dirs.addAll(spDirs);
                }
            }

            String[] data = dirs.toArray(new String[0]);

            // Load files located in folders
            loadFontFiles(data);

            // prepare a full collection of system fonts
            loadedFaces.clear();
            // loadedFaces is rebuilt from the system collection in both modes: matchFont falls
            // back to these faces, and in non-full mode the cached faces are checked against it.
            this.loadFontFaces();

            // If fonts need not be fully loaded
            if (!fullLoad) {
                // try and choose which fonts to be marked as registered
                fontsByName.clear();

                // fonts which need to be matched to system later
                GrowableList<FontInfo> excludeFonts = new GrowableList<FontInfo>();

                // Builds fontsByName from the catalog; the first face seen for a PostScript name
                // wins and later duplicates are skipped.
                Iterator<Map.Entry<String, FontInfo[]>> iterator = fontsByFile.entrySet().iterator();
                try {
                    while (iterator.hasNext()) {
                        Map.Entry<String, FontInfo[]> e = iterator.next();
                        FontInfo[] systemFonts = e.getValue();
                        for (FontInfo fontItem : systemFonts) {
                            if (fontsByName.containsKey(fontItem.getPostScriptName())) {
                                continue;
                            }

                            // ensure that face is loaded and may be processed by text engine
                            if (!isFaceLoaded(fontItem.getFamilyName(), fontItem.getStyleFlags())) {
                                // check that we have possibility to load this font on current system
                                String fontFile = e.getKey();

                                // FileLoadException is put in front of the standard handled types;
                                // Boolean.FALSE is the default passed, with FontNoOpTask as the
                                // handler.
                                Class[] exceptionTypes = ExceptionGuard.exceptionTypes;
                                int length = exceptionTypes.length;
                                Class[] handledTypes = new Class[length + 1];
                                handledTypes[0] = FileLoadException.class;
                                System.arraycopy(exceptionTypes, 0, handledTypes, 1, length);

                                boolean res = ExceptionGuard.runOrDefault(
                                        new FontFileEnsure(this, fontItem.getFamilyName(), fontItem.getStyleFlags(),
                                                fontFile), handledTypes,
                                        new FontNoOpTask(this), Boolean.FALSE);
                                if (!res) {
                                    excludeFonts.addItem(fontItem);
                                    continue;
                                }
                            }

                            fontsByName.add(fontItem.getPostScriptName(), fontItem);
                        }
                    }
                } finally {
                    if (ValueConverter.isIteratorOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }

                // try to link excluded font variations to system.
                linkFontFamilies(excludeFonts);
            }

            this.initialized = true;
        }
    }

    @Override
    protected final void disposeUnmanaged() {
        // The base disposal runs first, then the loader holding the temp copies is released.
        super.disposeUnmanaged();
        this.fontFileLoader.dispose();
    }
}
