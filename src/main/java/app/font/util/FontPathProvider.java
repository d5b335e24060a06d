/*
 * Lists the directories to search for font files, chosen by FontEnvironment.getOsType: a Fonts
 * folder under WINDIR for code 0, directories read from fontconfig files for code 1, and a fixed
 * list for code 2. On the Unix-like path, each existing fontconfig file adds its <dir> entries.
 * Only when none add any does it fall back to those defaultPaths that exist as directories, and
 * errors on single files or directories are logged and skipped.
 */
package app.font.util;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.UserDirectories;
import app.collections.KeyedCollection;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.debug.Log2;
import app.convert.InvalidStateException;
import app.io.DirectoryUtil;
import app.io.FileOps;
import app.io.PathUtils;
import xml.schema.model.DocumentNode;
import xml.schema.model.TreeNode;

import java.util.Iterator;

public class FontPathProvider implements FontPathSource {

    /**
     * Fallback directories for the Unix-like path. readFontConfigPaths walks exactly eight
     * entries, so this array must keep eight.
     */
    private String[] defaultPaths;
    private static FontPathSource instance;

    private FontPathProvider() {
        this.defaultPaths = new String[] { "/usr/share/fonts", PathUtils.joinPaths(System.getProperty("user.home"), ".fonts"), "/usr/local/share/fonts", "/usr/X11R6/lib/X11/fonts", "/usr/openwin/lib/X11/fonts", "/opt/kde3/share/fonts", "/usr/share/X11/fonts", "/run/current-system/sw/share/X11-fonts" };
    }

    /**
     * Creates the provider lazily on the first call; later calls return the same object.
     */
    public static FontPathSource getInstance() {
        if (FontPathProvider.instance == null) {
            FontPathProvider.instance = new FontPathProvider();
        }
        return FontPathProvider.instance;
    }

    // Collects the <dir> entries of a fontconfig file
    private static String[] readDirPaths(String fileName) {
        GrowableList values = new GrowableList();
        DocumentNode doc = new DocumentNode();
        doc.load(fileName);
        // Any exception from load propagates here, and readFontConfigPaths catches and logs it per
        // file.
        Iterator iter = doc.getElementsByTagName("dir").nodeIterator();
        try {
            while (iter.hasNext()) {
                String str = ((TreeNode) iter.next()).getTextContent();
                // A leading "~/" is replaced by the user.home directory, so "~/fonts" becomes
                // user.home joined with "fonts". Other entries, including null text, are added
                // unchanged.
                if (str != null && str.startsWith("~/")) {
                    str = PathUtils.joinPaths(System.getProperty("user.home"), StringUtils2.removeRange(str, 0, 2));
                }
                values.add3(str);
            }
        }
        finally {
            // The iterator is disposed when it is a Disposable2, even if reading a node throws.
            if (ValueConverter.isIteratorOf(iter, Disposable2.class)) {
                ((Disposable2)iter).dispose();
            }
        }
        return (String[])values.toArray(new String[0]);
    }

    private String[] readFontConfigPaths() {
        String[] files = { "/etc/fonts/fonts.conf", PathUtils.joinPaths(System.getProperty("user.home"), ".fonts.conf"), PathUtils.joinPaths(System.getProperty("user.home"), ".config/fontconfig/fonts.conf") };
        GrowableList paths = new GrowableList();
        // Files are read in the order listed, and their entries are concatenated without removing
        // duplicates.
        for (int i = 0; i < 3; i++) {
            String file = files[i];
            try {
                if (FileOps.fileExists(file)) {
                    paths.appendArray(readDirPaths(file));
                }
            }
            catch (Exception e) {
                // The failing file is logged and the loop continues, so entries from the other
                // files are kept.
                Log2.sendMessage(StringUtils2.formatMessage("Error occurs on reading file: '{0}'.{1}", file, e.getMessage()));
            }
        }
        // The fallback applies only when no file yielded any entry, including when every file is
        // missing or lists no <dir>.
        if (paths.isEmpty()) {
            String[] dirPaths = this.defaultPaths;
            for (int i = 0; i < 8; i++) {
                String dirPath = dirPaths[i];
                try {
                    if (DirectoryUtil.isDirectory(dirPath)) {
                        paths.add3(dirPath);
                    }
                }
                catch (Exception e) {
                    Log2.sendMessage(StringUtils2.formatMessage("Error occurs in FontsSubsystem.readFontConfigurationFiles.\r\nDirectory: {0}\r\nMessage: {1}", dirPath, e.getMessage()));
                }
            }
        }
        return (String[])paths.toArray(new String[0]);
    }

    private static String getWindowsFontDir() {
        try {
            return PathUtils.joinPaths(UserDirectories.getEnv("WINDIR"), "Fonts");
        }
        catch (SecurityException e) {
            // When reading WINDIR throws SecurityException, getFontPaths returns a single empty
            // entry.
            return StringUtils2.EMPTY;
        }
    }

    @Override
	public final void setLocale(KeyedCollection v) {
    }

    @Override
	public final String[] getFontPaths() {
        switch (FontEnvironment.getOsType()) {
            case 0: {
                return new String[] { getWindowsFontDir() };
            }
            case 1: {
                return readFontConfigPaths();
            }
            case 2: {
                // These directories are returned whether or not they exist.
                return new String[] { PathUtils.joinPaths(System.getProperty("user.home"), "Library/Fonts/"), "/Library/Fonts/", "/Network/Library/Fonts/", "/System/Library/Fonts/", "/System Folder/Fonts/" };
            }
            default: {
                throw new InvalidStateException("Unknown operating system.");
            }
        }
    }
}
