/*
 * Keeps a process-wide font finder that starts with the font folders found for the current
 * platform. platformFontFolders picks the folders by platform id, and the constructor passes them
 * to setFontFolders with subfolder scanning turned on. setFontFolders swaps the folders and the
 * scan flag under folderLock and clears the cached provider, so any provider built for the old
 * folders is dropped.
 */
package font.lookup;

import app.convert.ArgumentNullException;
import app.core.lib.sdk.common.system.PlatformException;
import app.convert.SystemException;
import app.io.DirectoryUtil;
import app.core.lib.sdk.platform.PlatformInfo;

import java.util.LinkedList;
import java.util.List;

public final class FontFinder extends FontProviderBase {
    /**
     * The home-folder entry is built from user.home once, when the class loads.
     */
    private static final String[] UNIX_FONT_FOLDERS = {"/usr/share/fonts", "/usr/local/share/fonts", "/usr/X11R6/lib/X11/fonts", System.getProperty("user.home") + "/.fonts"};
    private static final Object LOCK = new Object();
    private static volatile FontFinder instance = new FontFinder();
    private final Object folderLock = new Object();
    private String[] fontFolders;
    private boolean scanSubfolders;
    private FontProvider provider;

    protected FontFinder() {
        try {
            // A SystemException thrown during loading is swallowed, leaving fontFolders null.
            this.loadFolders();
        } catch (SystemException ignored) {
            // Folder setup failures leave the finder without folders.
        }
    }

    public static String[] platformFontFolders() {
        switch(PlatformInfo.platformId()) {
            case 0:
                return new String[]{PlatformInfo.windowsFontsDir()};
            case 1:
                List folders = new LinkedList();
                String[] candidates = UNIX_FONT_FOLDERS;
                int count = candidates.length;

                // Keeps only the candidates that exist as directories, in the listed order.
                for(int i = 0; i < count; ++i) {
                    String folder = candidates[i];
                    if(DirectoryUtil.isDirectory(folder)) {
                        folders.add(folder);
                    }
                }

                // When none is found, the result is a one-element array holding an empty string,
                // not an empty array.
                if(folders.size() == 0) {
                    return new String[]{""};
                }

                return (String[])folders.toArray(new String[folders.size()]);
            case 2:
                return new String[]{"/Library/Fonts"};
            case 3:
                return new String[]{"/QIBM/UserData/OS400/Fonts"};
            default:
                throw new PlatformException("Unknown operating system.");
        }
    }

    public static FontFinder getInstance() {
        // Double-checked locking: the volatile read skips the lock on the common path, and the
        // second check under LOCK stops two threads from each creating an instance.
        if(instance != null) {
            return instance;
        } else {
            synchronized(LOCK) {
                if(instance != null) {
                    return instance;
                } else {
                    return instance = new FontFinder();
                }
            }
        }
    }

    private void loadFolders() {
        this.setFontFolders(platformFontFolders(), true);
    }

    public final void setFontFolders(String[] folders, boolean scanSubfolders) {
        if(folders == null) {
            throw new ArgumentNullException("fontsFolders");
        } else {
            synchronized(this.folderLock) {
                this.fontFolders = folders;
                this.scanSubfolders = scanSubfolders;
                this.provider = null;
            }
        }
    }
}
