/*
 * Static helpers that take apart, join and normalize path strings with separator characters chosen
 * once in the static block from UserDirectories.isWindows. normalize is the central routine: it
 * expands drive-relative, relative and UNC forms against DirectoryUtil.getCurrentDirectory, then
 * splits on both separators and resolves "." and ".." segments, using getRoot, isRooted, joinPaths
 * and pathsHaveSameRoot along the way. getFileName, getExtension and getFullPath cut a path at its
 * last character found in separators. getCurrentDirectory stores its first result in
 * cachedDirectory, so later calls return that same string.
 */
package app.io;

import app.convert.ArgumentException;
import app.convert.IOException2;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.CharHelper2;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.UserDirectories;
import a.a.a.x5.b.a.calendar.Locale2;
import app.core.lib.runtime.compat.system.layout.LayoutFlags;

import java.io.File;
import java.io.IOException;

public final class PathUtils {
// Fields
	public static char separatorChar;
	public static char otherSeparatorChar;
	public static char volumeSeparatorChar;
	public static char pathSeparatorChar;
	private static char[] separators;
	private static String separatorString;
	@Deprecated public static char[] illegalChars;
	private static boolean volumeIsSeparator;
	private static String cachedDirectory;

	static {
		// On Windows the separators are backslash, then slash, with colon for volumes; elsewhere
		// they are slash, then backslash, and the volume separator equals the main one, which
		// makes volumeIsSeparator true and turns off the index-1 volume test in isRooted.
		separatorChar = (UserDirectories.isWindows ? '\\' : '/');
		otherSeparatorChar = (UserDirectories.isWindows ? '/' : '\\');
		volumeSeparatorChar = (UserDirectories.isWindows ? ':' : '/');
		pathSeparatorChar = ';';
		// Empty on Windows; elsewhere it holds the single NUL char, which every method that checks
		// for illegal characters rejects.
		illegalChars = createIllegalChars();
		separatorString = CharHelper2.toStringOf(separatorChar);
		// Because the volume separator is included, last-separator searches also stop at a drive
		// colon, e.g. getFileName("C:file.txt") on Windows gives "file.txt".
		char[] arr = new char[]{separatorChar, otherSeparatorChar, volumeSeparatorChar};
		separators = arr;
		volumeIsSeparator = separatorChar == volumeSeparatorChar;
	}
// Methods
	public static String getCurrentDirectory() {
		String currentDirectory;
		// Computed once. A separatorChar is appended when the absolute path does not already end
		// in one, e.g. "/home/u" becomes "/home/u/"; an empty path is cached as is.
		if (cachedDirectory == null) {
			currentDirectory = LayoutFlags.getDirectory().getAbsolutePath();
			if (currentDirectory.length() > 0) {
				char c = currentDirectory.charAt(currentDirectory.length() - 1);
				if (c != separatorChar) {
					currentDirectory = StringUtils2.appendSeparatorChar(currentDirectory, separatorChar);
				}
			}
			cachedDirectory = currentDirectory;
		}
		return cachedDirectory;
	}

	public static String getFileName(String path) {
		// Null or empty input is returned unchanged. Otherwise the text after the last separator
		// is returned, so "a/b.txt" gives "b.txt" and "dir/" gives an empty string.
		if (path != null && path.length() != 0) {
			if (StringUtils2.indexOfAny(path, illegalChars) != -1) throw new ArgumentException("Illegal characters in path.");
			int num = StringUtils2.lastIndexOfAny(path, separators);
			if (num >= 0) path = StringUtils2.substringFrom(path, num + 1);
			return path;
		}
		return path;
	}

	private static boolean isSeparator(char c) {
		return (c == separatorChar || c == otherSeparatorChar);
	}

	/**
	 * The first loop stops at the separator that ends the server name, and the do-loop runs on to
	 * the one that ends the share. For "\\srv\share\x" i stops at 11, and the span from index 2 of
	 * length i-2 is "srv\share", with alternate separators then made separatorChar.
	 */
	private static String getUncShare(String path) {
		int i;
		for (i = 2; i < path.length(); i++) {
			if (isSeparator(path.charAt(i))) break;
		}
		if (i < path.length()) {
			do {
				i += 1;
			} while ((i < path.length()) && !isSeparator(path.charAt(i)));
		}
		String str = StringUtils2.substringRange(path, 2, i - 2);
		str = StringUtils2.replaceChar(str, otherSeparatorChar, separatorChar);
		return str;
	}

	private static int getExtensionIndex(String path) {
		if (path != null) {
			// The last dot counts only if it comes after the last separator, so "dir.d/file"
			// yields -1 while "a/b.tar.gz" yields the index of the final dot.
			int num = StringUtils2.lastIndexOfCharFromEnd(path, '.');
			if (num > StringUtils2.lastIndexOfAny(path, separators)) return num;
		}
		return -1;
	}

	public static String joinPaths(String path1, String path2) {
		// Both arguments are null-checked before the empty-string shortcuts, so a null side throws
		// even when the other side is empty.
		if (path1 == null) throw new NullArgumentException("path1");
		if (path2 == null) throw new NullArgumentException("path2");
		if (path1.length() == 0) return path2;
		if (path2.length() == 0) return path1;
		if (StringUtils2.indexOfAny(path1, illegalChars) != -1) throw new ArgumentException("Illegal characters in path.");
		if (StringUtils2.indexOfAny(path2, illegalChars) != -1) throw new ArgumentException("Illegal characters in path.");
		// A rooted path2 replaces path1 entirely. Otherwise separatorString is inserted unless
		// path1 already ends in any separator, e.g. on Windows "a" + "b" gives "a\b" and "C:" +
		// "x" gives "C:x".
		if (isRooted(path2)) return path2;
		char c = path1.charAt(path1.length() - 1);
		if ((c != separatorChar) && (c != otherSeparatorChar) && (c != volumeSeparatorChar)) return StringUtils2.concatStrings(path1, separatorString, path2);
		return StringUtils2.concatStrings(path1, path2);
	}

	public static String normalize(String path) {
		String currentDirectory;
		String str3;
		if (path == null) throw new NullArgumentException("path");
		// A blank path such as "  " is rejected before any platform handling.
		if (StringUtils2.trim(path).length() == 0) throw new ArgumentException("The specified path is empty");
		boolean b = UserDirectories.isWindows;
		// Windows drive forms: a bare "C:" becomes the current directory when it is on the same
		// drive letter, else "C:\". "C:foo" with no separator after the colon is joined to the
		// current directory on the same drive, or becomes "C:\foo" on another drive.
		if ((b && (path.length() >= 2)) && ((path.charAt(1) == ':') && CharHelper2.isLetter(path.charAt(0)))) {
			currentDirectory = DirectoryUtil.getCurrentDirectory();
			if (path.length() == 2) {
				if (currentDirectory.charAt(0) == path.charAt(0)) path = currentDirectory;
				else path = StringUtils2.appendChar(path, '\\');
			}
			else {
				if ((path.charAt(2) != separatorChar) && (path.charAt(2) != otherSeparatorChar)) {
					if (currentDirectory.charAt(0) == path.charAt(0)) path = joinPaths(currentDirectory, StringUtils2.substringRange(path, 2, path.length() - 2));
					else path = StringUtils2.concatStrings(StringUtils2.substringRange(path, 0, 2), separatorString, StringUtils2.substringRange(path, 2, path.length() - 2));
				}
			}
		}
		// The last char is kept so that a trailing separator, which the segment split drops, can
		// be restored at the end.
		char c = path.charAt(path.length() - 1);
		boolean flag = false;
		// A path starting with two separators must have more text and must contain its first
		// character again from index 2, so "\\srv" is rejected and "\\srv\share" passes. When it
		// starts with the alternate separator, all alternates are turned into separatorChar.
		if ((path.length() >= 2) && (isSeparator(path.charAt(0)) && isSeparator(path.charAt(1)))) {
			if (path.length() == 2) throw new ArgumentException("UNC paths should be of the form \\\\server\\share.");
			if (StringUtils2.indexOfChar(path, path.charAt(0), 2) < 0) throw new ArgumentException("UNC paths should be of the form \\\\server\\share.");
			if (path.charAt(0) != separatorChar) path = StringUtils2.replaceChar(path, otherSeparatorChar, separatorChar);
			flag = true;
		}
		else if (!isRooted(path)) {
			// Off Windows, resolution runs only if some dot is followed by a separator or ends the
			// path, e.g. "a/./b" or "x/..". A plain "file.txt" skips it, but the path is still
			// prefixed with the current directory.
			if (!UserDirectories.isWindows) {
				int startIndex = 0;
				int index;
				do {
					index = StringUtils2.indexOfChar(path, '.', startIndex);
					if (index == -1) break;
					else startIndex = index + 1;
				} while ((startIndex != path.length()) && (path.charAt(startIndex) != separatorChar) && (path.charAt(startIndex) != otherSeparatorChar));
				if (index >= 0) flag = true;
			}
			else flag = true;
			path = StringUtils2.concatStrings(DirectoryUtil.getCurrentDirectory(), separatorString, path);
		}
		else {
			// On backslash platforms a path with exactly one leading separator is anchored to the
			// current directory's drive, e.g. "\x" with current directory "C:\w" becomes "C:\x".
			if (((separatorChar == '\\') && (path.length() >= 2)) && (isSeparator(path.charAt(0)) && !isSeparator(path.charAt(1)))) {
				currentDirectory = DirectoryUtil.getCurrentDirectory();
				if (currentDirectory.charAt(1) == volumeSeparatorChar) path = StringUtils2.concatStrings(StringUtils2.substringRange(currentDirectory, 0, 2), path);
				else path = StringUtils2.substringRange(currentDirectory, 0, StringUtils2.indexOfChar(currentDirectory, '\\', StringUtils2.indexOfIgnoreCase(currentDirectory, "\\\\") + 1));
			}
			// Every rooted path goes through segment resolution.
			flag = true;
		}
		if (flag && (path != null)) {
			if (b) path = StringUtils2.trim(path);
			if (path.length() != 0) {
				// currentDirectory is reused from here on to hold the root of path, such as "/" or
				// "C:\".
				currentDirectory = getRoot(path);
				str3 = path;
				String[] strArray = StringUtils2.split(str3, separatorChar, otherSeparatorChar);
				int num = 0;
				// For a Windows UNC root, num = 3 keeps the first three kept entries (the leading
				// empty piece, server and share) out of reach of "..". For "\\srv\share\a" the
				// split gives "", "", "srv", "share", "a", and the kept entries become "", "srv",
				// "share", "a".
				boolean flag2 = b && ((currentDirectory.length() > 2) && (isSeparator(currentDirectory.charAt(0)) && isSeparator(currentDirectory.charAt(1))));
				if (flag2) num = 3;
				// resolve "." and ".." segments in place; UNC roots keep their first segments
				int num3 = 0;
				for (int i = 0; i < strArray.length; i++) {
					// On Windows each segment is passed through trimEndChars before it is compared
					// with "." and "..".
					if (b) strArray[i] = StringUtils2.trimEndChars(strArray[i]);
					// "." and empty segments after the first (from doubled separators) are
					// skipped. ".." steps num3 back but never to num or below, and other segments
					// are compacted leftward into strArray[num3]; e.g. "/a/.." keeps "", "a", then
					// steps back to just "".
					if (".".equals(strArray[i])) continue;
					else if ((i != 0) && (strArray[i].length() == 0)) continue;
					else if ("..".equals(strArray[i])) {
						if (num3 > num) {
							num3 -= 1;
						}
					}
					else {
						strArray[num3] = strArray[i];
						num3 += 1;
					}
				}
				// When nothing is kept, or only the leading empty piece, the result is the root
				// itself, so "/a/.." gives "/".
				if ((num3 == 0) || ((num3 == 1) && "".equals(strArray[0]))) path = currentDirectory;
				else {
					str3 = StringUtils2.joinRange(separatorString, strArray, 0, num3);
					if (b) {
						// A UNC result gets one more leading separator, since the kept ""
						// contributes only one: "", "srv", "share", "a" joins to "\srv\share\a"
						// and then becomes "\\srv\share\a".
						if (flag2) str3 = StringUtils2.concatStrings(separatorString, str3);
						// If the joined text does not share the root, for example because the root
						// was dropped, the root is put back in front.
						if (!pathsHaveSameRoot(currentDirectory, str3)) str3 = StringUtils2.concatStrings(currentDirectory, str3);
						if (!flag2) {
							// When the path began with a separator or does not share the root, the
							// current directory's first two chars are prefixed if it has a drive;
							// otherwise the whole current directory is prefixed, with one
							// separator removed where both sides meet on one.
							if (isSeparator(path.charAt(0)) || !pathsHaveSameRoot(currentDirectory, path)) {
								String str4 = DirectoryUtil.getCurrentDirectory();
								if ((str4.length() > 1) && (str4.charAt(1) == volumeSeparatorChar)) {
									if ((str3.length() != 0) && !isSeparator(str3.charAt(0))) path = StringUtils2.concatStrings(StringUtils2.substringRange(str4, 0, 2), str3);
									else path = StringUtils2.concatStrings(StringUtils2.substringRange(str4, 0, 2), StringUtils2.appendChar(str3, '\\'));
								}
								else if (isSeparator(str4.charAt(str4.length() - 1)) && isSeparator(str3.charAt(0))) path = StringUtils2.concatStrings(str4, StringUtils2.substringFrom(str3, 1));
								else path = StringUtils2.concatStrings(str4, str3);
							}
							else {
								// A bare drive gets a separator: "C:\a\.." is kept as "C:", shares
								// its root "C:\", and becomes "C:\".
								if ((str3.length() <= 2) && !StringUtils2.startsWithOrdinal(str3, separatorString)) str3 = StringUtils2.appendChar(str3, separatorChar);
								path = str3;
							}
						}
						else path = str3;
					}
					else path = str3;
				}
			}
		}
		// If the input ended in either separator, the result ends in separatorChar, e.g. "/a/b/"
		// keeps its final slash.
		if (isSeparator(c)) {
			char c2 = path.charAt(path.length() - 1);
			if (c2 != separatorChar) path = StringUtils2.appendChar(path, separatorChar);
		}
		return path;
	}

	private static boolean pathsHaveSameRoot(String path1, String path2) {
		// Two UNC paths match when their server\share parts compare equal through
		// compareWithCulture under the current locale. Otherwise the first chars must match by
		// equalsChar, path2 must have the volume separator at index 1, and when both paths are
		// longer than two chars both need a separator at index 2.
		if ((path1.length() < 2) || (path2.length() < 2)) return false;
		if (isSeparator(path1.charAt(0)) && isSeparator(path1.charAt(1))) {
			if (!isSeparator(path2.charAt(0)) || !isSeparator(path2.charAt(1))) return false;
			String str = getUncShare(path1);
			return StringUtils2.compareWithCulture(str, getUncShare(path2), true, Locale2.getCurrent()) == 0;
		}
		return (CharHelper2.equalsChar(path1.charAt(0), path2.charAt(0)) && (path2.charAt(1) == volumeSeparatorChar)) && (path1.length() <= 2 || path2.length() <= 2 || (isSeparator(path1.charAt(2)) && isSeparator(path2.charAt(2))));
	}

	public static String getRoot(String path) {
		String declaringType;
		// Null gives null, blank text throws, and an unrooted path gives the empty string. On '/'
		// platforms the root is "/" or empty.
		if (path == null) return null;
		if (StringUtils2.trim(path).length() == 0) throw new ArgumentException("The specified path is not of a legal form.");
		if (!isRooted(path)) return StringUtils2.EMPTY;
		if (separatorChar == '/') {
			if (isSeparator(path.charAt(0))) return separatorString;
			return StringUtils2.EMPTY;
		}
		if (path.length() == 1 && isSeparator(path.charAt(0))) {
			return separatorString;
		}
		if (path.length() < 2) return StringUtils2.EMPTY;
		// A UNC path yields "\\" followed by server and share with separators unified, e.g.
		// "\\srv\share\x" gives "\\srv\share" by the same scan as getUncShare.
		if (isSeparator(path.charAt(0)) && isSeparator(path.charAt(1))) {
			int i = 2;
			while ((i < path.length()) && !isSeparator(path.charAt(i))) {
				i += 1;
			}
			if (i < path.length()) {
				do {
					i += 1;
				} while ((i < path.length()) && !isSeparator(path.charAt(i)));
			}
			declaringType = StringUtils2.replaceChar(StringUtils2.substringRange(path, 2, i - 2), otherSeparatorChar, separatorChar);
			return StringUtils2.concatStrings(separatorString, separatorString, declaringType);
		}
		if (isSeparator(path.charAt(0))) return separatorString;
		// "C:" or "C:x" yields "C:", and "C:\x" yields "C:\".
		if (path.charAt(1) == volumeSeparatorChar) {
			if (path.length() < 3 || !isSeparator(path.charAt(2))) return StringUtils2.substringRange(path, 0, 2);
			return StringUtils2.substringRange(path, 0, 3);
		}
		String str2 = DirectoryUtil.getCurrentDirectory();
		return StringUtils2.substringRange(str2, 0, 2);
	}

	public static char[] createIllegalChars() {
		if (UserDirectories.isWindows) return new char[0];
		return new char[]{'\0'};
	}

	public static String createTempPath() {
		String absolutePath;
		try {
			// File.createTempFile creates an empty file named "temp", a generated part and ".tmp"
			// in the cached current directory. It is marked for deletion at JVM exit, and an
			// IOException is rethrown as IOException2.IOError.
			File file = File.createTempFile("temp", ".tmp", new File(getCurrentDirectory()));
			file.deleteOnExit();
			absolutePath = file.getPath();
		}
		catch (IOException e) {
			throw new IOException2.IOError("exception", e);
		}
		return absolutePath;
	}

	public static String getExtension(String path) {
		if (path == null) return null;
		if (StringUtils2.indexOfAny(path, illegalChars) != -1) throw new ArgumentException("Illegal characters in path.");
		int extensionIndex = getExtensionIndex(path);
		// The extension is returned with its dot, e.g. "a/b.txt" gives ".txt"; no dot, or a dot as
		// the last char as in "name.", gives the empty string.
		if (extensionIndex >= 0 && extensionIndex < path.length() - 1) return StringUtils2.substringFrom(path, extensionIndex);
		return StringUtils2.EMPTY;
	}

	public static String getFullPath(String path) {
		if (StringUtils2.equalsNullSafe(path, StringUtils2.EMPTY)) throw new ArgumentException("Invalid path");
		// Null, or a path that is its own root such as "/" or "C:\", yields null.
		if (path == null || StringUtils2.equalsNullSafe(getRoot(path), path)) return null;
		if (StringUtils2.trim(path).length() == 0) throw new ArgumentException("Argument string consists of whitespace characters only.");
		if (StringUtils2.indexOfAny(path, illegalChars) >= 0) throw new ArgumentException("Path contains invalid characters");
		int num2 = StringUtils2.lastIndexOfAny(path, separators);
		// A separator at index 0 is kept in the prefix, so "/file" yields "/" through the
		// single-separator return below.
		if (num2 == 0) num2++;
		if (num2 > 0) {
			String chBuffer = StringUtils2.substringRange(path, 0, num2);
			// On Windows a prefix ending in the colon gets a separator, e.g. "C:\file.txt" cuts to
			// "C:" and returns "C:\".
			if ((chBuffer.length() >= 2) && ((separatorChar == '\\') && (chBuffer.charAt(chBuffer.length() - 1) == volumeSeparatorChar))) return StringUtils2.appendSeparatorChar(chBuffer, separatorChar);
			int count = chBuffer.length();
			int index = 0;
			char c = chBuffer.charAt(0);
			// A prefix that starts with two backslashes keeps both; scanning and copying begin
			// after them.
			if ((count > 2) && ((c == '\\') && (chBuffer.charAt(1) == '\\'))) index = 2;
			if (count == 1 && (c == separatorChar || c == otherSeparatorChar)) return chBuffer;
			// count separators that are redundant (trailing or followed by another separator)
			int num5 = 0;
			for (int i = index; i < count; i++) {
				char d = chBuffer.charAt(i);
				// A separator counts as redundant when it is last or is followed by another
				// separator. For "a//b/c.txt" the prefix "a//b" has one, so the output array has 3
				// chars.
				if ((d == separatorChar || d == otherSeparatorChar) && ((i + 1 == count) || ((chBuffer.charAt(i + 1) == separatorChar) || (chBuffer.charAt(i + 1) == otherSeparatorChar)))) {
					num5++;
				}
			}
			if (num5 == 0) return chBuffer;
			int num4 = count - num5;
			char[] chArray = new char[num4];
			if (index != 0) {
				chArray[0] = '\\';
				chArray[1] = '\\';
			}
			// copy, collapsing each run of separators into a single separatorChar
			int num6 = index;
			// Each run of separators is written as one separatorChar and the rest of the run is
			// skipped, so "a//b" copies to "a/b". A separator that would fill the last free slot
			// is not written.
			for (int j = index; (j < count && num6 < num4); j++) {
				char e = chBuffer.charAt(j);
				if (e != separatorChar && e != otherSeparatorChar) {
					chArray[num6++] = e;
				}
				else if (num6 + 1 != num4) {
					chArray[num6] = separatorChar;
					while (j < count - 1 && (chBuffer.charAt(j + 1) == separatorChar || chBuffer.charAt(j + 1) == otherSeparatorChar)) {
						j += 1;
					}
					num6++;
				}
			}
			return StringUtils2.charsToString(chArray);
		}
		return StringUtils2.EMPTY;
	}

	public static boolean isRooted(String path) {
		// Null or empty is not rooted. Otherwise a path is rooted if it starts with either
		// separator or, where the volume separator differs from the main one, has it at index 1,
		// so "C:x" is rooted on Windows.
		if ((path == null) || (path.length() == 0)) return false;
		if (StringUtils2.indexOfAny(path, illegalChars) != -1) throw new ArgumentException("Illegal characters in path.");
		char c = path.charAt(0);
		return (c == separatorChar || 
				c == otherSeparatorChar || 
				((!volumeIsSeparator && path.length() > 1) && (path.charAt(1) == volumeSeparatorChar)));
	}
}
