/*
 * Reports facts about the machine and user: environment variables looked up without regard to
 * case, the host name, a platform id with version, and the paths of well-known folders chosen by
 * an int code. Every getEnv call goes through envMap, which builds a lower-cased cache once. When
 * the JVM reports no variables, envMap fills that cache by running the shell's set or env command.
 * On Windows, getSpecialFolder mostly runs reg query through runCommandOutput, which decodes
 * output with the code page read from chcp. Elsewhere it builds paths from the home directory,
 * with resolveXdgDir consulting XDG variables and user-dirs.dirs.
 */
package a.a.a.x5.b.a.array;

import a.a.a.x5.collections.GrowableList;
import app.collections.Attributes;
import app.convert.EncodingException;
import app.convert.InvalidStateException;
import app.convert.IOException2.FileNotFoundError;
import app.convert.IOError;
import app.io.DirectoryUtil;
import app.io.FileOps;
import app.io.PathUtils;
import app.core.lib.runtime.compat.system.layout.LayoutFlags;
import app.veldevan.ByteList;
import app.io.files.LineReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Map;

public class UserDirectories {
    private static Attributes fallbackEnv = new Attributes();
    /**
     * Built lazily by the first envMap call and reused by every later lookup; null means the cache
     * has not been built yet.
     */
    private static Attributes cachedEnv = null;

    // Environment keyed by lower-case name; falls back to the shell's listing when System.getenv() is empty.
    private static Attributes envMap() {
        if (cachedEnv != null) {
            return cachedEnv;
        }

        cachedEnv = new Attributes();
        // Keys are lower-cased so getEnv, which also lower-cases its argument, matches names
        // regardless of their case.
        for (Map.Entry<String, String> entry: System.getenv().entrySet()) {
            cachedEnv.put(entry.getKey().toLowerCase(), entry.getValue());
        }

        // Only an empty result from System.getenv() leads to running a shell command below.
        if (!cachedEnv.isEmpty()) {
            return cachedEnv;
        }

        Process p = null;
        java.lang.Runtime runtime = java.lang.Runtime.getRuntime();
        String osName = System.getProperty("os.name").toLowerCase();

        try {
            // An os.name containing "windows 9" selects command.com; other names containing "nt"
            // or "windows" select cmd.exe, and any other system runs env.
            if (osName.contains("windows 9")) {
                p = runtime.exec("command.com /c set");
            }
            else if (osName.contains("nt") || osName.contains("windows")) {
                p = runtime.exec("cmd.exe /c set");
            } else {
                p = runtime.exec("env");
            }

            java.io.BufferedReader br = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                // Each line splits at its first '=', so a value may itself contain '='; for
                // example "a=b=c" is stored under key "a" with value "b=c".
                int idx = line.indexOf('=');
                String key = line.substring(0, idx);
                String value = line.substring(idx + 1);
                cachedEnv.assign(key.toLowerCase(), value);
            }
        } catch (java.io.IOException e) {
            // Failures starting or reading the process surface as an unchecked IOError carrying
            // the original message and cause.
            throw new IOError(e.getMessage(), e);
        }

        return cachedEnv;
    }

    public static String getEnv(String name) {
        // The name is lower-cased to match the cache keys; a null name throws NullPointerException
        // here.
        return (String) envMap().lookup(name.toLowerCase());
    }

    /**
     * Initialised from LayoutFlags.lineSeparator at class load and returned unchanged by
     * getCachedName.
     */
    public static String defaultName = LayoutFlags.lineSeparator;
    public static boolean isWindows = LayoutFlags.isWindows;

    private static String runCommandOutput(String command) {
        try {
            // Runs chcp.com first to learn the console code page, so that the later command's
            // bytes can be decoded with it.
            Process chcp = Runtime.getRuntime().exec("chcp.com");
            chcp.waitFor();

            InputStream proc0Input = chcp.getInputStream();
            byte[] start = readAll(proc0Input);
            proc0Input.close();

            String startString = new String(start);
            int start2 = startString.lastIndexOf(':');
            int end;
            // The code page is the text after the last ':', or the last five characters when no
            // colon appears. For output "Active code page: 437" this yields " 437", which becomes
            // "437" once whitespace is stripped.
            if (start2 >= 0) { start2 += 1; end = startString.length(); }
            else { start2 = startString.length() - 5; end = startString.length(); }

            String code = startString.substring(start2, end);
            String code2 = code.trim();
            code2 = code2.replaceAll("[\r\n\t ]", "");

            // The command starts only after chcp has finished, and its whole output is read after
            // it exits.
            Process proc1 = Runtime.getRuntime().exec(command);
            proc1.waitFor();

            InputStream input = proc1.getInputStream();
            byte[] output = readAll(input);
            input.close();

            String outputString = null;

            // The code page text is used as a charset name only when the JVM supports it;
            // otherwise, or if decoding raises, the platform default charset decodes the bytes.
            if (!code2.isEmpty() && Charset.isSupported(code2)) {
                try {
                    outputString = new String(output, code2);
                } catch (UnsupportedEncodingException e) { }
            }

            if (outputString == null) {
                outputString = new String(output);
            }

            // Keep the last column of the command output.
            String[] columns = outputString.split("\\s\\s+");
            // Splitting on runs of two or more whitespace characters isolates the columns of reg
            // query output, and String.split drops trailing empty pieces. For a line such as "
            // Desktop    REG_SZ    C:\Data\Desktop" followed by blank lines, the last column is
            // therefore the path.
            if (columns.length == 0) {
                return "";
            }
            // Any tab inside the last column splits it again, and only the final tab-separated
            // piece is returned.
            String[] fields = columns[columns.length - 1].split("\\t");
            if (fields.length == 0) {
                return "";
            }

            return fields[fields.length - 1];
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. An IOException ends the loop
     * but keeps the bytes already gathered, and zero-length reads just loop again.
     */
    private static byte[] readAll(InputStream stream) {
        ByteList bytes = new ByteList();
        byte[] buf = new byte[1024];

        while (true) {
            try {
                int read = stream.read(buf);
                if (read > 0)
                    bytes.appendRange(buf, 0, read);
                if (read == -1)
                    break;
            } catch (IOException e) {
                break;
            }
        }

        return bytes.drain();
    }

    // Splits on '.' and '-'; leading non-digits are skipped.
    private static Version parseVersion(String versionString) {
        // A '.' is appended after trimming so that a part ending the string is still flushed by
        // the separator test. A space stops the scan before that, dropping the part in progress.
        // Non-digit characters are skipped only until the first part has been stored.
        versionString = versionString.trim() + ".";
        GrowableList<String> parts = new GrowableList<String>();
        String currentPart = StringUtils2.EMPTY;

        for (char c: versionString.toCharArray()) {
            if (c == ' ') { break; }
            if ((c == '.' || c == '-') && !StringUtils2.isNullOrEmpty(currentPart)) {
                parts.add(currentPart);
                currentPart = StringUtils2.EMPTY;
                continue;
            }

            if (parts.size() == 0 && !Character.isDigit(c)) {
                continue;
            }

            currentPart += c;
        }

        // Up to four parts are parsed and unused slots stay 0. For "5.15.0-91-generic" the parts
        // are 5, 15, 0, 91 and "generic"; the fifth is ignored and the result is Version(5, 15, 0,
        // 91).
        int[] ver = new int [] { 0, 0, 0, 0 };
        int len = parts.size();
        if (len > 4) { len = 4; }

        for (int i = 0; i < len; i++) {
            int[] o = new int[1];
            app.convert.IntegerOps.tryParseIntDefault(parts.get(i), o);
            ver[i] = o[0];
        }

        // One part still builds a two-part Version with minor 0, and no parts at all give
        // Version(0, 0).
        switch (len) {
            case 1:
            case 2:
                return new Version(ver[0], ver[1]);

            case 3:
                return new Version(ver[0], ver[1], ver[2]);

            case 4:
                return new Version(ver[0], ver[1], ver[2], ver[3]);

            default:
                return new Version(0, 0);
        }
    }

    public static String getComputerName() {
        return lookupHostName();
    }

    public static String getDefaultLocation() {
        return LayoutFlags.defaultLocation;
    }

    public static String lookupHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException u) {
            // An unresolvable local host is rethrown as EncodingException with the same message
            // and cause.
            throw new EncodingException(u.getMessage(), u);
        }
    }


    /**
     * Resolution order is a non-empty environment variable, then the first matching line of
     * user-dirs.dirs under confDir, then homeDir joined with defaultName.
     */
    private static String resolveXdgDir(String confDir, String homeDir, String varName, String defaultName) {
        String varValue = getEnv(varName);
        if (varValue != null && !StringUtils2.equalsNullSafe(varValue, StringUtils2.EMPTY)) {
            return varValue;
        }

        String dirsFile = PathUtils.joinPaths(confDir, "user-dirs.dirs");
        if (!FileOps.fileExists(dirsFile)) {
            return PathUtils.joinPaths(homeDir, defaultName);
        }

        try {
            LineReader reader = new LineReader(dirsFile);
            try {
                String ln;
                while ((ln = reader.readLine()) != null) {
                    ln = StringUtils2.trim(ln);
                    int ix = StringUtils2.indexOfCharFromStart(ln, '=');
                    // Lines whose '=' sits at index 8 or earlier are skipped; every name passed by
                    // getSpecialFolder is longer than that, so the exact name comparison below
                    // decides the match.
                    if (ix <= 8) { continue; }
                    if (!StringUtils2.equalsNullSafe(StringUtils2.substringRange(ln, 0, ix), varName)) { continue; }
                    String rest = StringUtils2.substringFrom(ln, ix + 1);
                    // Surrounding double quotes are removed, so XDG_DESKTOP_DIR="$HOME/Desktop"
                    // leaves $HOME/Desktop, which the branch below turns into homeDir joined with
                    // Desktop.
                    rest = StringUtils2.trimChars(rest, '"');
                    boolean relative = true;
                    // A value starting with "$HOME/" loses those six characters and is joined to
                    // homeDir. One matching "/" is returned unchanged, and anything else is joined
                    // to homeDir.
                    if (StringUtils2.startsWith(rest, "$HOME/")) {
                        rest = StringUtils2.substringFrom(rest, 6);
                    } else if (StringUtils2.equalsCurrent(rest, "/")) {
                        relative = false;
                    }

                    // The first line whose name matches returns, and later lines for the same name
                    // are never read.
                    return relative ? PathUtils.joinPaths(homeDir, rest) : rest;
                }
            } finally {
                // dispose runs in finally so the reader is released even when returning from
                // inside the loop.
                reader.dispose();
            }
        } catch (FileNotFoundError e) { }

        return PathUtils.joinPaths(homeDir, defaultName);
    }

    public static String getCachedName() {
        return defaultName;
    }

    private static PlatformDescriptor createVersioned(int platformId, int major, int minor, String id) {
        return createEntry(platformId, new Version(major, minor), id);
    }

    /**
     * Windows flags are tested in a fixed order and the first true one decides the version; when
     * none is set, the version string is parsed under id 2. Other systems take their id from the
     * first matching LayoutFlags test, with a parsed version. An unrecognised system throws
     * InvalidStateException naming the OS name, version and architecture.
     */
    public static PlatformDescriptor detectPlatform() {
        String name = LayoutFlags.osName;
        String os = LayoutFlags.osVersion;
        String ident = LayoutFlags.osArch;

        if (LayoutFlags.isWindows) {
            if (LayoutFlags.windows1_4_0) { return createVersioned(1, 4, 0, ident); }
            if (LayoutFlags.windows1_4_10) { return createVersioned(1, 4, 10, ident); }
            if (LayoutFlags.windows1_4_90) { return createVersioned(1, 4, 90, ident); }
            if (LayoutFlags.windows3_3_0) { return createVersioned(3, 3, 0, ident); }
            // This flag yields version 4.0 when the reported OS version is exactly "4.0", and 3.51
            // otherwise.
            if (LayoutFlags.windows2_3_51) { return (os.equals("4.0") ? createVersioned(2, 4, 0, ident) : createVersioned(2, 3, 51, ident)); }
            if (LayoutFlags.windows2_5_1) { return createVersioned(2, 5, 1, ident); }
            if (LayoutFlags.windows2_6_0) { return createVersioned(2, 6, 0, ident); }
            if (LayoutFlags.windows2_6_1) { return createVersioned(2, 6, 1, ident); }
            if (LayoutFlags.windows2_6_2) { return createVersioned(2, 6, 2, ident); }
            if (LayoutFlags.windows2_6_3) { return createVersioned(2, 6, 3, ident); }
            if (LayoutFlags.windows2_5_0) { return createVersioned(2, 5, 0, ident); }
            if (LayoutFlags.windows2_5_2) { return createVersioned(2, 5, 2, ident); }
            if (LayoutFlags.windows2_6_0b) { return createVersioned(2, 6, 0, ident); }
            if (LayoutFlags.windows2_6_1b) { return createVersioned(2, 6, 1, ident); }
            if (LayoutFlags.windows2_6_2b) { return createVersioned(2, 6, 2, ident); }
            return createEntry(2, parseVersion(os), ident);
        }

        if (LayoutFlags.isMacOs) { return createEntry(6, parseVersion(os), ident); }
        if (LayoutFlags.isSolaris) { return createEntry(4, parseVersion(os), ident); }
        if (LayoutFlags.isLinux) { return createEntry(7, parseVersion(os), ident); }
        if (LayoutFlags.isFreeBsd) { return createEntry(8, parseVersion(os), ident); }

        throw new InvalidStateException(StringUtils2.formatMessage("Unrecognized OS: {0}, {1}, {2}", name, os, ident));
    }

    private static PlatformDescriptor createEntry(int platformId, Version version, String id) {
        PlatformDescriptor descriptor = new PlatformDescriptor(platformId, version, id);
        return descriptor;
    }

    public static String getCurrentDirectory() {
        return DirectoryUtil.getCurrentDirectory();
    }

    /**
     * Windows answers come from registry queries or environment variables, while other systems
     * build paths from LayoutFlags.homeDirectory. An unhandled folderType yields the empty string
     * on either branch.
     */
    public static String getSpecialFolder(int folderType) {
        String result = StringUtils2.EMPTY;
        String home;

        if (isWindows) {
            // Most folders are read from the registry's Shell Folders key.
            StringBuilder queryCommandBuilder = new StringBuilder();
            // The command ends with "/v " so that each case appends the registry value name to
            // query.
            queryCommandBuilder.append("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v ");
            String queryCommand = StringUtils2.EMPTY;

            // Cases that append to the builder leave queryCommand empty, while cases that set
            // queryCommand break to the shared append below; either way the value name is added
            // once.
            switch (folderType) {
                case 33:
                    queryCommand = "Cookies";
                    break;
                case 6:
                    queryCommandBuilder.append("Favorites");
                    break;
                case 37:
                    // These three cases read environment variables through getEnv without touching
                    // the registry.
                    return getEnv("SystemRoot") + "\\System32";
                case 38:
                    return getEnv("ProgramFiles");
                case 43:
                    return getEnv("CommonProgramFiles");
                case 11:
                    queryCommandBuilder.append("\"Start Menu\"");
                    break;
                case 2:
                    queryCommandBuilder.append("Programs");
                    break;
                case 7:
                    queryCommandBuilder.append("Startup");
                    break;
                case 8:
                    queryCommandBuilder.append("Recent");
                    break;
                case 9:
                    queryCommandBuilder.append("SendTo");
                    break;
                case 26:
                case 35:
                    // For these codes an empty or null AppData answer falls back to
                    // ALLUSERSPROFILE, read straight from System.getenv rather than from the
                    // envMap cache.
                    queryCommand = runCommandOutput(queryCommandBuilder.toString() + "AppData");
                    if (queryCommand != null && !queryCommand.isEmpty()) {
                        return queryCommand;
                    }
                    queryCommand = "ALLUSERSPROFILE";
                    return System.getenv(queryCommand);
                case 28:
                    // Same fallback pattern, with LOCALAPPDATA read from System.getenv.
                    queryCommand = runCommandOutput(queryCommandBuilder.toString() + "\"Local AppData\"");
                    if (queryCommand != null && !queryCommand.isEmpty()) {
                        return queryCommand;
                    }
                    queryCommand = "LOCALAPPDATA";
                    return System.getenv(queryCommand);
                case 32:
                    queryCommand = "Cache";
                    break;
                case 34:
                    queryCommand = "History";
                    break;
                case 21:
                    queryCommand = "Templates";
                    break;
                case 0:
                case 16:
                    queryCommand = "Desktop";
                    break;
                case 5:
                    queryCommand = runCommandOutput(queryCommandBuilder.toString() + "Personal");
                    if (queryCommand != null && !queryCommand.isEmpty()) {
                        return queryCommand;
                    }
                    // When the Personal query yields nothing, the path is USERPROFILE plus the
                    // file separator and Documents.
                    return System.getenv("USERPROFILE") + File.separator + "Documents";
                case 13:
                    queryCommand = "\"My Music\"";
                    break;
                case 39:
                    queryCommand = "\"My Pictures\"";
                    break;
                default:
                    return result;
            }

            queryCommandBuilder.append(queryCommand);
            // For the remaining cases the command output is returned as is, with no fallback when
            // it is empty or an error message.
            result = runCommandOutput(queryCommandBuilder.toString());
            return result;
        }

        home = LayoutFlags.homeDirectory;

        // The data path is home/.local/share and the config path is home/.config, both built
        // before the switch for the cases that need them.
        String xdgData = PathUtils.joinPaths(LayoutFlags.homeDirectory, ".local");
        xdgData = PathUtils.joinPaths(xdgData, "share");
        String xdgConf = PathUtils.joinPaths(LayoutFlags.homeDirectory, ".config");
        // macLike is true on Linux as well as macOS, so the Library, Music and Pictures paths
        // below apply to both, and the XDG lookups for music and pictures run only on other
        // systems.
        boolean macLike = (LayoutFlags.isLinux || LayoutFlags.isMacOs);

        // The listed cases and any unlisted code leave result as the empty string.
        switch (folderType) {
            case 33:
            case 34:
            case 37:
            case 2:
            case 7:
            case 8:
            case 9:
            case 11:
                result = StringUtils2.EMPTY;
                break;

            case 38:
                if (macLike) result = "/Applications"; else result = StringUtils2.EMPTY;
                break;
            case 43:
                result = StringUtils2.EMPTY;
                break;
            case 26:
                result = xdgConf;
                break;
            case 0:
            case 16:
                result = resolveXdgDir(xdgConf, home, "XDG_DESKTOP_DIR", "Desktop");
                break;
            case 5:
                result = home;
                break;
            case 6:
                result = macLike ? PathUtils.joinPaths(PathUtils.joinPaths(home, "Library"), "Favorites") : StringUtils2.EMPTY;
                break;
            case 32:
                result = macLike ? PathUtils.joinPaths(PathUtils.joinPaths(home, "Library"), "Caches") : StringUtils2.EMPTY;
                break;
            case 21:
                result = resolveXdgDir(xdgConf, home, "XDG_TEMPLATES_DIR", "Templates");
                break;
            case 13:
                result = macLike ? PathUtils.joinPaths(home, "Music") : resolveXdgDir(xdgConf, home, "XDG_MUSIC_DIR", "Music");
                break;
            case 39:
                result = macLike ? PathUtils.joinPaths(home, "Pictures") : resolveXdgDir(xdgConf, home, "XDG_PICTURES_DIR", "Pictures");
                break;
            case 28:
                result = xdgData;
                break;
            case 35:
                result = "/usr/share";
                break;
        }

        return result;
    }
}
