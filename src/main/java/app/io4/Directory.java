/*
 * Creates, lists, tests and deletes directories with java.io.File. listFiles turns a wildcard
 * search pattern into a case-insensitive regular expression held by DirectoryFilter and returns
 * the absolute paths of the matching files. delete removes one directory with File.delete, and the
 * recursive form walks the tree depth first.
 */
package app.io4;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.core.lib.runtime.compat.system.array.StringUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.util.regex.Pattern;

public class Directory {
	/**
	 * Accepts directory entries of one kind, files or directories, whose names match the wildcard
	 * pattern.
	 */
	static final class DirectoryFilter implements FilenameFilter {
		private Pattern pattern;
		private boolean matchFiles;

		public DirectoryFilter(final String searchPattern, final boolean useFiles) {

			String mask = searchPattern;
			if (mask != "*.*") {

				// Regex metacharacters other than * and ? are escaped, then * becomes .* and ?
				// becomes a single-character dot, so "a?.log" ends up as ^a.\.log$.
				mask = mask.replaceAll("[\\\\.\\[\\]{}()+^$|]", "\\\\$0");
				mask = mask.replace("*", ".*");
				mask = mask.replace("?", ".");

				mask = "^" + mask + "$";
				pattern = Pattern.compile(mask, Pattern.CASE_INSENSITIVE);

			} else {
				// This pattern matches every name.
				pattern = Pattern.compile("^.*$");
			}
			matchFiles = useFiles;
		}

		@Override
		public final boolean accept(final File dir, String name) {

			final var fullName = app.io.PathUtils.joinPaths(dir.getAbsolutePath(), name);
			final var file = new File(fullName);

			if (matchFiles && file.isFile() || !matchFiles && file.isDirectory()) {

				Pattern pattern;
				// For a file whose name does not end in a dot, a trailing \..* becomes .*, so
				// "data.*" (^data\..*$) also accepts a plain "data". A trailing \.$ is dropped, so
				// "data." accepts "data".
				if (file.isFile() && !StringUtil.endsWith(name, ".")) {

					var text = this.pattern.pattern();
					if (text.endsWith("\\..*$")) {

						final String endsWith = "\\..*$";
						final String replace = ".*$";
						text = StringUtil.replace(text, endsWith, replace);
					}

					if (text.endsWith("\\.$")) {
						text = StringUtil.replace(text, "\\.$", "$");
					}
					pattern = Pattern.compile(text, this.pattern.flags());

				} else {
					pattern = this.pattern;
					name = file.getName();
				}
				// The pattern is anchored with ^ and $, so find() succeeds only on a whole-name
				// match.
				return pattern.matcher(name).find();

			} else {
				return false;
			}
		}
	}

	public static FileInfo createDirectory(final String path) {

		if (path == null) {
			throw new ArgumentNullException("path");
		}

		if (path.length() == 0) {
			throw new ArgumentException("Path is empty");
		}

		if (StringUtil.trim(path).length() == 0) {
			throw new ArgumentException("Only blank characters in path");
		}

		final var dir = new File(path);
		// Succeeds when mkdirs creates the path or when the path already is a directory.
		if (dir.mkdirs() || dir.isDirectory() && dir.exists()) {
			return new FileInfo(path, true);
		}

		throw new FileIOException("DirectoryInfo was not created");
	}

	public static boolean exists(final String path) {

		if (path == null || path.length() == 0) {
			return false;
		}
		return new File(path).isDirectory();
	}

	public static String getCurrentDirectory() {

		final var dir = new File(".");
		// The absolute form of "." ends in a "." component, so its parent is the working directory
		// itself.
		return new File(dir.getAbsolutePath()).getParent();
	}

	public static String[] getFileNames(final String path) {

		if (path == null) {
			throw new ArgumentNullException("path");
		}
		return listFiles(path, "*.*");
	}

	public static String[] listFiles(final String path, final String searchPattern) {

		if (path == null) {
			throw new ArgumentNullException("path");
		}

		final var dir = new File(path);

		final var files = dir.list(new Directory.DirectoryFilter(searchPattern, true));

		// File.list returns null when the path is not a readable directory, and that case yields
		// an empty array here.
		String[] result = {};
		if (files != null) {

			int index = 0;
			result = new String[files.length];
			for (final var file : files) {
				result[index++] = app.io.PathUtils.joinPaths(dir.getAbsolutePath(), file);
			}
		}
		return result;
	}

	public static void delete(final String path) {

		if (path == null || StringUtil.trim(path).equals(StringUtil.EMPTY)) {
			throw new ArgumentNullException("path");
		}

		final var dir = new File(path);
		if (dir.exists()) {

			if (dir.isDirectory()) {
				// File.delete removes only empty directories, so a non-empty one raises
				// FileIOException.
				if (!dir.delete()) {
					throw new FileIOException("Directory was not deleted");
				}

			} else {
				throw new FileIOException("Target path is not directory");
			}

		} else {
			throw new DirectoryNotFoundException("Directory was not found");
		}
	}

	public static void delete(final String path, final boolean recursive) {

		final var dir = new File(path);
		if (recursive) {
			deleteRecursively(dir);

		} else {
			delete(path);
		}
	}

	private static void deleteRecursively(final File dir) {

		if (dir.isDirectory()) {
			final File[] files = dir.listFiles();
			for (final var file : files != null ? files : new File[0]) {

				// Symbolic links are deleted as entries instead of being followed, which keeps the
				// walk inside the tree; failed deletions are ignored.
				if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
					deleteRecursively(file);

				} else {
					file.delete();
				}
			}
		}
		dir.delete();
	}
}
