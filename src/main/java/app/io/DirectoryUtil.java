package app.io;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import app.convert.IOException2.DirectoryNotFoundError;
import app.convert.IOError;
import app.convert.NullArgumentException;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.util.regex.Pattern;

/**
 * Provides directory utitlites
 */
public class DirectoryUtil {
	/**
	 * Wrapper for java.io.FilenameFilter
	 * Accepts only filename matching wildcard
	 * Used by listFilePaths and listDirectoryPaths
	 */
	static final class WildcardFilter implements FilenameFilter {
		private Pattern pattern;
		private boolean filesOnly;

		/**
		 * Converts the wildcard to an anchored, case-insensitive regex: "." is literal, "*"
		 * matches any run and "?" matches one char. For example, "*.txt" becomes ^.*\.txt$, and
		 * "*.*" matches every name.
		 */
		public WildcardFilter(String wildcard, boolean filesOnly) {
			pattern = "*.*".equals(wildcard) ? Pattern.compile("^.*$") : Pattern.compile("^"
					+ wildcard.replaceAll("[\\\\.\\[\\]{}()+^$|]", "\\\\$0").replace("*", ".*").replace("?", ".") + "$", Pattern.CASE_INSENSITIVE);
			this.filesOnly = filesOnly;
		}

		@Override
		public final boolean accept(File dir, String name) {
			String full = PathUtils.joinPaths(dir.getAbsolutePath(), name);
			File file = new java.io.File(full);
			// Accepts only files or only directories, according to filesOnly.
			if ((this.filesOnly && file.isFile()) || (!this.filesOnly && file.isDirectory())) {
				Pattern p;
				// For a file with no dot, a trailing "\..*$" or "\.$" is dropped so patterns like
				// "a.*" still match "abc".
				if (file.isFile() && !StringUtils2.contains(name, ".")) {
					String s = this.pattern.pattern(); // get patter string

					if (s.endsWith("\\..*$")) {
						s = StringUtils2.replace(s, "\\..*$", ".*$");
					}

					if (s.endsWith("\\.$")) {
						s = StringUtils2.replace(s, "\\.$", "$");
					}
					p = Pattern.compile(s, this.pattern.flags());
				} else {
					p = this.pattern;
					name = file.getName();
				}
				final boolean b = p.matcher(name).find();
				return b;
			}
			return false;
		}
	}

	/**
	 * Return list of subdirectory paths complying to wildcard
	 * 
	 * @param _path
	 *            : Directory path
	 * @param _wildcard
	 *            : Wildcard
	 * @return List of subdirectory paths
	 */
	public static String[] listDirectoryPaths(final String _path, final String _wildcard) {
		if (_path == null) {
			throw new NullArgumentException("path");
		}

		String[] subDirName;
		WildcardFilter filter;
		final java.io.File dir = new java.io.File(_path);
		filter = new WildcardFilter(_wildcard, false);
		subDirName = new String[0];
		// list returns null when the path is not a readable directory; an empty array is returned
		// then.
		final String[] fileNames = dir.list(filter);
		if (fileNames != null) {
			subDirName = new String[fileNames.length];
			for (int i = 0; i < fileNames.length; ++i) {
				// Results are joined onto the given path, so they are relative if it is.
				subDirName[i] = PathUtils.joinPaths(_path, fileNames[i]);
			}
		}
		return subDirName;
	}

	/**
	 * Return list of file paths complying to wildcard
	 * 
	 * @param _path
	 *            : Directory path
	 * @param _wildcard
	 *            : Wildcard
	 * @return List of file paths
	 */
	public static String[] listFilePaths(final String _path, final String _wildcard) {
		if (_path == null) {
			throw new NullArgumentException("path");
		}
		String[] fileNames;
		WildcardFilter filter;
		final java.io.File dir = new java.io.File(_path);
		filter = new WildcardFilter(_wildcard, true);
		fileNames = new String[0];
		final String[] tempNames = dir.list(filter);
		if (tempNames != null) {
			fileNames = new String[tempNames.length];
			for (int i = 0; i < tempNames.length; ++i) {
				fileNames[i] = PathUtils.joinPaths(_path, tempNames[i]);
			}
		}
		return fileNames;
	}

	/**
	 * Get list of paths of all files in a directory
	 * @param path
	 *            Directory to look for files
	 * @return Array of file paths
	 * @throws NullArgumentException
	 */
	public static String[] listAllFiles(String path) {
		if (path == null) {
			throw new NullArgumentException("path");
		}

		final String[] fileNames = DirectoryUtil.listFilePaths(path, "*.*");

		return fileNames;
	}

	/**
	 * Create directory with given path <br>
	 * Parent hierarchy will be created too if missing <br>
	 * 
	 * @param path
	 *            Path of directory
	 * @return DirectoryInfo object
	 */
	public static DirectoryInfo createDirectory(String path) {
		if (path == null) {
			throw new NullArgumentException("path");
		}
		if (path.length() == 0) {
			throw new ArgumentException("Path is empty");
		}
		if (StringUtils2.trim(path).length() == 0) {
			throw new ArgumentException("Only blank characters in path");
		}
		java.io.File directory = new java.io.File(path);
		// mkdirs also returns false when the directory already exists, which the second test
		// accepts.
		boolean created = directory.mkdirs();
		if (
			created == true || 
			(directory.isDirectory() && directory.exists())
		) {
			return new DirectoryInfo(path,true);
		} else {
			throw new IOError("DirectoryInfo was not created");
		}
	}

	/**
	 * @return Path of current directory
	 */
	public static String getCurrentDirectory() {
		// The absolute path of "." ends in the dot, so getParent strips it, e.g. "/home/x/." gives
		// "/home/x".
		java.io.File fileCurrentDir = new java.io.File(".");
		String currentPath = fileCurrentDir.getAbsolutePath();

		return new java.io.File(currentPath).getParent();
	}

	/**
	 * Recursive directory deletion
	 * 
	 * @param file
	 *            Directory file to be deleted
	 */
	private static void deleteRecursive(File file) {
		// Children are removed first because a non-empty directory cannot be deleted. Failed
		// deletions are not reported.
		if (file.isDirectory()) {
			final File[] children = file.listFiles();
			for (File child : children != null ? children : new File[0]) {
				if (child.isDirectory() && !Files.isSymbolicLink(child.toPath())) {
					DirectoryUtil.deleteRecursive(child);
				} else {
					child.delete();
				}
			}
		}
		file.delete();
	}

	/**
	 * Removes the directory specified by path, tries to delete recursively
	 * @param path
	 *            Directory Path
	 * @param recursively
	 *            Delete subdirectories
	 * @throws IOError
	 */
	public static void delete(String path, boolean recursively) {
		// Only the non-recursive branch reports failures by throwing.
		File file = new File(path);
		if (recursively == true) {
			deleteRecursive(file);
		} else {
			deleteDirectory(path);
		}
	}

	/**
	 * Deletes directory non recursively
	 * 
	 * @param path
	 *            Directory path
	 * @throws DirectoryNotFoundError
	 * @throws IOError
	 */
	public static void deleteDirectory(String path) {
		// A blank path is rejected the same way as null.
		if (path == null || StringUtils2.trim(path).equals(StringUtils2.EMPTY)) {
			throw new NullArgumentException("path");
		}
		final File file = new File(path);
		if (!file.exists()) {
			throw new DirectoryNotFoundError("Directory was not found");
		}
		if (!file.isDirectory()) {
			throw new IOError("Target path is not directory");
		}
		// This fails on a non-empty directory.
		if (!file.delete()) {
			throw new IOError("Directory was not deleted");
		}
	}

	/**
	 * Returns the parent directory of specified path
	 * 
	 * @param path
	 * @return null if the directory doesn't have parent
	 */
	public static DirectoryInfo getParentDirectory(String path) {
		if (path == null) {
			throw new NullArgumentException("path");
		}

		boolean isRoot = false;
		// "/" and drive roots like "C:\" count as roots.
		if ("/".equals(path) || (path.length() == 3 && StringUtils2.endsWith(path, ":\\"))) {
			isRoot = true;
		}

		/**
		 * A root directory has no parent.
		 */
		if (isRoot) {
			return null;
		}

		String parentPath = PathUtils.getFullPath(path);

		/**
		 * If parentPath is empty, set parentPath to current directory, because
		 * the parent is the current directory.
		 */
		if (parentPath == null || parentPath.length() == 0) {
			parentPath = getCurrentDirectory();
		}

		return new DirectoryInfo(parentPath);
	}

	/**
	 * Tells whether the path represents an existing directory
	 * 
	 * @param path
	 * @return TRUE if it is an existing directory
	 */
	public static boolean isDirectory(String path) {
		// Null, empty or access-denied paths all give false rather than throwing.
		if (path == null || path.length() == 0) {
			return false;
		}
		try {
			return new File(path).isDirectory();
		} catch (SecurityException e) {
			return false;
		}
	}

	/**
     * Get all subdirectories in path
     * @param path
     * The parent directory.
     * @return array All the subdirs under the path which is send in param.
     * @throws NullArgumentException
     */
    public static String[] listSubdirectoryPaths(String path)
    {
        // "*" compiles to ^.*$, so every subdirectory is listed.
        return listDirectoryPaths(path, "*");
    }
}
