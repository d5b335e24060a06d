package font.cache;

import a.a.a.x5.collections.GrowableList;
import app.geometry.util.ExceptionGuard;
import app.io.DirectoryInfo;
import app.io.NamedFile;

/**
 * Scans for font files recursively. Also compiles a list of all font files found.
 */
final class FontFileScanner extends ExceptionGuard.VoidAction {
    /**
     * Path of the directory to scan.
     */
    private String path;

    /**
     * This is the list of font files to append to.
     */
    private GrowableList fontFiles;

    /**
     * @param path      The path of the directory to scan.
     * @param fontFiles The list that receives the paths of the font files found.
     */
    FontFileScanner(String path, GrowableList fontFiles) {
        // The list is the caller's and is appended to, so results from every level of the
        // recursion collect in it.
        this.path = path;
        this.fontFiles = fontFiles;
    }

    /**
     * Attempts to scan a font folder for font files.
     */
    @Override
    public final void execute() {
        DirectoryInfo directory = new DirectoryInfo(this.path);

        // Files are added before subdirectories are visited, so a directory's own fonts come
        // before those of its subfolders.
        for (NamedFile current : directory.getFiles()) {
            // Lowercased so the comparison ignores case.
            String collectionName = current.getExtension().toLowerCase();

            // Checks to see if the current file is a font file.
            if (collectionName.equals(".ttf") ||
                    collectionName.equals(".otf") || collectionName.equals(".ttc")) {
                this.fontFiles.add(current.getAbsolutePath());
            }
        }

        // Attempts to scan and recurse through all directories within the current directory.
        for (DirectoryInfo fontPath : directory.getDirectories()) {
            // Recursion has no depth limit; each subdirectory is scanned through the manager with
            // the same list.
            FontManager.scanFontDirectory(fontPath.getAbsolutePath(), this.fontFiles);
        }
    }
}
