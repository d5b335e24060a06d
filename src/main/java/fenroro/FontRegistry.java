/*
 * Single shared font source over the host's font folders. The folder list and recursion flag are
 * set under a lock. The Header that answers lookups is built lazily on first use by scanning those
 * folders for files. Changing the folders clears the Header, so the next lookup rescans. Lookups
 * use whichever Header is current.
 */
package fenroro;

import app.collections.KeyedCollection;
import app.font.util.FontEnvironment;
import app.font.util.FontPathProvider;
import app.font.util.FontStringChecks;
import app.font.util.ProviderFactory;
import app.io.DirectoryUtil;
import app.convert.Disposable2;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.array.SystemArray;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.GrowableList;

import java.util.Iterator;

/**
 * Manages the system font directories.
 */
public class FontRegistry extends FontSource {

    /**
     * Created when the class loads; its constructor loads the default folders.
     */
    private static final FontRegistry instance = new FontRegistry();

    private final Object lock = new Object();

    private String[] fontFolders;
    private boolean recursive;
    private FontHandle cache;

    private volatile Header source;

    /**
     * Exceptions from loadDefaults are swallowed so the instance always exists. If default paths
     * cannot be read, the folder list stays unset.
     */
    private FontRegistry() {
        try {
            loadDefaults();

        } catch (RuntimeException ex) {
            // errors are ignored
        }
    }

    /**
     * Adds every file in root to output, with the path as both key and value, and descends into
     * each subfolder when recursive. A RuntimeException in one folder drops that folder's
     * remaining work, but files already added stay and the caller carries on.
     */
    private static void scanFolder(String root, boolean bRecursive, KeyedCollection output) {
        try {
            String[] files = DirectoryUtil.listAllFiles(root);
            for (final String file : files) {
                output.put(file, file);
            }

            if (bRecursive) {
                String[] paths = DirectoryUtil.listSubdirectoryPaths(root);
                for (final String directory : paths) {
                    scanFolder(directory, true, output);
                }
            }
        } catch (RuntimeException ex) {
            // errors are ignored
        }
    }

    private Header buildSource() {
        final String[] paths;
        final boolean bRecursive;
        // The folders and the flag are read together under the lock, so a concurrent setFolders
        // cannot pair an old folder list with a new flag. The slow scan then runs without holding
        // the lock.
        synchronized (this.lock) {
            paths = getFontFolders();
            bRecursive = this.recursive;
        }

        KeyedCollection nameTable = ProviderFactory.getDefaultProvider();
        for (final String directory : paths) {
            // Entries that fail FontStringChecks.isValid are skipped and not scanned.
            if (FontStringChecks.isValid(directory)) {
                scanFolder(directory, bRecursive, nameTable);

                // Only when the OS type is 0 and the scanned folder equals one of the provider's
                // paths is setLocale called, at most once per scanned folder.
                if (FontEnvironment.getOsType() == 0) {
                    String[] userPaths = FontPathProvider.getInstance().getFontPaths();
                    for (final String userDirectory : userPaths) {
                        if (StringUtil.equalsNullSafe(userDirectory, directory)) {
                            FontPathProvider.getInstance().setLocale(nameTable);
                            break;
                        }
                    }
                }
            }
        }

        // Each key collected in nameTable becomes one FontFile.
        GrowableList<FontFile> fileSet = new GrowableList<FontFile>();

        Iterator iterator = nameTable.keySet().iterator();
        try {
            while (iterator.hasNext()) {
                final String file = (String) iterator.next();
                fileSet.addItem(new FontFile(file));
            }
        } finally {
            if (ValueConverter.isIteratorOf(iterator, Disposable2.class)) {
                ((Disposable2) iterator).dispose();
            }
        }
        return new Header(fileSet.toArray(new BitStream[0]));
    }

    /**
     * Gets the default font source instance.
     */
    public static FontRegistry getInstance() {
        return instance;
    }

    @Override
    public FontHandle findFont(String family, int weight) {
        return getSource().findFont(family, weight);
    }

    @Override
    public FallbackHandle findFallback(String family) {
        return getSource().findFallback(family);
    }

    /**
     * Sets the collection of folders used for building the font source.
     */
    public final void setFolders(String[] folders, boolean recursive) {
        if (folders == null) {
            throw new NullArgumentException("fontsFolders");
        }

        synchronized (this.lock) {
            fontFolders = folders;
            this.recursive = recursive;
            // Clearing source makes the next getSource rebuild from the new folders.
            source = null;
            cache = null;
        }
    }

    /**
     * Gets the font folders of this source.
     */
    public final String[] getFontFolders() {
        return ValueConverter.castTo(SystemArray.wrapVector(fontFolders).copy(), String[].class);
    }

    /**
     * Loads default font folders for the host system.
     */
    public final void loadDefaults() {
        setFolders(FontPathProvider.getInstance().getFontPaths(), true);
    }

    /**
     * Gets the source built from the configured folders, building it on first use.
     */
    public Header getSource() {
        // The volatile field is read first, and the lock is taken only when it is null. Re-reading
        // inside the lock means two threads that race here build the source once. buildSource
        // takes the same lock again, which works because Java monitors are reentrant.
        Header result = source;
        if (result == null) {
            synchronized (lock) {
                result = source;
                if (result == null) {
                    result = buildSource();
                    source = result;
                }
            }
        }
        return result;
    }
}
