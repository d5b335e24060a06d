package font.directories;

import app.debug.Log2;
import a.a.a.x5.collections.GrowableList;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TreeMap;

/**
 * Font directories collecting logic.
 */
public final class FontDirectoryCollector {

  /**
   * Collects font directories reported by the "fc-list" command.
   *
   * Directories starting with one of the excluded paths are not included.
   */
  public static void collectFontDirectories(final String[] excluded, final GrowableList<String> resultPaths) {
    // Executing external command "fc-list"
    String fcList = null;
    // Find in PATH
    final String[] locs = System.getenv("PATH").split(File.pathSeparator);
    // The first PATH entry that holds an fc-list file wins, so PATH order decides which binary
    // runs.
    for (final String loc : locs) {
      final File f = new File(loc + File.separator + "fc-list");
      if (f.exists()) {
        fcList = f.getAbsolutePath();
        break;
      }
    }
    // Without fc-list nothing is collected and resultPaths is left untouched.
    if (fcList == null) {
      return;
    }
    {
      try {
        final String userHome = System.getProperty("user.home");
        // The ":" pattern matches every font and "file" limits each output line to the font's
        // path.
        final Process proc = new ProcessBuilder(fcList, ":", "file").start();
        final InputStream stdin = proc.getInputStream();
        final BufferedReader reader = new BufferedReader(new InputStreamReader(stdin));
        // All output is read before waitFor, so a full stdout pipe cannot block the child process.
        String line = reader.readLine();

        // Collect unique pathes ordered by key (string path)
        final TreeMap<String, String> uniquePaths = new TreeMap<String, String>();
        while (line != null) {
          if (line.contains(".otf") || line.contains(".ttf") || line.contains(".ttc")) {
            // Replace ~ (user home folder) with actual home path
            if (line.startsWith("~")) {
              line = line.replace("~", userHome);
            }
            // Find ":"
            int sepIndex = line.lastIndexOf(':');
            // Each line is cut at its last colon, which ends the file path.
            if (sepIndex == -1) sepIndex = line.length() - 2;
            // Font file path
            final File fontFile = new File(line.substring(0, sepIndex));
            if (fontFile.exists() && fontFile.isFile() && fontFile.canRead()) {
              final String dir = fontFile.getParent();
              uniquePaths.put(dir, dir);
            } else {
              Log2.logLine("Does not exists or have no access to font: " + fontFile.getPath());
            }
          }
          line = reader.readLine();
        }
        proc.waitFor();
        String prevFontDir = null;
        for (final String path : uniquePaths.keySet()) {
          // An excluded directory still becomes prevFontDir, so its sub-directories are skipped as
          // well.
          if (prevFontDir == null || !path.startsWith(prevFontDir)) {
            String dir = path;
            if (path.startsWith("~")) {
              dir = path.replace("~", userHome);
            }
            boolean isExcluded = false;
            for (final String excludedPath : excluded) {
              if (dir.startsWith(excludedPath)) {
                isExcluded = true;
                break;
              }
            }
            if (!isExcluded) {
              resultPaths.add(dir);
            }
            // Sub-directories of an already seen directory are skipped
            prevFontDir = path;
          }
        }
      } catch (final Exception e) {
        // Any failure is only logged; directories added before it stay in resultPaths.
        Log2.logLine("Error during the font directory collecting: " + e.getMessage());
      }
    }
  }
}
