/*
 * Maps a generic family code to a loaded font family. It first asks the fc-match command and, if
 * that yields nothing, scans fontconfig rule files for an alias preference. Each result is cached
 * per generic name in a static map, so the lookup runs at most once per name.
 */
package app.font.linux;

import app.debug.Log2;
import font.fallback.FontUtil;
import app.io.DirectoryUtil;
import app.io.files.LineReader;
import a.a.a.x5.b.a.paint.FontFamily;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Resolves the generic families serif, sans-serif and monospace to installed
 * fonts on Linux.
 */
public class LinuxGenericFamilyHelper {
    /**
     * Cache of font families, values may be null.
     */
    private static HashMap<String, FontFamily> cache = new HashMap<>(3);

    /**
     * Get the font family for a generic family.
     *
     * @param type - 0 for serif, 1 for sans-serif, anything else for monospace
     */
    public static FontFamily getGenericFamily(int type) {
        String family;
        switch (type) {
        case 0:
            family = "serif";
            break;
        case 1:
            family = "sans-serif";
            break;
        default:
            family = "monospace";
        }

        // containsKey is used instead of a null check, so a null cached when nothing loads is not
        // looked up again.
        if (!cache.containsKey(family)) {
            String alias = queryFcMatch(family);
            if (alias == null) {
                // Scans only files in /etc/fonts/conf.d/ whose names match 6?-*.conf, in the order
                // the listing returns them, and stops at the first file that yields a preferred
                // family.
                for (String path : DirectoryUtil.listFilePaths("/etc/fonts/conf.d/", "6?-*.conf")) {
                    StringBuilder b = new StringBuilder();

                    // Rip out DOCTYPE lines
                    LineReader lines = new LineReader(path);
                    while (true) {
                        String line = lines.readLine();
                        if (line == null) break;
                        // Lines holding a DOCTYPE declaration are dropped before parsing; the rest
                        // are joined without newlines, so each file becomes one string.
                        if (!line.contains("<!DOCTYPE")) {
                            b.append(line);
                        }
                    }
                    String data = b.toString();

                    lines.close();

                    FontConfigAliasHandler handler = new FontConfigAliasHandler(family);
                    handler.resolve(data);
                    alias = handler.getResolvedFamily();

                    if (alias != null) {
                        break;
                    }
                }
            }
            // alias can still be null here when neither source found a family; whatever
            // loadFontOrNull returns is cached.
            cache.put(family, FontUtil.loadFontOrNull(alias));
        }
        return cache.get(family);
    }

    /**
     * Asks fc-match for the family fontconfig picks; null if that fails.
     */
    private static String queryFcMatch(String family) {
        try {
            // exec with a single string splits it on whitespace, so the generic name is passed to
            // fc-match as one argument.
            Process process = Runtime.getRuntime().exec("fc-match " + family);
            process.waitFor();

            // A nonzero exit status is treated as no answer.
            if (process.exitValue() != 0) {
                return null;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }

            if (builder.length() <= 0) {
                return null;
            } else {
                String output = builder.toString();
                // A colon at index 0 counts as absent. Example: for output a.ttf: "Serif X"
                // "Regular", text starts with a space, s becomes 1, e becomes 9, and the result is
                // Serif X.
                if (output.indexOf(":") > 0) {
                    // Take the first quoted text after the colon
                    String text = output.substring(output.indexOf(":") + 1);
                    int s = -1;
                    int e = -1;
                    for (int i = 0; i < text.length(); i++) {
                        if (text.charAt(i) == '\"') {
                            if (s < 0) {
                                s = i;
                            } else {
                                e = i;
                                break;
                            }
                        }
                    }
                    // With no quotes, s and e stay -1 and substring throws; the last catch clause
                    // logs that and null is returned.
                    return text.substring(s + 1, e);
                } else {
                    return null;
                }
            }
        } catch (IOException e) {
            // Each failure is logged and falls through to return null, which sends
            // getGenericFamily on to the config files.
            Log2.sendMessage("Unexpected IOException in LinuxGenericFamilyHelper.getDefaultFontFamily." + e.getMessage());
        } catch (InterruptedException e) {
            Log2.sendMessage("Unexpected InterruptedException in LinuxGenericFamilyHelper.getDefaultFontFamily." + e.getMessage());
        } catch (SecurityException e) {
            Log2.sendMessage("Unexpected SecurityException in LinuxGenericFamilyHelper.getDefaultFontFamily." + e.getMessage());
        } catch (Exception e) {
            Log2.sendMessage("Unexpected Exception in LinuxGenericFamilyHelper.getDefaultFontFamily." + e.getMessage());
        }
        return null;
    }
}
