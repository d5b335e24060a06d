/*
 * Builds candidate font folders from the XDG data directory variables, then appends to the
 * caller's list each candidate that exists as a directory and is not already listed. When a
 * variable is unset or empty, it falls back to the home folder or the usual shared folders.
 * Candidates keep their order: the data home first, then each data dir in the order given.
 */
package app.folders;

import a.a.a.x5.collections.GrowableList;
import app.io.DirectoryUtil;

/**
 * Font folder lists of the desktop platforms.
 */
public final class FolderLists {

    private FolderLists() {
    }

    /**
     * Adds to folders the font folders that the freedesktop base directories give besides the
     * listed ones: $XDG_DATA_HOME/fonts (~/.local/share/fonts when unset) and fonts under each
     * entry of $XDG_DATA_DIRS (/usr/local/share:/usr/share when unset). Only existing folders that
     * are neither in listed nor already in folders are added.
     */
    public static void expand(String[] listed, GrowableList<String> folders) {
        java.util.List<String> candidates = new java.util.ArrayList<String>();
        String dataHome = System.getenv("XDG_DATA_HOME");
        if (dataHome == null || dataHome.isEmpty()) {
            String home = System.getProperty("user.home");
            if (home != null && !home.isEmpty()) {
                dataHome = home + "/.local/share";
            }
        }
        if (dataHome != null && !dataHome.isEmpty()) {
            candidates.add(dataHome + "/fonts");
        }
        String dataDirs = System.getenv("XDG_DATA_DIRS");
        if (dataDirs == null || dataDirs.isEmpty()) {
            dataDirs = "/usr/local/share:/usr/share";
        }
        // Empty entries, as from "::" or a leading colon, are skipped. One trailing slash is
        // dropped, so "/opt/share/" and "/opt/share" both give "/opt/share/fonts".
        for (String dir : dataDirs.split(":")) {
            if (!dir.isEmpty()) {
                candidates.add((dir.endsWith("/") ? dir.substring(0, dir.length() - 1) : dir) + "/fonts");
            }
        }
        for (String candidate : candidates) {
            // Checking folders as well as listed also keeps a candidate that appears twice, such
            // as a data dir given twice, from being added twice.
            if (java.util.Arrays.asList(listed).contains(candidate) || folders.contains(candidate)) {
                continue;
            }
            if (DirectoryUtil.isDirectory(candidate)) {
                folders.add(candidate);
            }
        }
    }
}
